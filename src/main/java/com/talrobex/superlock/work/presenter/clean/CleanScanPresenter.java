/*
 * Drives a trash scan and clean through a shared TrashClearHelper and forwards the helper's
 * callbacks to the view. The constructor registers a scan callback, a clear callback and a handler
 * with the helper. selectAll starts the scan, and the scan callback pushes start, progress, found
 * junk, per-task totals and the end state to the view. The view's checkbox and whitelist actions
 * go to the helper and then refresh the list. clear starts the clean, and destroy unregisters the
 * callbacks and releases the helper under the same tag.
 */
package com.talrobex.superlock.work.presenter.clean;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.clean.result.TrashClearContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.helper.clean.CleanCategoryFactory;
import com.talrobex.superlock.work.helper.clean.TrashClearHelper;
import com.talrobex.superlock.work.model.clean.CleanEntryConfig;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CleanScanPresenter extends BasePresenter<TrashClearContract.TrashClearView> implements TrashClearContract.TrashClearPresenter {

    private static final String TAG = "b";

    private TrashClearHelper cleanManager;

    private WeakHandler handler;

    protected Context context;
    private boolean scanStarted;


    public CleanScanPresenter(Activity activity) {
        // The same TAG is passed to getInstance here and to destroy(TAG), pairing acquisition and
        // release. Only the application context is kept, so the activity itself is not held. The
        // callback fields are initialized before this constructor body runs, so they are non-null
        // when registered.
        cleanManager = TrashClearHelper.getInstance(activity.getApplicationContext(), TAG);
        this.context = activity.getApplicationContext();
        handler = new WeakHandler(this);
        //注册扫描和清理监听器
        cleanManager.registerCallback(scanCallback, clearCallback, handler);
    }


    // 扫描回调
    private IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {

        // Per-scan counters, zeroed in onStart so a new scan does not carry over totals from the
        // previous one.
        private long accumulated;
        private long junkClearable;
        private long junkTotal;
        private long displayedProgress;

        @Override
        public void onAllTaskEnd(boolean isCanceled) {
            if (getContext2() == null || getView2() == null) {
                return;
            }
            Logger.debug(TAG, "onAllTaskEnd scan isCanceled:" + isCanceled);
            getView2().showScannedView(isCanceled);
        }

        @Override
        public void onFoundJunk(long totalSize, long clearableSize, TrashInfo junkInfo) {
            if (getContext2() == null || getView2() == null) {
                return;
            }
            Logger.debug(TAG, "onFoundJunk " + "type:" + junkInfo.type + " totalSize:"
                    + FormatUtils.formatTrashSize(totalSize) + " 可清理："
                    + FormatUtils.formatTrashSize(clearableSize) + " " + junkInfo.desc + " " + junkInfo.path);
            // Only the latest reported totals are kept; each call overwrites the previous values,
            // not adds to them.
            junkTotal = totalSize;
            junkClearable = clearableSize;
        }

        @Override
        public void onProgressUpdate(int progress, int max, String packageName) {
            if (getContext2() == null || getView2() == null) {
                return;
            }
            Logger.debug(TAG, "onProgressUpdate scan : " + progress + " " + max + " " + packageName);
            getView2().updateScanProgress(progress, max, packageName);
        }

        @Override
        public void onSingleTaskEnd(int type, long totalSize, long clearableSize) {
            if (getContext2() == null || getView2() == null) {
                return;
            }
            Logger.debug(TAG, "onSingleTaskEnd " + type + " totalSize:" + FormatUtils.formatTrashSize(totalSize) + " 可清理：" + FormatUtils.formatTrashSize(clearableSize));
            // 每次向可清理大小靠近二十分之一
            displayedProgress = displayedProgress + (junkClearable - displayedProgress) / 20;
            // The running sum of totalSize over finished tasks is handed to the view as the
            // accumulated size.
            accumulated += totalSize;
            Logger.debug(TAG, "dataUpdateRunnable : " + displayedProgress + " " + accumulated);
            getView2().onSingleTaskEnd(type, totalSize, clearableSize, accumulated);
        }

        @Override
        public void onStart() {
            if (getContext2() == null || getView2() == null) {
                return;
            }
            Logger.debug(TAG, "onStart scan");
            // Once set, this flag makes selectAll return without scanning again; nothing in this
            // class sets it back to false.
            scanStarted = true;
            accumulated = 0;
            junkTotal = 0;
            junkClearable = 0;
            displayedProgress = 0;
            getView2().showScanningView();
        }

        @Override
        public void onFoundJunk(int category, long totalSize, long clearableSize, TrashInfo junkInfo) {
            if (getContext2() == null || getView2() == null) {
                return;
            }
            Logger.debug(TAG, "onFoundJunk " + "cate:" + category + " type:" + junkInfo.type + " totalSize:"
                    + FormatUtils.formatTrashSize(totalSize) + " 可清理："
                    + FormatUtils.formatTrashSize(clearableSize) + " junkInfo:" + junkInfo.packageName + " " + junkInfo.desc);
            getView2().onFoundJunk(category, totalSize, clearableSize, junkInfo);
        }
    };

    // 清理回调
    private IClear.ICallbackClear clearCallback = new IClear.ICallbackClear() {
        @Override
        public void onFinish(boolean isCanceled) {
            Logger.debug(TAG, "onFinish clear");
        }

        @Override
        public void onProgressUpdate(int progress, int max, TrashInfo junkInfo) {
            Logger.debug(TAG, "onProgressUpdate clear progress progress:" + progress + " max:" + max + " " + junkInfo.type + " " + junkInfo.desc + " " + junkInfo.path);
        }

        @Override
        public void onStart() {
            Logger.debug(TAG, "onStart clear");
        }
    };


    public boolean isScanFinished() {
        return cleanManager.isScanFinished();
    }


    public boolean isScanStarted() {
        return this.scanStarted;
    }

    @Override
    public void selectAll(boolean isSelectAll) {
        // Starts a scan, not a selection change, and only if no scan has started yet. The cache
        // option is set to "0" before scanning.
        if (scanStarted) return;
        cleanManager.setOption("option_usecache_scan", "0");
        cleanManager.scan();
    }

    @Override
    public void cancelClear() {
        cleanManager.cancelClear();
    }

    @Override
    public void cancelScan() {
        cleanManager.cancelScan();
    }

    @Override
    public void clear() {
        if (getContext2() == null || getView2() == null) {
            return;
        }
        // The selected size is computed from the current category list and passed on together with
        // the helper's clear list.
        confirmClear(cleanManager.getClearList(), TrashClearUtils.getResultInfo(getCategoryList()).selectedSize);
    }

    @Override
    public void destroy() {
        Logger.debug(TAG, "destroy");
        // Callbacks are unregistered before the helper is destroyed, so the destroy step does not
        // deliver them to this presenter.
        cleanManager.unregisterCallback(scanCallback, clearCallback);
        cleanManager.destroy(TAG);
    }

    @Override
    public List<TrashCategory> getCategoryList() {
        return cleanManager.getCategoryList();
    }

    @Override
    public boolean isClearing() {
        // Compares against the helper's raw status code; isScanning does the same with a different
        // code.
        return cleanManager.getStatus() == 5;
    }

    @Override
    public boolean isScanning() {
        return cleanManager.getStatus() == 4;
    }

    @Override
    public void onCheckedChanged(TrashCategory parent) {
        if (getContext2() == null || getView2() == null) {
            return;
        }
        cleanManager.onCheckedChanged(parent);
        getView2().notifyDataSetChanged();
    }

    @Override
    public List<CleanEntryConfig> getCategoryModels() {
        // Four entries are always added and a fifth only when the local setting allows it, so the
        // list holds four or five items.
        List<CleanEntryConfig> categoryModels = new ArrayList<>(5);
        categoryModels.add(CleanCategoryFactory.create(36));
        categoryModels.add(CleanCategoryFactory.create(32));
        categoryModels.add(CleanCategoryFactory.create(323));
        categoryModels.add(CleanCategoryFactory.create(33));
        if (LocalSettings.isScanUselessApk()) {
            categoryModels.add(CleanCategoryFactory.create(34));
        }
        return categoryModels;
    }

    @Override
    public void confirmClear(List<TrashInfo> trashInfos, long totalSize) {
        if (getContext2() == null || getView2() == null) {
            return;
        }
        // The clearing view is shown before the clean is started, so progress from the helper has
        // a view to land in.
        this.getView2().showClearingView(getCategoryList());
        cleanManager.clear();
    }

    @Override
    public void deselectItem(final TrashInfo child) {


    }

    @Override
    public void deselectItemInCategory(TrashInfo child, TrashCategory parent, TrashInfo group) {
        if (getContext2() == null || getView2() == null) {
            return;
        }
        Logger.debug(TAG, "parent.setOnClickListene " + child);
        // Whitelisted items cannot have their check state changed from here. Otherwise the check
        // state is toggled through the helper and the list is redrawn.
        if (child.isInWhiteList) return;
        cleanManager.onCheckedChanged(child);
        getView2().notifyDataSetChanged();
    }

    @Override
    public void selectItem(final TrashInfo child) {
        if (getContext2() == null || getView2() == null) {
            return;
        }
        // Routes the item through the helper's whitelist change rather than its check state.
        cleanManager.onWhitelistChanged(child);
        getView2().notifyDataSetChanged();
    }

    @Override
    public void selectItemInCategory(TrashInfo child, TrashCategory parent, TrashInfo group) {
        if (getContext2() == null || getView2() == null) {
            return;
        }
        Logger.debug(TAG, "parent.setOnClickListene " + child);
        // Same whitelist guard and check toggle as deselectItemInCategory, but the view is not
        // notified.
        if (child.isInWhiteList) return;
        cleanManager.onCheckedChanged(child);
    }


    /**
     * Handed to the helper at registration. It holds the presenter only through a WeakReference,
     * so it does not keep the presenter reachable. handleMessage adds nothing beyond the base
     * Handler behaviour.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<CleanScanPresenter> presenterRef;

        WeakHandler(CleanScanPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }
}
