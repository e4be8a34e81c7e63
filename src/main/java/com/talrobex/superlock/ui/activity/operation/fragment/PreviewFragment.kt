/*
 * Shows one HideFile, passed in the fragment arguments under PREVIEW_FRAGMENT_FILE_CODE, as a
 * zoomable image or as a video thumbnail with a play button. initView uses isImage to pick a
 * branch and makes one view stub visible while hiding the other. It then posts a loader Runnable
 * to the target view, so the Glide load runs later on the main thread. Taps and scale gestures on
 * the image call PreviewActivity.updateTitleBottomUI. The play button starts the ACTION_VIEW
 * intent built by generateVideoAudioIntent.
 */
package com.talrobex.superlock.ui.activity.operation.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.media.isImage
import com.talrobex.superlock.R
import com.talrobex.superlock.base.BaseFragment
import com.talrobex.superlock.ui.activity.operation.PreviewActivity
import com.talrobex.superlock.ui.widget.photoview.PhotoView
import com.talrobex.superlock.view.setGone
import com.talrobex.superlock.view.setVisible
import java.io.File

class PreviewFragment : BaseFragment() {

    override val layoutResource: Int = R.layout.fragment_preview

    fun generateVideoAudioIntent(filePath: String, dataType: String): Intent? {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("oneshot", 0)
        intent.putExtra("configchange", 0)
        // getUri is given this same intent because on API 24 and above it adds the read-grant flag
        // to it; if the fragment has no activity, the data URI is null.
        intent.setDataAndType(getUri(intent, File(filePath)), dataType)
        return intent
    }
    private fun getUri(intent: Intent, file: File): Uri? {
        val uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity ?: return null, "${activity?.packageName}.provider", file)
            // Lets the app that receives the intent read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    override fun initView() {
        // If the argument is missing or is not a HideFile, neither branch runs and the layout
        // stays as inflated.
        arguments?.getParcelable<HideFile>(PREVIEW_FRAGMENT_FILE_CODE)?.let { file->
            if (file.isImage()) {
                requireView().findViewById<View>(R.id.viewStubImage).setVisible()
                requireView().findViewById<View>(R.id.viewStubVideo).setGone()

                requireView().findViewById<PhotoView>(R.id.imageViewImage).reset()

                requireView().findViewById<PhotoView>(R.id.imageViewImage).post(PreviewImageLoader(file, this))
                // A scale gesture passes true; a plain tap below uses the method's default
                // argument.
                requireView().findViewById<PhotoView>(R.id.imageViewImage).setScaleActionListener(object : PhotoView.ScaleActionListener {
                    override fun onScaleAction() {
                        (activity as? PreviewActivity)?.updateTitleBottomUI(true)
                    }

                })
                requireView().findViewById<PhotoView>(R.id.imageViewImage).setOnClickListener {
                    (activity as? PreviewActivity)?.updateTitleBottomUI()
                }
            } else {
                requireView().findViewById<View>(R.id.viewStubVideo).setVisible()
                requireView().findViewById<View>(R.id.viewStubImage).setGone()
                requireView().findViewById<ImageView>(R.id.imageViewVideo).post(PreviewVideoThumbLoader(file, this))

                requireView().findViewById<ImageView>(R.id.imageViewVideoPlay).setOnClickListener(PreviewVideoPlayClick(file, this))
            }
        }

    }
    companion object {
        const val PREVIEW_FRAGMENT_FILE_CODE = "preview_fragment_file_code"
    }
}
