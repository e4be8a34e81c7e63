/*
 * Shows a full-screen warning dialog with an icon, a message, a confirm button and a close icon,
 * built through Builder and AlertParams. The constructor is private, so instances come only from
 * Builder.create. Confirm clicks go through a Handler: a copy of a stored POSITIVE message
 * carrying the confirm listener is sent, then a dismiss message. ButtonHandler calls the listener
 * with the dialog and the what code, then dismisses. The handler holds the dialog only through a
 * weak reference.
 */
package com.talrobex.superlock.hider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;

import java.lang.ref.WeakReference;

public class HiderWaringDialog extends Dialog{
    /**
     * These double as Message.what codes and are passed as the which argument. Their values match
     * DialogInterface.BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE (-2).
     */
    public final static int POSITIVE = -1;
    public final static int NEGATIVE = -2;
    private ImageView iconImage;
    private TextView messageText;
    private Button confirmButton;
    private ImageView closeImage;
    Handler handler;
    /**
     * Template built once by setConfirmListener and copied on each click, so the template itself
     * is never sent and stays reusable.
     */
    private Message pendingMessage;

    private final View.OnClickListener confirmClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Message m = null;

            if (v.getId() == R.id.btn_confirm) {
                if(pendingMessage != null) {
                    // Message.obtain(Message) copies what, obj and target, so the copy goes to the
                    // same handler carrying the listener.
                    m= Message.obtain(pendingMessage);
                }
            }

            if (m != null) {
                m.sendToTarget();
            }
            // Queued after the listener message on the same handler, so the listener runs before
            // the dialog is dismissed.
            handler.obtainMessage(ButtonHandler.WHAT_DISMISS, HiderWaringDialog.this).sendToTarget();
        }
    };

    private HiderWaringDialog(@NonNull Context context) {
        super(context,  R.style.Dialog);
        setContentView(R.layout.dialog_hider_waring);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        // The message text is shown in the view with id tv_count.
        messageText = (TextView) findViewById(R.id.tv_count);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        closeImage = findViewById(R.id.iv_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Created on the constructing thread, so the handler uses that thread's Looper, normally
        // the main thread.
        handler = new ButtonHandler(this);
    }

    private static final class ButtonHandler extends Handler {
        private static final int WHAT_DISMISS = 1;

        /**
         * Held weakly so queued messages do not keep the dialog alive. get() may return null, and
         * that null is what the listener would receive.
         */
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case HiderWaringDialog.POSITIVE:
                case HiderWaringDialog.NEGATIVE:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;

                case WHAT_DISMISS:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
            }
        }
    }

    public static class AlertParams {
        public Context context;
        public String message;
        public Drawable icon;
        public DialogInterface.OnClickListener confirmListener;
        public DialogInterface.OnClickListener negativeListener;
        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Only fields that are non-null are applied; unset fields leave the layout's defaults.
         */
        public void apply(HiderWaringDialog dialog) {
            if(message != null) {
                dialog.setMessage(message);
            }
            if(icon != null) {
                dialog.setIcon(icon);
            }
            if(confirmListener != null) {
                dialog.setConfirmListener(confirmListener);
            }
        }
    }

    public void setMessage(String message) {
        this.messageText.setText(message);
    }

    public void setIcon(Drawable icon) {
        // A null icon hides the image view entirely instead of leaving an empty space.
        iconImage.setVisibility(icon != null? View.VISIBLE: View.GONE);
        if(icon != null) {
            iconImage.setImageDrawable(icon);
        }
    }
    public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        // Only the first listener is stored. Later calls keep the earlier message and only
        // reattach the click handler.
        if(pendingMessage  == null) {
            pendingMessage = handler.obtainMessage(POSITIVE, confirmListener);
        }
        confirmButton.setOnClickListener(confirmClickListener);
    }

    public static class Builder {
        AlertParams P;

        public Builder(Context context) {
            P = new AlertParams(context);
        }

        public Builder setMessage(String message) {
            P.message = message;
            return this;
        }

        /**
         * Shorthand for create() followed by show(), returning the shown dialog.
         */
        public HiderWaringDialog show() {
            HiderWaringDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setIcon(Drawable icon) {
            this.P.icon = icon;
            return this;
        }

        public Builder setConfirmListener(DialogInterface.OnClickListener listener) {
            this.P.confirmListener = listener;
            return this;
        }

        public HiderWaringDialog create() {
            HiderWaringDialog dialog = new HiderWaringDialog(P.context);
            // The back key cancels the dialog, but touches outside it do not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            P.apply(dialog);
            return dialog;
        }
    }
}
