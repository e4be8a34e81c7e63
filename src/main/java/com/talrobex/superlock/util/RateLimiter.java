/*
 * Lets a call through at most once per interval, 1500 ms by default. lastTime starts at 0, so the
 * first call succeeds. After that, strictly more than intervalMs must pass since the last success.
 */
package com.talrobex.superlock.util;

public class RateLimiter {

    private long intervalMs = 1500;

    private long lastTime;

    public RateLimiter() {
    }

    public RateLimiter(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public boolean tryAcquire() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > intervalMs) {
            lastTime = currentTime;
            return true;
        }
        return false;
    }

}
