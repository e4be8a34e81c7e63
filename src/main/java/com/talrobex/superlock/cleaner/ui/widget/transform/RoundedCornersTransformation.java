/*
 * Glide transformation that redraws a bitmap at its own size with rounded corners. The radius is
 * given in dp and converted to pixels once, using the system display density. transform ignores
 * the requested output size and delegates to roundCorners. The id includes the rounded radius, so
 * results with different radii are kept apart.
 */
package com.talrobex.superlock.cleaner.ui.widget.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornersTransformation extends BitmapTransformation
{
    /**
     * Per instance, so each instance draws with its own radius and reports it in getId.
     */
    private float cornerRadius;

    public RoundedCornersTransformation(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public String getId() {
        // A radius of 11.0 px yields the class name followed by 11.
        return RoundedCornersTransformation.class.getName()+ Math.round(cornerRadius);
    }

    public RoundedCornersTransformation(Context context, int dp)
    {
        super(context);
        // Uses the system density rather than the context's: 4 dp at density 2.75 gives 11 px.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source)
    {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Reuses a pooled bitmap of matching size when Glide has one, otherwise allocates a new
        // one.
        if (result == null) { result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888); }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        // The rectangle matches the source size, so the shader maps source pixels 1:1 and only the
        // rounded corners are left undrawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        return result;
    }
}
