/*
 * Shows a spinner dialog. On each show, the icon starts a freshly loaded rotate animation before
 * the window appears; on dismiss, the animation is cleared before the window closes.
 */
package com.talrobex.superlock.cleaner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

public class CustomLoadingDialog extends Dialog {

    private ImageView loadingIcon;

    /**
     * No cancel settings are changed here, so the theme and Dialog defaults apply.
     */
    public CustomLoadingDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        initViews();

    }


    private void initViews() {
        setContentView(R.layout.dialog_custom_loading);
        loadingIcon = findViewById(R.id.iv_progress);
    }

    @Override
    public void dismiss() {
        loadingIcon.clearAnimation();
        super.dismiss();
    }

    @Override
    public void show() {
        loadingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.common_loading_rotate));
        super.show();
    }
}
