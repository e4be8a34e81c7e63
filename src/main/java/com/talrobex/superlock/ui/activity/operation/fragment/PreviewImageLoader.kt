/*
 * Runnable that, when run, has Glide load the file's realFilePath into imageViewImage; if the
 * fragment has no context by then, it does nothing.
 */
package com.talrobex.superlock.ui.activity.operation.fragment

import com.bumptech.glide.Glide
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.R
import com.talrobex.superlock.ui.widget.photoview.PhotoView

class PreviewImageLoader(private val file: HideFile, private val fragment: PreviewFragment) : Runnable {
    override fun run() {
        fragment.context?.let {
            Glide.with(it).load(file.realFilePath).into(fragment.requireView().findViewById<PhotoView>(R.id.imageViewImage))
        }
    }
}
