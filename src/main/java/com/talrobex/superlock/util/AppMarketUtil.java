package com.talrobex.superlock.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppLabelUtils;

/** Opens app pages on Google Play (the Play app when installed, else the web page). */
public class AppMarketUtil {
    private static final String PLAY_PACKAGE = "com.android.vending";

    /** The page of a package; from goes in as the referrer's utm_source when not empty. */
    public static void openMarket(Context context, String packageName, String from) {
        String url = "https://play.google.com/store/apps/details?id=" + packageName
                + (TextUtils.isEmpty(from) ? "" : "&referrer=utm_source%3D" + Uri.encode(from));
        openMarket(context, url);
    }

    public static void openAppMarket(Context context, String packageName, String from) {
        openMarket(context, packageName, from);
    }

    /** The Play page that manages the subscription to a SKU of this app (all of them when empty). */
    public static void openSubscriptionPage(Context context, String sku) {
        openMarket(context, "https://play.google.com/store/account/subscriptions"
                + (TextUtils.isEmpty(sku) ? "" : "?sku=" + Uri.encode(sku) + "&package=" + context.getPackageName()));
    }

    /** A market or store URL, in the Play app when installed. */
    public static void openMarket(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (AppLabelUtils.isAppInstalled(PLAY_PACKAGE)) {
            intent.setPackage(PLAY_PACKAGE);
        }
        context.startActivity(intent);
    }
}
