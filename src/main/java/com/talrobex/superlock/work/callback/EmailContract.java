/*
 * Pairs a presenter that reads, validates and saves an email address and exposes an Android
 * Account with a view told of an invalid entry, an empty entry, or a completed save.
 */
package com.talrobex.superlock.work.callback;

import android.accounts.Account;

import com.talrobex.superlock.base.BaseView;

public interface EmailContract {
    interface EmailPresenter {
        String getEmailText();

        void saveEmail(String email);

        boolean validateEmail(String email);

        Account getAccount();
    }

    interface EmailView extends BaseView {

        void onEmailInputInValid();

        void onEmailInputEmptyError();

        void onEmailSaved();
    }
}
