/*
 * Presenter bound to the empty contract; its only state is the Context handed to the constructor.
 */
package com.talrobex.superlock.work.presenter;

import android.content.Context;

import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.callback.EmptyContract;

public class HideAppLockPresenter extends BasePresenter<EmptyContract.EmptyView> implements EmptyContract.EmptyPresenter {
    public HideAppLockPresenter(Context context) {
        this.context = context;
    }

    private Context context;
}
