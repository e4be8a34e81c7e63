/*
 * Runs APK downloads on a three-thread pool and delivers their events to listeners on the main
 * thread. Items are cached per URL in two maps, one for getOrCreateItem and one for
 * getOrCreateSizedItem. A repeat call with the same URL reuses the item and swaps in the new
 * listener. startDownload skips files already on disk, and enqueueDownload uses the item's
 * finished flag as an in-flight guard. DownloadTask hands the item to FlashGetDownloader, whose
 * events TaskListener posts to the main handler, clearing the flag on done or error.
 * startAppDownload, isAppDownloaded and getCurrentApkPath tie this to the self-update address in
 * LocalSettings.
 */
package com.talrobex.superlock.work.download2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.NetworkUtils;
import com.talrobex.framework.utils.permission.PermissionHelper;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.download.DownloadItem;
import com.talrobex.superlock.work.download.FlashGetDownloader;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    static final String TAG = "DownloadMgr";

    /**
     * At most three downloads run at once, and further tasks wait in the pool's queue.
     */
    private final static int THREAD_COUNT = 3;

    /**
     * Keyed by URL, not by id, so two ids with the same URL share one item.
     */
    private final Map<String, DownloadItem> downloads = new ConcurrentHashMap<>();
    private final Map<String, DownloadItem.LongDownloadItem> pendingTasks = new ConcurrentHashMap<>();

    private ExecutorService executor;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DownloadManager instance;

    /**
     * Bound to the main looper, so every posted listener call runs on the UI thread whichever pool
     * thread downloads.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager() {
        executor = Executors.newFixedThreadPool(THREAD_COUNT);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fixed id for the self-update download item.
     */
    static final public String APP_TASK_ID = "10001";

    /**
     * 开始app更新下载
     */
    public void startAppDownload() {
        final String address = LocalSettings.getSelfUpdateAddress();
        if (TextUtils.isEmpty(address)) {
            return;
        }

        // This listener only logs. The result is picked up later when isAppDownloaded finds the
        // file on disk.
        DownloadItem item = getOrCreateItem(
                APP_TASK_ID, address,
                new DownloadManager.DownloadListener() {
                    @Override
                    public void onStart() {
                        Logger.debug(TAG, "download start...");
                    }

                    @Override
                    public void onProgress(String progress) {

                    }

                    @Override
                    public void onError() {
                        Logger.debug(TAG, "download error...");
                    }

                    @Override
                    public void onFinish(String path, boolean isOK) {
                        Logger.debug(TAG, "download finish...path="+path);
                    }

                }
        );

        // Null only when building the DownloadItem threw inside getOrCreateItem.
        if (item == null) {
            Logger.debug(TAG, "download item is null...");
            return;
        }

        startDownload(item);
    }

    public String getCurrentApkPath() {
        // Uses the same path rule as isAppDownloaded, so installing looks where the download was
        // saved.
        return ApkCache.getDownloadPath(LocalSettings.getSelfUpdateAddress());
    }

    public boolean isAppDownloaded() {
        final String address = LocalSettings.getSelfUpdateAddress();
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        String downloadPath = ApkCache.getDownloadPath(address);
        File apk = new File(downloadPath);
        return apk.exists();
    }

    public synchronized void startDownload(DownloadItem item) {
        File file = new File(item.filePath);
        // An existing file is reported as a successful finish at once on the caller's thread, with
        // no network check.
        if (file.exists()) {
            Logger.debug(TAG, "file exists not download");
            if (item.listener != null) {
                item.listener.onFinish(item.filePath, true);
            }
            return;
        }

       enqueueDownload(item);
    }

    public void enqueueDownload(DownloadItem item) {
        // finished is true from submission until TaskListener reports done or error, so a second
        // request for a queued or running item is dropped.
        if (item.finished) {
            return;
        }

        // With no network, onError is called directly on the caller's thread rather than through
        // mainHandler.
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.debug(TAG, "network not use");
            if (item.listener != null) {
                item.listener.onError();
            }
            return;
        }

        executor.execute(new DownloadManager.DownloadTask(this, item));
        // The guard is set after submitting. It is cleared on the main thread when the task ends.
        item.finished = true;
    }

    /**
     *  获取已存在的DownloadItem，或者创建一个新的并缓存
     *
     */
    public DownloadItem getOrCreateItem(String id, String url, DownloadListener listener) {
        // The lookup is by URL, and id only matters when a new item is created.
        DownloadItem item = downloads.get(url);
        if (item == null) {
            try {
                // The target path comes from ApkCache, so it follows the URL's last path or query
                // segment.
                item = new DownloadItem(id, url, ApkCache.getDownloadPath(url), listener);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            downloads.put(url, item);
        } else {
            // Reuse replaces the listener, so only the latest caller hears events, including those
            // of a download already running.
            item.listener = listener;
        }
        return item;
    }

    /**
     *  获取已存在的LongDownloadItem，或者创建一个新的并缓存
     *
     */
    public DownloadItem getOrCreateSizedItem(String id, String url, long size, boolean isForceDownload, DownloadListener listener) {
        // Sized items live in their own map, so the same URL can have both a plain and a sized
        // item.
        DownloadItem.LongDownloadItem item = pendingTasks.get(url);
        if (item == null) {
            item = new DownloadItem.LongDownloadItem(id, url, ApkCache.getDownloadPath(url), isForceDownload, size, listener);
            pendingTasks.put(url, item);
        } else {
            item.listener = listener;
        }
        return item;
    }

    /**
     *  Android 6.0 且无存储权限时，修改下载目录和文件的权限为755
     */
    public void makeExecutable(String path) {
        // Only on API 23 without storage permission, the case where ApkCache uses private app
        // storage, are the directory and file set to mode 755.
        if (!PermissionHelper.isStoragePermissionGranted() && Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            try {
                String apkDir = ApkCache.getApkDir();
                Process process = Runtime.getRuntime().exec(new String[]{"chmod", "755", apkDir, path});
                // waitFor blocks the calling thread until chmod exits. Failures are only printed.
                int retCode = process.waitFor();
                Logger.debug(TAG, "chmod return value=" + retCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DownloadTask implements Runnable {
        /**
         * Last whole-number progress sent to the listener, used to skip repeats. onStart resets it
         * to 0.
         */
        int progress;

        final DownloadManager manager;
        final DownloadItem item;

        DownloadTask(DownloadManager mgr, DownloadItem i) {
            manager = mgr;
            item = i;
            progress = 0;
        }

        @Override
        public void run() {
            // Runs on a pool thread. Downloader events reach the item's listener through
            // TaskListener.
            FlashGetDownloader downloader = new FlashGetDownloader(item);
            downloader.addListener(new TaskListener(this));
            downloader.download();
        }

        class TaskListener implements FlashGetDownloader.DownloadListener {
            final DownloadTask task;

            TaskListener(DownloadTask t) {
                task = t;
            }

            @Override
            public void onStart() {
                // Reset before posting, so a new start reports progress from zero again.
                progress = 0;
                task.manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.item.listener != null) {
                            task.item.listener.onStart();
                        }
                    }
                });
            }

            @Override
            public void onDone() {
                // 修改apk文件权限
                task.manager.makeExecutable(task.item.filePath);
                // Permissions are changed before posting, so the file mode is set before listeners
                // see onFinish.
                task.manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the guard on the main thread lets the same item be queued
                        // again. TaskListener always passes true as the success flag.
                        task.item.finished = false;
                        if (task.item.listener != null) {
                            task.item.listener.onFinish(task.item.filePath, true/*isSucceed*/);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, e.getMessage());
                task.manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The guard is also released on failure so the download can be retried.
                        task.item.finished = false;
                        if (task.item.listener != null) {
                            task.item.listener.onError();
                        }
                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                task.manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.item.listener != null) {
                            // Truncates the float, e.g. 42.9 becomes 42. Consecutive equal values
                            // are reported once.
                            int curP = (int)progress;
                            if (curP != task.progress) {
                                task.item.listener.onProgress(String.valueOf(curP));
                            }
                            task.progress = curP;
                        }
                    }
                });
            }
        }

    }

    /**
     * Callbacks from running downloads come on the main thread. onProgress receives a whole number
     * as a string.
     */
    public interface DownloadListener {
        void onStart();
        void onError();
        void onProgress(String progress);
        void onFinish(String path, boolean isSuccess);
    }

}
