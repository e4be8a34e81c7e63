/*
 * Downloads one fixed APK through the shared download manager and reports statistics events around
 * it. getInstance lazily creates a single instance with double-checked locking. download creates
 * or reuses a sized item, with the version taken from AppConfigPrefs, and then starts it. The
 * wrapping listener sends a statistics event on start, on successful finish and on error before
 * forwarding each callback to the caller's listener, so the events are sent even when the caller
 * passes null.
 */
package com.talrobex.superlock.virtualapp;

import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.download.DownloadItem;
import com.talrobex.superlock.work.download2.DownloadManager;

/**
 * apk下载器
 */
public class ApkDownloader {
    /**
     * Every download this class starts uses this address; download takes no parameter for another
     * one.
     */
    public static final String DOWNLOAD_URL = "https://downloads.example/hw/download/whats.apk";
    /**
     * Volatile so that the unlocked first check in getInstance cannot see a partly constructed
     * instance published by another thread.
     */
    private static volatile ApkDownloader INSTANCE;

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        if (INSTANCE == null) {
            synchronized (ApkDownloader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ApkDownloader();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The item is obtained first and only then handed to startDownload, so the wrapping listener
     * must already be attached through getOrCreateSizedItem.
     */
    public void download(final DownloadManager.DownloadListener listener) {
        DownloadItem download = DownloadManager.getInstance().getOrCreateSizedItem("10001", DOWNLOAD_URL, AppConfigPrefs.getUpdateWhatsappVersion(), false,
                new DownloadManager.DownloadListener() {
                    @Override
                    public void onStart() {
                        StatisticsManager.getInstance().sendNormal("DOWNLOAD", "down_start", false);
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onProgress(String progress) {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onFinish(String path, boolean success) {
                        // A finish with success false sends no finish event but is still
                        // forwarded, so callers learn of that failure through onFinish rather than
                        // onError.
                        if (success) {
                            StatisticsManager.getInstance().sendNormal("DOWNLOAD", "down_finish", false);
                        }
                        if (listener != null) {
                            listener.onFinish(path, success);
                        }
                    }

                    @Override
                    public void onError() {
                        StatisticsManager.getInstance().sendNormal("DOWNLOAD", "down_fail", false);
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                }
        );
        DownloadManager.getInstance().startDownload(download);
    }

}
