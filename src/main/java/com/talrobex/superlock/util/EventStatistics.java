package com.talrobex.superlock.util;

import android.util.Patterns;

/**
 * Checks the retrieve email that AccountPresenter is given.
 */
public class EventStatistics {

    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
