/*
 * Shows a progress dialog with a title, a description and a spinning icon. The rotate animation is
 * loaded once in the constructor and restarted on the icon every time show runs. It is cleared on
 * both dismiss and stop, so it does not keep running while the dialog is hidden.
 */
package com.talrobex.superlock.cleaner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

public class ClearingDialog extends Dialog {

    private TextView titleText;
    private TextView descText;
    private ImageView loadingIcon;
    private Animation rotateAnimation;

    public ClearingDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_clearing);
        // Outside touches do not close it, but the back key still can, because cancelable is left
        // at its Dialog default.
        setCanceledOnTouchOutside(false);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        loadingIcon = findViewById(R.id.iv_loading);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.common_loading_rotate);

    }

    public void setDescText(String desc){
        descText.setText(desc);
    }

    public void setTitleText(String title){
        titleText.setText(title);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        loadingIcon.clearAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingIcon.clearAnimation();
    }

    @Override
    public void show() {
        super.show();
        loadingIcon.startAnimation(rotateAnimation);
    }
}
