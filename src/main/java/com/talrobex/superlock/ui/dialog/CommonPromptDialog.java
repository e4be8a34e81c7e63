/*
 * Builds and shows a two-button prompt dialog from the dialog_common_prompt layout. Callers fill a
 * Builder, whose setters only record values in an AlertParams. create() then constructs the
 * dialog, applies the cancel flags and calls AlertParams.apply, which copies each set value onto
 * the dialog's views. Button listeners are not attached directly: each is wrapped in a template
 * Message for a MessageHandler, and one shared click listener copies and sends that message, then
 * may queue a dismiss message so the listener runs before the dialog closes. The handler holds the
 * dialog only weakly for the listener callback.
 */
package com.talrobex.superlock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.talrobex.superlock.R;

import java.lang.ref.WeakReference;

public class CommonPromptDialog extends Dialog {

    /**
     * Built in the constructor with Handler's no-argument constructor, so it is bound to the
     * looper of the thread that creates the dialog, and button and dismiss messages run on that
     * thread.
     */
    Handler mHandler;
    /**
     * Called with a null view after the default back handling; it is set through setBackListener.
     */
    public View.OnClickListener mBackListener;
    private LinearLayout mTitleLayout;
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mCancelButton;
    private TextView mConfirmButton;
    private TextView mMessageView;
    /**
     * Template messages that carry the confirm and cancel listeners. Each click sends a copy, so
     * the templates stay usable for every later click.
     */
    private Message mPositiveMessage;
    private Message mNegativeMessage;
    private ImageView mBigImageView;
    private LinearLayout mContainer;
    private RelativeLayout mRootView;
    /**
     * When true, every button click also queues a dismiss after any listener message.
     */
    private boolean mDismissOnClick = true;
    public boolean mCancelable = true;
    /**
     * These values equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE and reach the
     * listener as its which argument. They also act as Message.what codes and do not clash with
     * MessageHandler.MSG_DISMISS (1).
     */
    public static final int BUTTON_POSITIVE = -1; // 确定
    public static final int BUTTON_NEGATIVE = -2; // 取消

    /**
     * Holds every Builder setting until create(). A null object or a zero int counts as not set,
     * so apply leaves the layout's default in place.
     */
    public static class AlertParams {
        public String title;
        public String message;
        public String confirmText;
        public String cancelText;
        public View.OnClickListener backListener;
        public Context context;
        public Drawable icon;
        public LinearLayout.LayoutParams iconLayoutParams;
        public DialogInterface.OnClickListener confirmListener;
        public DialogInterface.OnClickListener cancelListener;
        public boolean cancelable = true;
        public boolean dismissOnClick = true;
        public boolean cancelOnTouchOutside = true;
        public DialogInterface.OnCancelListener cancelCallback;
        public DialogInterface.OnDismissListener dismissListener;
        public Drawable background;
        public View customView;
        @ColorInt
        public int cancelColor;
        @ColorInt
        public int confirmColor;
        @ColorInt
        public int titleColor;
        @ColorInt
        public int messageColor;
        public int titleGravity;

