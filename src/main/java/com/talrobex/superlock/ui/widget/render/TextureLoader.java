package com.talrobex.superlock.ui.widget.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Loads drawables into GL textures; must run on the GL thread.
 */
public final class TextureLoader {

    private TextureLoader() {
    }

    /**
     * Fills outIds with one texture per drawable of resIds; false when any of them fails.
     */
    public static boolean loadTextures(Context context, int[] resIds, int[] outIds) {
        GLES20.glGenTextures(resIds.length, outIds, 0);
        boolean done = true;
        for (int i = 0; i < resIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resIds[i]);
            if (bitmap == null || outIds[i] == 0) {
                done = false;
                continue;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outIds[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
        return done;
    }
}
