/*
 * Presenter for the splash screen that holds a Context and a list of storage read/write
 * permissions; it defines no behaviour beyond storing the Context at construction.
 */
package com.talrobex.superlock.work.presenter;

import android.Manifest;
import android.content.Context;

import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.contract.SplashView;

/**
 * 闪屏页
 */

public class SplashPresenter extends BasePresenter<SplashView> {
    private final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private Context context;

    public SplashPresenter(Context context) {
        this.context = context;
    }

}
