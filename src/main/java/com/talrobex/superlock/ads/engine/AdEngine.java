package com.talrobex.superlock.ads.engine;

import android.content.Context;

import com.talrobex.superlock.ads.AdConfig2;

/**
 * 广告引擎
 */
public abstract class AdEngine {

    /**
     * 竞价平台是否初始化失败
     */
    private boolean failed = false;

    /**
     * 竞价平台是否初始化完成
     */
    private boolean loaded = false;

    /**
     * 设置该竞价平台是否已经初始化完成
     *
     * @param loaded true -> 初始化完成，false -> 失败或还未初始化
     */
    public void setLoaded(boolean loaded) {
        // loaded and failed are always kept opposite. Both are false only before the first setter
        // call.
        this.loaded = loaded;
        this.failed = !loaded;
    }

    /**
     * 判断该竞价平台是否以及初始化完成
     *
     * @return true -> 初始化完成，false -> 失败或还未初始化
     */
    public boolean isLoaded() {
        return this.loaded;
    }


    /**
     * 判断该竞价平台是否已经初始化失败
     *
     * @return true -> 初始化失败，false -> 成功或还未初始化
     */
    public boolean isFailed() {
        return this.failed;
    }


    /**
     * 设置该竞价平台是否已经初始化失败
     *
     * @param failed true -> 初始化失败，false -> 成功或还未初始化
     */
    public void setFailed(boolean failed) {
        // Mirror of setLoaded: setFailed(true) has the same effect as setLoaded(false).
        this.failed = failed;
        this.loaded = !failed;
    }

    /**
     * 开始进行广告引擎的初始化
     *
     * @param context  应用上下文
     * @param listener 初始化结果回调
     */
    public abstract void startInit(Context context, AdEngineCallback listener);

    /**
     * 获取当前引擎对应的广告Id
     *
     * @return 广告Id
     */
    @AdConfig2.AdNetworkId
    public abstract String getAdId();
}
