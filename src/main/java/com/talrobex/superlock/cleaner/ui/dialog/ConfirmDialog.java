/*
 * Shows a confirmation dialog with a title, a hint and two text-view buttons, inflated once in the
 * constructor. Each setter writes straight to its view and returns the dialog, so calls can be
 * chained before show. Outside touches cancel the dialog, and the buttons only run the listeners
 * they are given.
 */
package com.talrobex.superlock.cleaner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

public class ConfirmDialog extends Dialog {

    TextView titleText;
    TextView negativeButton;
    TextView positiveButton;
    TextView hintText;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_confirm);
        setCanceledOnTouchOutside(true);

        negativeButton = (TextView) findViewById(R.id.tv_negative);
        positiveButton = (TextView) findViewById(R.id.tv_positive);
        hintText = (TextView) findViewById(R.id.tv_confirm_hint);
        titleText = (TextView) findViewById(R.id.tv_confirm_title);

    }


    /**
     * Returns this. Chained calls can come in any order because the views already exist.
     */
    public ConfirmDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public ConfirmDialog setPositiveButton(String string, View.OnClickListener listener) {
        positiveButton.setText(string);
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog setHintText(String text) {
        hintText.setText(text);
        return this;
    }

    public ConfirmDialog setNegativeButton(String string, View.OnClickListener listener) {
        negativeButton.setText(string);
        negativeButton.setOnClickListener(listener);
        return this;
    }
}
