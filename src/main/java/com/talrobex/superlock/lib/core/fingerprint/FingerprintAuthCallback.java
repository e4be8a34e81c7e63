/*
 * Bridges fingerprint authentication results to a LockVerifyCallback. A finger that does not match
 * is reported through onFailure and a recognised one through onSuccess, both with the arguments 3
 * and 3. Errors and help messages are only logged and never forwarded.
 */
package com.talrobex.superlock.lib.core.fingerprint;

import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.talrobex.superlock.lib.password.callback.LockVerifyCallback;

public class FingerprintAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {

    /**
     * May be null; each forwarding call checks it, so with null the results are only logged.
     */
    private LockVerifyCallback mCallback;

    public FingerprintAuthCallback(LockVerifyCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        Log.e("zhangsan", "onAuthenticationError");
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        Log.e("zhangsan", "onAuthenticationFailed");
        if (mCallback != null) {
            // Called for a read that did not match; errors such as cancellation arrive in
            // onAuthenticationError instead and do not reach the wrapped callback.
            mCallback.onFailure(3, 3, "onAuthenticationFailed");
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        super.onAuthenticationHelp(helpCode, helpString);
        Log.e("zhangsan", "onAuthenticationHelp");
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        Log.e("zhangsan", "onAuthenticationSucceeded");
        if (mCallback != null) {
            mCallback.onSuccess(3,3);
        }
    }
}
