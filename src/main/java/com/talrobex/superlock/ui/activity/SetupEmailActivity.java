/*
 * Screen where the user enters or confirms an email address, prefilled from the stored address or
 * from a device account. AccountPresenter validates and stores the address. If one is already
 * stored it fills the field; otherwise the GET_ACCOUNTS permission is checked or requested, and
 * once granted an account is read directly below Android O or picked through the system chooser
 * from O on. Confirm and the keyboard Done action save the address, and the presenter's
 * onEmailSaved callback finishes with RESULT_OK. The setupForInit flag switches between first-run
 * mode, with a skip link and a step on to MainActivity, and settings mode with a toolbar.
 */
package com.talrobex.superlock.ui.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrobex.superlock.R;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.ui.widget.EmailAutoCompleteTextView;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.work.callback.EmailContract;
import com.talrobex.superlock.work.presenter.AccountPresenter;

public class SetupEmailActivity extends BaseActivity<AccountPresenter> implements EmailContract.EmailView, View.OnClickListener {
    public static final int REQUEST_CODE = 1001;
    private static final String KEY_SETUP_FOR_INIT = "key_setup_for_init";
    private static final int PICK_ACCOUNT_REQUEST = 1002;
    /**
     * Matched in onRequestPermissionsResult to resume reading the account.
     */
    public static final int REQUEST_CODE_ACCOUNT_PERMISSION = 1000;
    private EmailAutoCompleteTextView mEditEmail;
    private Button mBtnConfirm;
    private TextView mTvSkip;
    private String mEmail;
    private boolean mSetupForInit;//是否是针对入口界面
    private boolean isShowing;//系统Email输入是否正在展开

    /**
     * Started for a result. Skip, save and back all set RESULT_OK before finishing.
     */
    public static void start(Activity activity, boolean setupForInit, int requestCode) {
        Intent intent = new Intent(activity, SetupEmailActivity.class);
        intent.putExtra(KEY_SETUP_FOR_INIT, setupForInit);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup_email;
    }

    @Override
    protected void initView() {
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mEditEmail = findViewById(R.id.edit_email);
        mTvSkip = findViewById(R.id.tv_skip);
        mBtnConfirm.setOnClickListener(this);
        mEditEmail.addTextChangedListener(new EmailTextWatcher());
        mEditEmail.setOnEditorActionListener(mEnterListener);
        String email = presenter.getEmailText();
        if (!TextUtils.isEmpty(email)) {
            mEditEmail.setText(email);
            // The cursor goes to the end of the text. Dismissing the drop-down is posted so that
            // it runs after any suggestion popup that setText opens.
            mEditEmail.setSelection(email.length());
            mEditEmail.post(new Runnable() {
                @Override
                public void run() {
                    mEditEmail.dismissDropDown();
                }
            });
        } else {
            // With no stored address, the device's Google account is offered.
            checkAccountPermission();
        }
        // Must be read before initSkipView and initToolbar, which both depend on it.
        mSetupForInit = getIntent().getBooleanExtra(KEY_SETUP_FOR_INIT, false);
        initSkipView();
        initToolbar();
    }

    private void initSkipView() {
        mTvSkip.setVisibility(mSetupForInit ? View.VISIBLE : View.GONE);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // In first-run mode the toolbar is hidden and no action bar or back navigation is set up.
        toolbar.setVisibility(mSetupForInit ? View.GONE : View.VISIBLE);
        if (!mSetupForInit) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void checkAccountPermission() {
        // If the permission is already granted, the account is read now; otherwise the flow
        // continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(SuperLockApplication.context(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            getEmail();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_ACCOUNT_PERMISSION);
        }
    }

    private void getEmail() {
        // Below O the presenter returns an account directly. From O on, the system chooser is
        // limited to Google accounts and its pick arrives in onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setEmail(presenter.getAccount());
        } else {
            Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
            startActivityForResult(intent, PICK_ACCOUNT_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_ACCOUNT_REQUEST && resultCode == RESULT_OK) {
            // The returned name and type are rebuilt into an Account so both paths end in
            // setEmail.
            String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            String type = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
            setEmail(new Account(email, type));
        }
    }

    private void setEmail(Account account) {
        // Only a nonempty name that passes validateEmail fills the field; anything else, including
        // a null account, disables confirm. The text watcher enables it again once the user types.
        if (account != null
                && !TextUtils.isEmpty(account.name)
                && presenter.validateEmail(account.name)) {
            mEmail = account.name;
            mEditEmail.setText(mEmail);
        } else {
            mBtnConfirm.setEnabled(false);
        }
    }


    private TextView.OnEditorActionListener mEnterListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveEmail();
                return true;
            }
            return false;
        }
    };

    private class EmailTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = mEditEmail.getText().toString();
            // Confirm is enabled only when the text holds a non-whitespace character; for example,
            // "  " keeps it disabled.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                mBtnConfirm.setEnabled(true);
            } else {
                mBtnConfirm.setEnabled(false);
            }
        }
    }

    private void saveEmail() {
        // Trimmed before validation. Only text the presenter accepts is saved, and success comes
        // back through onEmailSaved.
        mEmail = mEditEmail.getText().toString().trim();
        if (presenter.validateEmail(mEmail)) {
            presenter.saveEmail(mEmail);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            saveEmail();
        } else if (v.getId() == R.id.tv_skip) {
            // Skip moves on to the main screen and finishes with RESULT_OK without saving
            // anything.
            startMainActivity();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onEmailSaved() {
        // Only first-run mode moves on to the main screen; settings mode simply returns to its
        // caller.
        if (mSetupForInit) {
            startMainActivity();
        }
        ToastUtil.showToast(getString(R.string.email_saved));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEmailInputEmptyError() {
        // Both input-error callbacks show the same message.
        ToastUtil.showToast(getString(R.string.please_enter_valid_email));
    }

    @Override
    public void onEmailInputInValid() {
        ToastUtil.showToast(getString(R.string.please_enter_valid_email));
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so a caller such as SettingActivity redraws its rows even
        // when nothing was saved.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onPause() {
        // Remembers whether the suggestion drop-down was open, so onResume can reopen it;
        // reopening is posted so it runs once the view is ready.
        isShowing = mEditEmail.isPopupShowing();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShowing) {
            mEditEmail.post(new Runnable() {
                @Override
                public void run() {
                    mEditEmail.showDropDown();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // getEmail runs only for a granted GET_ACCOUNTS entry; after a denial the field stays
        // empty and nothing more happens.
        if (requestCode == REQUEST_CODE_ACCOUNT_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.GET_ACCOUNTS.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        getEmail();
                    }
                }
            }
        }
    }
}
