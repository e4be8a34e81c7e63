/*
 * Keeps ad engines keyed by their ad id, starts any that have not begun init, and passes each
 * reported result to one listener on the main thread. AdxEngine and MaxEngine mark themselves
 * failed before their SDK init runs, so shouldInit turns false as soon as startInit is called and
 * a second initEngines call skips them. Add engines and set the listener before initEngines:
 * engines added later are not started, and results go to whichever listener is set when the
 * main-thread task runs.
 */
package com.talrobex.superlock.ads.engine;

import android.content.Context;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.ads.AdConfig2;

import java.util.HashMap;

/**
 * @describe 广告引擎管理类
 */
public class AdEngineManager implements AdEngineCallback {

    private final HashMap<String, AdEngine> engines = new HashMap<>(8);
    private AdResultListener listener;

    /**
     * 引擎初始化
     *
     * @param context 上下文
     */
    public void initEngines(Context context) {
        for (AdEngine engine : engines.values()) {
            if (shouldInit(engine.getAdId())) {
                engine.startInit(context, this);
            }
        }
    }

    public AdEngineManager addEngine(AdEngine engine) {
        // An engine whose id is already present replaces the earlier one.
        engines.put(engine.getAdId(), engine);
        return this;
    }

    /**
     * 获取指定Id的引擎是否已经初始化完成
     *
     * @param id 广告平台 Id
     * @return true -> 初始化完成，false->未初始化或初始化出错
     */
    public boolean isEngineLoaded(@AdConfig2.AdNetworkId String id) {
        AdEngine engine = engines.get(id);
        return engine != null && engine.isLoaded();
    }

    public AdEngineManager setListener(AdResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 是否应该初始化指定Id的引擎
     *
     * @param id 广告平台 Id
     * @return true -> 应该初始化，false -> 已开始或已完成初始化
     */
    public boolean shouldInit(@AdConfig2.AdNetworkId String id) {
        AdEngine engine = engines.get(id);
        // An id with no registered engine counts as needing init; a failed engine is never started
        // again here.
        return engine == null || (!engine.isLoaded() && !engine.isFailed());
    }


    /**
     * 判断所有引擎是否都初始化完成
     *
     * @return true -> 完成，false -> 还有引擎未初始化完成
     */
    public boolean allLoaded() {
        for (AdEngine engine : engines.values()) {
            if (!engine.isLoaded()) {
                return false;
            }
        }
        // Also true when no engine was added; a single failed engine keeps this false.
        return true;
    }

    @Override
    public void onEngineDone(AdEngine engine) {
        ThreadUtils.runOnMainThread(() -> {
            AdResultListener listener = this.listener;
            if (listener != null) {
                listener.onEngineResult(engine);
            }
        });
    }
}
