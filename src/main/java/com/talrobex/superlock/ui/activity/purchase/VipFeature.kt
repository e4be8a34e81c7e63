/*
 * Lists the perks shown on VIP pages, pairing a drawable resource for each icon with a string
 * resource for its label, which VipItemViewHolder.bind puts into a row.
 */
package com.talrobex.superlock.ui.activity.purchase

import com.talrobex.superlock.R

enum class VipFeature(val iconId: Int, val stringId: Int) {
    RemoveAds(R.drawable.icon_vip_noad, R.string.vip_remove_ads),
    HidePhoto(R.drawable.icon_vip_hide_photo, R.string.vip_hide_photo),
    FingerUnlock(R.drawable.icon_vip_finger_print_unlock, R.string.vip_finger_print_unlock),
    HideCloneApps(R.drawable.icon_vip_hide_apps, R.string.vip_hide_apps),
    AdvancedProtection(R.drawable.icon_vip_advance_protect, R.string.vip_advance_protect),
    MagicFeatures(R.drawable.icon_vip_magic_feature, R.string.vip_magic_feature),
    PaidThemes(R.drawable.ic_vip_theme, R.string.vip_dialog_theme),
}
