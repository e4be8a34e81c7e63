/*
 * Holds two fixed package lists. getSystemPackages and getSystemPackagesString give system
 * telephony and UI packages, each prefixed with '#' so that joining them forms one '#'-separated
 * string. getWhitelistPackages returns a set of common app packages, including five under this
 * app's own namespace.
 */
package com.talrobex.superlock.notification.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationWhitelist {
    public static List<String> getSystemPackages() {
        // A new list is built on every call, so callers may change it freely.
        List<String> arrayList = new ArrayList();
        arrayList.add("#com.android.phone");
        arrayList.add("#com.android.server.telecom");
        arrayList.add("#com.android.incallui");
        arrayList.add("#android");
        arrayList.add("#com.android.systemui");
        return arrayList;
    }

    public static String getSystemPackagesString() {
        // For example, the first two entries join as
        // "#com.android.phone#com.android.server.telecom". The result starts with '#', so
        // split("#") yields an empty first element.
        StringBuilder nFibonacci = new StringBuilder();
        List<String> nPackages = getSystemPackages();
        int count = nPackages.size();
        for (int i = 0; i < count; ++i){
            nFibonacci.append(nPackages.get(i));
        }

        return nFibonacci.toString();
    }

    /**
     * 通知白名单包名
     */
    public static Set<String> getWhitelistPackages() {
        // A HashSet, so the one package added twice is kept once: 42 adds give 41 entries. A new
        // set is made on every call.
        Set<String> arrayList = new HashSet<>();

        arrayList.add("com.android.providers.telephony");// 手机，短信
        arrayList.add("com.android.server.telecom");

        arrayList.add("com.android.mms");// 信息
        arrayList.add("com.google.android.dialer");
        arrayList.add("com.google.android.contacts");

        arrayList.add("com.google.android.deskclock");// 闹钟
        arrayList.add("com.sec.android.app.clockpackage");
        arrayList.add("com.android.deskclock");

        arrayList.add("com.android.email");// 电子邮件
        arrayList.add("com.google.android.email");

        arrayList.add("com.google.android.apps.photos");// 图库

        arrayList.add("com.android.calendar");// 日历
        arrayList.add("com.google.android.calendar");

        arrayList.add("com.android.settings");// 设置

        arrayList.add("com.android.providers.downloads");// 下载

        arrayList.add("com.tencent.mqq");// QQ
        arrayList.add("com.tencent.mobileqq");
        arrayList.add("com.tencent.mm");// 微信
        arrayList.add("com.sina.weibo");// 微博
        arrayList.add("com.facebook.katana");
        arrayList.add("com.twitter.android");

        arrayList.add("com.instagram.android");// instagram
        arrayList.add("com.snapchat.android");
        arrayList.add("com.whatsapp");
        arrayList.add("com.tencent.qqlite");
        arrayList.add("com.tencent.mobileqqi");
        arrayList.add("com.tencent.qq.kddi");

        arrayList.add("com.facebook.orca");
        arrayList.add("com.facebook.katana");

        arrayList.add("com.pinterest");
        arrayList.add("com.skype.rover");
        arrayList.add("com.skype.raider");

        arrayList.add("com.cnn.mobile.android.phone");
        arrayList.add("com.yahoo.mobile.client.android.yahoo");
        arrayList.add("com.yahoo.mobile.client.android.mail");
        arrayList.add("com.google.android.gm");

        arrayList.add("com.tencent.pb");

        arrayList.add("com.talrobex.superclean");
        arrayList.add("com.talrobex.superboost");
        arrayList.add("com.talrobex.dualspace");
        arrayList.add("com.talrobex.multspace");
        arrayList.add("com.talrobex.superlock");

        return arrayList;
    }
}
