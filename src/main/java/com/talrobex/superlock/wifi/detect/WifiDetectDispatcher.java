/*
 * Runs queued WifiDetector checks one at a time and reports each step to a WifiPresenter on the
 * main thread. start posts a reset to the main thread. Then detectNext polls the queue on a
 * private HandlerThread after 500 ms and runs the detector there. reportResult hands the result
 * back on the main thread and decides whether to go on. The chain alternates between the two
 * threads until the queue is empty or a fixable failure ends it. Each stage reads listener and the
 * handlers afresh, so release stops the chain quietly.
 */
package com.talrobex.superlock.wifi.detect;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.talrobex.superlock.cleaner.wifi.detector.WifiDetector;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.contract.WifiContract;

import java.util.LinkedList;
import java.util.Queue;

/**
 * @Description 分发检测请求
 */
public class WifiDetectDispatcher {
    // 检测项等待队列
    private final Queue<WifiDetector> pendingDetectors = new LinkedList<>();
    private WifiContract.WifiPresenter listener;
    // 分发检测任务异步线程
    private Handler workHandler;
    private Handler mainHandler;

    public WifiDetectDispatcher() {
        HandlerThread detectorThread = new HandlerThread("detector");
        detectorThread.start();
        workHandler = new Handler(detectorThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void dispatchStart() {
        Handler mainHandler = this.mainHandler;
        if (mainHandler == null) return;
        mainHandler.post(() -> {
            WifiContract.WifiPresenter listener = this.listener;
            if (listener != null) {
                listener.onDetectReset();
            }
            detectNext();
        });
    }

    private void detectNext() {
        Handler workHandler = this.workHandler;
        if (workHandler == null) return;
        // The 500 ms delay spaces the checks. The lock covers both the poll and the detect call,
        // so only one poll and check run at a time.
        workHandler.postDelayed(() -> {
            synchronized (pendingDetectors) {
                // 取出下一项检测项目
                WifiDetector det = pendingDetectors.poll();
                if (det == null) {
                    // 列表已清空，则告知列表检测结束
                    reportAllEnd(null);
                } else {
                    // 取出了检测项，则开始检测项目，并告知检测开始
                    reportStart(det);
                    // detect() runs synchronously on the worker thread. Its result is posted after
                    // reportStart's post, so the presenter always sees start before finish.
                    reportResult(det, det.detect());
                }
            }
        }, 500);
    }


    public void setListener(WifiContract.WifiPresenter listener) {
        this.listener = listener;
    }

    // 开始检测
    public void start() {
        dispatchStart();
    }

    // 分发前初始化各检测项
    public void enqueue(WifiDetector detector) {
        pendingDetectors.add(detector);
    }

    // 结果上报
    private void reportResult(WifiDetector det, BaseWifiDetectResult result) {
        Handler mainHandler = this.mainHandler;
        if (mainHandler == null) return;
        mainHandler.post(() -> {
            WifiContract.WifiPresenter listener = this.listener;
            if (listener != null) {
                listener.onDetectFinish(det, result);
            }
            // Any code other than STATE_NORMAL counts as abnormal. A fixable result ends the run,
            // passes that result to onAllDetectEnd and leaves the remaining detectors queued. An
            // unfixable one moves on just like a normal result.
            if (result.getResultCode() != DetectStatus.STATE_NORMAL) {
                if (result.isFixable()) {
                    this.reportAllEnd(result);
                } else {
                    detectNext();
                }
            } else {
                detectNext();
            }
        });
    }

    private void reportAllEnd(final BaseWifiDetectResult result) {
        Handler mainHandler = this.mainHandler;
        if (mainHandler == null) return;
        // onAllDetectEnd receives null when the queue ran out, and the failing result when a
        // fixable failure stopped the run. It fires 500 ms after this post.
        mainHandler.postDelayed(() -> {
            WifiContract.WifiPresenter listener = this.listener;
            if (listener != null) {
                listener.onAllDetectEnd(result);
            }
        }, 500);
    }

    private void reportStart(final WifiDetector startDetector) {
        Handler mainHandler = this.mainHandler;
        if (mainHandler == null) return;
        mainHandler.post(() -> {
            WifiContract.WifiPresenter listener = this.listener;
            if (listener != null) {
                listener.onDetectStart(startDetector);
            }
        });
    }

    /**
     * 释放检测项，释放内存
     */
    public void release() {
        // Clearing these fields makes any stage already posted either return early or skip the
        // presenter callbacks, so the chain stops.
        listener = null;
        mainHandler = null;
        Handler workHandler = this.workHandler;
        if (workHandler != null) {
            // quitSafely, available from API 18, lets messages that are already due run before the
            // looper stops. Older versions use quit, which drops all pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workHandler.getLooper().quitSafely();
            } else {
                workHandler.getLooper().quit();
            }
            this.workHandler = null;
        }
    }

}
