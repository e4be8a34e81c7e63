/*
 * Exposes an account authenticator to the system. The Authenticator is built once per service
 * instance in onCreate, and its binder is returned to each bind.
 */
package com.talrobex.superlock.lib.core.service.alive.accountsync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 用于返回Authenticator的IBinder，通过AbstractAccountAuthenticator，进行账户相关的操作。
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        // Built here because Android runs onCreate before any onBind, so onBind can return this
        // instance's binder.
        authenticator = new Authenticator(this);
    }

    /**
     * 返回Authenticator的getIBinder()方法。
     */
    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

}
