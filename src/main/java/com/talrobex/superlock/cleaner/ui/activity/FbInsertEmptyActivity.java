/*
 * Finishes itself at once on creation, so it never shows a screen of its own.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class FbInsertEmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
