/*
 * Abstract base for clean-flow screens that fills in CleanResultContract.ResultView and the
 * BaseActivity hooks with defaults: no presenter, layout id 0, result type 0, an empty report type
 * and empty view hooks. It also holds the FROM_* origin tags and a finish action name as shared
 * constants, and subclasses override only the hooks they need.
 */
package com.talrobex.superlock.cleaner.base;

import android.content.Intent;
import android.os.Bundle;

import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.contract.CleanResultContract;

public abstract class BaseCleanActivity<P extends BasePresenter> extends BaseActivity<P> implements CleanResultContract.ResultView {
    public static final String ACTION_PROFESSIONAL_CLEAN_FINISH = "action_professional_clean_finish";

    private static final String CLEAN_RESULT_STATISTICS_SHOW_ACTION = "show";

    /**
     * Origin tags that say where a screen was opened from; PermissionPresenter.getTitle returns
     * FROM_MAIN.
     */
    public static final String FROM_LAUNCHER = "from_launcher";
    public static final String FROM_MAIN = "from_main";
    public static final String FROM_SHORTCUT = "from_shortcut";
    public static final String FROM_WHATSAPP_RESULT = "from_whatsapp_result";
    public static final String FROM_JUNK_RESULT = "from_junk_result";
    public static final String FROM_NOTIFICATION_RESULT = "from_notification_result";
    public static final String FROM_NOTIFICATION_PUSH = "from_notification_push";
    public static final String FROM_KEEP_ALIVE_NOTIFICATION = "from_keep_alive_notification";
    public static final String FROM_NOTIFICATION_GUIDE = "from_notification_guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected P createPresenter() {
        // With null there is no presenter, so a subclass whose code calls presenter methods, as
        // BasePermissionActivity.checkPermissions does, must override this.
        return null;
    }

    /**
     * 初始化清理结果页面
     */
    @Override
    public void initCleanResultView() {

    }

    /**
     * 显示清理结果页面
     */
    @Override
    public void showCleanResultView() {
    }

    @Override
    public int getResultType() {
        return 0;
    }

    protected String getReportCleanType() {
        return "";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        // Zero is not a valid resource id, so subclasses supply their own layout.
        return 0;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
