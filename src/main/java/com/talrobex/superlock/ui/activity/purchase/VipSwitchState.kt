/*
 * Names the four on/off combinations of the advanced-tab and add-number switches.
 */
package com.talrobex.superlock.ui.activity.purchase

enum class VipSwitchState {
    AllClose,
    OnlyAdvanceOn,   //隐藏应用数量云控关闭
    OnlyAddNumberOn,
    AllOn
}
