/*
 * Gives fragments a fixed inflate-then-initialize sequence: subclasses supply a layout id and an
 * initView hook, and onViewCreated runs the hook once the inflated view exists.
 */
package com.talrobex.superlock.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A fragment that inflates [layoutResource] and then calls [initView] once its view exists.
 */
abstract class BaseFragment : Fragment() {

    abstract val layoutResource: Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResource, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
