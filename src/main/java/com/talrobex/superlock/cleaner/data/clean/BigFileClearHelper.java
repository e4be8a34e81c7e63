/*
 * Reference-counted, process-wide wrapper around the clean SDK's BaseClearHelper. getInstance
 * creates the single instance on first use and counts every caller, and release counts down and,
 * at zero, unregisters the SDK callbacks and destroys the helper. The SDK callbacks are registered
 * with a main-looper handler. They pass only scan start and end, and clear start and finish, to
 * whichever ScanListener and ClearListener are set, and drop found-junk and progress events.
 */
package com.talrobex.superlock.cleaner.data.clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.Collections;
import java.util.List;

public class BigFileClearHelper extends BaseClearHelper {
    public static final String TAG = "BigFileClear";

    /**
     * Written only under the class lock; volatile makes the latest value visible to reads made
     * outside it.
     */
    private static volatile BigFileClearHelper sInstance;
    /**
     * Number of getInstance calls not yet matched by release, guarded by the class lock.
     */
    private static int sRefCount = 0;

    private ScanListener scanListener;
    private ClearListener clearListener;
    private BigFileClearHelper(Context context) {
        super(context, TAG);
        registerCallback(scanCallback, clearCallback, new Handler(Looper.getMainLooper()));
    }

    @Override
    public List<TrashCategory> getCategoryList() {
        // Returns a single-element list that cannot be modified; category 11 matches the first
        // argument passed to setScanParams in init.
        return Collections.singletonList(sInstance.getTrashCategory(11, 35));
    }

    @Override
    public void init() {
        setScanParams(11, new int[]{36, 32, 323, 33, 34, 35});
    }

    @Override
    public boolean isContainProcess() {
        return false;
    }

    /**
     * Every call adds one to the count, including the call that creates the instance, so each
     * caller owes one release; the Context is used only on that first call.
     */
    public static BigFileClearHelper getInstance(Context context) {
        synchronized (BigFileClearHelper.class) {
            if (sInstance == null) {
                sInstance = new BigFileClearHelper(context);
            }
            sRefCount = sRefCount + 1;
            return sInstance;
        }
    }

    /**
     * 引用计数归零时注销回调并销毁实例
     */
    public boolean release() {
        synchronized (BigFileClearHelper.class) {
            sRefCount = sRefCount -1;
            // Example: two getInstance calls then one release leave the count at 1 and return
            // false; the second release reaches 0 and tears the helper down.
            if (sRefCount != 0) {
                return false;
            }
            unregisterCallback(scanCallback, clearCallback);
            boolean destroy = BigFileClearHelper.super.destroy(TAG);
            // The shared instance is cleared only when the SDK reports a successful destroy;
            // otherwise it stays and the count remains 0.
            if (destroy) {
                sInstance = null;
            }
            return destroy;
        }
    }

    /**
     * Found-junk, progress and per-task events are ignored, and only start and end reach the
     * listener.
     */
    private IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {
        @Override
        public void onFoundJunk(long value, long max, TrashInfo info) {
        }

        @Override
        public void onFoundJunk(int type, long value, long max, TrashInfo info) {
        }

        @Override
        public void onAllTaskEnd(boolean cancel) {
            if (scanListener != null) {
                scanListener.onScanEnd(cancel);
            }
        }

        @Override
        public void onProgressUpdate(int type, int visitRoot, String name) {
        }

        @Override
        public void onStart() {
            if (scanListener != null) {
                scanListener.onScanStart();
            }
        }

        @Override
        public void onSingleTaskEnd(int rubbishCategory, long maxValue, long value) {
        }
    };


    private IClear.ICallbackClear clearCallback = new IClear.ICallbackClear() {
        @Override
        public void onFinish(boolean cancel) {
            if (clearListener != null) {
                clearListener.onClearFinish(cancel);
            }
        }

        @Override
        public void onStart() {
            if (clearListener != null) {
                clearListener.onClearStart();
            }
        }

        @Override
        public void onProgressUpdate(int type, int order, TrashInfo junkInfo) {

        }
    };

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    /**
     * Drops both listeners but leaves the SDK registration alone, so the callbacks keep firing and
     * forward nothing.
     */
    public void clearListeners() {
        clearListener = null;
        scanListener = null;
    }

    public interface ClearListener {
        void onClearStart();

        void onClearFinish(boolean cancel);
    }

    public interface ScanListener {
        void onScanStart();

        void onScanEnd(boolean cancel);
    }
}
