/*
 * Rotates an image file in place: it decodes the file, rotates the bitmap with a Matrix and
 * overwrites the same path.
 */
package com.talrobex.superlock.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object PictureRotator {
    /**
     * 按指定角度旋转图片并覆盖保存
     */
    fun rotateAndSave(path: String?, degree: Int): Boolean {
        // Returns false when the file cannot be decoded, leaving the file untouched.
        val bitmap = BitmapFactory.decodeFile(path) ?: return false
        val target = rotateBitmap(bitmap, degree)
        // The file is rewritten as JPEG whatever its original format.
        return saveBitmap(target, path)
    }


    private fun saveBitmap(mBitmap: Bitmap?, path: String?): Boolean {
        if (mBitmap == null || path == null) {
            return false
        }
        //对应保存的图片
        val newFile = File(path)
        var fos: OutputStream? = null
        var result = false
        try {
            fos = FileOutputStream(newFile)
            // compress returns false on failure; an exception, such as one from opening the
            // stream, is caught and also gives false.
            result = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Runs whether or not compress threw, so the stream is closed on every path that
                // opened it.
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 旋转bitmap
     * @param bmp
     * @param degrees 旋转度数
     * @return targetBmp
     */
    fun rotateBitmap(bmp: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        // For 90 or 270 degrees the output's width and height are swapped, for example 400×300
        // becomes 300×400. filter=true smooths the resampled pixels.
        return Bitmap.createBitmap(bmp, /*x*/0, /*y*/0, bmp.width, bmp.height, matrix, /*filter*/true)
    }
}
