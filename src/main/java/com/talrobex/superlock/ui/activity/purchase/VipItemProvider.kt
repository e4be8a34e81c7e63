/*
 * Builds the ordered list of VIP perks to show, based on two remote switches read from PayPrefs
 * and on the kind of page. currentSwitchState maps the advanced-tab and add-number flags onto
 * VipSwitchState. getVipItems uses that state, or one passed in, to pick the features.
 */
package com.talrobex.superlock.ui.activity.purchase

import com.talrobex.superlock.billing.PayPrefs
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper
import com.talrobex.superlock.work.config.LocalSettings

object VipItemProvider {
    @JvmStatic
    @get:JvmName("currentSwitchState")
    val currentSwitchState: VipSwitchState
        get() = when {
            !PayPrefs.isAdvanceTabEnable() && !PayPrefs.isAddNumberEnable() -> VipSwitchState.AllClose
            PayPrefs.isAdvanceTabEnable() && !PayPrefs.isAddNumberEnable() -> VipSwitchState.OnlyAdvanceOn
            !PayPrefs.isAdvanceTabEnable() && PayPrefs.isAddNumberEnable() -> VipSwitchState.OnlyAddNumberOn
            PayPrefs.isAdvanceTabEnable() && PayPrefs.isAddNumberEnable() -> VipSwitchState.AllOn
            else -> VipSwitchState.AllClose
        }

    fun getVipItems(
        type: VipSwitchState = currentSwitchState,
        isSvip: Boolean = false,
        isPayThemePage: Boolean = false
    ):List<VipFeature>  {
        // Theme pages always list PaidThemes, and RemoveAds only when the main switch is on;
        // AdvancedProtection is added only with the main switch on and the advanced tab on, as in
        // OnlyAdvanceOn or AllOn.
        return if(isPayThemePage){
            mutableListOf<VipFeature>().apply {
                //如果9,9, 不支持升级vip,因此不展示
                if (PayPrefs.isMainEnable()) {
                    add(VipFeature.RemoveAds)
                }
                add(VipFeature.PaidThemes)
                if(PayPrefs.isMainEnable() && (type == VipSwitchState.OnlyAdvanceOn || type == VipSwitchState.AllOn)){
                    add(VipFeature.AdvancedProtection)
                }
            }
        } else {
            when (type) {
                VipSwitchState.AllOn -> {
                    mutableListOf<VipFeature>().apply {
                        add(VipFeature.RemoveAds)
                        add(VipFeature.HidePhoto)
                        // Fingerprint unlock is listed only when the hardware exists and the local
                        // setting does not already make it free.
                        if (FingerprintHelper.getInstance()
                                .isHardwareDetected() && !LocalSettings.isBooleanPrintFingerFree()
                        ) {
                            add(VipFeature.FingerUnlock)
                        }
                        addAll(
                            listOf(
                                VipFeature.HideCloneApps,
                                VipFeature.AdvancedProtection
                            )
                        )
                        // SVIP buyers are not shown MagicFeatures, so for example AllOn with no
                        // fingerprint gives four items for them and five for others.
                        if (!isSvip) {
                            add(VipFeature.MagicFeatures)
                        }
                    }
                }
                VipSwitchState.OnlyAddNumberOn -> {
                    mutableListOf<VipFeature>().apply {
                        add(VipFeature.RemoveAds)
                        add(VipFeature.HidePhoto)
                        add(VipFeature.HideCloneApps)
                        if (!isSvip) {
                            add(VipFeature.MagicFeatures)
                        }
                    }
                }
                VipSwitchState.OnlyAdvanceOn -> {
                    mutableListOf<VipFeature>().apply {
                        add(VipFeature.RemoveAds)
                        if (
                            FingerprintHelper.getInstance()
                                .isHardwareDetected() && !LocalSettings.isBooleanPrintFingerFree()
                        ) {
                            add(VipFeature.FingerUnlock)
                        }
                        add(VipFeature.AdvancedProtection)
                        if (!isSvip) {
                            add(VipFeature.MagicFeatures)
                        }
                    }
                }
                // With both switches off, the only perk left is ad removal.
                VipSwitchState.AllClose -> {
                    listOf(VipFeature.RemoveAds)
                }
                else -> listOf(VipFeature.RemoveAds)
            }
        }
    }
}
