package com.talrobex.superlock.ui.dialog;

import android.content.Context;

import com.talrobex.superlock.cleaner.ui.dialog.CustomLoadingDialog;

/**
 * The spinner shown while a long task runs; the one-argument form can be cancelled with Back.
 */
public class CommonProgressDialog extends CustomLoadingDialog {

    public CommonProgressDialog(Context context) {
        this(context, true);
    }

    public CommonProgressDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }
}
