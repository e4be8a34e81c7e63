/*
 * Holds the mutable state of one animated particle; BatteryView fills it in, recycles it, and each
 * frame recomputes its position from the start time, total time and offsets.
 */
package com.talrobex.superlock.ui.widget.clean.battery;

/**
 * 表示电池的每一个粒子.
 */
class Particle {
    /**
     * 粒子的当前位置.
     */
    public float positionX;

    /**
     * Set to the view height when the particle is created and overwritten on every draw.
     */
    public float positionY;
    /**
     * 粒子的大小.
     */
    public float size;
    /**
     * 粒子的颜色.
     */
    public int color;
    /**
     * 当前粒子从开始到现在已经进行的时间
     */
    public long elapsedTime;
    /**
     * 当前粒子从开始到完全结束总共需要的时间
     */
    public long totalTime;
    /**
     * 粒子的开始时间.
     */
    public long startTime;
    /**
     * 粒子在x方向一共要偏移的量.
     */
    public float offsetX;
    /**
     * 粒子在y方向一共要偏移的量.
     */
    public float offsetY;
    /**
     * 粒子的起始坐标
     */
    public float startX;

    /**
     * 一个粒子是否已经处理结束，释放掉
     */
    public boolean ended;

    /**
     * Clears every field except startX, which BatteryView sets right after reset when it reuses a
     * pooled particle.
     */
    public void reset() {
        positionX = 0;
        positionY = 0;
        size = 0;
        color = 0;
        elapsedTime = 0;
        totalTime = 0;
        startTime = 0;
        offsetX = 0;
        offsetY = 0;
        ended = false;
    }

    @Override
    public String toString() {
        return String.format("Particle{x=%s, y=%s, size=%s, color=%s, time=%s, totalTime=%s, startTime=%s, dx=%s, dy=%s, sx=%s, end=%s}",
                positionX, positionY, size, color, elapsedTime, totalTime, startTime, offsetX, offsetY, startX, ended);
    }
}
