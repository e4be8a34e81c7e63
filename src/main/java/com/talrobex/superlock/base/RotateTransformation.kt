/*
 * Glide bitmap transformation that rotates each input bitmap into a new filtered bitmap by a fixed
 * angle, ignoring the pool and target size.
 */
package com.talrobex.superlock.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class RotateTransformation(context: Context?,private var degrees:Float) : BitmapTransformation(context) {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)

        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }

    override fun getId(): String {
        // The id carries the angle, so Glide keeps separate cache entries per angle; 90f gives
        // "rotate90.0".
        return "rotate" + this.degrees
    }
}
