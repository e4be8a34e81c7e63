/*
 * Shows a popup menu with settings, forgot-password and themes items and forwards each click to
 * the PopupMenuListener given through setListener. When dismissOnBack is set, the Back key closes
 * the menu through LockFloatingManager. Touches outside the view are reported as
 * onMenuOutSideClick. Each listener call is skipped while no listener is set.
 */
package com.talrobex.superlock.lib.core.ui.view.floating;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.password.LockFloatingManager;

public class PopupMenuView extends RelativeLayout implements View.OnKeyListener, View.OnClickListener, View.OnTouchListener {

    private LinearLayout settingsItem;
    private LinearLayout forgetPwdItem;
    private LinearLayout themesItem;

    private PopupMenuListener listener;
    private boolean dismissOnBack;

    public PopupMenuView(Context context) {
        // Defaults to not dismissing on Back, so the Back key is left for other handlers.
        this(context, false);
    }

    public PopupMenuView(Context context, boolean dismissOnBack) {
        super(context);
        this.dismissOnBack = dismissOnBack;
        // Lets the view take focus and therefore receive the key events that onKey handles.
        setFocusableInTouchMode(true);
        setOnKeyListener(this);
        initViews(context);
        // Consumes the outside touch after the outside-click callback; other touches return false
        // so they still reach onTouchEvent.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                    if (listener != null) {
                        listener.onMenuOutSideClick();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.window_popup_menu, this);
        settingsItem = findViewById(R.id.ll_settings);
        forgetPwdItem = findViewById(R.id.ll_forget_pwd);
        themesItem = findViewById(R.id.ll_themes);

        settingsItem.setOnClickListener(this);
        forgetPwdItem.setOnClickListener(this);
        themesItem.setOnClickListener(this);
    }

    /**
     * 做点击事件的穿透
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so a click on any other view does nothing.
        if (v.getId() == R.id.ll_forget_pwd) {
            if (listener != null) {
                listener.onForgetPwdItemClick();
            }
        } else if (v.getId() == R.id.ll_settings) {
            if (listener != null) {
                listener.onSettingsItemClick();
            }
        } else if (v.getId() == R.id.ll_themes) {
            if (listener != null) {
                listener.onThemesItemClick();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // With dismissOnBack set, both Back key-down and key-up reach this branch, so dismissMenu
        // is called for each. Without it, Back returns false and passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && dismissOnBack) {
            LockFloatingManager.getInstance().dismissMenu(getContext());
            return true;
        }
        return false;
    }

    /**
     * 触摸外部
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The constructor's touch listener already consumes ACTION_OUTSIDE, so this branch runs
        // only if that listener is replaced; other actions get RelativeLayout's default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            if (listener != null) {
                listener.onMenuOutSideClick();
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    public interface PopupMenuListener {
        void onSettingsItemClick();

        void onForgetPwdItemClick();

        void onThemesItemClick();

        void onMenuOutSideClick();

    }
}
