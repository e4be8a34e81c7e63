/*
 * Runnable that has Glide load the file at realFilePath into imageViewVideo as its thumbnail, and
 * does nothing without a context.
 */
package com.talrobex.superlock.ui.activity.operation.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.R

class PreviewVideoThumbLoader(private val file: HideFile, private val fragment: PreviewFragment) : Runnable {
    override fun run() {
        fragment.context?.let {
            Glide.with(it).load(file.realFilePath).into(fragment.requireView().findViewById<ImageView>(R.id.imageViewVideo))
        }
    }
}
