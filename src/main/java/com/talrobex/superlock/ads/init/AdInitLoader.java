/*
 * Base for ad SDK initializers: holds a Context; subclasses report completion through
 * InitCallback.
 */
package com.talrobex.superlock.ads.init;

import android.content.Context;

public abstract class AdInitLoader {

    protected Context context;

    public AdInitLoader(Context context) {
        this.context = context;
    }

    public abstract void init(InitCallback callback);
}
