/*
 * Checks for SSL stripping by requesting the plain-HTTP endpoint and expecting a 301 or 302
 * redirect to the exact matching HTTPS URL. Any other status, or a redirect to another target,
 * sets the result to 1; an empty Location and Refresh does the same. An IOException leaves the
 * result at 0.
 */
package com.talrobex.superlock.cleaner.wifi.detector;

import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.SSLStripResult;
import com.talrobex.superlock.net.ServerUrls;
import com.talrobex.superlock.wifi.detect.HttpClientHolder;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * SSL Strip 检测，问题场景：http请求重定向到https请求被拦截
 *
 */
public class SslStripDetector extends BaseWifiDetector {

    // 国际版https回包接口
    private static final String httpUrl = AppConstants.initialized?"http://beta.api.example/cms/guoji/cms/http_to_https.php":"http://api.example/cms/guoji/cms/http_to_https.php";
    /**
     * Both URLs choose the beta host under the same flag, so the expected redirect target always
     * matches the host that was requested.
     */
    private static final String httpsUrl = AppConstants.initialized?"https://beta.api.example/cms/guoji/cms/http_to_https.php":"https://api.example/cms/guoji/cms/http_to_https.php";

    @Override
    public String getName() {
        return AppContext.get().getString(R.string.txt_ego_clean_sslstrip_detect);
    }

    @Override
    protected BaseWifiDetectResult doDetect() {
        BaseWifiDetectResult result = new SSLStripResult(0);

        // The request is built outside the try block, and only IOException is caught, so an error
        // from building it propagates out of detect.
        Request request = new Request.Builder().url(ServerUrls.of(httpUrl)).get().build();
        try {
            Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
            int responseCode = response.code();
            log("返回码：" + responseCode);
            if (responseCode == 302 || responseCode == 301) {
                String redirectUrl = response.header("Location");
                // Refresh is the fallback, and its raw value is compared below as it is.
                if (TextUtils.isEmpty(redirectUrl)) {
                    log("Location为空，获取Refresh");
                    redirectUrl = response.header("Refresh");
                }
                log("重定向：" + redirectUrl);
                // This is exact equality, so a redirect to the HTTPS URL with an extra query or a
                // trailing slash is counted as stripped.
                if (!TextUtils.equals(httpsUrl, redirectUrl)) {
                    result.setResultCode(1);
                }
            } else {
                // Example: a 200 here means the plain-HTTP page was served without a redirect, so
                // the result is 1.
                result.setResultCode(1);
            }
            response.close();
        } catch (IOException ignore) {
            // ignore 如果此网络接口无法通信则排除风险
            log(ignore.getMessage());
        }
        return result;
    }
}
