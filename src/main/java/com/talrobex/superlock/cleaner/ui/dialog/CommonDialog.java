/*
 * Shows a general alert dialog with an icon, a title, detail text, ok and cancel buttons and a
 * close icon. Its Builder stores values in AlertParams. create builds the dialog, applies the two
 * cancel flags, and then AlertParams.apply copies each value that was set onto the views through
 * the dialog's setters. The views are found in initViews, which only the one-argument constructor
 * calls. Button clicks run the caller's View listeners and do not dismiss the dialog on their own.
 */
package com.talrobex.superlock.cleaner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

public class CommonDialog extends Dialog {
    TextView titleText;
    TextView detailText;
    ImageView iconView;
    Button okButton;
    Button cancelButton;
    ImageView closeIcon;


    /**
     * Delegates to the themed constructor for the style, then inflates the layout. Every setter
     * depends on the fields that initViews fills.
     */
    public CommonDialog(@NonNull Context context) {
        this(context, R.style.custom_dialog);
        initViews();

    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * Protected, so a subclass built through the two-argument constructor can inflate the layout
     * itself. Until it runs, the view fields are null.
     */
    protected void initViews() {
        setContentView(R.layout.dialog_common);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleText = (TextView) findViewById(R.id.tv_title);
        detailText = (TextView) findViewById(R.id.tv_detail);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        closeIcon = (ImageView) findViewById(R.id.iv_close);


    }


    public void setDetailText(String text) {
        detailText.setText(text);
    }


    /**
     * Overload for styled text, such as text carrying spans. AlertParams only ever uses the String
     * form.
     */
    public void setDetailText(Spanned text) {
        detailText.setText(text);
    }


    public void setOkText(String text) {
        okButton.setText(text);
    }

    /**
     * Does not call initViews, so the caller must call it before using any setter.
     */
    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeIcon.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }


    /**
     * The three visibility setters are private. They are reachable only through AlertParams.apply,
     * which can call them because it is nested in this class.
     */
    private void setCloseVisibility(int visibility) {
        closeIcon.setVisibility(visibility);
    }

    private void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }

    private void setCancelVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    /**
     * A null field, or a visibility of -1, means not set, and apply then leaves the layout's
     * default for that view.
     */
    static public class AlertParams {
        public Context context;
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable = true;
        public String title;
        public String detail;
        public String okText;
        public String cancelText;
        public View.OnClickListener cancelListener;
        public View.OnClickListener okListener;
        public View.OnClickListener closeListener;
        public Drawable icon;
        public DialogInterface.OnDismissListener dialogDismissListener;
        public DialogInterface.OnCancelListener dialogCancelListener;
        /**
         * -1 serves as the unset mark because it matches none of View.VISIBLE (0), INVISIBLE (4)
         * or GONE (8).
         */
        public int closeVisibility = -1;
        public int iconVisibility = -1;
        public int cancelVisibility = -1;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Only values that are non-null and not -1 are applied. For example, while
         * cancelVisibility is still -1, the cancel button keeps the visibility from the layout
         * file.
         */
        public void apply(CommonDialog dialog) {

            // These are the dialog-level cancel and dismiss callbacks, separate from the button
            // click listeners set below.
            if (dialogCancelListener != null) {
                dialog.setOnCancelListener(dialogCancelListener);
            }
            if (dialogDismissListener != null) {
                dialog.setOnDismissListener(dialogDismissListener);
            }
            if (cancelListener != null) {
                dialog.setCancelListener(cancelListener);
            }
            if (okListener != null) {
                dialog.setOkListener(okListener);
            }

            if (closeListener != null) {
                dialog.setCloseListener(closeListener);
            }

            if (title != null) {
                dialog.setTitleText(title);
            }

            if (detail != null) {
                dialog.setDetailText(detail);
            }

            if (icon != null) {
                dialog.setIconDrawable(icon);
            }

            if (cancelText != null) {
                dialog.setCancelText(cancelText);
            }

            if (okText != null) {
                dialog.setOkText(okText);
            }

            if (closeVisibility != -1) {
                dialog.setCloseVisibility(closeVisibility);
            }

            if (iconVisibility != -1) {
                dialog.setIconVisibility(iconVisibility);
            }

            if (cancelVisibility != -1) {
                dialog.setCancelVisibility(cancelVisibility);
            }
        }
    }

    /**
     * Each setter writes into params and returns this. No dialog exists until create or show is
     * called.
     */
    static public class Builder {
        AlertParams params;

        public Builder(Context context) {
            params = new AlertParams(context);
        }

        public Builder setIcon(Drawable icon) {
            this.params.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setIconVisibility(int visibility) {
            this.params.iconVisibility = visibility;
            return this;
        }

        public Builder setCloseVisibility(int visibility) {
            this.params.closeVisibility = visibility;
            return this;
        }

        public Builder setCancelVisibility(int visibility) {
            this.params.cancelVisibility = visibility;
            return this;
        }

        public Builder setDetailText(String detail) {
            this.params.detail = detail;
            return this;
        }

        /**
         * A null text keeps the layout's label but the listener is still stored. A null listener
         * leaves the button without a click handler.
         */
        public Builder setOkButton(String text, View.OnClickListener listener) {
            this.params.okText = text;
            params.okListener = listener;
            return this;
        }

        public Builder setCancelButton(String text, View.OnClickListener listener) {
            this.params.cancelText = text;
            params.cancelListener = listener;
            return this;
        }

        /**
         * Stored apart from cancelable; create applies the two flags one after the other.
         */
        public Builder setCanceledOnTouchOutside(boolean flag) {
            params.canceledOnTouchOutside = flag;
            return this;
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setCloseListener(View.OnClickListener listener) {
            params.closeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }


        public CommonDialog create() {
            // Builds a fresh dialog on each call, so repeated create calls share params but not
            // views.
            CommonDialog dialog = new CommonDialog(params.context);
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            dialog.setCancelable(params.cancelable);
            params.apply(dialog);
            return dialog;

        }


    }


}
