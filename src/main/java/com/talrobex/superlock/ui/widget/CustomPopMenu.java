/*
 * Wraps a PopupWindow whose options are collected by PopupWindowBuilder and applied once in
 * build(). The builder writes straight into a private CustomPopMenu, then build() calls
 * buildPopupWindow. That method takes the content view, optionally dims the host activity window
 * and creates the popup at a fixed or wrap-content size. It then applies the stored settings and
 * picks one of two touch modes. The show methods only place the prepared popup. Dismissal routes
 * through onDismiss to dismissMenu, which notifies the caller's listener and restores the window
 * alpha.
 */
package com.talrobex.superlock.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import androidx.annotation.RequiresApi;

import com.talrobex.superlock.R;

/**
 * <pre>
 *     desc   : 自定义弹出菜单
 * </pre>
 */
public class CustomPopMenu implements PopupWindow.OnDismissListener {
    private static final String LOG_TAG = "CustomPopMenu";
    private View contentView;
    private PopupWindow popupWindow;
    private Context context;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    /**
     * -1 means no layout. setLayoutResId or setContentView must run before build(), because
     * inflating resource id -1 throws.
     */
    private int layoutResId = -1;
    /**
     * -1 here, in inputMethodMode and in softInputMode means the PopupWindow default is left
     * untouched.
     */
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;
    private boolean dimBackground = false;
    /**
     * 0 means the content is measured. After build() both fields hold the size actually used.
     */
    private int width, height;
    /**
     * true uses the builder's focusable and outside-touch flags. false switches to the fixed
     * back-key and touch-interception mode in buildPopupWindow.
     */
    private boolean customTouchHandling = true;
    private OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;
    /**
     * The host activity's window, kept only when dimming was applied so dismissMenu can restore
     * its alpha.
     */
    private Window window;
    /**
     * Used only when strictly between 0 and 1.
     */
    private float dimAlpha = 0f; // 透明度
    private static final float DEFAULT_DIM_ALPHA = 0.7f; // 默认透明度

    /**
     * 构造
     * @param context Context
     */
    private CustomPopMenu(Context context) {
        this.context = context;
    }

    @Override
    public void onDismiss() {
        // Registered as the popup's dismiss listener in buildPopupWindow, so any dismissal runs
        // dismissMenu's cleanup.
        dismissMenu();
    }

    /**
     * 添加相册点击监听
     * @param listener View.OnClickListener
     */
    public void setAddAlbumListener(View.OnClickListener listener) {
        // The content view must contain a view with id add_album; otherwise findViewById returns
        // null and setting the listener throws.
        if (contentView != null) {
            contentView.findViewById(R.id.add_album).setOnClickListener(listener);
        }
    }

    /**
     * 删除相册点击监听
     * @param listener View.OnClickListener
     */
    public void setDeleteAlbumListener(View.OnClickListener listener) {
        if (contentView != null) {
            // Same precondition as above, for a view with id delete_album.
            contentView.findViewById(R.id.delete_album).setOnClickListener(listener);
        }
    }

