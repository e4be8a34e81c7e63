/*
 * Runs the floating, system-overlay form of the lock verify view and a small popup menu, adding
 * and removing both through WindowManager. show first removes any current overlay, creates the
 * view and its full-screen layout params once, binds the view to the password type and package,
 * and adds it. The same view and params are reused on later shows. The forwarding methods act only
 * once a view exists. The menu is a separate overlay, rebuilt on each showMenu and rate-limited by
 * lastShowTime.
 */
package com.talrobex.superlock.lib.password;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.core.ui.view.floating.BaseLockVerifyFloatingView;
import com.talrobex.superlock.lib.core.ui.view.floating.PopupMenuView;
import com.talrobex.superlock.lib.lock.config.AppLockParam;

public class LockFloatingManager {
    /**
     * Created on the first show and kept after dismissal for reuse.
     */
    private BaseLockVerifyFloatingView floatingView;
    private PopupMenuView menuView;
    /**
     * Time of the last successful menu add. It starts at 0, so the first showMenu always passes
     * the interval check.
     */
    private long lastShowTime;
    /**
     * Assigned only in createFloatingView, so it is non-null exactly when floatingView has been
     * created.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Cached by show from the first context it gets. The other methods fetch their own
     * WindowManager.
     */
    WindowManager windowManager;
    private boolean isShowing = false;
    public static final int MIN_SHOW_INTERVAL_MS = 2000;

    public static final String TAG = "LockFloatingManager";

    private static class SingletonHolder {
        static final LockFloatingManager INSTANCE = new LockFloatingManager();
    }

    /**
     * Besides returning the view, this replaces the layoutParams field that show passes to
     * addView. The window covers the whole screen in portrait and is translucent.
     */
    private BaseLockVerifyFloatingView createFloatingView(Context context) {
        BaseLockVerifyFloatingView result = BaseLockVerifyFloatingView.createInstance(context);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Window type by API level: 26 and up use the application overlay type, 19 to 22 use the
        // toast type, and everything else uses the system alert type, which covers below 19 and 23
        // to 25. From 28 the overlay also extends into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return result;
    }

    private boolean isFloatingViewReady() {
        if (floatingView == null) {
            Log.d(TAG, "mFloatingView is null return");
            return false;
        }

        return true;
    }

    public static LockFloatingManager getInstance() {
        return LockFloatingManager.SingletonHolder.INSTANCE;
    }

    public void show(final Context context, AppLockParam param) {
        // Removing first keeps the reused view from being added while it is still attached, which
        // WindowManager rejects.
        dismissFloatingView(context);

        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (windowManager == null) {
            return;
        }

        if (floatingView == null) {
            Logger.debug(AppLockManager.TAG, "主进程被回收或者是刚启动，需要重新初始化悬浮窗");
            floatingView = createFloatingView(context);
        }

        floatingView.bind(context, param.pwdType, param.lockAppPkgName);

        // addView is not guarded, so a failure here propagates to the caller and isShowing is not
        // set.
        windowManager.addView(floatingView, layoutParams);
        isShowing = true;
    }

    public boolean isShowing() {
        return isShowing;
    }

    private LockFloatingManager() {
    }

    public void dismissMenu(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && menuView != null) {
            try {
                windowManager.removeView(menuView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when removeView threw, so a later showMenu builds a fresh menu.
            menuView = null;
        } else {
            Log.d(TAG, "dismissMenu windowManager is null or mMenuView is null");
        }
    }

    /**
     * This method, sendPasswordInput and refreshFloatingView only check for null. They do nothing
     * before the first show but still reach the view while it is detached.
     */
    public void notifyVerifySuccess() {
        if (floatingView != null) {
            floatingView.onSuccess(3, 3);
        }
    }

    public void sendPasswordInput(String result) {
        if (floatingView != null) {
            floatingView.showFingerprintError(result);
        }
    }

    public void refreshFloatingView() {
        if (floatingView != null) {
            floatingView.hideFingerprint();
        }
    }

    public void updateFloatingState(Context context, boolean shouldAnim) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The WindowManager is fetched only to check that it is non-null.
        if (!isFloatingViewReady() || wm == null) {
            return;
        }
        floatingView.setAnimEnabled(shouldAnim);
    }

    /**
     * The view is detached but kept for the next show. Any exception from removeView, such as for
     * a view that is not attached, is ignored, so isShowing still becomes false.
     */
    public void dismissFloatingView(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (isFloatingViewReady() && windowManager != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (Exception e) { }
            isShowing = false;
        } else {
            Log.e(TAG, "dismissMenu windowManager is null or mFloatingView is null");
        }
    }

    public void showMenu(Context context, PopupMenuView.PopupMenuListener listener) {
        dismissMenu(context);

        // The menu was already removed above, so a quick second call closes it without reopening
        // it. For example, with a show at 10000 ms, a call at 11500 ms (1500 < 2000) only closes,
        // and a call at 12500 ms shows the menu again.
        if (System.currentTimeMillis() - lastShowTime < MIN_SHOW_INTERVAL_MS) {
            Log.e(TAG, "showMenu return, duration time too short");
            return;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }

        // A local set of params that leaves the view's field untouched. The menu wraps its content
        // at the top-end corner, shifted down by the lock title height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.windowAnimations = android.R.style.Animation_Translucent;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.y = context.getResources().getDimensionPixelSize(R.dimen.lock_view_title_height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        menuView = new PopupMenuView(context, true);
        menuView.setListener(listener);
        windowManager.addView(menuView, layoutParams);
        // Stamped only after addView succeeds, so early returns do not restart the interval.
        lastShowTime = System.currentTimeMillis();
    }
}
