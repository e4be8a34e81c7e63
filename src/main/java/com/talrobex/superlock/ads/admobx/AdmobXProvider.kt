/*
 * Maps placement scene keys to ad position IDs and serves app-open ad items for them through a
 * per-position cache. The init block fills the inherited sceneAdIds map. getOrCreateAd returns one
 * shared ADXOpenAdItem for each posId, so every caller with that posId shares its load and show
 * state. Whether this provider is active depends on AdManager reporting its engine ready for the
 * ID from getProviderId. Preloading, showing and the cache check hand off to inherited helpers.
 */
package com.talrobex.superlock.ads.admobx

import com.talrobex.superlock.ads.AdConfig2
import com.talrobex.superlock.ads.AdConfig2.AdPlacement
import com.talrobex.superlock.ads.AdConfig2.AdPosIds
import com.talrobex.superlock.ads.AdManager
import com.talrobex.superlock.ads.nativead.ADXOpenAdItem
import com.talrobex.superlock.ads.nativead.AbstractAd
import android.content.Context

class AdmobXProvider : AbstractAdProvider() {
    /**
     * One key is a literal string rather than an AdPlacement constant, and a repeated key would
     * overwrite the earlier entry.
     */
    init {
        sceneAdIds[AdPlacement.FINGERPRINT_LOCK_REWARDED] = AdPosIds.u
        sceneAdIds["ad_scene_thirdlock_fingerprint_lock_rewarded"] = AdPosIds.v
        sceneAdIds[AdPlacement.APP_LOCK_STARTUP_INSERT] = AdPosIds.c
        sceneAdIds[AdPlacement.UNLOCK_INSERT] = AdPosIds.a
        sceneAdIds[AdPlacement.LOCK_INSERT] = AdPosIds.b
        sceneAdIds[AdPlacement.HIDDEN_APP_STARTUP_INSERT] = AdPosIds.d
        sceneAdIds[AdPlacement.IMPORT_SECRET_FILE_INSERT] = AdPosIds.f
        sceneAdIds[AdPlacement.PREVIEW_IMG_VIDEO_INSERT] = AdPosIds.e
        sceneAdIds[AdPlacement.PRIVACY_MSG_INSERT] = AdPosIds.h
        sceneAdIds[AdPlacement.IMPORT_HIDDEN_APP_INSERT] = AdPosIds.g
        sceneAdIds[AdPlacement.MSG_BOX_CLEAN_INSERT] = AdPosIds.i
        sceneAdIds[AdPlacement.SPEED_RESULT_INSERT] = AdPosIds.j
        sceneAdIds[AdPlacement.CLEAN_RESULT_INSERT] = AdPosIds.k
        sceneAdIds[AdPlacement.COOL_RESULT_INSERT] = AdPosIds.l
        sceneAdIds[AdPlacement.POWER_SAVING_RESULT_INSERT] = AdPosIds.m
        sceneAdIds[AdPlacement.UNLOCK_NATIVE] = AdPosIds.n
        sceneAdIds[AdPlacement.LOCK_NATIVE] = AdPosIds.o
        sceneAdIds[AdPlacement.PRIVACY_MSG_NATIVE] = AdPosIds.p
        sceneAdIds[AdPlacement.SPEED_RESULT_NATIVE] = AdPosIds.q
        sceneAdIds[AdPlacement.CLEAN_RESULT_NATIVE] = AdPosIds.r
        sceneAdIds[AdPlacement.COOL_RESULT_NATIVE] = AdPosIds.s
        sceneAdIds[AdPlacement.POWER_SAVING_RESULT_NATIVE] = AdPosIds.t
        sceneAdIds[AdPlacement.RESULT_PAGE_OPEN_SCREEN] = AdPosIds.w
    }
    /**
     * isEnabled passes this same ID to AdManager, so changing it changes which engine readiness is
     * checked.
     */
    override fun getProviderId(): String {
        return "1006"
    }

    override fun getOrCreateAd(
        type: AdConfig2.AdType?,
        scene: String?,
        posId: String?
    ): AbstractAd {
        // The cache is keyed by posId alone, so the type and scene from the first call stay with
        // the item even if later calls pass different ones.
        var ad: AbstractAd? = adCache[posId]
        if (ad == null) {
            // On first creation, type, posId and scene must all be non-null, or the !! throws;
            // source is always empty here.
            ad = ADXOpenAdItem(type!!, posId!!, scene!!, "")
            adCache[posId] = ad
        }
        return ad
    }

    override fun isPlacementCached(
        scene: String?,
        posId: String?
    ): Boolean {
        // No separate cache lookup is made; the answer is exactly isPlacementEnabled for the same
        // scene and posId.
        return isPlacementEnabled(scene, posId)
    }

    protected override fun isEnabled(): Boolean {
        return AdManager.getInstance().isEngineReady(getProviderId())
    }

    override fun preloadAd(
        context: Context?,
        scene: String?,
        posId: String?,
        listener: AdManager.AdCallback?
    ) {
        loadOpenAd(context, scene, posId, listener)
    }

    override fun showInsertAd(
        context: Context?,
        scene: String?,
        posId: String?
    ) {
        showAdIfReady(context, scene, posId, true)
    }
}