    /**
     * 创建popWindow
     * @return popWindow
     */
    private PopupWindow buildPopupWindow() {
        // A supplied content view is used as it is. Only a layout id is inflated, and it gets
        // wrap-content params because it has no parent.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(lp);
        }
        // The content view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) contentView.getContext();
        // 改变背景透明度
        if (activity != null && dimBackground) {
            // For example, dimAlpha 0.5 gives 0.5, while the default 0 or a value of 1 falls back
            // to 0.7.
            float alpha = (dimAlpha > 0 && dimAlpha < 1) ? dimAlpha : DEFAULT_DIM_ALPHA;
            window = activity.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // This alpha applies to the whole activity window, not a separate scrim. dismissMenu
            // sets it back to 1.
            wlp.alpha = alpha;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(wlp);
        }
        // Both sizes must be non-zero to be used. setSize(300, 0) falls back to wrap content, and
        // the measurement below then overwrites width with the measured value.
        if (width != 0 && height != 0) {
            //按需设置PopupWindow的宽高
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        //设置动画
        if (animationStyle != -1) popupWindow.setAnimationStyle(animationStyle);
        // Runs before the dismiss listener and touch mode are set below. Those later calls replace
        // any dismiss listener, and in fixed mode any touch interceptor, installed here.
        applyWindowSettings(popupWindow);
        // 如果外面没有设置宽高的情况下,计算宽高并赋值
        if (width == 0 || height == 0) {
            // Measures the content unconstrained so getPopupWidth, getPopupHeight and the touch
            // bounds below hold real values. For example, content measuring 240x180 px gives width
            // 240 and height 180.
            popupWindow.getContentView().measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // Replaces a caller listener set in applyWindowSettings. That listener is reached instead
        // through onDismiss and dismissMenu, together with the alpha restore.
        popupWindow.setOnDismissListener(this);
        if (!customTouchHandling) {
            // Fixed mode: focusable so the Back key arrives, no outside touches and no background.
            // The builder's focusable and outsideTouchable values are ignored here.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Relies on the content view being made focusable above; otherwise it would
                    // receive no key events.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //点击返回键时PopupWindow消失
                        popupWindow.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Coordinates are relative to the popup content. With width 300 and height
                    // 200, a down at x=320 or y=-5 lies outside and is consumed, so the popup
                    // stays open.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                        Log.e(LOG_TAG, "out side ");
                        Log.e(LOG_TAG, "width:" + popupWindow.getWidth()
                                + "height:" + popupWindow.getHeight() + " x:" + x + " y  :" + y);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.e(LOG_TAG, "out side ...");
                        return true;
                    }
                    // Touches inside the bounds pass through to the content.
                    return false;
                }
            });
        } else {
            popupWindow.setFocusable(focusable);
            // Gives PopupWindow a background, which older platform versions need for outside-touch
            // dismissal. Being fully transparent, it draws nothing.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }
        popupWindow.update();
        return popupWindow;
    }

    public int getPopupHeight() {
        // Holds the size from setSize, or the measured content size when none was given.
        return height;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public int getPopupWidth() {
        return width;
    }

    /**
     * popWindow展示
     * @param parent  父布局
     * @param gravity 位置
     * @param x       x轴偏移
     * @param y       y轴偏移
     * @return this
     */
    public CustomPopMenu showAtLocation(View parent, int gravity, int x, int y) {
        // Does nothing without a popup and returns this for chaining, as do the other show
        // methods.
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * 在锚点视图下方偏移展示
     * @param anchor 锚点视图
     * @param xoff   x偏移
     * @param yoff   y偏移
     * @return this
     */
    public CustomPopMenu showAsDropDownAt(View anchor, int xoff, int yoff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    /**
     * popWindow展示
     * @param anchor 锚点视图
     * @return this
     */
    public CustomPopMenu showAsDropDown(View anchor) {
        if (popupWindow != null) {
            // The four-argument overload exists from API 19 (KitKat); older versions use the plain
            // overload.
            if (Build.VERSION.SDK_INT >= 19) {
                popupWindow.showAsDropDown(anchor, 0, 0, Gravity.NO_GRAVITY);
            } else {
                popupWindow.showAsDropDown(anchor);
            }
        }
        return this;
    }

    /**
     * 位置展示
     * @param anchor  锚点视图
     * @param xoff    x偏移
     * @param yoff    y偏移
     * @param gravity 对齐方式
     * @return this
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopMenu showAsDropDownWithGravity(View anchor, int xoff, int yoff, int gravity) {
        // Callers must check the API level themselves, because @RequiresApi only marks the method
        // for lint.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        }
        return this;
    }

    /**
     * 根据设置的数据 ,更新PopupWindow 的属性
     * @param popupWindow  PopupWindow
     */
    private void applyWindowSettings(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        // setIgnoreCheekPress takes no argument, so it is called only when enabled; false leaves
        // the default.
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            // Overridden later in buildPopupWindow by this class's own dismiss listener.
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            // In fixed touch mode, buildPopupWindow replaces this interceptor with its own.
            popupWindow.setTouchInterceptor(touchListener);
        }
        // Applied in both touch modes.
        popupWindow.setTouchable(touchable);
    }

    /**
     * 退出菜单弹窗
     */
    public void dismissMenu() {
        // When the popup is showing, dismiss() makes PopupWindow call onDismiss, which re-enters
        // this method. By then the popup no longer shows, so the second pass notifies the listener
        // and restores the alpha. When called while hidden, the cleanup runs directly.
        if (popupWindow != null && popupWindow.isShowing()) {
            // onDismiss() 会再次调用本方法完成回调和透明度还原
            popupWindow.dismiss();
            return;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        //还原窗口透明度
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Resets to fully opaque rather than to a saved earlier value.
            wlp.alpha = 1f;
            window.setAttributes(wlp);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 对外提供Builder 的构建方式,方便使用
     */
    public static class PopupWindowBuilder {
        private CustomPopMenu menu;

        public PopupWindowBuilder(Context context) {
            this.menu = new CustomPopMenu(context);
        }

        public PopupWindowBuilder setSize(int width, int height) {
            // Both values must be non-zero for this size to take effect.
            this.menu.width = width;
            this.menu.height = height;
            return this;
        }

        /**
         * 设置一个特殊的模式，控制输入法和此弹窗的交互。
         * 如{@link PopupWindow#INPUT_METHOD_FROM_FOCUSABLE}
         * 或{@link PopupWindow#INPUT_METHOD_NEEDED}
         */
        public PopupWindowBuilder setInputMethodMode(int mode) {
            // Left at -1, the PopupWindow default input method mode is kept.
            this.menu.inputMethodMode = mode;
            return this;
        }

        /**
         * 设置弹窗是否被裁剪在屏幕内，默认为true
         * @param enabled false则允许这个PopupWindow扩展到屏幕之外
         */
        public PopupWindowBuilder setClippingEnabled(boolean enabled) {
            this.menu.clippingEnabled = enabled;
            return this;
        }

        /**
         * 设置PopupWindow是否可聚焦的
         */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            // Takes effect only in custom touch mode.
            this.menu.focusable = focusable;
            return this;
        }

        /**
         * 设置是否忽略脸颊误触事件
         */
        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            this.menu.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        /**
         * 设置弹窗是否接收外部触摸事件
         */
        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            // Takes effect only in custom touch mode.
            this.menu.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * 设置这个弹窗是否可以触摸,默认是true
         */
        public PopupWindowBuilder setTouchable(boolean touchable) {
            this.menu.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setCustomTouchHandling(boolean custom) {
            // false selects the fixed mode, which ignores setFocusable, setOutsideTouchable and
            // any touch listener.
            this.menu.customTouchHandling = custom;
            return this;
        }

        /**
         * 设置弹窗的软键盘模式
         * @param mode 软键盘模式
         */
        public PopupWindowBuilder setSoftInputMode(int mode) {
            this.menu.softInputMode = mode;
            return this;
        }

        /**
         * 设置布局xml
         * @param layoutResID ID
         */
        public PopupWindowBuilder setLayoutResId(int layoutResID) {
            this.menu.layoutResId = layoutResID;
            this.menu.contentView = null; //避免contentView不为空,就无法加载资源文件中的视图了
            return this;
        }

        /**
         * 自定义视图
         * @param contentView 视图
         */
        public PopupWindowBuilder setContentView(View contentView) {
            this.menu.contentView = contentView;
            // The later of setContentView and setLayoutResId wins, because each clears the other.
            this.menu.layoutResId = -1;
            return this;
        }

        /**
         * 设置动画样式
         * @param animationStyle 动画style
         */
        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.menu.animationStyle = animationStyle;
            return this;
        }

        /**
         * 设置弹窗消失的监听
         * @param listener 回调
         */
        public PopupWindowBuilder setDismissListener(OnDismissListener listener) {
            this.menu.dismissListener = listener;
            return this;
        }
        public PopupWindowBuilder setTouchListener(View.OnTouchListener listener) {
            // Installed as the touch interceptor only in custom touch mode; the fixed mode
            // replaces it.
            this.menu.touchListener = listener;
            return this;
        }

        /**
         * 设置背景是否要变暗
         * @param dimBackground 是否变暗背景
         */
        public PopupWindowBuilder setDimBackground(boolean dimBackground) {
            // Requires the content view's context to be an Activity, since the whole activity
            // window's alpha is changed.
            this.menu.dimBackground = dimBackground;
            return this;
        }

        /**
         * 设置背景透明度
         * @param alpha 取值在(0, 1)之间，否则使用默认值0.7f
         */
        public PopupWindowBuilder setDimAlpha(float alpha) {
            // Read only when setDimBackground(true) is also set.
            this.menu.dimAlpha = alpha;
            return this;
        }

        public CustomPopMenu build() {
            // Creates the PopupWindow from the options set so far.
            this.menu.buildPopupWindow();
            return this.menu;
        }
    }
}
