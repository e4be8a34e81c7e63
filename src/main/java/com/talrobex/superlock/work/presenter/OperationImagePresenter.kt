/*
 * Drives the select-all item in the import grid's menu and keeps the adapter's selection list and
 * the item's icon in step. onSelectItemClick toggles the selection and its icon, and
 * updateSelectMenu sets the icon from the adapter's current state.
 */
package com.talrobex.superlock.work.presenter

import android.view.Menu
import android.view.MenuItem
import com.talrobex.superlock.R
import com.talrobex.superlock.base.BasePresenter
import com.talrobex.superlock.ui.adapter.operation.OperationAdapter
import com.talrobex.superlock.work.callback.OperationImageContract

/**
 * The import grid's select-all menu.
 */
class OperationImagePresenter : BasePresenter<OperationImageContract.IView>(), OperationImageContract.IPresenter {

    /**
     * Selects every file, or none when all were selected; the screen then counts the selection.
     */
    fun onSelectItemClick(item: MenuItem, adapter: OperationAdapter?) {
        adapter ?: return
        // The new state is the opposite of the current one: all selected gives none, and anything
        // less gives all.
        val selectAll = !adapter.isAllSelect
        adapter.selectItemInoList.clear()
        if (selectAll) adapter.selectItemInoList.addAll(adapter.data)
        adapter.notifyDataSetChanged()
        // icon_select follows a full selection and icon_select_all follows an empty one, the same
        // mapping updateSelectMenu uses.
        item.setIcon(if (selectAll) R.drawable.icon_select else R.drawable.icon_select_all)
    }

    fun updateSelectMenu(menu: Menu?, adapter: OperationAdapter?) {
        menu?.findItem(R.id.action_select)
            ?.setIcon(if (adapter?.isAllSelect == true) R.drawable.icon_select else R.drawable.icon_select_all)
    }
}
