/*
 * Shows details of one file: a title, a size, an optional path row and up to three buttons
 * (negative, positive and whitelist). Views are looked up once in the constructor, and callers
 * then set the texts, the listeners and which buttons are visible. The path row appears only when
 * a non-empty path is given. The window background is made transparent when the dialog is first
 * created.
 */
package com.talrobex.superlock.cleaner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

public class FileDetailDialog extends Dialog {

    TextView titleText;
    TextView sizeText;
    TextView pathText;
    TextView negativeButton;
    TextView positiveButton;
    TextView whitelistButton;
    private View pathLayout;

    public FileDetailDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        initViews(getContext());
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_file_detail);
        setCanceledOnTouchOutside(true);
        titleText = (TextView) findViewById(R.id.tv_confirm_title);
        sizeText = (TextView) findViewById(R.id.tv_size);
        pathText = (TextView) findViewById(R.id.tv_path);
        negativeButton = (TextView) findViewById(R.id.tv_negative);
        positiveButton = (TextView) findViewById(R.id.tv_positive);
        pathLayout = findViewById(R.id.ly_file_path);
        whitelistButton = (TextView) findViewById(R.id.tv_whitelist);

    }

    public void setPositiveVisibility(boolean flag) {
        positiveButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setSizeText(String text) {
        sizeText.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate when it is first shown or created, so the window behind the layout
        // is transparent from the first display.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setPathText(String text) {
        // TextUtils.isEmpty treats null and "" alike, and both hide the whole path row. The old
        // path text stays in the view but is not shown.
        if (!TextUtils.isEmpty(text)) {
            pathLayout.setVisibility(View.VISIBLE);
            pathText.setText(text);
        } else {
            pathLayout.setVisibility(View.GONE);
        }
    }

    public void setPositiveButton(String string, View.OnClickListener listener) {
        positiveButton.setText(string);
        positiveButton.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }


    public void setNegativeVisibility(boolean flag) {
        negativeButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    public void setNegativeButton(String string, View.OnClickListener listener) {
        negativeButton.setText(string);
        negativeButton.setOnClickListener(listener);
    }

    /**
     * Sets both buttons at once. false maps to GONE, so a hidden button also gives up its space in
     * the layout.
     */
    public void setNegativeAndWhitelistVisibility(boolean negativeFlag, boolean whitelistFlag) {
        negativeButton.setVisibility(negativeFlag ? View.VISIBLE : View.GONE);
        whitelistButton.setVisibility(whitelistFlag ? View.VISIBLE : View.GONE);
    }

    public void setWhitelistListener(View.OnClickListener onClickListener) {
        whitelistButton.setOnClickListener(onClickListener);
    }
}
