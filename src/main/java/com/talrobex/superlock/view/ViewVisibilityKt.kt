/*
 * Extension setters that switch a view among visible, invisible and gone.
 */
package com.talrobex.superlock.view

import android.view.View

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}
