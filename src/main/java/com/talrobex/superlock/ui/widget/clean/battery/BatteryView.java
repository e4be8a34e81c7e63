/*
 * Draws a stream of particle bitmaps that rise from the bottom edge of the view toward its
 * vertical middle, each drifting sideways toward the horizontal centre. Each onDraw pass draws
 * every particle in the shared list. It then calls updateParticles, which moves ended particles
 * into a reuse pool and adds at most one new particle, and then calls invalidate to ask for the
 * next frame. Start times are chained with small random gaps, so particles appear one after
 * another rather than all at once.
 */
package com.talrobex.superlock.ui.widget.clean.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrobex.superlock.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public class BatteryView extends View {
    int maxSize;
    int minSize;
    Bitmap particleBitmap;
    /**
     * Live particles in the order they were added; new ones are appended at the end.
     */
    List<Particle> particles = Collections.synchronizedList(new ArrayList<Particle>(maxParticles));
    /**
     * Ended particles wait here, and getNewRandomParticles takes them back before allocating a new
     * Particle.
     */
    Queue<Particle> particlePool = new ArrayDeque<Particle>(maxParticles);
    Paint paint = new Paint();
    /**
     * 最多同时存在的粒子数目.
     */
    private static final int maxParticles = 35;

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    public BatteryView(Context context) {
        super(context);
        init(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context c) {
        maxSize = dpToPx(18);
        minSize = dpToPx(8);
        particleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_charging_particle);
        // The source rectangle spans the whole decoded bitmap, so each draw scales the full image
        // into dstRect.
        srcRect.right = particleBitmap.getWidth();
        srcRect.bottom = particleBitmap.getHeight();
    }


    /**
     * Returns half the measured height whatever the argument, so a particle climbs from the bottom
     * edge to the middle.
     */
    private float getCenterY(float startX) {
        return getMeasuredHeight() / (float) 2;
    }

    /**
     * 水平方向需要漂移一段距离.
     */
    private float getHorizontalDrift(float startX) {
        // 位于中央左边时向右漂移，否则向左漂移
        if (startX < (getMeasuredWidth() >> 1)) {
            // With width 720, a startX of 300 is left of 360, so the particle drifts 150 px right
            // over its lifetime.
            return 150;
        }
        return -150;
    }

    /**
     * 粒子出现的随机延迟.
     */
    private long getRandomDelay() {
        return (long) (150 * Math.random());
    }

    private Particle getNewRandomParticles() {
        Particle p = particlePool.poll();
        if (p == null) {
            p = new Particle();
        }
        p.reset();
        p.size = getRandomSize();
        p.color = getRandomColor();
        p.startX = getStartX();
        p.positionY = getMeasuredHeight();
        p.totalTime = getRandomTotalTime();
        p.offsetX = getHorizontalDrift(p.startX);
        p.offsetY = getCenterY(p.offsetX);

        // Otherwise the new particle starts 0 to 150 ms after the last one in the list, so starts
        // stay staggered.
        if (particles.size() <= 0) {
            // 添加的第一个粒子的时间设置为当前
            p.startTime = System.currentTimeMillis();
        } else {
            p.startTime = particles.get(particles.size() - 1).startTime + getRandomDelay();
        }

        return p;
    }

    private float getStartX() {
        //计算随机数.
        double random = Math.random() - 0.5;
        // 中心向左右随机偏移量，在-160到160之间任意值
        float dx = (float) (random) * 320;
        // random lies in [-0.5, 0.5), so dx lies in [-160, 160); a width of 720 gives a start
        // between 200 and 520.
        return (getMeasuredWidth() >> 1) + dx;
    }

    private long getRandomTotalTime() {
        return 1500;
    }

    private float getRandomSize() {
        //在minSize到maxSize之间任意值
        return (float) (minSize + (maxSize - minSize) * Math.random());
    }

    private int getRandomColor() {
        // Alpha ranges from 20% to 100% of 255, about 51 to 255, on a fixed green.
        return Color.argb((int) (255 * (Math.random() * 0.8F + 0.2F)), 0, 255, 137);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle particle : particles) {
            drawParticle(canvas, particle);
        }
        updateParticles();
        // Requesting another draw right away keeps the animation looping: draw, recycle and spawn,
        // then redraw.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void updateParticles() {
        Iterator<Particle> i = particles.iterator();
        while (i.hasNext()) {
            Particle p = i.next();
            if (p.ended) {
                particlePool.add(p);
                i.remove();
            }
        }

        // At most one particle is added per frame, so the count grows to 35 over at least 35
        // frames.
        if (particles.size() < maxParticles) {
            particles.add(getNewRandomParticles());
        }
    }

    private void drawParticle(Canvas canvas, Particle p) {
        long currentTime = System.currentTimeMillis();
        long startTime = p.startTime;
        // A particle whose delayed start is still ahead is skipped, and an ended one waits for
        // updateParticles to pool it.
        if (currentTime < startTime) {
            return;
        }
        if (p.ended) {
            return;
        }
        if (startTime == 0) {
            p.startTime = currentTime;
        } else {
            p.elapsedTime = currentTime - startTime;

        }
        long totalTime = p.totalTime;
        // Past 1500 ms the particle is flagged and not drawn, and it is pooled on the next update.
        if (p.elapsedTime > totalTime) {
            p.ended = true;
            return;
        }
        // Progress is linear: with height 400, offsetY 200 and 750 of 1500 ms elapsed, the
        // fraction is 0.5, which gives y 300 and x = startX + 75 for a rightward drift.
        float elapsedTime = (float) p.elapsedTime / totalTime;
        float positionY = getHeight() - p.offsetY * elapsedTime;
        p.positionY = positionY;
        float positionX = p.startX + p.offsetX * elapsedTime;
        p.positionX = positionX;

        // size is a half-width, so a size of 10 draws the bitmap into a 20 by 20 square centred on
        // the position.
        dstRect.left = (int) (positionX - p.size);
        dstRect.right = (int) (positionX + p.size);
        dstRect.top = (int) (positionY - p.size);
        dstRect.bottom = (int) (positionY + p.size);
        canvas.drawBitmap(particleBitmap, srcRect, dstRect, paint);
    }

    /**
     * dp转px.
     *
     * @return 转换后的值
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 18 dp at density 2.75 gives 49.5 + 0.5, so 50 px.
        return (int) ((dp) * density + 0.5f);
    }
}
