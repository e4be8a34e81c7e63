/*
 * Hosts the floating lock-verification screen. It inflates a shared root layout, puts a number pad
 * or a pattern view into the container depending on the password type, and routes that input
 * through a LockVerifier, whose results come back here as LockVerifyCallback calls. Subclasses
 * supply dismissal, extra content, skinning, menu handling and fallback backgrounds. After
 * construction (createInstance builds the configured subclass), bind must run to build the views;
 * the verifier is attached when the view enters a window and reset when it leaves.
 */
package com.talrobex.superlock.lib.core.ui.view.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.lib.core.ui.view.numpad.LockNumberView;
import com.talrobex.superlock.lib.core.ui.view.pattern.LockPatternView;
import com.talrobex.superlock.lib.opengl.LockAnimLayout;
import com.talrobex.superlock.lib.opengl.AnimListener;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.password.LockFloatingManager;
import com.talrobex.superlock.lib.password.callback.LockVerifyCallback;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.SkinResources;
import com.talrobex.superlock.lib.usage.PasswordChecker;

import java.lang.reflect.Constructor;

/**
 * 控制布局显示和动画效果
 * 控制整体布局的参数
 * 控制animlayout的动画
 * <p>
 * 充当Verifier的外观委托
 * 转发Verifier的事件到窗口
 * 限制窗口的事件到Verifier
 */
public abstract class BaseLockVerifyFloatingView extends FrameLayout implements View.OnKeyListener, LockVerifyCallback, AnimListener {

    protected String appPkgName;
    private int lockPwdType;

    private LockNumberView numberView;
    private LockPatternView patternView;
    protected ImageView fingerprintIcon;
    protected ImageView appIcon;
    protected View iconContainer;
    protected View adContainer;

    private boolean pending = false;
    /**
     * Reset on every key event and set true only for a released Back or any Home event; it is
     * protected so subclasses can read it.
     */
    protected boolean keyConsumed;
    private LockVerifier verifier;
    private View moreButton;
    protected LockAnimLayout animLayout;
    protected LayoutListener layoutListener;

    /**
     * Posted after a wrong number entry. It empties the verifier's digit buffer and resets the pad
     * together, so both agree the input is empty. It uses numberView, so it may run only after
     * setupContainer built the pad.
     */
    private Runnable clearNumberTask = new Runnable() {
        @Override
        public void run() {
            verifier.onClear();
            numberView.reset();
        }
    };