        public SpannableString spannableMessage;
        public int titleTextSize;
        public int messageTextSize;
        public int confirmTextSize;
        public int cancelTextSize;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * A customView suppresses the plain message text, message color and message size. A
         * spannableMessage is still applied, and because it is set after setMessageText it
         * replaces any plain message.
         */
        public void apply(CommonPromptDialog dialog) {
            if (null != title) {
                dialog.setTitleText(title);
            }
            if (null != icon) {
                dialog.setIcon(icon);
            }
            if (0 != titleGravity) {
                dialog.setTitleGravity(titleGravity);
            }
            if (null != backListener) {
                dialog.setBackListener(backListener);
            }
            if (null != message && null == customView) {
                dialog.setMessageText(message);
            }
            if (null != cancelText) {
                dialog.setCancelText(cancelText);
            }
            if (null != cancelListener) {
                dialog.setCancelButton(cancelListener);
            }
            // Confirm text alone leaves the confirm button with no click listener, so a tap
            // neither calls anything nor dismisses; only setConfirmButton wires it.
            if (null != confirmText) {
                dialog.setConfirmText(confirmText);
            }
            if (null != confirmListener) {
                dialog.setConfirmButton(confirmListener);
            }
            if (null != background) {
                dialog.setRootBackground(background);
            }
            if (null != iconLayoutParams) {
                dialog.setIconLayoutParams(iconLayoutParams);
            }
            if (null != spannableMessage) {
                dialog.setSpannableMessage(spannableMessage);
            }
            if (null != dismissListener) {
                dialog.setOnDismissListener(dismissListener);
            }
            if (null != cancelCallback) {
                dialog.setOnCancelListener(cancelCallback);
            }
            // Applied unconditionally, so the default true holds unless the Builder changed it.
            dialog.setDismissOnClick(dismissOnClick);
            if (null != customView){
                dialog.setContainerView(customView);
            }
            // Zero is the not-set marker, so a fully transparent color (0x00000000) or a text size
            // of 0 is never applied.
            if (isNonZero(cancelColor)){
                dialog.setCancelColor(cancelColor);
            }
            if (isNonZero(confirmColor)){
                dialog.setConfirmColor(confirmColor);
            }
            if (isNonZero(titleColor)){
                dialog.setTitleColor(titleColor);
            }
            if (isNonZero(messageColor) && null == customView){
                dialog.setMessageColor(messageColor);
            }

            if (isNonZero(titleTextSize)){
                dialog.setTitleTextSize(titleTextSize);
            }
            if (isNonZero(messageTextSize) && null == customView){
                dialog.setMessageTextSize(messageTextSize);
            }
            if (isNonZero(confirmTextSize)){
                dialog.setConfirmTextSize(confirmTextSize);
            }
            if (isNonZero(cancelTextSize)){
                dialog.setCancelTextSize(cancelTextSize);
            }
        }

        private boolean isNonZero(int color) {
            return 0 != color;
        }
    }

