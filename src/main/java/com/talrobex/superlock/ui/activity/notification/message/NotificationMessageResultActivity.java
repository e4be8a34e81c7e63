/*
 * An activity with no layout resource, no presenter and an empty initView; its three hooks return
 * zero, null or nothing.
 */
package com.talrobex.superlock.ui.activity.notification.message;

import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;

public class NotificationMessageResultActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }
}
