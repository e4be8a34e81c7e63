package com.talrobex.superlock.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

/**
 * A spinner dialog shown while work runs. It cannot be closed by a touch outside.
 */
public class CommonProgressDialog extends Dialog {

    public CommonProgressDialog(@NonNull Context context) {
        this(context, true);
    }

    public CommonProgressDialog(@NonNull Context context, boolean cancelable) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_common_progress);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
