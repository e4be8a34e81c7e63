/*
 * Wraps one MenuItem2 function with its icon, its title and a live check of whether it is
 * available. Identity rests only on func.
 */
package com.talrobex.superlock.model2

import com.talrobex.framework.utils.AppContext
import com.talrobex.framework.utils.BatteryUtils
import com.talrobex.superlock.ui.activity.ProcessClearActivity
import com.talrobex.superlock.ui.activity.clean.TrashClearActivity
import com.talrobex.superlock.work.manager.RunningAppScanner
import com.talrobex.superlock.work.model.menu.MenuItem2

class FuncItem(val func: MenuItem2, isAvail : Boolean = false){

    var enabled: Boolean
    init{
        // Only these functions start enabled, whatever was passed in
        enabled = when(func){
            MenuItem2.BOOST,
            MenuItem2.COOLING,
            MenuItem2.POWER_SAVE,
            MenuItem2.TRASH_CLEAN-> true
            else -> false
        }
    }


    fun getItemFunc(): MenuItem2 {
        return func
    }

    fun getIconRes(): Int {
        return func.iconResId
    }

    /**
     * This is worked out again on every call from the current device state. For example, power
     * save is available at battery level 49 when at least one candidate app exists, but not at
     * level 50. Cooling needs a temperature strictly above 35.
     */
    fun isFuncAvailable(): Boolean {
        return when(func){
            MenuItem2.BOOST -> ProcessClearActivity.processClearEnable()
            MenuItem2.COOLING -> BatteryUtils.getTemperature() > 35
            MenuItem2.POWER_SAVE -> BatteryUtils.getLevel() < 50 && RunningAppScanner.collectCandidateApps().isNotEmpty()
            MenuItem2.TRASH_CLEAN -> TrashClearActivity.isTrashCleanEnable()
            else -> false
        }
    }

    /**
     * The title is looked up from the app-wide context each time, so it follows the current
     * resources.
     */
    fun getTitle(): CharSequence {
        val context = AppContext.getContext()
        return context.resources.getString(func.titleResId)
    }

    /**
     * Two items for the same function are equal even if their enabled flags differ, and hashCode
     * agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        return other is FuncItem && other.func == func
    }

    override fun hashCode(): Int {
        return func.hashCode()
    }
}
