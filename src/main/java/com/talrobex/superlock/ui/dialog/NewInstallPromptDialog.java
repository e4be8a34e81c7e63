/*
 * Shows a prompt with an icon, title, detail text, OK and Cancel buttons, a close icon and a
 * separate lock title and icon. The usual path goes through Builder, which collects values in
 * AlertParams. Builder.create builds the dialog with the one-argument constructor, applies the two
 * cancel flags and then calls applyTo. applyTo pushes only the values that were actually set,
 * leaving everything else at its layout default. The private visibility and lock-title setters are
 * reachable only through AlertParams, and playEntryAnimation is a separate scale-in effect callers
 * can trigger on the root view.
 */
package com.talrobex.superlock.ui.dialog;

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

public class NewInstallPromptDialog extends Dialog {
    /**
     * These package-private view fields are all filled by initViews and stay null until it runs.
     */
    ImageView iconView;
    TextView titleView, detailView;
    Button okButton, cancelButton;
    View rootView;
    ImageView closeView;
    TextView lockTitleView;
    ImageView lockIconView;

    /**
     * Delegates to the themed constructor first, so the dialog exists before initViews inflates
     * the layout and binds the views.
     */
    public NewInstallPromptDialog(@NonNull Context context) {
        this(context, R.style.custom_dialog);
        initViews();
    }

    private void setLockTitle(String ls) {
        lockTitleView.setText(ls);
    }

    public void setTitleText(String s) {
        titleView.setText(s);
    }

    /**
     * Starts the root at half size and animates both axes back to full scale over 300 ms.
     */
    public void playEntryAnimation() {
        rootView.setScaleX(0.5f);
        rootView.setScaleY(0.5f);
        rootView.animate().scaleY(1).scaleX(1).setDuration(300).start();
    }

    public void setOkText(String s) {
        okButton.setText(s);
    }

    /**
     * This constructor does not call initViews, so a caller using it directly must run initViews
     * before any setter, or the view fields are null.
     */
    public NewInstallPromptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * setContentView must come first because every findViewById below looks up views in the
     * inflated layout.
     */
    protected void initViews() {
        setContentView(R.layout.dialog_new_install_prompt);
        rootView = findViewById(R.id.new_install_root);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        detailView = findViewById(R.id.tv_detail);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        closeView = findViewById(R.id.iv_close);
        lockTitleView = findViewById(R.id.tv_lock_title);
        lockIconView = findViewById(R.id.iv_lock_icon);
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }


