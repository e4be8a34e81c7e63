package com.talrobex.superlock.cleaner.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the common dialogs: a plain Dialog in the given theme.
 */
public class CommonBaseDialog extends Dialog {
    public CommonBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
