/*
 * Reports whether DNS looks hijacked by sending an uncached GET to the configured URL, or to the
 * default one, and reading the status. A 200 counts as hijacked. A 301 or 302 counts as hijacked
 * unless its Location header, or its Refresh header as a fallback, equals the baidu URL exactly.
 * Any other code, or any exception, counts as not hijacked.
 */
package com.talrobex.superlock.cleaner.wifi.detector;

import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.DNSDetectResult;
import com.talrobex.superlock.wifi.config.WifiConfig;
import com.talrobex.superlock.net.ServerUrls;
import com.talrobex.superlock.wifi.detect.HttpClientHolder;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * DNS被劫持检测
 */
public class DnsDetector extends BaseWifiDetector {
    
    private static final String redirectUrl = "https://tools.3g.qq.com/wifi/ssl";
    private static final String baiduUrl = "https://www.baidu.com";
    
    /**
     * 判断DNS是否被劫持
     * 1.如果返回码200，则认为被劫持
     * 2.如果返回码301/302，则有可能正常，有可能被重定向广告，可判断Location与百度一致排除广告拦截情况
     * 3.其它返回码，则认为未被劫持
     */
    private boolean isDnsHijacked() {
        try {
            // noCache makes the request go to the server, so a cached reply cannot decide the
            // result.
            CacheControl cache = new CacheControl.Builder().noCache().build();
            String localRedirectUrl = WifiConfig.getDnsDetectUrl();
            if(TextUtils.isEmpty(localRedirectUrl)){
                // 未配置时使用默认地址
                localRedirectUrl = redirectUrl;
            }
            Logger.log("WifiSecurity", new Object[]{"DNS Detector redirectUrl=" + localRedirectUrl});
            Request request = new Request.Builder().cacheControl(cache).url(ServerUrls.of(localRedirectUrl)).get().build();
            // try-with-resources closes the response on every return path inside it.
            try (Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute()) {
            int code = response.code();
            log("返回码：" + code);
            if (code == 200) {
                //被劫持到第三方DNS了
                return true;
            } else if (code == 301 || code == 302) {
                // This local variable shadows the redirectUrl constant.
                String redirectUrl = response.header("Location");
                if (TextUtils.isEmpty(redirectUrl)) {
                    log("Location为空，尝试获取Refresh");
                    redirectUrl = response.header("Refresh");
                }
                if (TextUtils.isEmpty(redirectUrl)) {
                    //如果没有重定向的url，则说明也是被劫持到动态解析的第三方DNS了
                    log("Refresh为空，判断失败");
                    return true;
                } else {
                    log("获取Location成功：" + redirectUrl);
                    // This is exact string equality, so a Location of the baidu URL with a
                    // trailing slash is treated as hijacked.
                    if (TextUtils.equals(baiduUrl, redirectUrl)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else {
                return false;
            }
            }
        } catch (Exception e) {
            // Every exception is caught here, including a bad URL, a timeout or a runtime error,
            // and the method then returns false.
            log(e.getMessage());
        }
        // 异常情况下不识别为 DNS 劫持
        return false;
    }
    
    @Override
    public String getName() {
        return AppContext.get().getString(R.string.txt_ego_clean_dns_detect);
    }
    
    @Override
    protected BaseWifiDetectResult doDetect() {
        // 1 means hijacked and 0 means not.
        return new DNSDetectResult(isDnsHijacked() ? 1 : 0);
    }
}
