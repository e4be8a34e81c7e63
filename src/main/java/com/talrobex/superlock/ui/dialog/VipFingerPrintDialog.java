/*
 * Builds a bottom-anchored, full-screen fingerprint and VIP prompt that can only be made through
 * Builder, because the constructor is private. During construction, shouldShowVipPrompt decides
 * whether to hide the reward-video entry and show the confirm button, message and explanation
 * instead. A statistics event is logged if the video entry is still visible. A confirm click does
 * not call the listener directly: it copies pendingMessage and sends it to DialogHandler, which
 * then invokes the stored DialogInterface.OnClickListener with this dialog and BUTTON_POSITIVE.
 */
package com.talrobex.superlock.ui.dialog;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;

import java.lang.ref.WeakReference;

public class VipFingerPrintDialog extends Dialog {


    /**
     * These reuse DialogInterface's BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE (-2), so they cannot
     * clash with DialogHandler's DISMISS_WHAT of 1.
     */
    public static final int POSITIVE_BUTTON_CODE = BUTTON_POSITIVE;
    public static final int NEGATIVE_BUTTON_CODE = BUTTON_NEGATIVE;

    private TextView titleView;
    private TextView messageView;
    private TextView explanView;
    private RelativeLayout videoContainer;
    private Button confirmButton;
    private ImageView closeView;
    private ImageView iconView;
    private Message pendingMessage;


    /**
     * Returns true if any one holds: no fingerprint hardware, the print-finger-free setting is on,
     * or the watch setting is off. It returns false only when hardware exists, print-free is off
     * and watching is on.
     */
    public static boolean shouldShowVipPrompt() {

        if (!FingerprintHelper.getInstance().isHardwareDetected()) {
            return true;
        }
        if (LocalSettings.isBooleanPrintFingerFree()) {
            return true;
        }
        if (!LocalSettings.isBooleanWatchTvVipTime()) {
            return true;
        }
        return false;
    }

    /**
     * Created in the constructor, so it exists before any confirm listener is registered.
     */
    Handler handler;

    /**
     * The dialog is held only through a WeakReference, so the handler does not by itself keep the
     * dialog reachable. dialogRef.get() may therefore pass null to the listener.
     */
    private static final class DialogHandler extends Handler {
        private static final int DISMISS_WHAT = 1;

        private WeakReference<DialogInterface> dialogRef;

