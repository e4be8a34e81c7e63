/*
 * Builds a WebView whose context, on API levels 21 and 22 only, is replaced by one made with
 * createConfigurationContext and an empty Configuration. On every other level the caller's context
 * is used unchanged. Each constructor passes its context through createFixedContext before calling
 * the matching WebView constructor.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(createFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(createFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createFixedContext(context), attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(createFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    public static Context createFixedContext(Context context) {
        // The range is LOLLIPOP inclusive to M exclusive, so API 21 and 22 take the first branch
        // and API 23 and later do not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }
}
