package com.talrobex.framework.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One Handler on the main looper for all main-thread and delayed work (so removeCallbacks
 * cancels what any post method queued), and one thread pool for background work.
 */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void runOnUiThread(Runnable r) {
        runOnMainThread(r);
    }

    /** Always queues, even on the main thread. */
    public static void postOnUiThread(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }





    public static void removeCallbacks(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    public static void execute(Runnable r) {
        WORKER.execute(r);
    }

    public static void runInBackground(Runnable r) {
        execute(r);
    }

    public static void runOnBackground(Runnable r) {
        execute(r);
    }

    public static void runOnWorker(Runnable r) {
        execute(r);
    }

}