    /**
     * Posted after a wrong pattern to return the pattern view from the Wrong display mode to a
     * fresh state.
     */
    private Runnable resetPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.reset();
        }
    };

    /**
     * Posted from onAttachedToWindow; it takes focus only while still attached and not already
     * focused, because without focus the OnKeyListener receives no Back or Home events.
     */
    private final Runnable focusTask = new Runnable() {

        // isAttachedToWindow needs API 19, hence the lint suppression.
        @SuppressLint("NewApi")
        @Override
        public void run() {
            if (BaseLockVerifyFloatingView.this.isAttachedToWindow() && !BaseLockVerifyFloatingView.this.hasFocus()) {
                BaseLockVerifyFloatingView.this.requestFocus();
            }
        }
    };

    /**
     * 工厂创建对象
     *
     * @param context context
     * @return 根据配置的类创建的实例，如果无法创建，返回null
     */
    public static BaseLockVerifyFloatingView createInstance(Context context) {
        // The subclass comes from the lock manager's config and must have a public constructor
        // taking only Context, since getConstructor finds public constructors only. Any failure,
        // such as a missing constructor or an exception thrown inside it, is printed and turned
        // into a null return, so callers must null-check.
        Class<? extends BaseLockVerifyFloatingView> clazz = AppLockManager.getInstance().getConfig().activityClasses.floatingViewClass;
        BaseLockVerifyFloatingView view;
        try {
            Constructor<? extends BaseLockVerifyFloatingView> constructor = clazz.getConstructor(Context.class);
            view = constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    public BaseLockVerifyFloatingView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Only the root is prepared here; the input views, icons and background are set up later by
     * bind.
     */
    public BaseLockVerifyFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * 准备数据，进行绑定，然后初始化View。
     */
    @CallSuper
    public void bind(Context context, int lockPwdType, String pkgName) {
        // Package and type are stored first because refreshBackground and setupContainer both read
        // lockPwdType; before this, a fresh instance still has type 0.
        setAppPkgName(pkgName);
        setLockPwdType(lockPwdType);

        refreshBackground();
        initViews(context);
        setupContainer(context);
        initSkin(context);
    }

    /**
     * init background, position, etc. of root view.
     */
    protected void initLayout(Context context) {
        // Focusable in touch mode so the view can hold focus and receive key events. On Android P
        // and later focus is requested at once, and on every version focusTask requests it again
        // after attach.
        setFocusableInTouchMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            requestFocus();
        }
        setOnKeyListener(this);
        verifier = new LockVerifier();
        LayoutInflater.from(context).inflate(R.layout.activity_lock_verify, this);

        animLayout = (LockAnimLayout) findViewById(R.id.root_container);
        animLayout.setAnimListener(this);
        // 35dp converted to pixels for the current density, so at density 3.0 the top padding is
        // about 105 px.
        int top = DensityUtils.dp2px(AppContext.getContext(), 35.0F);
        animLayout.setPadding(0, top, 0, 0);
    }

    private void initViews(Context context) {
        // Each lookup runs only while its field is null, so a repeated bind reuses the same views;
        // the protected fields may also be preset by subclasses.
        if (moreButton == null) {
            moreButton = findViewById(R.id.iv_more);
        }

        if (fingerprintIcon == null) {
            fingerprintIcon = findViewById(R.id.iv_fingerprint);
        }

        // The icon shows only when the helper reports fingerprint available and LockDataManager
        // reports it open. This is checked again on every bind.
        if (FingerprintHelper.getInstance().isFingerprintAvailable() && LockDataManager.getInstance().isFingerprintOpen()) {
            fingerprintIcon.setVisibility(VISIBLE);
        } else {
            fingerprintIcon.setVisibility(GONE);
        }

        if (appIcon == null) {
            appIcon = findViewById(R.id.iv_app_icon);
        }

        if (iconContainer == null) {
            iconContainer = findViewById(R.id.icon_container);
        }

        if (adContainer == null) {
            adContainer = findViewById(R.id.ad_container);
        }

        // Subclass content hook; it runs after the shared views are found and before the more
        // button is wired.
        initContent();

        // bind more
        moreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onMoreClicked(v);
            }
        });
    }

    public void hideFingerprint() {
        // pwdTool 3 matches neither branch of the base onFailure, so the pad and pattern are
        // untouched here unless a subclass overrides onFailure.
        onFailure(3, 3, "");
        fingerprintIcon.setVisibility(GONE);
    }

    /**
     * @return the appPkgName
     */
    public String getAppPkgName() {
        return appPkgName;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // attach verifier
        if (verifier != null) {
            // Paired with reset in onDetachedFromWindow, so the verifier's callback link to this
            // view exists only while the view is in a window.
            verifier.attach(this);
        }
        // Posted rather than run directly, so focus is requested after the attach pass has
        // finished.
        post(focusTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (verifier != null) {
            verifier.reset();
        }
    }

    @Override
    public void onFailure(int lockPwdType, int pwdTool, String msg) {
        // pwdTool 2 is the number pad and 1 the pattern, matching the values LockVerifier reports.
        // Removing any pending task before posting keeps at most one reset queued, so repeated
        // failures restart the resetDelay countdown instead of stacking resets. Any other pwdTool
        // does nothing here.
        if (2 == pwdTool) {
            numberView.clear();
            numberView.removeCallbacks(clearNumberTask);
            numberView.postDelayed(clearNumberTask, AppLockManager.getInstance().getConfig().resetDelay);
        } else if (1 == pwdTool) {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.removeCallbacks(resetPatternTask);
            patternView.postDelayed(resetPatternTask, AppLockManager.getInstance().getConfig().resetDelay);
        }
    }

    /**
     * 松开返回键时关闭自己，按HOME键只标记为已消费
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        keyConsumed = false;
        // Back closes the view only on release and is consumed; Back key-down falls through and
        // returns false. Home is only marked and still returns false, so other handlers also see
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            keyConsumed = true;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            keyConsumed = true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout pass, not only the first, whenever a listener is set.
        if (layoutListener != null) {
            layoutListener.onLayoutDone(this);
        }
    }

    public interface LayoutListener {
        void onLayoutDone(View v);
    }

    /**
     * to close this view.
     */
    public abstract void dismiss();

    protected abstract void initContent();

    protected abstract PopupMenuView.PopupMenuListener getItemClickListener();

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setLockPwdType(int lockPwdType) {
        this.lockPwdType = lockPwdType;
    }

    /**
     * init skin here.
     */
    protected abstract void initSkin(Context context);

    protected abstract Drawable getBackgroundDrawable();

    @ColorInt
    protected abstract int getBackgroundColor();


    /**
     * 刷新背景
     */
    public void refreshBackground() {
        String suffix = SkinManager.getInstance().getSuffix();

        // The skin path is taken only when the skin supports the current input type. For example,
        // type 2 with a suffix that PasswordChecker accepts for number pads uses the skin, while
        // type 1 with the same suffix uses it only if that suffix also supports patterns.
        boolean isNumberPasswordAndSupportedSkin = 2 == lockPwdType && PasswordChecker.supportsNumberPad(suffix);
        boolean isPatternPasswordAndSupportedSkin = 1 == lockPwdType && PasswordChecker.supportsPattern(suffix);

        if (isNumberPasswordAndSupportedSkin || isPatternPasswordAndSupportedSkin) {
            SkinResources skinResources = SkinManager.getInstance().getSkinResources();
            // On either path a drawable wins and a color is the fallback: skin drawable, else skin
            // color; subclass drawable, else subclass color. The return stops the subclass
            // fallback from overwriting the skin background.
            Drawable background = skinResources.getDrawable("lock_verify_background");
            if (background != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    animLayout.setBackground(background);
                } else {
                    animLayout.setBackgroundDrawable(background);
                }
            } else {
                int color = skinResources.getColor("color_lock_verify_background");
                animLayout.setBackgroundColor(color);
            }
            return;
        }
        Drawable background = getBackgroundDrawable();
        if (background != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                animLayout.setBackground(background);
            } else {
                animLayout.setBackgroundDrawable(background);
            }
        } else {
            animLayout.setBackgroundColor(getBackgroundColor());
        }
    }


    /**
     * 开启对应的verify界面
     *
     * @param context
     */
    public void setupContainer(@NonNull Context context) {
        FrameLayout inForeground = findViewById(R.id.container);
        // Clearing first lets a repeated bind switch the input type without leaving the old view
        // behind. Types other than 1 or 2 leave the container empty, so the verifier then gets no
        // input.
        inForeground.removeAllViews();
        if (2 == lockPwdType) {
            // Inflated with a null root, so the layout root's own layout_ attributes are dropped
            // and addView gives it default parameters.
            numberView = (LockNumberView) LayoutInflater.from(context).inflate(R.layout.view_lock_number_skin, null);
            numberView.reset();
            // The verifier's buffer is emptied along with the fresh pad, so digits from an earlier
            // binding do not carry over.
            verifier.onClear();
            numberView.setOnNumPadListener(verifier);
            numberView.setTactileFeedbackEnabled(LockDataManager.getInstance().isVibration());
            inForeground.addView(numberView);
        } else if (1 == lockPwdType) {
            // add pattern view
            patternView = new LockPatternView(context, true);
            patternView.reset();
            patternView.setOnPatternListener(verifier);
            patternView.setTactileFeedbackEnabled(LockDataManager.getInstance().isVibration());
            patternView.setInvisiblePatterns(LockDataManager.getInstance().isInvisiblePatterns());
            inForeground.addView(patternView);
        }
    }

    public void showFingerprintError(String getErrString) {
        onFailure(3, 3, getErrString);
        // Shows the error icon, then restores the normal icon 1000 ms later. new Handler() uses
        // the calling thread's Looper, so this must be called from a thread that has one, normally
        // the main thread.
        fingerprintIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_fingerprint_verify_error, null));
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                fingerprintIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_fingerprint_verify, null));
            }
        }, 1000L);
    }

    /**
     * 点击更多
     *
     * @param v
     */
    protected void onMoreClicked(View v) {
        // Opens the menu through the shared floating manager; the subclass's listener handles item
        // clicks and outside touches.
        LockFloatingManager.getInstance().showMenu(getContext(), getItemClickListener());
    }

    public void setAnimEnabled(boolean enabled) {
        if (animLayout != null) {
            // Does nothing until initLayout has set animLayout; otherwise the flag is passed on to
            // animateOut.
            animLayout.animateOut(enabled);
        }
    }


}
