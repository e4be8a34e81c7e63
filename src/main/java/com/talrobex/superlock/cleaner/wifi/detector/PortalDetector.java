/*
 * Detects a captive portal by requesting an endpoint that should answer 204. Any other status
 * gives 1, while an IOException leaves the starting 0, so a failed request is not reported as a
 * portal.
 */
package com.talrobex.superlock.cleaner.wifi.detector;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.PortalDetectResult;
import com.talrobex.superlock.net.ServerUrls;
import com.talrobex.superlock.wifi.detect.HttpClientHolder;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Portal认证检测
 */
public class PortalDetector extends BaseWifiDetector {
    /**
     * Used only in the log text; the request itself sets no timeout.
     */
    private static final int timeoutMs = 5000;
    private static final String miuiUrl = "http://connect.rom.miui.com/generate_204";
    private static final String gCnUrl = "http://g.cn/generate_204";
    // 国际版204回包接口
    private static final String portalUrl = AppConstants.initialized ?"http://beta.api.example/cms/guoji/cms/response_204.php":"http://api.example/cms/guoji/cms/response_204.php";
    
    @Override
    public String getName() {
        return AppContext.get().getString(R.string.txt_ego_clean_portal_detect);
    }
    
    @Override
    protected BaseWifiDetectResult doDetect() {
        // Starts at 0, so only a completed response can raise the code to 1.
        BaseWifiDetectResult result = new PortalDetectResult(0);
        try {
            // portalUrl is fixed when the class loads, from AppConstants.initialized; when that is
            // true, the beta host is used.
            Request request = new Request.Builder().url(ServerUrls.of(portalUrl)).get().build();
            log("开始访问204接口判断Portal，超时时间" + timeoutMs / 1000 + "秒");
            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
            int code = response.code();
            response.close();
            log("返回码：" + code);
            // Example: a login page answering 200, or a 302 redirect, gives 1.
            result.setResultCode(code != 204 ? 1 : 0);
        } catch (IOException ignored) {
            // 网络异常时默认忽略
        }
        return result;
    }
}
