/*
 * Draws a circular water gauge: a gradient ring, a shadow disc, an optional border, and a disc
 * filled with a scrolling sine wave. When the view gets a nonzero size, initShaders draws one
 * white sine period with the area below it filled into a bitmap and wraps it in a repeating
 * BitmapShader tinted with waveColor. onDraw then scales and translates that shader by the
 * amplitude, length, level and shift ratios. WaterAnimator animates the shift and level through
 * ObjectAnimator property names, so it depends on the public setWaveShiftRatio and
 * setWaterLevelRatio.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    public static final int DEFAULT_WAVE_COLOR = Color.parseColor("#11a1fd");

    public static final int RED_WAVE_COLOR = Color.parseColor("#fd2d11");

    public static final int SHADOW_COLOR = Color.parseColor("#33000000");

    public static final int BORDER_COLOR = Color.parseColor("#33FFFFFF");

    public static final int GRADIENT_END_COLOR = Color.parseColor("#ff48ECFF");

    public static final int GRADIENT_START_COLOR = Color.parseColor("#1a48ECFF");

    /**
     * When false, onDraw draws nothing. The one-argument constructor never reads attributes, so a
     * view built that way stays hidden until setShowWave(true).
     */
    private boolean showWave;

    /**
     * The bitmap is always drawn with these defaults, and onDraw expresses each ratio relative to
     * them through the shader matrix.
     */
    private static final float AMPLITUDE_DEFAULT = 0.05f;
    private static final float WAVE_LENGTH_DEFAULT = 1f;
    private static final float WATER_LEVEL_DEFAULT = 0.5f;
    private static final float WAVE_SHIFT_DEFAULT = 0f;

    private Paint wavePaint;
    private Paint borderPaint;
    private Paint shadowPaint;
    private Paint ringPaint;
    /**
     * Inset in pixels, set to 16dp in initPaints, for the shadow, border and wave circles, but not
     * the outer ring.
     */
    private int circlePadding = 0;
    private int ringOffset = 0;

    /**
     * Set to 2π / width, so exactly one sine period spans the view width and the REPEAT tiling
     * joins without a seam.
     */
    private double angularVelocity;
    private float amplitudePx;
    private float centerY;

    private float amplitudeRatio = AMPLITUDE_DEFAULT;
    private float waveLengthRatio = WAVE_LENGTH_DEFAULT;
    private float waterLevelRatio = WATER_LEVEL_DEFAULT;
    private float waveShiftRatio = WAVE_SHIFT_DEFAULT;
    private int waveColor = DEFAULT_WAVE_COLOR;
    private BitmapShader waveShader;
    private Matrix shaderMatrix;
    private float waveWidth;

    /**
     * Start and end colors of the ring's sweep gradient; setWaveColor overwrites both entries in
     * place.
     */
    private int[] gradientColors = {GRADIENT_START_COLOR, GRADIENT_END_COLOR};
    SweepGradient sweepGradient;
    ColorFilter colorFilter;

    public WaveView(final Context context) {
        super(context);
        initPaints();
    }

    public WaveView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public WaveView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * A width of 0 turns the border circle off, because onDraw only strokes it when borderWidth is
     * positive.
     */
    public void setBorder(int width, int color){
        if(borderPaint == null){
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(BORDER_COLOR);
        }
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    private void readAttributes(AttributeSet attrs) {
        initPaints();
        // Attributes that are not set fall back to the defaults. recycle must follow, because the
        // TypedArray is pooled.
        final TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.WaveView, 0, 0);
        amplitudeRatio = attributes.getFloat(R.styleable.WaveView_wave_amplitude, AMPLITUDE_DEFAULT);
        waterLevelRatio = attributes.getFloat(R.styleable.WaveView_water_level, WATER_LEVEL_DEFAULT);
        waveLengthRatio = attributes.getFloat(R.styleable.WaveView_wave_length, WAVE_LENGTH_DEFAULT);
        waveShiftRatio = attributes.getFloat(R.styleable.WaveView_wave_shiftRatio, WAVE_SHIFT_DEFAULT);
        waveColor = attributes.getColor(R.styleable.WaveView_wave_color, DEFAULT_WAVE_COLOR);
        showWave = attributes.getBoolean(R.styleable.WaveView_showWave, true);
        attributes.recycle();
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth,
                                 final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Bitmap.createBitmap throws on a zero dimension, so the shaders are only built once both
        // sides are positive.
        if (getWidth() > 0 && getHeight() > 0) {
            initShaders();
        }
    }

    private void initShaders() {
        angularVelocity = 2 * Math.PI / getWidth();
        // For a 200px height this gives an amplitude of 10px and a center line at y = 100; at x =
        // width / 4, sin is 1, so the curve sits at y = 110.
        amplitudePx = getHeight() * AMPLITUDE_DEFAULT;
        centerY = getHeight() * WATER_LEVEL_DEFAULT;
        waveWidth = getWidth();
        //画水波的bitmap 格式ARGB_8888
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        final Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2f);
        wavePaint.setAntiAlias(true);

        // Draw default waves into the bitmap
        // y=Asin(ωx+φ)+h  这个公式里：w影响周期，A影响振幅，h影响y位置，φ影响x位置

        final int endX = getWidth() + 1;

        final int endY = getHeight() + 1;

        final float[] waveY = new float[endX];

        wavePaint.setColor(Color.WHITE);

        for (int beginX = 0; beginX < endX; beginX++) {

            final double wx = beginX * angularVelocity;

            final float beginY = (float) (centerY + amplitudePx * Math.sin(wx));

            // Each column is filled in white from the curve to the bottom. Later the SRC_IN color
            // filter replaces that white with waveColor and keeps the alpha.
            canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);

            waveY[beginX] = beginY;
        }
        // REPEAT tiles the wave sideways so a horizontal shift scrolls it endlessly; CLAMP extends
        // the top and bottom rows when the level moves the bitmap vertically.
        waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        this.wavePaint.setShader(waveShader);
        colorFilter = new PorterDuffColorFilter(waveColor, PorterDuff.Mode.SRC_IN);
        this.wavePaint.setColorFilter(colorFilter);

        //水波外圈   色彩渐变动画部分
        sweepGradient = new SweepGradient(getWidth() / 2f, getHeight() / 2f, gradientColors, null);
        Matrix matrix = new Matrix();
        // Rotating by -45 degrees around the center moves where the sweep gradient starts and ends
        // on the ring.
        matrix.postRotate(-45, getWidth() / 2f, getHeight() / 2f);
        sweepGradient.setLocalMatrix(matrix);
        ringPaint.setShader(sweepGradient);


    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Before the first sizing, waveShader is null and nothing is drawn. The shader is cleared
        // here and attached again on the next draw where the wave shows.
        if(!showWave || waveShader == null){
            wavePaint.setShader(null);
            return;
        }
        if (wavePaint.getShader()==null){
            wavePaint.setShader(waveShader);
        }
        // Scaling is relative to the bitmap's defaults around the center line, so an
        // amplitudeRatio of 0.1 doubles the wave height.
        shaderMatrix.setScale(waveLengthRatio / WAVE_LENGTH_DEFAULT,amplitudeRatio / AMPLITUDE_DEFAULT, 0, centerY);
        // With a height of 200 and a level of 0.7, the vertical shift is (0.5 - 0.7) * 200 = -40,
        // which raises the water by 40px.
        shaderMatrix.postTranslate(waveShiftRatio * getWidth(),(WATER_LEVEL_DEFAULT - waterLevelRatio) * getHeight());

        waveShader.setLocalMatrix(shaderMatrix);

        float borderWidth = borderPaint == null ? 0 : borderPaint.getStrokeWidth();

        // Every radius comes from the width only. For width 200, border 3 and padding 48, the ring
        // is 95.5, the shadow and border are 49.5, and the wave disc is 49.
        canvas.drawCircle(getWidth() / 2f,getHeight() / 2f, (getWidth() - borderWidth) / 2f - ringOffset, ringPaint);

        canvas.drawCircle(getWidth() / 2f,getHeight() / 2f, (getWidth() - borderWidth) / 2f - 1f - circlePadding, shadowPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - borderWidth) / 2f - 1f - circlePadding, borderPaint);
        }

        float radius = getWidth() / 2f - borderWidth;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - circlePadding, wavePaint);
    }

    private void initPaints() {
        shaderMatrix = new Matrix();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(SHADOW_COLOR);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(BORDER_COLOR);
        borderPaint.setStrokeWidth(3);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dip2px(getContext(), 3f));

        circlePadding = DensityUtils.dip2px(getContext(), 16f);
        ringOffset = DensityUtils.dip2px(getContext(), 1f);
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    /**
     * The setters skip the redraw when the value is unchanged. ObjectAnimator calls them on every
     * frame.
     */
    public void setAmplitudeRatio(final float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    /**
     * No invalidate here; the change shows on the next redraw.
     */
    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    public void setWaterLevelRatio(final float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public int getWaveColor() {
        return waveColor;
    }

    public void setWaveColor(final int waveColor) {
        if(this.waveColor == waveColor){
            return;
        }
        this.waveColor = waveColor;
        gradientColors[1] = waveColor;
        // The mask caps alpha at 0x1A and keeps only the 0x11 bits of each color channel: for
        // example, 0xFF11A1FD becomes 0x1A110111, a faint start color for the ring gradient.
        gradientColors[0] = 0x1A111111 & waveColor;
        colorFilter = new PorterDuffColorFilter(waveColor, PorterDuff.Mode.SRC_IN);
        wavePaint.setColorFilter(colorFilter);


        // The ring gradient is rebuilt here; initShaders rebuilds it again from gradientColors
        // once the view is sized.
        sweepGradient = new SweepGradient(getWidth() / 2f, getHeight() / 2f, gradientColors, null);
        Matrix matrix = new Matrix();
        matrix.postRotate(-45, getWidth() / 2f, getHeight() / 2f);
        sweepGradient.setLocalMatrix(matrix);
        ringPaint.setShader(sweepGradient);
        if(getWidth() > 0 && getHeight() > 0){
            invalidate();
        }
    }

    public float getWaveLengthRatio() {
        return waveLengthRatio;
    }

    public void setWaveLengthRatio(final float waveLengthRatio) {
        // No invalidate; the new length shows on the next frame, for example one driven by the
        // shift animation.
        this.waveLengthRatio = waveLengthRatio;
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(final float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public boolean isShowWave() {
        return showWave;
    }

    /**
     * Runs a looping horizontal wave scroll together with an optional water level animation on a
     * single WaveView, replacing any earlier run on each animateTo call.
     */
    public static class WaterAnimator {

        private WaveView waveView;

        private float targetLevel = 0f;

        private AnimatorSet animatorSet;


        private boolean running;

        public WaterAnimator(WaveView waveView) {

            this.waveView = waveView;
        }

        /**
         * The last vararg is the target level, so passing no levels throws an
         * ArrayIndexOutOfBoundsException.
         */
        public void animateTo(boolean isSmoothAnim, float... waterLevel) {
            waveView.setShowWave(true);
            // Listeners are removed before cancel so the old set's callbacks do not run for this
            // replaced run.
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
                animatorSet = null;
            }
            // targetLevel must be set before buildAnimators, because the non-smooth path copies it
            // into the view.
            targetLevel = waterLevel[waterLevel.length - 1];
            buildAnimators(isSmoothAnim, waterLevel);
            animatorSet.start();
        }

        public float getTargetLevel() {
            return targetLevel;
        }

        private void buildAnimators(boolean animatorWave, float... waterLevel) {
            List<Animator> animatorList = new ArrayList<>();

            // The property name is resolved to setWaveShiftRatio, so renaming that setter breaks
            // the scroll. The wave moves one full width every 3 seconds, linearly and forever.
            ObjectAnimator shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio",
                    new float[]{0f, 1f});
            shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shiftAnimator.setDuration(3000);
            shiftAnimator.setInterpolator(new LinearInterpolator());
            animatorList.add(shiftAnimator);

            if (animatorWave) {
                // All the given levels are keyframes over 1.5 seconds: animateTo(true, 0.2f, 0.8f)
                // runs from 0.2 to 0.8. A single value starts from the current
                // getWaterLevelRatio().
                ObjectAnimator levelAnimator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", waterLevel);
                levelAnimator.setDuration(1500);
                levelAnimator.setInterpolator(new DecelerateInterpolator());
                animatorList.add(levelAnimator);
            } else {
                waveView.setWaterLevelRatio(targetLevel);
            }


            animatorSet = new AnimatorSet();
            // The set contains an infinite child, so it runs until cancel() or until the next
            // animateTo.
            animatorSet.playTogether(animatorList);
        }

        public void cancel() {
            if (this.animatorSet != null) {
                this.animatorSet.cancel();
            }
        }
    }
}
