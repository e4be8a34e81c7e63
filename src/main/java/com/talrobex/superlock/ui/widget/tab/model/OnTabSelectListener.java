/*
 * Receives a tab's position when the tab is selected or selected again.
 */
package com.talrobex.superlock.ui.widget.tab.model;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);

}
