package com.talrobex.superlock.ads.engine;

/**
 * 引擎回调
 */
public interface AdEngineCallback {

    /**
     * 引擎回调结果
     *
     * @param engine 引擎对象
     */
    void onEngineDone(AdEngine engine);
}
