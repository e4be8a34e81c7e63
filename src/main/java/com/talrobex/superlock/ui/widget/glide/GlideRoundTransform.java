/*
 * Glide bitmap transformation that redraws an image with rounded corners at the source's own size,
 * using a corner radius fixed in dp at construction. transform hands the work to roundBitmap, and
 * getId keys Glide's cache on the radius.
 */
package com.talrobex.superlock.ui.widget.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide的圆角处理类.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float cornerRadius;
    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density, so the default 4 dp becomes 12 px at density 3.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool,toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // A pooled bitmap of the same size is reused when one is available; otherwise a new
        // ARGB_8888 bitmap is created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills the rounded rectangle with the source pixels, so only the cut-off
        // corners are left unpainted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // A radius of 12 px gives the class name followed by 12, so transforms with different
        // radii are cached separately.
        return GlideRoundTransform.class.getName() + Math.round(cornerRadius);
    }


}
