/*
 * Fixed set of menu entries, each carrying a numeric id, a string label, a drawable icon and a
 * string title resource. All presentation data comes straight from the constant, so a new entry
 * must supply all four values.
 */
package com.talrobex.superlock.work.model.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.talrobex.superlock.R

enum class MenuItem2(
    val id: Int,
    val label: String,
    @DrawableRes val iconResId: Int,
    @param:StringRes val titleResId: Int,
) {
    /**
     * Declaration order is not id order: TRASH_CLEAN is first with 1002 and BOOST second with
     * 1001, so ordinal cannot stand in for id.
     */
    TRASH_CLEAN(1002,"trash_clean", R.drawable.icon_menu_trash_clean,R.string.trash_clear_title),
    BOOST(1001,"boost", R.drawable.icon_menu_boost,R.string.txt_boost),
    COOLING(1003,"cool", R.drawable.icon_menu_cool,R.string.txt_cooling),
    POWER_SAVE(1004,"battery_save", R.drawable.icon_menu_battery,R.string.txt_power_save),
    DUPLICATE_FILE_CLEAR(1007,"duplicate_file_clear",R.drawable.icon_menu_duplicate_file_clear,R.string.txt_duplicate_file),
    PROFESSION_CLEAR(1008,"whatsapp_clear",R.drawable.icon_menu_whatsapp_professional_clear,R.string.clean_whatsapp),
    VIDEO_CLEAR(1009,"video_clear",R.drawable.icon_menu_video_clear,R.string.video_clean),
    WIFI_SECURITY(1011,"wifi_security", R.drawable.icon_menu_wifi_security,R.string.txt_wifi_safe),
    BIG_FILE_CLEAR(1006,"big_file_clear",R.drawable.icon_menu_big_file_clear,R.string.clean_big_files),
    /**
     * Uses the same icon as TRASH_CLEAN, so the icon alone does not tell these two entries apart.
     */
    UNINSTALL_REMAIN_CLEAR(1012,"uninstall_remain_clear",R.drawable.icon_menu_trash_clean,R.string.uninstall_protection),
}
