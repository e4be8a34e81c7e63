/*
 * Holds the icon and label views of one VIP row and fills them from a VipFeature's resources.
 */
package com.talrobex.superlock.ui.activity.purchase

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talrobex.superlock.R

class VipItemViewHolder(val view: View) {
    val iconView = view.findViewById<ImageView>(R.id.iv_pay_icon)
    val titleView = view.findViewById<TextView>(R.id.tv_pay_txt)

    fun bind(item: VipFeature) {
        iconView.setImageResource(item.iconId)
        titleView.setText(item.stringId)
    }
}
