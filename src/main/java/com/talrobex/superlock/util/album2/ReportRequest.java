/*
 * Builds an analytics report URL from device, app and attribution fields plus caller-supplied
 * extras, sends it as a blocking GET, and can store the outcome in preferences. send calls
 * buildUrl, which calls buildQuery, which reads the Adjust network through getAttribution. After
 * the response, recordResult writes the outcome only when reportDaily is set. The constructors
 * differ in which of extra, extraParams and customParams they fill. buildQuery prefers extra over
 * extraParams, so at most one of the two reaches the query. send runs the network call on the
 * caller's thread, because OkHttp's execute is synchronous.
 */
package com.talrobex.superlock.util.album2;

import android.os.Build;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import com.talrobex.framework.utils.DateUtils2;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.net.ApiClient;
import com.talrobex.superlock.net.ServerUrls;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.util.pref.PrefUtils;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Report sent as a GET request. The base class's send hook does the sending and returns
 * whether the server answered with success.
 */
public class ReportRequest extends ConfigItem {

    private static final String KEY_ATTRIBUTION_TYPE = "NormalType";
    /** 编码格式 */
    private static final String CHARSET_UTF8 = "UTF-8";
    /** 报表地址 */
    private static final String REPORT_URL = AppConstants.initialized ? "https://beta-s.report.example/applockguoji" : "https://s.report.example/applockguoji";
    /** 动作 */
    private String action;
    /** 上报类型 */
    private String type;
    /** 数据类型，可选 */
    private String extra;
    /** 扩展参数，依次作为ex1、ex2……上报 */
    private String[] extraParams;
    /** 是否记录上报结果 */
    private boolean reportDaily = false;
    /**
     * 自定义自拼参数用于兼容各种上报参数，需要以a={}&b={}&c={}的形式拼接 比如a=cn&b=888888888&c=4.2.1
     */
    private String customParams;

    /**
     * 报表上报
     *
     * @param action
     *            标识符
     * @param type
     *            上报类型
     * @param extra
     *            数据类型
     * @param reportDaily
     *            是否记录上报结果
     */
    public ReportRequest(String action, String type, String extra, boolean reportDaily) {
        // The single extra is sent as ex1. extraParams stays null, so no other exN field is sent.
        this.action = action;
        this.type = type;
        this.extra = extra;
        this.reportDaily = reportDaily;
    }

    /**
     * 报表上报
     *
     * @param action
     *            标识符
     * @param type
     *            上报类型
     * @param extra
     *            数据类型
     * @param reportDaily
     *            是否记录上报结果
     */
    public ReportRequest(String action, String type, String[] extra, boolean reportDaily) {
        // extra stays null here, so buildQuery takes the extraParams branch and numbers each
        // non-empty entry by its array position.
        this.action = action;
        this.type = type;
        this.reportDaily = reportDaily;
        extraParams = extra;
    }

    /**
     * 报表上报
     *
     * @param action
     *            标识符
     * @param type
     *            上报类型
     * @param reportDaily
     *            是否记录上报结果
     */
    public ReportRequest(String action, String type, boolean reportDaily) {
        // No extras and no custom parameters; only the fixed fields are sent.
        this.action = action;
        this.type = type;
        this.reportDaily = reportDaily;
    }

    /**
     * 报表上报
     *
     * @param action
     *            标识符
     * @param type
     *            上报类型
     * @param extra
     *            数据类型
     * @param customParams
     *            自定义参数
     * @param reportDaily
     *            是否记录上报结果
     */
    public ReportRequest(String action, String type, String[] extra, String customParams, boolean reportDaily) {
        // customParams is appended to the query without encoding. It must already be URL-encoded
        // and must not start with an ampersand, for example a=cn&b=1.
        this.action = action;
        this.type = type;
        this.customParams = customParams;
        this.extraParams = extra;
        this.reportDaily = reportDaily;
    }

