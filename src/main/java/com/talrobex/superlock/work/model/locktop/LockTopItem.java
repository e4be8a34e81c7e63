/*
 * Describes one top item: launch intent, animation path, enabled check, key prefix.
 */
package com.talrobex.superlock.work.model.locktop;

import android.content.Intent;

public interface LockTopItem {
    Intent getIntent();
    String getAnimationPath();
    boolean enable();
    String getKeyPrefix();
}
