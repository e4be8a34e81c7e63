/*
 * Holds shared constants for push handling. These are push id values grouped by their leading
 * digits, "{{n}}" placeholder tags for push descriptions, numeric limits and intervals, and a list
 * of package names. The list is filled once by a static initializer when the class is first
 * loaded.
 */
package com.talrobex.superlock.cleaner.work.newpush;

import java.util.ArrayList;

/**
 * 推送时会用到的常量
 */

public class PushConstants {
    /**
     * All three names carry the same -1 value, so they cannot be told apart when compared.
     */
    public static final int noValueA = -1;
    public static final int noValueB = -1;
    public static final int noValueC = -1;

    /**
     * Group ids; 77001 here is the value PushConfig.setSpecialSceneCycle strips from the special
     * cycle text and uses to toggle the profession flag.
     */
    public static final int pushIdGroup66001 = 66001;
    public static final int pushIdGroup66002 = 66002;
    public static final int pushIdGroup66003 = 66003;
    public static final int pushIdGroup66004 = 66004;
    public static final int pushIdGroup66005 = 66005;
    public static final int pushIdGroup66006 = 66006;
    public static final int pushIdGroup66007 = 66007;
    public static final int pushIdGroup77001 = 77001;
    public static final int pushIdGroup77002 = 77002;
    public static final int pushIdGroup77003 = 77003;
    public static final int pushIdGroup77004 = 77004;
    public static final int pushIdGroup77005 = 77005;
    public static final int pushIdGroup88001 = 88001;
    public static final int pushIdGroup88002 = 88002;
    public static final int pushIdGroup88003 = 88003;
    public static final int pushIdGroup88004 = 88004;
    public static final int pushIdGroup88005 = 88005;
    public static final int pushIdGroup99001 = 99001;
    public static final int pushIdGroup99002 = 99002;
    public static final int pushIdGroup99003 = 99003;
    public static final int pushIdGroup99004 = 99004;
    public static final int pushIdGroup99005 = 99005;
    public static final int pushIdGroup99006 = 99006;
    public static final int pushIdGroup99007 = 99007;

    /**
     * 1440 equals 24 × 60, the number of minutes in a day; the three minutesPerDay constants share
     * this value.
     */
    public static final int minIntervalMinutes = 30;
    public static final int thresholdEighty = 80;
    public static final int maxCount120 = 120;
    public static final int minutesPerDayA = 1440;
    /**
     * Several names share values. For example, pushIdGroup1001, pushIdBatchA1001 and
     * pushIdBatchB1001 are all 1001, so code comparing against any of them matches the same ids.
     */
    public static final int pushIdGroup1001 = 1001;
    public static final int pushIdGroup1002 = 1002;
    public static final int pushIdGroup1003 = 1003;
    public static final int pushIdBatchA1001 = 1001;
    /**
     * The number inside each tag is independent of the id declared beside it: placeholderTag1004
     * sits next to pushIdBatchA1005, and the tags run from 1001 to 1011 while no 1004 id exists.
     */
    public static final String placeholderTag1001 = "{{1001}}"; //推送描述中的占位标记
    public static final int pushIdBatchA1002 = 1002;
    public static final String placeholderTag1002 = "{{1002}}";
    public static final int pushIdBatchA1003 = 1003;
    public static final String placeholderTag1003 = "{{1003}}";
    public static final int pushIdBatchA1005 = 1005;
    public static final String placeholderTag1004 = "{{1004}}";
    public static final int pushIdBatchA1006 = 1006;
    public static final String placeholderTag1005 = "{{1005}}";
    public static final int pushIdBatchA1007 = 1007;
    public static final String placeholderTag1006 = "{{1006}}";
    public static final int pushIdBatchB1001 = 1001;
    public static final String placeholderTag1007 = "{{1007}}";
    public static final int pushIdBatchB1002 = 1002;
    public static final String placeholderTag1008 = "{{1008}}";
    public static final int pushIdBatchB1003 = 1003;
    public static final String placeholderTag1009 = "{{1009}}";
    public static final int pushIdBatchB1005 = 1005;
    public static final String placeholderTag1010 = "{{1010}}";
    public static final int pushIdBatchB1006 = 1006;
    public static final String placeholderTag1011 = "{{1011}}";
    public static final int pushIdBatchB1007 = 1007;
    public static final int pushIdBatchC2001 = 2001;
    public static final int maxRetryCount = 60;
    /**
     * 12 × 60 × 60 × 1000 = 43,200,000.
     */
    public static final int millisPerTwelveHours = 43200000; //12小时的毫秒数
    /**
     * final fixes only the reference; the list itself stays modifiable by any code that reaches
     * it, and its contents come from the static block below.
     */
    public static final ArrayList<String> excludedPushPackages = new ArrayList<>();
    public static final boolean defaultDisabledFlag = false;
    public static final boolean defaultEnabledFlag = true;
    /**
     * 720 minutes is half of 1440, i.e. 12 hours; limit720Alt holds the same value.
     */
    public static final int intervalLimit720 = 720;
    public static final int minimumOne = 1; //最小值1
    public static final String defaultLabel = "default";
    public static final int minutesPerDayC = 1440;
    public static final int limit720Alt = 720;
    public static final int maximumTen = 10; //最大值10
    public static final int minutesPerDayB = 1440;
    public static final int minIntervalThirty = 30;

    // 初始化包名列表
    static {
        // Runs once during class initialization, before any other code can read the list; entries
        // keep this insertion order.
        excludedPushPackages.add("com.tencent.mobileqq"); //qq
        excludedPushPackages.add("com.tencent.qqlite");   //qq
        excludedPushPackages.add("com.tencent.mm"); //微信
        excludedPushPackages.add("com.facebook.katana");   //facebook
        excludedPushPackages.add("com.facebook.lite");   //facebook lite
        excludedPushPackages.add("com.facebook.orca");   //Messenger
        excludedPushPackages.add("com.facebook.mlite");   //Messenger lite
        excludedPushPackages.add("com.instagram.android"); //instagram
        excludedPushPackages.add("com.whatsapp"); //whatsapp
        excludedPushPackages.add("com.immomo.momo"); //陌陌
        excludedPushPackages.add("com.twitter.android"); //twitter
        excludedPushPackages.add("");
        excludedPushPackages.add("com.snapchat.android"); //snapchat
        excludedPushPackages.add("jp.naver.line.android"); //line
        excludedPushPackages.add("com.google.android.youtube"); //youtube
        excludedPushPackages.add("com.android.chrome"); //chrome浏览器
        excludedPushPackages.add("com.zing.zalo"); //zalo
    }

}
