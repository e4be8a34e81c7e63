/*
 * Keeps the recovery email in LocalSettings, checks typed emails and tells the attached view when
 * input is empty or invalid, and looks up a device account. Each view callback sits behind a null
 * check on getView2(), so calls made while no view is attached still return their result but
 * report nothing.
 */
package com.talrobex.superlock.work.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.text.TextUtils;

import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.util.EventStatistics;
import com.talrobex.superlock.work.callback.EmailContract;
import com.talrobex.superlock.work.config.LocalSettings;

public class AccountPresenter extends BasePresenter<EmailContract.EmailView> implements EmailContract.EmailPresenter {
    /**
     * Created on first use in validateEmail and reused for later checks.
     */
    private EventStatistics emailValidator;

    @Override
    public String getEmailText() {
        return LocalSettings.getRetrieveEmail();
    }

    @Override
    public void saveEmail(String email) {
        LocalSettings.setRetrieveEmail(email);
        // onEmailSaved follows the write, so the view hears of it only once LocalSettings holds
        // the new value.
        if (getView2() != null) {
            getView2().onEmailSaved();
        }
    }

    @Override
    public boolean validateEmail(String email) {
        // Empty or null input stops here with false, before any validator is created.
        if (TextUtils.isEmpty(email)) {
            if (getView2() != null) {
                getView2().onEmailInputEmptyError();
            }
            return false;
        }

        if (emailValidator == null) {
            emailValidator = new EventStatistics();
        }
        boolean isValid = emailValidator.isValidEmail(email);
        if (!isValid && getView2() != null) {
            getView2().onEmailInputInValid();
        }
        return isValid;
    }

    @Override
    public Account getAccount(){
        AccountManager accountManager = AccountManager.get(SuperLockApplication.context());
        Account[] accounts = accountManager.getAccountsByType("com.google");
        // With no account of that type the result is null; with several, only the first in the
        // returned array is used.
        if (accounts.length > 0){
            return accounts[0];
        } else {
            return null;
        }
    }
}
