package com.talrobex.superlock.ads.admobx

import com.talrobex.superlock.ads.AdConfig2
import com.talrobex.superlock.ads.AdConfig2.AdPlacement
import com.talrobex.superlock.ads.AdConfig2.AdPosIds
import com.talrobex.superlock.ads.AdManager
import com.talrobex.superlock.ads.nativead.ADXOpenAdItem
import com.talrobex.superlock.ads.nativead.AbstractAd
import android.content.Context

class AdmobXProvider : AbstractAdProvider() {
    init {
        sceneAdIds[AdPlacement.I] = AdPosIds.u
        sceneAdIds["ad_scene_thirdlock_fingerprint_lock_rewarded"] = AdPosIds.v
        sceneAdIds[AdPlacement.c] = AdPosIds.c
        sceneAdIds[AdPlacement.a] = AdPosIds.a
        sceneAdIds[AdPlacement.b] = AdPosIds.b
        sceneAdIds[AdPlacement.d] = AdPosIds.d
        sceneAdIds[AdPlacement.f] = AdPosIds.f
        sceneAdIds[AdPlacement.e] = AdPosIds.e
        sceneAdIds[AdPlacement.h] = AdPosIds.h
        sceneAdIds[AdPlacement.g] = AdPosIds.g
        sceneAdIds[AdPlacement.i] = AdPosIds.i
        sceneAdIds[AdPlacement.k] = AdPosIds.j
        sceneAdIds[AdPlacement.l] = AdPosIds.k
        sceneAdIds[AdPlacement.m] = AdPosIds.l
        sceneAdIds[AdPlacement.n] = AdPosIds.m
        sceneAdIds[AdPlacement.u] = AdPosIds.n
        sceneAdIds[AdPlacement.v] = AdPosIds.o
        sceneAdIds[AdPlacement.w] = AdPosIds.p
        sceneAdIds[AdPlacement.x] = AdPosIds.q
        sceneAdIds[AdPlacement.y] = AdPosIds.r
        sceneAdIds[AdPlacement.z] = AdPosIds.s
        sceneAdIds[AdPlacement.A] = AdPosIds.t
        sceneAdIds[AdPlacement.K] = AdPosIds.w
    }
    override fun getProviderId(): String {
        return "1006"
    }

    override fun getOrCreateAd(
        type: AdConfig2.AdType?,
        scene: String?,
        posId: String?
    ): AbstractAd {
        var ad: AbstractAd? = adCache[posId]
        if (ad == null) {
            ad = ADXOpenAdItem(type!!, posId!!, scene!!, "")
            adCache[posId] = ad
        }
        return ad
    }

    override fun isPlacementCached(
        scene: String?,
        posId: String?
    ): Boolean {
        return isPlacementEnabled(scene, posId)
    }

    protected override fun isEnabled(): Boolean {
        return AdManager.getInstance().isSceneReady(getProviderId())
    }

    override fun preloadAd(
        context: Context?,
        scene: String?,
        posId: String?,
        listener: AdManager.AdCallback?
    ) {
        canShowAd(context, scene, posId, listener)
    }

    override fun closeAd(
        context: Context?,
        scene: String?,
        posId: String?
    ) {
        showAdIfReady(context, scene, posId, true)
    }
}
