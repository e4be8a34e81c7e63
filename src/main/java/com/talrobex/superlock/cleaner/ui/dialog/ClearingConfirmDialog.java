/*
 * Shows a confirmation dialog with a size line, a hint line and two text-view buttons. The views
 * are looked up once in the constructor, so callers can set each text and click listener through
 * the setters before show. Touching outside the dialog cancels it. Neither button closes the
 * dialog unless the listener it was given does.
 */
package com.talrobex.superlock.cleaner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

public class ClearingConfirmDialog extends Dialog {

    TextView sizeText;
    TextView negativeButton;
    TextView positiveButton;
    TextView hintText;

    public ClearingConfirmDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_clearing_confirm);
        setCanceledOnTouchOutside(true);
        sizeText = (TextView) findViewById(R.id.tv_size);
        negativeButton = (TextView) findViewById(R.id.tv_negative);
        positiveButton = (TextView) findViewById(R.id.tv_positive);
        hintText = (TextView) findViewById(R.id.tv_confirm_hint);

    }

    public void setHintText(String text) {
        hintText.setText(text);
    }

    public void setPositiveButton(String string, View.OnClickListener listener) {
        positiveButton.setText(string);
        positiveButton.setOnClickListener(listener);
    }

    public void setSizeText(String text) {
        sizeText.setText(text);
    }


    public void setNegativeButton(String string, View.OnClickListener listener) {
        negativeButton.setText(string);
        negativeButton.setOnClickListener(listener);
    }
}
