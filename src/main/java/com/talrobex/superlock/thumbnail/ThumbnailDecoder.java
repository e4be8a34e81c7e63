/*
 * Builds a thumbnail bitmap of a requested width and height from a file path. It first decodes the
 * file as a subsampled image, and if that yields null it falls back to a video frame. Both paths
 * call ThumbnailUtils through reflection and swallow any exception, so the result is whatever
 * bitmap was reached before the failure, possibly null.
 */
package com.talrobex.superlock.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.lang.reflect.Method;

public class ThumbnailDecoder {

    public static Bitmap decodeImageThumbnail(String sourcePath, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass only reads the image dimensions into opts without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, opts);
        opts.inJustDecodeBounds = false;

        final int minSideLength = width;
        final int maxSideLength = height;

        int originWidth = opts.outHeight;
        int originHeight = opts.outWidth;

        // Despite the swapped variable names, this computes outWidth / width and outHeight /
        // height. For example, a 4000x3000 image at 200x200 gives 20 and 15, so sampleSize becomes
        // 15, which BitmapFactory rounds down to a power of two. A width or height of 0 throws
        // ArithmeticException here, outside the try.
        int widthSampleSize = originHeight / minSideLength;
        int heightSampleSize = originWidth / maxSideLength;

        int sampleSize = Math.min(widthSampleSize, heightSampleSize);
        // A zero ratio, such as an image smaller than the target, falls back to 1, meaning
        // full-size decoding.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        opts.inSampleSize = sampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, opts);

        try {
            Class<?> utils = Class.forName("android.media.ThumbnailUtils");
            Method extractThumbnail = utils.getMethod("extractThumbnail", Bitmap.class, int.class, int.class, int.class);
            // If this call fails, the subsampled bitmap from the previous step is returned as it
            // is.
            bitmap = (Bitmap) extractThumbnail.invoke(utils, bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
        }
        return bitmap;
    }


    public static Bitmap getThumbnail(String path, int width, int height) {
        Bitmap bitmap = decodeImageThumbnail(path, width, height);
        // A null result means the file could not be decoded as an image, so the path is tried as a
        // video instead.
        if (bitmap == null) {
            bitmap = decodeVideoThumbnail(path, width, height, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        return bitmap;
    }

    /**
     * 创建视频缩略图
     *
     * @param path   视频文件路径
     * @param width  宽
     * @param height 高
     * @param kind   分辨率
     * @return 视频缩略图
     */
    public static Bitmap decodeVideoThumbnail(String path, int width, int height, int kind) {
        // Stays null if the first reflective call throws. If a later step fails, the unscaled
        // video frame is returned.
        Bitmap bitmap = null;
        try {
            Class<?> utils = Class.forName("android.media.ThumbnailUtils");
            Method createVideoThumbnail = utils.getMethod("createVideoThumbnail", String.class, int.class);
            bitmap = (Bitmap) createVideoThumbnail.invoke(utils, path, kind);
            Method extractThumbnail = utils.getMethod("extractThumbnail", Bitmap.class, int.class, int.class, int.class);
            bitmap = (Bitmap) extractThumbnail.invoke(utils, bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
        }
        return bitmap;
    }

}
