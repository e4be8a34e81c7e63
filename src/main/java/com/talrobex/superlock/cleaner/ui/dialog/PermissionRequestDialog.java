/*
 * Shows a permission request with an icon, a title, a description, an underlined exit link and a
 * confirm button, and forwards the two clicks to an ActionListener. The click handlers are wired
 * once in initViews and read the listener at click time, so it can be set or replaced at any
 * point. With no listener set, clicks do nothing. Neither click closes the dialog.
 */
package com.talrobex.superlock.cleaner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

public class PermissionRequestDialog extends Dialog {

    private ImageView iconView;
    private TextView titleText;
    private TextView descText;
    private TextView exitText;
    private TextView confirmText;
    private ActionListener actionListener;

    public PermissionRequestDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.dialog_permission_request_clean);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_desc);
        exitText = findViewById(R.id.tv_exit);
        // setFlags replaces the whole paint flag set with just underline, so the next line turns
        // anti-aliasing back on.
        exitText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        exitText.getPaint().setAntiAlias(true);
        confirmText = findViewById(R.id.tv_confirm);

        exitText.setOnClickListener((v) -> {
            if (null != actionListener) {
                actionListener.onExitClicked();
            }
        });
        confirmText.setOnClickListener((v) -> {
            if (null != actionListener) {
                actionListener.onConfirmClicked();
            }
        });
    }

    public void setConfirmText(CharSequence text) {
        confirmText.setText(text);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setExitText(CharSequence text) {
        exitText.setText(text);
    }

    public void setDescText(CharSequence text) {
        descText.setText(text);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public interface ActionListener {
        void onExitClicked();
        void onConfirmClicked();
    }
}
