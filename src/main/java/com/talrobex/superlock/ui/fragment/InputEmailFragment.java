/*
 * Collects the email address for password retrieval, mails a six-digit code to it and then opens
 * VerifyEmailCodeFragment. If LocalSettings already holds an address, the field is locked.
 * Otherwise EmailTextWatcher enables the confirm button, and the keyboard Done action also
 * submits. Both the button and Done call saveEmail, which validates through AccountPresenter and
 * then calls sendCodeToEmail. That method either skips sending because the last successful send is
 * recent, or sends a fresh code via ConfigFetcher behind a progress dialog. Only a successful send
 * stores the code in LocalSettings for the next screen and records the send time.
 */
package com.talrobex.superlock.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.dialog.CommonProgressDialog;
import com.talrobex.superlock.ui.widget.EmailAutoCompleteTextView;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.ConfigFetcher;
import com.talrobex.superlock.work.interfaces.TaskCallback;
import com.talrobex.superlock.work.presenter.AccountPresenter;

import java.security.SecureRandom;
import java.util.Random;

/**
 * <pre>
 *     desc   : 输入邮件
 * </pre>
 */
public class InputEmailFragment extends Fragment implements View.OnClickListener {
    /**
     * 距离上一次发送验证码的时间
     */
    public static final int SEND_CODE_DURATION = 1;

    /**
     * 键盘回车兼容事件
     */
    private TextView.OnEditorActionListener mEnterListener = new TextView.OnEditorActionListener() {
        // Only the Done action submits and is consumed. Any other action returns false, so the
        // view's default handling still runs.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveEmail();
                return true;
            }
            return false;
        }
    };
    /**
     * 用于校验与保存邮箱
     */
    private AccountPresenter mPresenter;
    /**
     * 输入邮件编辑
     */
    private EmailAutoCompleteTextView mEditText;
    /**
     * Created lazily by showProgressDialog and then reused; null until the first send.
     */
    private CommonProgressDialog mProgressDialog;
    /**
     * 确定提交按钮
     */
    private Button mBtnConfirm;
    /**
     * 邮件
     */
    private String mEmail;
    /**
     * 最后一次发送验证码的时间
     */
    private long mLastSendCodeTime;

    /**
     * The presenter is built once per fragment instance here, so it is not rebuilt when only the
     * view is recreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AccountPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_email, null);
        initView(view);
        return view;
    }

    /**
     * 生成邮箱验证码
     * @return 验证码
     */
    private String generateEmailCode() {
        // Appends six independent digits from SecureRandom, each 0 to 9. Because the result stays
        // a String, a code such as 042917 keeps its leading zero.
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 初始化控件
     * @param view view
     */
    private void initView(View view) {
        mEditText = view.findViewById(R.id.edit_email);
        mBtnConfirm = view.findViewById(R.id.btn_confirm);
        // A non-empty stored address is shown read-only with the button already enabled. The
        // watcher and the Done listener are attached only when the field is editable, so in
        // read-only mode the button is the only way to submit.
        mEmail = LocalSettings.getRetrieveEmail();
        if (!TextUtils.isEmpty(mEmail)) {
            mEditText.setText(mEmail);
            mEditText.setEnabled(false);  // 已有邮箱时不可编辑
            // Posted so it runs after setText, closing any suggestion list that setting the text
            // may have opened.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    mEditText.dismissDropDown();
                }
            });
            mBtnConfirm.setEnabled(true);
        } else {
            mEditText.setEnabled(true);
            mEditText.addTextChangedListener(new EmailTextWatcher());
            mEditText.setOnEditorActionListener(mEnterListener);  // 键盘回车事件
            // Stays disabled until EmailTextWatcher sees a non-blank character.
            mBtnConfirm.setEnabled(false);
        }
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * 保存邮箱，如果正常格式就进行发送邮箱验证码
     */
    private void saveEmail() {
        mEmail = mEditText.getText().toString().trim();
        if (mPresenter.validateEmail(mEmail)) {
            mPresenter.saveEmail(mEmail);
            sendCodeToEmail();
        } else {
            // An invalid address only shows a toast; nothing is passed to the presenter or sent.
            ToastUtil.showToast(getString(R.string.please_enter_valid_email));
        }
    }

    /**
     * 发送验证码到邮箱
     */
    private void sendCodeToEmail() {
        // Captured before the asynchronous send, so a success records when the request started
        // rather than when the reply arrived.
        final long now = System.currentTimeMillis();
        // Integer division floors the elapsed minutes. At 90 s after the last success, 90000 /
        // 60000 = 1, which is <= 1, so no mail is sent and the user goes straight to verification.
        // At 125 s the result is 2 and a new code is sent. mLastSendCodeTime starts at 0, so the
        // first attempt always sends.
        if ((now - mLastSendCodeTime) / DateUtils.MINUTE_IN_MILLIS <= SEND_CODE_DURATION) {   // 60000
            toVerifyEmailCode();  // 跳转验证邮箱
        } else {
            // A fresh code per attempt. It is stored only in success(), so a failed send leaves
            // any earlier stored code in place.
            final String code = generateEmailCode();
            showProgressDialog();
            ConfigFetcher.sendPasswdEmail(mEmail, code, new TaskCallback() {
                @Override
                public void failure() {
                    // The dialog is closed before the isAdded check so it does not linger when the
                    // fragment is gone. getString needs the fragment attached.
                    dismissProgressDialog();
                    if (!isAdded()) {
                        return;
                    }
                    ToastUtil.showToast(getString(R.string.send_email_failure));
                }

                @Override
                public void success() {
                    dismissProgressDialog();
                    // The screen may have closed while the mail was sent.
                    if (!isAdded()) {
                        return;
                    }
                    ToastUtil.showToast(getString(R.string.send_email_success));  // 发送邮箱成功
                    // Set only on success, so a failed send does not start the resend window.
                    mLastSendCodeTime = now;  // 刷新最后发送验证码的时间
                    LocalSettings.setRetrieveEmailCode(code);  // 设置本地验证码，用于校验
                    toVerifyEmailCode();  // 跳转到验证邮箱界面
                }
            });
        }
    }

    /**
     * 跳转到验证邮箱界面
     */
    private void toVerifyEmailCode() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace plus addToBackStack lets Back return to this screen.
        transaction.replace(R.id.container, new VerifyEmailCodeFragment());
        transaction.addToBackStack(null);
        // Allows the commit even when the callback arrives after the activity has saved its state,
        // where commit() would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 关闭发送邮箱验证码进度
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            saveEmail();
        }
    }

    /**
     * 显示邮箱发送验证码，发送中进度
     */
    public void showProgressDialog() {
        // One dialog instance per fragment, created on first use with the host activity.
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog(getActivity());
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 数据编辑变化监听
     */
    private class EmailTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank input such as "   " disables the button, and any non-whitespace character
            // enables it. Format checking waits for saveEmail.
            String input = mEditText.getText().toString();
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
                mBtnConfirm.setEnabled(false);
            } else {
                mBtnConfirm.setEnabled(true);
            }
        }
    }
}
