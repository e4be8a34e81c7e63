/*
 * Fills the view with one solid shape whose top or bottom edge bulges as a quadratic curve, or
 * runs straight when the arc is switched off. Height, colour and curved edge are read once from
 * XML attributes in init. The outline is rebuilt into one shared Path on each size change and each
 * setIsShowArc call. onDraw only fills that stored path.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrobex.superlock.R;

public class ArcTopView extends View {

    private static final int DEFAULT_COLOR = Color.WHITE;

    private Paint paint;
    private Path path = new Path();
    /**
     * Depth of the curve in pixels, and also where the straight sides meet it; 0 flattens the
     * curve into a plain rectangle.
     */
    private int arcHeight;
    private boolean showArc = true;
    private int arcColor = DEFAULT_COLOR;
    private ArcPosition arcPosition = ArcPosition.TOP;

    public ArcTopView(Context context) {

        super(context);
        init(context, null);
    }

    public ArcTopView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcTopView);
            arcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcTopView_arc_height, 0);
            // The attribute's integer indexes ArcPosition in declaration order, so 0 is TOP and 1
            // is BOTTOM; a missing attribute gives 0, TOP.
            arcPosition = ArcPosition.values()[typedArray.getInt(R.styleable.ArcTopView_arc_position, 0)];

            arcColor = typedArray.getColor(R.styleable.ArcTopView_arc_color, DEFAULT_COLOR);
            typedArray.recycle();
        }
        // Created after the attributes are read so the XML colour is applied.
        paint = new Paint();
        paint.setColor(arcColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public ArcTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void updatePath() {

        if (showArc) {
            switch (arcPosition) {
                case TOP:
                    buildTopArc();
                    break;
                case BOTTOM:
                    buildBottomArc();
                    break;
            }
        } else {
            // With the arc off, the straight top edge keeps the same arcHeight inset as the top
            // arc's end points, whatever arcPosition is.
            path.reset();
            path.moveTo(0, arcHeight);
            path.lineTo(getWidth(), arcHeight);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.close();
        }
        
    }

    /**
     * 画一个上方弧形
     */
    protected void buildTopArc() {

        path.reset();
        path.moveTo(0, arcHeight);
        // The control point sits arcHeight above the view, so the curve's middle reaches y =
        // 0.25·h + 0.5·(−h) + 0.25·h = 0. With arcHeight 40 and width 200, the edge runs from
        // (0,40) up to (100,0) and back to (200,40).
        path.quadTo(getWidth() / 2f, -arcHeight, getWidth(), arcHeight);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();

    }

    /**
     * 画一个下方弧形
     */
    protected void buildBottomArc() {
        path.reset();
        path.moveTo(0, getHeight() - arcHeight);
        // Mirror of the top arc: the middle of the curve lands exactly on the bottom edge,
        // getHeight(), and the fill covers everything above it.
        path.quadTo(getWidth() / 2f, getHeight() + arcHeight, getWidth(), getHeight() - arcHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(0, 0);
        path.close();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // The path uses getWidth and getHeight, so it must be rebuilt whenever the size changes.
        updatePath();
    }

    public void setIsShowArc(boolean isShowArc) {
        this.showArc = isShowArc;
        updatePath();
        // The path is rebuilt before invalidate so the next draw already uses the new outline.
        invalidate();
    }

    enum ArcPosition {
        TOP, BOTTOM
    }
}