        public DialogHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each what value expects a particular obj type: the button codes need a
            // DialogInterface.OnClickListener, and DISMISS_WHAT needs a DialogInterface; any other
            // what is ignored.
            switch (msg.what) {

                case POSITIVE_BUTTON_CODE:
                case NEGATIVE_BUTTON_CODE:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                case DISMISS_WHAT:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
            }
        }
    }

    /**
     * The parameter shadows the field, so the this. prefix is what reaches the view.
     */
    public void setMessageText(String messageView) {
        this.messageView.setVisibility(View.VISIBLE);
        this.messageView.setText(messageView);
    }

    public void setTitleText(String titleView) {
        this.titleView.setText(titleView);
    }

    public void setExplanText(String explan) {
        this.explanView.setText(explan);
    }

    private VipFingerPrintDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_vip_finger_prient);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Full width plus bottom gravity anchors the content to the bottom edge, centred
        // horizontally.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        closeView = findViewById(R.id.iv_close);
        iconView = findViewById(R.id.iv_icon);
        messageView = findViewById(R.id.tv_msg);
        titleView = findViewById(R.id.tv_title);
        confirmButton = findViewById(R.id.btn_confirm);
        explanView = findViewById(R.id.vip_explan);
        videoContainer = findViewById(R.id.finger_watch_video);
        handler = new DialogHandler(this);
        // When the prompt applies, the video entry is hidden and the other three views are forced
        // visible; otherwise all four keep their layout visibility.
        if (shouldShowVipPrompt()) {
            videoContainer.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            explanView.setVisibility(View.VISIBLE);
        }
        // The event is logged only when the video entry survived the check above.
        if (videoContainer.getVisibility() == View.VISIBLE) {
            StatisticsManager.getInstance().sendWithExtra("subscription",
                    "third_reward_video_button_show",
                    "fingerprint",false);
        }
    }

    /**
     * Fills the title, message, confirm label and icon from fixed resources, overwriting anything
     * set earlier.
     */
    public void setDefaultContent() {
        setTitleText(getContext().getString(R.string.enable_finger_print));
        showMessage(getContext().getString(R.string.vip_use_fingerprint_now));
        setConfirmText(getContext().getString(R.string.email_input_ok));
        setIcon(getContext().getResources().getDrawable(R.drawable.ic_vip_finger_unlocked));
    }


    public void setVideoListener(View.OnClickListener listener) {
        videoContainer.setOnClickListener(listener);
    }

    public void showMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }


    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setConfirmText(String s) {
        confirmButton.setText(s);
    }

    /**
     * A null drawable hides the icon and leaves its previous image in place; a non-null one shows
     * it.
     */
    public void setIcon(Drawable drawable) {
        iconView.setVisibility(null != drawable ? View.VISIBLE : View.GONE);
        if (null != drawable) {
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * Message.obtain copies pendingMessage, so the original stays reusable and every click sends a
     * fresh message to the handler. The id check ignores clicks from any other view.
     */
    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message msg = null;
            if (v.getId() == R.id.btn_confirm) {
                if (pendingMessage != null) {
                    msg = Message.obtain(pendingMessage);
                }
            }
            if (null != msg) {
                msg.sendToTarget();
            }
        }
    };

    public void setConfirmListener(OnClickListener listener) {
        // Only the first listener is kept: after setConfirmListener(a), a later
        // setConfirmListener(b) still makes clicks call a, because pendingMessage is already set.
        if (pendingMessage == null) {
            pendingMessage = handler.obtainMessage(POSITIVE_BUTTON_CODE, listener);
        }
        confirmButton.setOnClickListener(confirmClickListener);
    }


    /**
     * A null field is skipped, so that part of the dialog keeps the layout or constructor state.
     */
    public static class AlertParams {
        public String title, message, confirmText;
        public Context context;
        public Drawable icon;
        public DialogInterface.OnClickListener confirmListener;
        public View.OnClickListener closeListener;

        public AlertParams(Context ctx) {
            this.context = ctx;
        }

        public void applyTo(VipFingerPrintDialog dialog) {
            if (this.title != null) {
                dialog.setTitleText(this.title);
            }
            if (this.message != null) {
                dialog.showMessage(this.message);
            }
            if (this.confirmText != null) {
                dialog.setConfirmText(this.confirmText);
            }
            if (null != icon) {
                dialog.setIcon(icon);
            }
            if (null != confirmListener) {
                dialog.setConfirmListener(confirmListener);
            }
            if (closeListener != null) {
                dialog.setCloseListener(closeListener);
            }
        }
    }

    /**
     * Only the title, confirm listener and close listener can be set here; the other AlertParams
     * fields stay null unless set directly.
     */
    public static class Builder {
        AlertParams params;

        public Builder(Context context) {
            this.params = new AlertParams(context);
        }

        public Builder setTitle(String title) {
            this.params.title = title;
            return this;
        }


        public VipFingerPrintDialog show() {
            VipFingerPrintDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setConfirmListener(OnClickListener listener) {
            this.params.confirmListener = listener;
            return this;
        }

        public Builder setCloseListener(View.OnClickListener listener) {
            this.params.closeListener = listener;
            return this;
        }

        /**
         * The cancel policy is fixed: back press closes the dialog, but a touch outside does not.
         */
        public VipFingerPrintDialog create() {
            VipFingerPrintDialog dialog = new VipFingerPrintDialog(params.context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            this.params.applyTo(dialog);
            return dialog;
        }
    }
}
