/*
 * Contract for a detected Wi-Fi problem: a category, an icon, a title and advice for display, and
 * a way to open a fixing page. Every implementation must also be Parcelable.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

public interface IErrorResult extends Parcelable {


    enum ErrorType {
        WIFI_HACKED,
        WIFI_NOT_ENCRYPTED,
        WIFI_NOT_CONNECTED,
    }

    ErrorType getErrorType();

    Drawable getIcon();

    CharSequence getTitle();

    CharSequence getSuggestion();


    void openFixPage(Context context);
}
