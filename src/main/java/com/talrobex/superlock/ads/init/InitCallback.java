package com.talrobex.superlock.ads.init;

/**
 * Told when an AdInitLoader's SDK start-up has ended, whether it succeeded or not.
 */
public interface InitCallback {
    void onInitFinished();
}
