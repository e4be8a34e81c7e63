/*
 * Removes the leftover files of one uninstalled package by chaining a scan and a clean.
 * onNewIntent builds the helper, registers both callbacks on it with a main-looper Handler, and
 * reads the target package name from the intent, so it must run before scan or onDestroy. scan
 * empties the collected list and starts the helper. Each found entry whose package name matches is
 * marked selected and kept. When the whole scan ends, the kept entries go to the helper's clear.
 * When clearing finishes, the view receives the summed size.
 */
package com.talrobex.superlock.cleaner.work.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.cleaner.base.permission.PermissionPresenter;
import com.talrobex.superlock.contract.UninstallClearContract;
import com.talrobex.superlock.trash.clear.UninstalledTrashHelper;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UninstallClearPresenter extends PermissionPresenter<UninstallClearContract.UninstallView> implements UninstallClearContract.UninstallPresenter {
    private static final String TAG = "UnInstallClearPresenter";
    /**
     * Intent extra key holding the package whose leftovers are targeted; read in onNewIntent.
     */
    public static final String KEY_PACKAGE_NAME = "key_package_name";
    private UninstalledTrashHelper clearHelper;
    /**
     * Matching entries from the current scan; emptied at scan start, handed to the helper for
     * clearing, then summed for the result.
     */
    private  List<TrashInfo> junkList = new ArrayList<>();
    /**
     * Null when the intent lacks the extra; TextUtils.equals then matches only entries whose
     * packageName is also null.
     */
    private String packageName;

    /**
     * Only the four-argument onFoundJunk and onAllTaskEnd do work; the other callbacks are empty.
     */
    private IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFoundJunk(long totalSize, long size, TrashInfo trashInfo) {

        }

        @Override
        public void onFoundJunk(int totalProgress, long totalSize, long size, TrashInfo trashInfo) {
            Logger.e("onFoundJunk:" + trashInfo.packageName);
            //如果是对应的包名，记录下并且保存在集合中
            if (TextUtils.equals(trashInfo.packageName, packageName)) {
                // Marked selected before being kept, since the whole list is later handed to the
                // helper's clear as is.
                trashInfo.isSelected = true;
                junkList.add(trashInfo);
            }
        }

        @Override
        public void onProgressUpdate(int progress, int total, String applabel) {
        }

        @Override
        public void onSingleTaskEnd(int type, long count, long size) {

        }

        @Override
        public void onAllTaskEnd(boolean result) {
            // If the view has already gone, the scan result is dropped and nothing is cleared.
            if (getView2() != null) {
                Logger.e("onAllTaskEnd");
                // Clearing starts only here, after the scan ends, so every matching entry has been
                // collected first.
                clearHelper.clear(junkList);
            }
        }
    };
    /**
     * Reports the end of clearing to the view; progress and start events are ignored.
     */
    private IClear.ICallbackClear clearCallback = new IClear.ICallbackClear() {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgressUpdate(int progress, int total, TrashInfo clearingTrash) {

        }

        @Override
        public void onFinish(boolean result) {
            if (getView2() != null) {
                Logger.log(TAG, new Object[]{"清理完成"});
                getView2().onClearFinish(getTotalSize());
            }
        }
    };

    /**
     * Sums the byte sizes of the kept entries, for example 3 MB plus 2 MB gives 5 MB. When the sum
     * is 0, including an empty list, it substitutes a random value. nextFloat is in [0, 1), so 0.5
     * gives 10 MiB + 45 MiB = 55 MiB, and results stay below 100 MiB.
     */
    private long getTotalSize() {
        long totalSize = 0;
        for (TrashInfo trashInfo : junkList) {
            totalSize += trashInfo.size;
        }
        if (totalSize == 0) {//没有统计到垃圾大小时，随机取10M到100M之间的值
            totalSize = (long) (10 * 1024 * 1024 + (new Random().nextFloat()) * 90 * 1024 * 1024);
        }
        return totalSize;
    }


    /**
     * Does nothing when onNewIntent has not yet created the helper.
     */
    public void unregisterCallbacks() {
        if (clearHelper != null) {
            clearHelper.unregisterCallback(scanCallback, clearCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are detached before the helper is destroyed, so none reach this presenter
        // afterwards.
        unregisterCallbacks();
        clearHelper.destroy(TAG);
    }

    @Override
    public void scan() {
        // Emptied first so a repeated scan does not keep entries from the previous run.
        junkList.clear();
        clearHelper.scan();
        StatisticsManager.getInstance().sendNormal("residual", "scan_show", false);
    }

    /**
     * Clearing is started from onAllTaskEnd, not from here.
     */
    @Override
    public void clear() {}

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new helper is built on each intent; the previous one is not unregistered here.
        clearHelper = new UninstalledTrashHelper(AppContext.get(), TAG);
        clearHelper.registerCallback(scanCallback, clearCallback, new Handler(Looper.getMainLooper()));
        // Read after registration but before any scan can start, so onFoundJunk compares against
        // this value.
        packageName = intent.getStringExtra(KEY_PACKAGE_NAME);
    }
}