    /**
     * Private, so instances come only from Builder.create(). The content view must be set before
     * the findViewById lookups, and the handler is created last.
     */
    private CommonPromptDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_common_prompt);
        mTitleLayout = findViewById(R.id.layout_title);
        mIconView = findViewById(R.id.iv_title_icon);
        mTitleView = findViewById(R.id.tv_title);
        mCancelButton = findViewById(R.id.btn_cancel);
        mConfirmButton = findViewById(R.id.btn_confirm);
        mMessageView = findViewById(R.id.tv_msg);
        mBigImageView = findViewById(R.id.iv_big_img);
        mContainer = findViewById(R.id.container);
        mRootView = findViewById(R.id.root);
        mHandler = new MessageHandler(this);
    }

    public void setIconLayoutParams(@NonNull LinearLayout.LayoutParams params){
        mIconView.setLayoutParams(params);
    }

    /**
     * A null drawable hides the icon view. Otherwise the view is shown and the drawable becomes
     * its background, not its image, so it fills the view's bounds. The version check uses
     * setBackground on API 16 and up and setBackgroundDrawable below that.
     */
    public void setIcon(Drawable drawable) {
        mIconView.setVisibility(null == drawable ? View.GONE : View.VISIBLE);
        if (null != drawable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mIconView.setBackground(drawable);
            } else {
                mIconView.setBackgroundDrawable(drawable);
            }
        }
    }

    public void setTitleText(String titleText) {
        mTitleView.setText(titleText);
    }

    public void setConfirmText(String confirmText) {
        mConfirmButton.setText(confirmText);
    }

    public void setMessageText(String message) {
        mMessageView.setText(message);
    }

    public void setTitleGravity(int gravity){
        mTitleLayout.setGravity(gravity);
    }

    /**
     * Wraps the listener in mPositiveMessage only when none exists yet, so a second call keeps the
     * first listener; the shared click handler is attached on every call.
     */
    public void setConfirmButton(DialogInterface.OnClickListener confirmButton) {
        if (null == mPositiveMessage) {
            mPositiveMessage = mHandler.obtainMessage(BUTTON_POSITIVE, confirmButton);
        }
        mConfirmButton.setOnClickListener(mButtonClickListener);
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        mDismissOnClick = dismissOnClick;
    }

    /**
     * Private, so it is reached only through AlertParams.apply.
     */
    private void setSpannableMessage(SpannableString msg) {
        mMessageView.setText(msg);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    /**
     * The button is wired even without a cancel listener, so a tap still dismisses the dialog.
     */
    public void setCancelText(String cancelText) {
        mCancelButton.setText(cancelText);
        mCancelButton.setOnClickListener(mButtonClickListener);
    }

    public void setEmptyIcon(Drawable icon){
    }

    /**
     * Reveals the big image view, which otherwise keeps the visibility set in the layout.
     */
    public void setBigImage(Drawable drawable) {
        mBigImageView.setVisibility(View.VISIBLE);
        mBigImageView.setImageDrawable(drawable);
    }

    /**
     * Replaces, rather than adds to, any view already in the container. ViewGroup.addView throws
     * if the view already has a parent.
     */
    public void setContainerView(View view) {
        if (mContainer.getChildCount() > 0) {
            mContainer.removeAllViews();
        }
        mContainer.addView(view);
    }

    /**
     * Follows the same capture rule as setConfirmButton, using mNegativeMessage.
     */
    public void setCancelButton(DialogInterface.OnClickListener cancelButton) {
        if (null == mNegativeMessage) {
            mNegativeMessage = mHandler.obtainMessage(BUTTON_NEGATIVE, cancelButton);
        }
        mCancelButton.setOnClickListener(mButtonClickListener);
    }

    public void setBackListener(View.OnClickListener backListener) {
        mBackListener = backListener;
    }

    /**
     * super.onBackPressed cancels the dialog only when it is cancelable, but the back listener
     * runs either way and receives a null view.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != mBackListener) {
            mBackListener.onClick(null);
        }
    }

    /**
     * ViewCompat picks the background setter that suits the running API level.
     */
    public void setRootBackground(Drawable drawable) {
        ViewCompat.setBackground(mRootView, drawable);
    }

    /**
     * Shared by both buttons, which it tells apart by view id. Message.obtain(template) makes a
     * copy because a sent message is recycled after handling, and sending the template itself
     * would use it up on the first click. A button with no captured message still dismisses when
     * mDismissOnClick is true.
     */
    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v.getId() == R.id.btn_confirm && mPositiveMessage != null) {
                m = Message.obtain(mPositiveMessage);
            } else if (v.getId() == R.id.btn_cancel && mNegativeMessage != null) {
                m = Message.obtain(mNegativeMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are
            // executed
            if (mDismissOnClick) {
                mHandler.obtainMessage(MessageHandler.MSG_DISMISS, CommonPromptDialog.this).sendToTarget();
            }
        }
    };

    public void setMessageColor(@ColorInt int color){
        mMessageView.setTextColor(color);
    }

    public void setMessageGravity(int gravity){
        mMessageView.setGravity(gravity);
    }

    public void setMessageTextSize(int size){
        mMessageView.setTextSize(size);
    }

    /**
     * Static, so it holds no implicit reference to the dialog. A dismiss message reaches the
     * dialog through msg.obj, and a listener callback reaches it through the weak reference.
     */
    private static final class MessageHandler extends Handler {
        private static final int MSG_DISMISS = 1;
        private WeakReference<DialogInterface> mDialogRef;

        public MessageHandler(DialogInterface dialog) {
            mDialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                case BUTTON_POSITIVE:
                case BUTTON_NEGATIVE:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(mDialogRef.get(), msg.what);
                    break;
            }
        }
    }

    public void setCancelColor(@ColorInt int color){
        mCancelButton.setTextColor(color);
    }

    public void setConfirmColor(@ColorInt int color){
        mConfirmButton.setTextColor(color);
    }

    public void setTitleColor(@ColorInt int color){
        mTitleView.setTextColor(color);
    }

    /**
     * TextView.setTextSize reads the value as sp. The message, confirm and cancel size setters use
     * it the same way.
     */
    public void setTitleTextSize(int size){
        mTitleView.setTextSize(size);
    }

    public void setConfirmTextSize(int size){
        mConfirmButton.setTextSize(size);
    }

    public void setCancelTextSize(int size){
        mCancelButton.setTextSize(size);
    }

    /**
     * Only records settings. No views are touched until create() or show().
     */
    public static class Builder {
        AlertParams params;

        public Builder(Context context) {
            params = new AlertParams(context);
        }

        public Builder setIconLayoutParams(LinearLayout.LayoutParams params) {
            this.params.iconLayoutParams = params;
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            params.icon = drawable;
            return this;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }


        public Builder setMessageColor(@ColorInt int color) {
            params.messageColor = color;
            return this;
        }

        public Builder setMessageTextSize(int size) {
            params.messageTextSize = size;
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            params.titleColor = color;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            params.titleGravity = gravity;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            params.titleTextSize = size;
            return this;
        }

        public Builder setSpannableMessage(SpannableString msg) {
            params.spannableMessage = msg;
            return this;
        }

        /**
         * Sets the text and the listener together. setConfirmText and setConfirmButton(listener)
         * each set one field, and the last call wins for each field.
         */
        public Builder setConfirmButton(String confirmText, DialogInterface.OnClickListener listener) {
            params.confirmText = confirmText;
            params.confirmListener = listener;
            return this;
        }

        public Builder setDismissOnClick(boolean dismiss) {
            params.dismissOnClick = dismiss;
            return this;
        }

        public Builder setConfirmColor(@ColorInt int color) {
            params.confirmColor = color;
            return this;
        }

        public Builder setCancelButton(String cancelText, DialogInterface.OnClickListener listener) {
            params.cancelText = cancelText;
            params.cancelListener = listener;
            return this;
        }

        public Builder setConfirmTextSize(int size) {
            params.confirmTextSize = size;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            params.confirmText = confirmText;
            return this;
        }


        public Builder setBackListener(View.OnClickListener listener) {
            params.backListener = listener;
            return this;
        }

        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            params.confirmListener = listener;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            params.cancelText = cancelText;
            return this;
        }

        /**
         * Applied in create(), before setCancelable.
         */
        public Builder setCancelOnTouchOutside(boolean cancel) {
            params.cancelOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelTextSize(int size) {
            params.cancelTextSize = size;
            return this;
        }

        public Builder setCancelClickListener(DialogInterface.OnClickListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setBackground(Drawable drawable) {
            params.background = drawable;
            return this;
        }

        /**
         * Calls create() and shows the result at once, returning the shown dialog so the caller
         * can dismiss it later.
         */
        public CommonPromptDialog show() {
            CommonPromptDialog commonDialog = create();
            commonDialog.show();
            return commonDialog;
        }

        /**
         * When set, apply ignores the plain message text and its color and size.
         */
        public Builder setCustomView(View customView) {
            params.customView = customView;
            return this;
        }

        public Builder setCancelColor(@ColorInt int color) {
            this.params.cancelColor = color;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener callback) {
            params.cancelCallback = callback;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            params.dismissListener = dismissListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * setCancelable runs after setCanceledOnTouchOutside because enabling touch-outside cancel
         * on a Dialog also turns cancelable on; in this order a false cancelable still takes
         * effect. apply runs last, once the views exist.
         */
        public CommonPromptDialog create() {
            CommonPromptDialog dialog = new CommonPromptDialog(params.context);
            dialog.setCanceledOnTouchOutside(params.cancelOnTouchOutside);
            dialog.setCancelable(params.cancelable);
            params.apply(dialog);
            return dialog;
        }
    }
}
