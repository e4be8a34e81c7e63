/*
 * Contract for a push entry: the Intent it launches, and whether it is allowed.
 */
package com.talrobex.superlock.cleaner.work.newpush.model;

import android.content.Intent;

public interface PushAction {
    Intent getIntent();

    boolean isAllowed();
}
