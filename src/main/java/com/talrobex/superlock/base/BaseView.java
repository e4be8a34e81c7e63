package com.talrobex.superlock.base;

import android.content.Context;

/**
 * 关于Presenter的封装。
 */

public interface BaseView {
    /**
     * BaseActivity implements this as finish() and returns itself from getContext and
     * getBaseActivity.
     */
    void finishActivity();

    Context getContext();

    /**
     * 确认是 activity context 的情况下可以获取 activity 。
     *
     * @return context
     */
    BaseActivity getBaseActivity();
}
