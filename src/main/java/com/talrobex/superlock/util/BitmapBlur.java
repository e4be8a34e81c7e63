/*
 * Returns a blurred, shrunken copy of a bitmap and leaves the caller's bitmap unchanged. The
 * source is copied into a new ARGB_8888 bitmap and scaled down by DOWNSCALE_FACTOR. RenderScript's
 * intrinsic Gaussian blur then runs on it, and the result is written back into the scaled bitmap
 * that is returned.
 */
package com.talrobex.superlock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.FloatRange;

/**
 * Bitmap辅助类
 */

public class BitmapBlur {

    // 缩小倍数
    private static final int DOWNSCALE_FACTOR = 10;

    /**
     * 高斯模糊
     */
    public static Bitmap blur(Context context, Bitmap srcBitmap, @FloatRange(from = 1, to = 25) float radius) {
        // 先将图片缩小10倍，再进行高斯模糊
        srcBitmap = copyBitmap(srcBitmap);
        // Each side is divided by 10 and rounded, so 1080x1920 becomes 108x192 and only about 1%
        // of the pixels are blurred. Each side must be at least 5 pixels, or it rounds to 0.
        int scaleWidth = Math.round(srcBitmap.getWidth() * 1.0f / DOWNSCALE_FACTOR);
        int scaleHeight = Math.round(srcBitmap.getHeight() * 1.0f / DOWNSCALE_FACTOR);
        Bitmap inputBmp = Bitmap.createScaledBitmap(srcBitmap, scaleWidth, scaleHeight, false);
        RenderScript rs = RenderScript.create(context);
        // U8_4 is four bytes per pixel, which matches the ARGB_8888 layout that copyBitmap
        // produces.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, inputBmp);
        Allocation allOut = Allocation.createTyped(rs, allIn.getType());
        blurScript.setRadius(radius);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        // The blurred pixels overwrite inputBmp, so the scaled bitmap itself becomes the result.
        allOut.copyTo(inputBmp);
        // The allocations, the script and the context hold native resources, so they are released
        // before returning.
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return inputBmp;
    }


    /**
     * 图片复制
     */
    private static Bitmap copyBitmap(Bitmap bitmap) {
        // Copying through an int array converts any source config to ARGB_8888. It needs
        // width*height ints of heap.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        newBitmap.setPixels(pixels, 0, newBitmap.getWidth(), 0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        return newBitmap;
    }

}
