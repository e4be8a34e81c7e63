/*
 * Shows the result dialog after a rewarded video, built on BaseDialog with a title, a message and
 * Cancel and Confirm buttons. The message is stored in the bundle from getSafeBundle, and initView
 * reads it back, so a message set before the views exist still appears. Each button runs its
 * optional listener and then dismisses the dialog, and cancellation by back press or outside touch
 * is turned off once the activity is created.
 */
package com.talrobex.superlock.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrobex.superlock.R;

public class WatchRewardDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = WatchRewardDialog.class.getSimpleName();

    @Override
    protected int getContentLayoutId() {
        return R.layout.watch_video_result_dialog;
    }

    private TextView mTitle;
    private TextView mMessage;
    private TextView mCancel;
    private TextView mConfirm;
    private View.OnClickListener mCancelListener;
    private View.OnClickListener mConfirmListener;

    @Override
    protected void initView(View v) {
        mTitle = v.findViewById(R.id.tv_title);
        mMessage = v.findViewById(R.id.tv_msg);
        mCancel = v.findViewById(R.id.btn_cancel);
        mConfirm = v.findViewById(R.id.btn_confirm);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // A missing or empty message leaves the layout's own text in place.
        Bundle args = getSafeBundle();
        CharSequence message = args.getCharSequence("message");
        if (!TextUtils.isEmpty(message)) {
            mMessage.setText(message);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the two buttons can close the dialog, since back press and outside touches are both
        // disabled here.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Each button calls its listener first and then dismisses, so a listener can still use the
     * dialog; with no listener the button just dismisses.
     */
    @Override
    public void onClick(View view) {
        if (view == mCancel) {
            if (null != mCancelListener) {
                mCancelListener.onClick(view);
            }
            dismiss();
        } else if (view == mConfirm) {
            if (null != mConfirmListener) {
                mConfirmListener.onClick(view);
            }
            dismiss();
        }
    }

    /**
     * The listeners are plain fields and are not written to the bundle, unlike the message.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        this.mCancelListener = cancelListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.mConfirmListener = confirmListener;
    }

    /**
     * Writes to the bundle in every case, and to the view only if initView has already bound it.
     */
    public void setMessage(CharSequence message) {
        getSafeBundle().putCharSequence("message", message);
        if (null != mMessage) {
            mMessage.setText(message);
        }
    }

}
