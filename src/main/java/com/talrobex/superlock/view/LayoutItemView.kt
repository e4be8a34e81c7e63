package com.talrobex.superlock.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.talrobex.superlock.baseadapter.ItemView

/**
 * A list row that holds one item layout; presenters look its views up by id.
 */
open class LayoutItemView(context: Context, @LayoutRes layout: Int) : FrameLayout(context), ItemView {

    init {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(layout, this, true)
    }

    override fun getView(): View = this
}
