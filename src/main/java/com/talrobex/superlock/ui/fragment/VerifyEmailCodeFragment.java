/*
 * Compares the code typed into VerifyCodeEditText with the code InputEmailFragment stored in
 * LocalSettings after a successful send. The check runs 200 ms after the input reports completion.
 * A match starts lock creation through AppLockManager with the current password type and finishes
 * the host activity. A mismatch shows a toast and clears the input.
 */
package com.talrobex.superlock.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrobex.superlock.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.ui.activity.RetrievePwdActivity;
import com.talrobex.superlock.ui.widget.VerifyCodeEditText;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.work.config.LocalSettings;

/**
 * <pre>
 *     desc   : 获取并验证邮箱验证码
 * </pre>
 */
public class VerifyEmailCodeFragment extends Fragment implements VerifyCodeEditText.OnDoneListener {
    private VerifyCodeEditText mEditText;
    private static final int REQUST_CODE = 1000;

    /**
     * 强制输入法
     * @param activity Context
     */
    public void forceOpenSoftKeyboard(Context activity) {
        // toggleSoftInput toggles rather than only showing, so the keyboard's current state
        // decides the result. The null check covers a missing input method service.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_email_code, null);
        mEditText = view.findViewById(R.id.edit_code);
        // This fragment receives onDoneAction once the code field reports its input complete.
        mEditText.setVerifyCodeActionListener(this);
        forceOpenSoftKeyboard(getActivity());
        return view;
    }

    @Override
    public void onDoneAction(final String code) {
        // new Handler() binds to the looper of the thread calling onDoneAction, and the runnable
        // runs there after 200 ms.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                // The screen may have closed during the delay.
                if (!isAdded()) {
                    return;
                }
                // TextUtils.equals accepts null, so when no code is stored, any non-null typed
                // code is a mismatch.
                if (TextUtils.equals(LocalSettings.getRetrieveEmailCode(), code)) {
                    // Neither lock creation nor finish runs for an activity that is gone or
                    // already finishing.
                    if (getActivity() != null && getActivity().isFinishing() == false)
                    {
                        // Stays false when the host is not a RetrievePwdActivity.
                        boolean fromLockOtherApp = false;
                        if(getActivity() instanceof RetrievePwdActivity){
                            fromLockOtherApp = ((RetrievePwdActivity)getActivity()).isFromLockOtherApp();
                        }

                        ToastUtil.showToast(getString(R.string.verify_success));
                        AppLockManager.getInstance().startLockCreateWithFlag(getActivity(), LockDataManager.getInstance().getPwdType(), fromLockOtherApp);
                        getActivity().finish();
                    }

                } else {
                    ToastUtil.showToast(getString(R.string.verify_code_not_match));
                    // Clears the entry so the user can type the code again.
                    mEditText.resetInput();
                }
            }

        }, 200);

    }
}
