/*
 * Checks access to the outside internet by sending a GET to the configured detect URL, or to the
 * google URL when none is set. It returns 0 when the site is reachable and 1 otherwise. The result
 * starts at 1, so an IOException leaves it marked unreachable.
 */
package com.talrobex.superlock.cleaner.wifi.detector;

import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.NetworkConnectionResult;
import com.talrobex.superlock.wifi.config.WifiConfig;
import com.talrobex.superlock.net.ServerUrls;
import com.talrobex.superlock.wifi.detect.HttpClientHolder;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 外网连接检测：通过访问网络接口判断是否可访问外网
 */
public class InternetConnectionDetector extends BaseWifiDetector {
    public static final String baiduHost = "baidu.com";
    private static final String googleUrl = "https://www.google.com";
    
    @Override
    public String getName() {
        return AppContext.get().getString(R.string.txt_ego_clean_internet_connection);
    }
    
    @Override
    protected BaseWifiDetectResult doDetect() {
        BaseWifiDetectResult result = new NetworkConnectionResult(1);
        try {
            // An empty or null config value falls back to googleUrl.
            String localUrl = WifiConfig.getNetworkDetectUrl();
            if(TextUtils.isEmpty(localUrl)){
                localUrl = googleUrl;
            }
            Logger.log("WifiSecurity", new Object[]{"Network connect detector detectUrl="+localUrl});
            Request request = new Request.Builder().url(ServerUrls.of(localUrl)).get().build();
            // The 5 is a fixed literal; this request sets no timeout, so any limit comes from the
            // shared client.
            log("开始访问接口判断网络链接，超时时间" + 5 + "秒");
            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
            // Example: a 204 or a 301 gives 1, while a 302 gives 0.
            int code = response.code();
            // The body is never read, so the response is closed right after the code is taken; if
            // execute throws, no response exists to close.
            response.close();
            log("返回码：" + code);
            // 返回码为200或302时认为连接正常
            result.setResultCode(code == 200 || code == 302 ? 0 : 1);
        } catch (IOException e) {
            log(e.getMessage());
        }
        return result;
    }
}