    /**
     * The private setters in this class are called only by AlertParams.applyTo, which can reach
     * them because it is nested in this class.
     */
    private void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }


    public void setDetailText(String ls) {
        detailView.setText(ls);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setLockIcon(Drawable drawable) {
        lockIconView.setImageDrawable(drawable);
    }

    private void setCloseVisibility(int closeVisibility) {
        closeView.setVisibility(closeVisibility);
    }

    /**
     * The Spanned overload keeps text styling; applyTo always uses the String overload.
     */
    public void setDetailText(Spanned spanned) {
        detailView.setText(spanned);
    }

    public void setCancelText(String s) {
        cancelButton.setText(s);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    private void setCancelVisibility(int cancelVisibility) {
        cancelButton.setVisibility(cancelVisibility);
    }

    /**
     * Holds the builder's choices; a null field or a visibility of -1 means "not set", and applyTo
     * skips it.
     */
    public static class AlertParams {
        public String title;
        public String detail;
        public Drawable icon;
        public Drawable lockIcon;
        public String lockTitle;
        public String okText;
        public String cancelText;
        public View.OnClickListener cancelListener;
        public View.OnClickListener okListener;
        public View.OnClickListener closeListener;
        public boolean canceledOnTouchOutside;
        public boolean cancelable;
        public Context context;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        /**
         * -1 never matches a View visibility constant (VISIBLE 0, INVISIBLE 4, GONE 8), so it
         * safely marks an unset value.
         */
        public int closeVisibility = -1;
        public int cancelVisibility = -1;
        public int iconVisibility = -1;
        /**
         * Both cancel flags default to true, so a dialog closes on back press and on an outside
         * touch unless the builder turns this off.
         */
        public AlertParams(Context ctx) {
            this.context = ctx;
            canceledOnTouchOutside = true;
            cancelable = true;
        }

        /**
         * Copies each set value onto the dialog and leaves unset ones alone. The cancel flags and
         * the context are not used here; Builder.create handles those.
         */
        public void applyTo(NewInstallPromptDialog dialog) {
            if (this.onCancelListener != null)
                dialog.setOnCancelListener(this.onCancelListener);
            if (this.onDismissListener != null)
                dialog.setOnDismissListener(this.onDismissListener);

            if (cancelListener != null) {
                dialog.setCancelListener(this.cancelListener);
            }
            if (okListener != null) {
                dialog.setOkListener(this.okListener);
            }
            if (closeListener != null) {
                dialog.setCloseListener(this.closeListener);
            }
            if (this.title != null) {
                dialog.setTitleText(title);
            }
            if (this.detail != null)
                dialog.setDetailText(this.detail);
            if (this.icon != null) {
                dialog.setIconDrawable(this.icon);
            }
            if (this.cancelText != null) {
                dialog.setCancelText(this.cancelText);
            }
            if (this.okText != null) {
                dialog.setOkText(this.okText);
            }
            if (closeVisibility != -1) {
                dialog.setCloseVisibility(this.closeVisibility);
            }
            if (iconVisibility != -1) {
                dialog.setIconVisibility(this.iconVisibility);
            }
            if (cancelVisibility != -1) {
                dialog.setCancelVisibility(this.cancelVisibility);
            }

            if (lockTitle != null) {
                dialog.setLockTitle(lockTitle);
            }

            //锁应用的显示
            if (lockIcon != null) {
                dialog.setLockIcon(this.lockIcon);
            }
        }
    }

    /**
     * Each setter returns the builder for chaining and only records a value; nothing touches a
     * dialog until create or show.
     */
    public static class Builder {
        AlertParams params;

        public Builder(Context context) {
            this.params = new AlertParams(context);
        }

        public Builder setIcon(Drawable drawable) {
            this.params.icon = drawable;
            return this;
        }

        public Builder setTitle(String title) {
            this.params.title = title;
            return this;
        }

        public Builder setLockTitle(String title) {
            this.params.lockTitle = title;
            return this;
        }

        public Builder setDetailText(String detail) {
            this.params.detail = detail;
            return this;
        }

        public Builder setLockIcon(Drawable lockIcon) {
            this.params.lockIcon = lockIcon;
            return this;
        }


        public Builder setIconVisibility(int visibility) {
            this.params.iconVisibility = visibility;
            return this;
        }

        /**
         * The text and listener are stored together; a null for either leaves that part of the
         * cancel button unchanged.
         */
        public Builder setCancelButton(String cancelText, View.OnClickListener cancelListener) {
            this.params.cancelText = cancelText;
            this.params.cancelListener = cancelListener;
            return this;
        }

        public Builder setOkButton(String okText, View.OnClickListener okListener) {
            this.params.okText = okText;
            this.params.okListener = okListener;
            return this;
        }

        public Builder setCloseListener(View.OnClickListener closeListener) {
            this.params.closeListener = closeListener;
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

        /**
         * Builds the dialog through create, shows it, and returns it so the caller can dismiss it
         * later or start playEntryAnimation.
         */
        public NewInstallPromptDialog show() {
            NewInstallPromptDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * The one-argument constructor guarantees the views are bound before applyTo calls any
         * setter.
         */
        public NewInstallPromptDialog create() {
            NewInstallPromptDialog dialog = new NewInstallPromptDialog(this.params.context);
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            dialog.setCancelable(params.cancelable);
            this.params.applyTo(dialog);
            return dialog;
        }


        /**
         * Expects a View visibility constant; passing -1 is the same as not calling this.
         */
        public Builder setCloseVisibility(int visibility) {
            this.params.closeVisibility = visibility;
            return this;
        }

        public Builder setCancelVisibility(int visibility) {
            this.params.cancelVisibility = visibility;
            return this;
        }
    }
}
