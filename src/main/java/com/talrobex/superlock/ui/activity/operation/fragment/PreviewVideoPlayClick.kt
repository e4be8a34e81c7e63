/*
 * Click listener that starts the fragment's ACTION_VIEW intent for the file's realFilePath and
 * mimeType; if no app handles that type, the exception is caught and the click has no effect.
 */
package com.talrobex.superlock.ui.activity.operation.fragment

import android.content.ActivityNotFoundException
import android.view.View
import com.talrobex.hide.file.HideFile

class PreviewVideoPlayClick(private val file: HideFile, private val fragment: PreviewFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            fragment.startActivity(fragment.generateVideoAudioIntent(file.realFilePath, file.mimeType))
        } catch (e: ActivityNotFoundException) {
            // No installed app can open this MIME type.
        }
    }
}
