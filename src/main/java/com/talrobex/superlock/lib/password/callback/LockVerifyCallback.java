/*
 * Receives verification outcomes with the lock type and the password type, and a message on
 * failure.
 */
package com.talrobex.superlock.lib.password.callback;

public interface LockVerifyCallback {
    void onSuccess(int lockType, int verifyPwdType);
    void onFailure(int lockType, int verifyPwdType, String errorMsg);
}
