/*
 * Builds and runs a prompt dialog with an optional icon, title, message, confirm and cancel
 * buttons and a close icon. The Builder gathers options in AlertParams and applies them on create.
 * Each of the three controls has a Message template built from its listener; a click sends a copy
 * to ClickHandler and then queues a dismiss, so the dialog always closes after any of the three
 * controls is clicked. The window is stretched to fill the screen and its content placed by the
 * chosen gravity.
 */
package com.talrobex.superlock.hider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.talrobex.superlock.R;

import java.lang.ref.WeakReference;

public class HiderPromptDialog extends Dialog {
    /**
     * The negative values reach each listener as its which argument, so one listener can tell the
     * three controls apart.
     */
    public static final int MSG_CONFIRM = -1;
    public static final int MSG_CANCEL = -2;
    public static final int MSG_CLOSE = -3;
    /**
     * Queued on the same handler after a button message, so the listener runs before the dismiss.
     */
    private static final int MSG_DISMISS = 1;

    private int gravity;

    Handler handler;

    private Message confirmMessage;
    private Message cancelMessage;
    private Message closeMessage;


    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private ImageView closeButton;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Only the three controls get this listener, and the dismiss is queued even when no template
     * exists for the clicked view.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v.getId() == R.id.btn_confirm && confirmMessage != null) {
                m = Message.obtain(confirmMessage);
            } else if (v.getId() == R.id.btn_cancel && cancelMessage != null) {
                m = Message.obtain(cancelMessage);
            } else if (v.getId() == R.id.iv_close && closeMessage != null) {
                m = Message.obtain(closeMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }

            handler.obtainMessage(MSG_DISMISS, HiderPromptDialog.this).sendToTarget();
        }
    };

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Null or empty input is ignored; a failed load shows the default app drawable. apply never
     * calls this, so callers load remote icons themselves.
     */
    public void loadIcon(String icon) {
        if (TextUtils.isEmpty(icon)) return;
        Glide.with(getContext())
                .load(icon)
                .error(R.drawable.ic_app_default)
                .into(iconView);
    }

    /**
     * Holds the dialog weakly and forwards it with msg.what to the listener carried in obj.
     */
    private static final class ClickHandler extends Handler {
        private WeakReference<DialogInterface> dialogRef;

        public ClickHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONFIRM:
                case MSG_CANCEL:
                case MSG_CLOSE:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                case MSG_DISMISS:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Private, so instances come only from Builder.create; the handler is created after the views,
     * before any listener setter needs it.
     */
    private HiderPromptDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_hider_prompt);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        messageView = findViewById(R.id.tv_msg);
        closeButton = findViewById(R.id.iv_close);
        handler = new ClickHandler(this);
    }

    public static class Builder {
        AlertParams params;

        public Builder(Context context) {
            params = new AlertParams(context);
        }

        public Builder setIconDrawable(Drawable drawable) {
            params.icon = drawable;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            params.confirmText = confirmText;
            return this;
        }

        public Builder setMessageText(String message) {
            params.messageText = message;
            return this;
        }

        public Builder setTitleText(String title) {
            params.title = title;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            params.cancelText = cancelText;
            return this;
        }

        public Builder setCloseListener(DialogInterface.OnClickListener closeListener) {
            params.closeListener = closeListener;
            return this;
        }

        public Builder setConfirmListener(DialogInterface.OnClickListener onClickListener) {
            params.confirmListener = onClickListener;
            return this;
        }

        /**
         * The value is always passed to setGravity2 by apply, so an unset gravity sends 0.
         */
        public Builder setGravity3(int gravity) {
            this.params.gravity = gravity;
            return this;
        }

        public HiderPromptDialog show() {
            HiderPromptDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener onClickListener) {
            params.cancelListener = onClickListener;
            return this;
        }


        /**
         * Creates a {@link HiderPromptDialog} with the arguments supplied to this builder. It does not
         * {@link Dialog#show()} the dialog. Use {@link #show()} to create and display it at once.
         */
        public HiderPromptDialog create() {
            // Back can cancel the dialog but a touch outside it cannot.
            final HiderPromptDialog dialog = new HiderPromptDialog(params.context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            params.apply(dialog);
            return dialog;
        }
    }

    public static class AlertParams {
        public Context context;
        public Drawable icon;
        public String title;
        public String messageText;
        public String confirmText;
        public String cancelText;
        public DialogInterface.OnClickListener confirmListener;
        public DialogInterface.OnClickListener cancelListener;
        public DialogInterface.OnClickListener closeListener;
        public int gravity;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Text and icon setters run only for non-null values, leaving layout defaults otherwise;
         * gravity and window size are applied every time.
         */
        public void apply(HiderPromptDialog dialog) {
            if (title != null) {
                dialog.setTitleText(title);
            }
            if (icon != null) {
                dialog.setIconDrawable(icon);
            }
            if (cancelText != null) {
                dialog.setCancelText(cancelText);
            }
            if (confirmText != null) {
                dialog.setConfirmText(confirmText);
            }
            if (messageText != null) {
                dialog.setMessageText(messageText);
            }
            dialog.setGravity2(gravity);
            if (cancelListener != null) {
                dialog.setCancelListener(cancelListener);
            }
            if (confirmListener != null) {
                dialog.setConfirmListener(confirmListener);
            }
            if (closeListener != null) {
                dialog.setCloseListener(closeListener);
            }
        }
    }

    /**
     * Width and height are set to MATCH_PARENT before the gravity is applied, so the window fills
     * the screen and gravity places its content.
     */
    public void setGravity2(int gravity) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(gravity);
    }

    /**
     * Only the first call builds the template; later calls keep the first listener but attach the
     * click handler again.
     */
    public void setCloseListener(DialogInterface.OnClickListener closeListener) {
        if (closeMessage == null) {
            closeMessage = handler.obtainMessage(MSG_CLOSE, closeListener);
        }
        closeButton.setOnClickListener(clickListener);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setConfirmListener(DialogInterface.OnClickListener onClickListener) {
        if (confirmMessage == null) {
            confirmMessage = handler.obtainMessage(MSG_CONFIRM, onClickListener);
        }
        confirmButton.setOnClickListener(clickListener);
    }

    public void setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
    }

    /**
     * Null hides the icon view; a drawable shows it. apply passes only non-null drawables, so
     * hiding needs a direct call.
     */
    public void setIconDrawable(Drawable drawable) {
        iconView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setCancelListener(DialogInterface.OnClickListener onClickListener) {
        if (cancelMessage == null) {
            cancelMessage = handler.obtainMessage(MSG_CANCEL, onClickListener);
        }
        cancelButton.setOnClickListener(clickListener);
    }

    public void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }
}