    /** @return 构建URL中的请求参数 */
    private String buildQuery() {
        // URLEncoder.encode throws NullPointerException on a null string, so action and type must
        // be non-null. getAttribution never returns null, so the attribution field never triggers
        // it.
        try {
            StringBuilder builder = new StringBuilder();

            builder.append("action=").append(URLEncoder.encode(action, CHARSET_UTF8));
            builder.append("&appver=").append(URLEncoder.encode("41", CHARSET_UTF8));
            builder.append("&brand=").append(URLEncoder.encode(Build.BRAND, CHARSET_UTF8));
            builder.append("&channel=").append(URLEncoder.encode("superlock", CHARSET_UTF8));
            builder.append("&mid=").append(URLEncoder.encode(DeviceIdUtils.getMid(), CHARSET_UTF8));
            builder.append("&model=").append(URLEncoder.encode(Build.MODEL, CHARSET_UTF8));
            builder.append("&os=").append(URLEncoder.encode(Build.VERSION.RELEASE, CHARSET_UTF8));
            builder.append("&sdk_int=").append(URLEncoder.encode(Build.VERSION.SDK_INT + "", CHARSET_UTF8));
            builder.append("&type=").append(URLEncoder.encode(type, CHARSET_UTF8));
            builder.append("&area=").append(URLEncoder.encode("apse", CHARSET_UTF8));
            builder.append("&lang=").append(URLEncoder.encode(AppConstants.language, CHARSET_UTF8));
            builder.append("&user_country=").append(URLEncoder.encode(AppConstants.simCountry, CHARSET_UTF8));
            builder.append("&attribution=").append(URLEncoder.encode(getAttribution(), CHARSET_UTF8));
            // A non-empty extra wins, and extraParams is then ignored. For extraParams {"a", "",
            // "c"} the query gets ex1=a&ex3=c: empty entries are skipped but keep their index,
            // leaving gaps.
            if (!TextUtils.isEmpty(extra)) {
                builder.append("&ex1=").append(URLEncoder.encode(extra, CHARSET_UTF8));
            } else if (extraParams != null && extraParams.length > 0) {
                for (int i = 0; i < extraParams.length; i++) {
                    if (!TextUtils.isEmpty(extraParams[i])) {
                        builder.append("&ex" + (i + 1) + "=").append(URLEncoder.encode(extraParams[i], CHARSET_UTF8));
                    }
                }
            }
            // Appended last and verbatim after an ampersand, so these pairs can repeat keys
            // already sent, such as type.
            if (!TextUtils.isEmpty(customParams)) {
                builder.append("&").append(customParams);
            }
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch and the null
            // return after it are reached only in theory.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the Adjust network name, or an empty string when there is no attribution yet or its
     * network is empty. The result is therefore never null.
     */
    private static String getAttribution() {
        AdjustAttribution attribution = Adjust.getAttribution();
        if (attribution == null) {
            return "";
        }
        return !TextUtils.isEmpty(attribution.network) ? attribution.network : "";
    }

    /**
     * True only for a non-empty network that is not "organic" in any letter case. For example,
     * "Organic" and "" both give false. Lowercasing with Locale.ENGLISH keeps the comparison
     * independent of the device language, such as Turkish dotted and dotless i.
     */
    public static boolean hasPaidAttribution() {
        String attr = getAttribution();
        return !TextUtils.isEmpty(attr) && !TextUtils.equals(attr.toLowerCase(Locale.ENGLISH), "organic");
    }

    @Override
    public String buildUrl() {
        String param = buildQuery();

        // The base address and query are joined with a question mark, for example
        // base?action=x&appver=41&...
        String fullUrl = REPORT_URL + "?" + param;
        Logger.log(KEY_ATTRIBUTION_TYPE, "NormalType url :" + fullUrl);
        return fullUrl;
    }

    @Override
    public boolean send() {
        String url = buildUrl();
        Request request = new Request.Builder().url(ServerUrls.of(url)).build();
        Response response = null;
        try {
            // An IOException leaves response null, and the failure is then recorded as
            // unsuccessful rather than thrown.
            response = ApiClient.getHttpClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean success = false;
        // Only the status is read; closing the response releases its connection without reading
        // the body.
        if (response != null) {
            success = response.isSuccessful();
            response.close();
        }
        // Runs for both outcomes, so a failed send can overwrite an earlier success flag for the
        // same action.
        recordResult(success);
        return success;
    }

    public String getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }

    public String getType() {
        return type;
    }

    /**
     * 记录上报结果
     *
     * @param succ
     *            是否上报成功
     */
    private void recordResult(boolean succ) {
        // Nothing is stored unless the request was built with reportDaily true.
        if (!reportDaily) {
            return;
        }
        // For the "service" action, extra must be a date in yyyy-MM-dd form, because its parsed
        // time is stored. On success, the date, the current time and a cleared failure timestamp
        // of 0 are written. On failure, only the date goes to the failure key.
        if (TextUtils.equals("service", action)) {
            if (succ) {
                PrefUtils.putLong("sp_report_daily_notify_succ_timestamp", DateUtils2.parseDate(extra, "yyyy-MM-dd").getTime());
                PrefUtils.putLong("sp_report_service_last_succ_timestamp", System.currentTimeMillis());
                PrefUtils.putLong("sp_report_daily_notify_failed_timestamp", 0L);
            } else {
                PrefUtils.putLong("sp_report_daily_notify_failed_timestamp", DateUtils2.parseDate(extra, "yyyy-MM-dd").getTime());
            }
        } else {
            // Every other action keeps one boolean per action name, replaced on each send.
            PrefUtils.putBoolean("sp_cache_report_prefix_" + action, succ);
        }
    }
}
