/*
 * Bridges fingerprint authentication to a client bound through the FingerprintService AIDL
 * interface. The client calls startFingerprintAuth with its FingerprintCallback. The service
 * stores that callback and starts authentication through FingerprintHelper with one shared
 * AuthCallback, which passes errors, failures and success back to the stored client callback.
 * While a client is bound, a screen receiver cancels authentication when the screen turns off, and
 * cancels then restarts it when the user unlocks. Unbinding drops the client callback, unregisters
 * the receiver and cancels any running session.
 */
package com.talrobex.superlock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.talrobex.superlock.FingerprintCallback;
import com.talrobex.superlock.FingerprintService;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;

import java.lang.ref.WeakReference;

/**
 * 指纹识别服务
 */
public class FingerprintAuthService extends Service {

    /**
     * Set by startFingerprintAuth and cleared in onUnbind; while it is null, every result reaching
     * AuthCallback is discarded.
     */
    private FingerprintCallback fingerprintCallback;
    /**
     * One instance serves every authenticate call, so sessions started by the receiver and by the
     * client report to the same stored client callback.
     */
    private final AuthCallback authCallback = new AuthCallback(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registration is tied to binding, so screen events only drive authentication while a
        // client is connected.
        registerReceiver(screenReceiver, filter);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        fingerprintCallback = null;
        if(screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        // Stops a session left running after the client leaves, whose results would otherwise be
        // dropped because the callback is now null.
        FingerprintHelper.getInstance().cancelAuthentication();
        return super.onUnbind(intent);
    }

    private class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_USER_PRESENT:
                    // Cancelling before authenticating keeps a single session running when the
                    // unlock broadcast arrives while one is already active.
                    FingerprintHelper.getInstance().cancelAuthentication();
                    // 用户解锁手机时也会发送该广播
                    FingerprintHelper.getInstance().authenticate(authCallback);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    FingerprintHelper.getInstance().cancelAuthentication();
                    break;
            }
        }
    }

    private ScreenReceiver screenReceiver = new ScreenReceiver();

    private final FingerprintService.Stub binder = new FingerprintService.Stub() {

        @Override
        public void cancelFingerprintAuth() throws RemoteException {
            FingerprintHelper.getInstance().cancelAuthentication();
        }

        @Override
        public void startFingerprintAuth(FingerprintCallback callback) throws RemoteException {
            fingerprintCallback = callback;
            FingerprintHelper.getInstance().authenticate(authCallback);
        }
    };

    private static class AuthCallback extends FingerprintManagerCompat.AuthenticationCallback {

        /**
         * Held weakly so a session kept by the helper does not keep the service in memory; once
         * the reference is cleared, every callback does nothing.
         */
        WeakReference<FingerprintAuthService> serviceRef;

        public AuthCallback(FingerprintAuthService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            try {
                FingerprintAuthService service = serviceRef.get();
                if (service != null && service.fingerprintCallback != null) {
                    // A RemoteException here means the client can no longer be reached; it is
                    // dropped so the callback returns normally.
                    service.fingerprintCallback.onError(errMsgId, errString.toString());
                }
            } catch (RemoteException e) {
            }
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            try {
                FingerprintAuthService service = serviceRef.get();
                if (service != null && service.fingerprintCallback != null) {
                    service.fingerprintCallback.onFailed();
                }
            } catch (RemoteException e) {
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            try {
                FingerprintAuthService service = serviceRef.get();
                if (service != null && service.fingerprintCallback != null) {
                    service.fingerprintCallback.onSuccess();
                }
            } catch (RemoteException e) {
            }
        }
    }
}
