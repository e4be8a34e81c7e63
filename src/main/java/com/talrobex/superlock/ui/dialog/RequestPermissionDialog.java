/*
 * Shows a permission-request prompt with a title, detail text and one OK button, assembled through
 * Builder. Builder stores the values in AlertParams, and create builds the dialog with the
 * one-argument constructor, which binds the views. create then applies the two cancel flags and
 * calls applyTo. applyTo sets only the values that are not null, including the optional cancel and
 * dismiss listeners.
 */
package com.talrobex.superlock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

public class RequestPermissionDialog extends Dialog {

    TextView titleView;
    TextView detailView;
    /**
     * The OK control is a plain TextView in this layout, so it has no Button-specific behaviour.
     */
    TextView okButton;

    /**
     * Runs the themed constructor, then initViews, so the views are bound before any setter is
     * called.
     */
    public RequestPermissionDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
        initViews();
    }

    /**
     * The layout must be set before the lookups, because findViewById searches the inflated
     * content.
     */
    protected void initViews() {
        setContentView(R.layout.dialog_permission_request);
        titleView = findViewById(R.id.tv_title);
        detailView = findViewById(R.id.tv_detail);
        okButton = findViewById(R.id.btn_ok);
    }

    public void setOkText(String s) {
        okButton.setText(s);
    }


    public void setTitleText(String s) {
        titleView.setText(s);
    }

    /**
     * This constructor does not bind views; a caller using it directly must call initViews before
     * any setter, or the fields are null.
     */
    public RequestPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setDetailText(String ls) {
        detailView.setText(ls);
    }

    /**
     * The Spanned overload keeps styling; applyTo uses only the String overload.
     */
    public void setDetailText(Spanned spanned) {
        detailView.setText(spanned);
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }


    /**
     * A null field means "not set" and is skipped by applyTo. Both cancel flags start true, so
     * back press and outside touches close the dialog unless the builder changes them.
     */
    public static class AlertParams {
        public String title;
        public String detail;
        public String okText;
        public View.OnClickListener okListener;
        public boolean canceledOnTouchOutside;
        public boolean cancelable;
        public Context context;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;

        public AlertParams(Context ctx) {
            this.context = ctx;
            canceledOnTouchOutside = true;
            cancelable = true;
        }

        /**
         * The cancel and dismiss listeners are the dialog-level DialogInterface callbacks, unlike
         * okListener, which is a view click listener on the OK control.
         */
        public void applyTo(RequestPermissionDialog dialog) {
            if (this.cancelListener != null)
                dialog.setOnCancelListener(this.cancelListener);
            if (this.dismissListener != null)
                dialog.setOnDismissListener(this.dismissListener);
            if (okListener != null) {
                dialog.setOkListener(this.okListener);
            }
            if (this.title != null) {
                dialog.setTitleText(title);
            }
            if (this.detail != null)
                dialog.setDetailText(this.detail);
            if (this.okText != null) {
                dialog.setOkText(this.okText);
            }
        }
    }

    public static class Builder {
        AlertParams params;

        public Builder(Context context) {
            this.params = new AlertParams(context);
        }

        public Builder setTitle(String title) {
            this.params.title = title;
            return this;
        }


        public Builder setDetailText(String detail) {
            this.params.detail = detail;
            return this;
        }


        /**
         * The text and listener are stored together; null for either leaves that part of the OK
         * control as the layout defines it.
         */
        public Builder setOkButton(String okText, View.OnClickListener okListener) {
            this.params.okText = okText;
            this.params.okListener = okListener;
            return this;
        }


        public Builder setCanceledOnTouchOutside(boolean tof) {
            this.params.canceledOnTouchOutside = tof;
            return this;
        }

        public Builder setCancelable(boolean tof) {
            this.params.cancelable = tof;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.params.dismissListener = dismissListener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.params.cancelListener = cancelListener;
            return this;
        }


        public RequestPermissionDialog show() {
            RequestPermissionDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * The cancel flags are applied before applyTo, and the one-argument constructor ensures
         * applyTo finds bound views.
         */
        public RequestPermissionDialog create() {
            RequestPermissionDialog dialog = new RequestPermissionDialog(this.params.context);
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            dialog.setCancelable(params.cancelable);
            this.params.applyTo(dialog);
            return dialog;
        }

    }
}
