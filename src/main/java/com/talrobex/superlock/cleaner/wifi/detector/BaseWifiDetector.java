package com.talrobex.superlock.cleaner.wifi.detector;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;

public abstract class BaseWifiDetector implements WifiDetector {
    public static final int DEFAULT_MIN_DURATION_MS = 2000;
    public static final String LOG_TAG_PREFIX = "Wifi-";
    
    @Override
    public BaseWifiDetectResult detect() {
        // Pads every detection to at least getMinDuration(). For example, a 500 ms check sleeps
        // 1500 ms more. The logged costTime excludes the sleep. An interrupt is swallowed and the
        // result is still returned.
        long before = System.currentTimeMillis();
        log("start detect");
        BaseWifiDetectResult result = doDetect();
        long costTime = System.currentTimeMillis() - before;
        if (costTime < getMinDuration()) {
            try {
                Thread.sleep(getMinDuration() - costTime);
            } catch (InterruptedException ignore) {
            }
        }
        log("end detect,耗时：" + costTime + "ms,result=" + result.getResultCode());
        return result;
    }
    
    protected void log(String msg) {
        // The tag comes from the subclass's getName(), so each detector logs under its own label.
        Logger.log(LOG_TAG_PREFIX + getName(), new Object[]{msg});
    }
    
    protected abstract BaseWifiDetectResult doDetect();
    
    /**
     * 默认检测耗时，单位：毫秒
     *
     * @return 默认检测耗时
     */
    protected long getMinDuration() {
        return DEFAULT_MIN_DURATION_MS;
    }
}
