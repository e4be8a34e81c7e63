/*
 * Holds one loaded ad object of type T with its load time, loaded/shown/failed flags and a reward
 * listener, while subclasses define loading, readiness and teardown. clearCallback drops the
 * listener only while clearOnInit is true, which is the default.
 */
package com.talrobex.superlock.ads.nativead;

import android.content.Context;

import com.talrobex.superlock.ads.AdManager;

public abstract class AdHolder<T> {
    public abstract void load(Context context);
    public abstract boolean isReady();

    public abstract void destroy(Context context);

    protected T value;
    protected long lastTime;
    protected boolean loaded = false;
    public boolean shown= false;
    protected AdManager.RewardAdListener callback;

    private boolean clearOnInit = true;

    public void clearCallback(Context context) {
        if (clearOnInit) {
            callback = null;
        }
    }

    public T getValue() {
        return value;
    }

    public void setClearOnInit(boolean clearOnInit) {
        this.clearOnInit = clearOnInit;
    }
    public boolean failed = false;
}
