/*
 * Process-wide singleton that a host sets up once with init and then uses to open the password
 * create, change and reset screens through BaseLockCreateActivity and to show the verify lock for
 * a package. lock chooses between an activity screen and a floating overlay run by
 * LockFloatingManager, and dismiss tears down both. The password type always comes from
 * LockDataManager. getConfig returns null until init succeeds, and getContext returns null until
 * init is called.
 */
package com.talrobex.superlock.lib.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.ui.activity.BaseLockCreateActivity;
import com.talrobex.superlock.lib.core.ui.activity.BaseLockVerifyActivity;
import com.talrobex.superlock.lib.lock.config.AppLockParam;
import com.talrobex.superlock.lib.lock.config.LockSettings;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.usage.FloatWindowUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AppLockManager {

    static public final String TAG = "AppLockManager";

    @Retention(RetentionPolicy.SOURCE)
    public @interface LockTypeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LockModeDef {
    }

    /**
     * 加锁类型，activity的形式
     */
    public static final int TYPE_ACTIVITY = 1;

    /**
     * 加锁类型，悬浮窗的形式
     */
    public static final int TYPE_FLOATING = 2;

    /**
     * 创建新的密码
     */
    public static final int MODE_NEW_PASSWORD = 1;

    /**
     * 修改密码
     */
    public static final int MODE_CHANGE_PASSWORD = 2;

    /**
     * 重置密码
     */
    public static final int MODE_RESET_PASSWORD = 3;

    /**
     * Build.MODEL values for which an unset lock type on the exact settings package becomes
     * TYPE_ACTIVITY even when overlays are allowed. The static block below fills it once.
     */
    private static List<String> SUPPORTED_MODELS = new ArrayList<>();

    private Context appContext;

    private LockSettings config;

    /**
     * Written only by lock. dismiss does not reset it.
     */
    private boolean lockActive = false;

    static {
        SUPPORTED_MODELS.add("SM-M305M");
        SUPPORTED_MODELS.add("SM-A307GN");
        SUPPORTED_MODELS.add("Nokia 6.1 Plus");
        SUPPORTED_MODELS.add("Pixel 2 XL");
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and exactly once by JVM class initialisation.
     */
    private static class SingletonHolder {
        static final AppLockManager INSTANCE = new AppLockManager();
    }

    public static AppLockManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Throws IllegalArgumentException when config or its activityClasses is null. appContext is
     * assigned before that check. Stored settings and the skin are loaded only after the check
     * passes.
     */
    public void init(Context context, LockSettings config) {
        appContext = context;
        if (config == null || config.activityClasses == null) {
            throw new IllegalArgumentException("AppLockConfig is null");
        }
        this.config = config;
        LockDataManager.getInstance().loadSettings();
        SkinManager.getInstance().init(context);
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * 当前是否有界面在显示
     *
     * @return true - 显示中；false - 没有显示
     */
    public boolean isLockActive() {
        return lockActive;
    }

    private AppLockManager() {
    }


    /**
     * 修改锁的时候，新老密码输入界面
     *
     * @param activity    上下文
     * @param pwdType     上一次设置时的密码类型，根据此值决定显示的密码输入界面类型
     * @param requestCode 请求码，回调的处理需要使用
     */
    public void startChangeLock(Activity activity, int pwdType, int requestCode) {
        BaseLockCreateActivity.start(activity, pwdType, MODE_CHANGE_PASSWORD, requestCode);
    }

    /**
     * 获取配置
     *
     * @return
     */
    public LockSettings getConfig() {
        return config;
    }

    /**
     * 开启第一次密码设置界面
     *
     * @param activity    上下文
     * @param pwdType     密码类型
     * @param requestCode 请求码，回调的处理需要使用
     */
    public void startNewLockCreate(Activity activity, int pwdType, int requestCode) {
        BaseLockCreateActivity.start(activity, pwdType, MODE_NEW_PASSWORD, requestCode);
    }

    /**
     * 开启重设密码界面，新密码需要输入两次
     *
     * @param activity    上下文
     * @param requestCode 请求码，回调的处理需要使用
     */
    public void startLockCreate(Activity activity, int requestCode) {
        // Reads the stored password type, so the reset screen opens with the type currently saved
        // rather than one passed by the caller.
        BaseLockCreateActivity.start(activity, LockDataManager.getInstance().getPwdType(), MODE_RESET_PASSWORD, requestCode);
    }

    /**
     * 开启默认的密码创建页面
     *
     * @param activity     上下文
     * @param requestCode  请求码，回调的处理需要使用
     * @param showGuidance 是否显示引导页
     */
    public void startLockCreateWithFlag(Activity activity, int requestCode, boolean showGuidance) {
        // Uses a different start overload: the request code, then the value 4 and the guidance
        // flag, with no password type passed.
        BaseLockCreateActivity.start(activity, requestCode, 4, showGuidance);
    }

    /**
     * 根据包名、锁的类型启动密码输入界面。
     */
    public void lock(Context context, @NonNull AppLockParam param) {
        //如果没有设置锁类型，根据是否有悬浮窗权限和是否是例外机型来判断
        if (param.lockType == 0) {
            // Runs only when the caller left lockType at 0. For example, with overlay permission
            // granted, package "com.android.settings" on a listed model gives TYPE_ACTIVITY, and
            // the same package on an unlisted model gives TYPE_FLOATING. Without overlay
            // permission the result is always TYPE_ACTIVITY.
            param.lockType = (FloatWindowUtils.canDrawOverlays(context) && !isModelExempt(param.lockAppPkgName)) ? AppLockManager.TYPE_FLOATING : AppLockManager.TYPE_ACTIVITY;
        }

        // Any pwdType the caller set is overwritten with the stored one.
        param.pwdType = LockDataManager.getInstance().getPwdType();

        // Above API 28 this forces the activity form for every package whose name starts with the
        // settings prefix, including sub-packages. It overrides even an explicit TYPE_FLOATING,
        // while isModelExempt matches only the exact name.
        if (param.lockAppPkgName.startsWith("com.android.settings") && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            param.lockType = TYPE_ACTIVITY;
        }

        //设置了下一个页面的 intent 时，lockActive 为 true，否则为 false
        lockActive = !(param.nextPageIntent == null);

        Logger.debug(TAG, "AppLockManager lock :" + param);

        int lockType = param.lockType;
        if (TYPE_ACTIVITY == lockType) {
            BaseLockVerifyActivity.lock(context, param);
        } else if (TYPE_FLOATING == lockType) {
            LockFloatingManager.getInstance().show(context, param);
        } else {
            Log.e(TAG, "不支持的lockType类型");
        }
    }

    /**
     * Exact match on the package name, and only listed models qualify.
     */
    private static boolean isModelExempt(final String pkg) {
        return TextUtils.equals(pkg, "com.android.settings") && SUPPORTED_MODELS.contains(Build.MODEL);
    }

    /**
     * Both steps run whatever form is showing: a local broadcast with action "APP_LOCK_DISMISS"
     * goes to in-process receivers, and the overlay is removed directly.
     */
    public void dismiss(Context context) {
        Intent dismiss = new Intent("APP_LOCK_DISMISS");
        LocalBroadcastManager.getInstance(context).sendBroadcast(dismiss);
        LockFloatingManager.getInstance().dismissFloatingView(context);
    }
}
