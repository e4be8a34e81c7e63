/*
 * Keeps a snapshot of one photo transition's parameters. The constructor copies each passed RectF
 * and PointF into objects this class owns using set, so callers can reuse or change their own
 * objects afterward without altering the stored state. Fields are package-private for direct
 * reads.
 */
package com.talrobex.superlock.ui.widget.photoview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 过渡动画的状态：起始矩形、终止矩形、裁剪区域、图片区域、枢轴点、
 * 起止缩放比例及缩放类型。
 */
public class TransitionState {

    RectF startRect = new RectF();
    RectF endRect = new RectF();
    RectF clipRect = new RectF();
    float startScale;
    float endScale;
    ImageView.ScaleType scaleType;
    RectF imageRect = new RectF();
    PointF pivot = new PointF();

    public TransitionState(RectF startRect, RectF endRect, RectF clipRect, RectF imageRect, PointF pivot, float startScale, float endScale, ImageView.ScaleType scaleType) {
        this.startRect.set(startRect);
        this.endRect.set(endRect);
        this.clipRect.set(clipRect);
        this.startScale = startScale;
        this.scaleType = scaleType;
        this.endScale = endScale;
        this.imageRect.set(imageRect);
        this.pivot.set(pivot);
    }
}
