/*
 * Builds a WindowManager overlay window: with() sets translucent, wrap-content overlay params, and
 * the chained setters adjust them. show inflates the layout given to setContentView, lets the
 * binder fill it and adds it. A static map keyed by layout id holds the view of each shown window
 * across all FloatView objects, so any instance can dismiss a window by its layout id, and show
 * replaces an earlier window of the same layout.
 */
package com.talrobex.superlock.cleaner.work.newpush;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A push shown in an overlay window (needs the overlay permission); one window per layout.
 */
public class FloatView {
    /**
     * Static, so it outlives each builder; an entry exists from show until dismiss of that layout
     * id.
     */
    private static final SparseArray<View> shownViews = new SparseArray<>();

    private final Context context;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private int layoutId;
    private ViewBinder binder;

    public interface ViewBinder {
        void bind(View view);
    }

    private FloatView(Context context) {
        this.context = context.getApplicationContext();
        // The overlay type is needed from Android O on; older releases use the phone window type.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    public static FloatView with(Context context) {
        return new FloatView(context);
    }

    public FloatView setGravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    /**
     * In pixels, or -1 for the screen's width.
     */
    public FloatView setWidth(int width) {
        params.width = width;
        return this;
    }

    /**
     * Flags are only added, never cleared, on this builder.
     */
    public FloatView setTouchFlags(boolean notFocusable, boolean notTouchable) {
        if (notFocusable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if (notTouchable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        return this;
    }

    /**
     * Over the status bar, or below it (statusBarHeight lower).
     */
    public FloatView setStatusBarOffset(boolean overStatusBar, int statusBarHeight) {
        params.y = overStatusBar ? 0 : statusBarHeight;
        return this;
    }

    /**
     * Must be called before show, which uses the layout id and binder stored here.
     */
    public FloatView setContentView(int layoutId, ViewBinder binder) {
        this.layoutId = layoutId;
        this.binder = binder;
        return this;
    }

    /**
     * Replaces a window of the same layout still shown.
     */
    public void show() {
        dismiss(layoutId);
        // Inflated with no parent, so the window's params, not the layout root's, decide its size.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        binder.bind(view);
        getWindowManager().addView(view, params);
        shownViews.put(layoutId, view);
    }

    public void dismiss(int layoutId) {
        View view = shownViews.get(layoutId);
        if (view == null) {
            return;
        }
        shownViews.remove(layoutId);
        // removeView throws IllegalArgumentException for a view no longer attached; the map entry
        // is already gone either way.
        try {
            getWindowManager().removeView(view);
        } catch (IllegalArgumentException e) {
            // already gone with its window
        }
    }

    private WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
