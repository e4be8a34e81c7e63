/*
 * Describes one download: an id, a source URL, a destination path, a resumable flag, a listener,
 * and mutable status and progress. Both constructors reject empty id, URL or path. They also
 * reject a URL that OkHttp's `HttpUrl` cannot parse, so an invalid item fails at construction. Two
 * subclasses add a total size or a text label.
 */
package com.talrobex.superlock.work.download;

import android.text.TextUtils;

import com.talrobex.superlock.work.download2.DownloadManager.DownloadListener;

import okhttp3.HttpUrl;

public class DownloadItem {
    public String id = "";
    public String url = ""; // 下载地址
    public String filePath = ""; // 存放地址
    private int status = 0;

    public float progress = 0;

    public boolean finished = false;
    public boolean resumable = false;

    /**
     * This listener type is `DownloadManager.DownloadListener` from the `download2` package, not
     * the listener interface inside `FlashGetDownloader`.
     */
    public DownloadListener listener;

    /**
     * Leaves `resumable` false. `HttpUrl.parse` returns null for anything that is not an absolute
     * http or https URL, and such a URL is rejected here.
     */
    public DownloadItem(String id, String url, String filePath, DownloadListener listener) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath))
            throw new IllegalArgumentException("DownloadItem id/url/filePath is empty.");
        if (HttpUrl.parse(url) == null) {
            throw new IllegalArgumentException("DownloadItem unexpected url: " + url);
        }
        this.id = id;
        this.filePath = filePath;
        this.url = url;
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "DownloadItem{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", status=" + status +
                ", progress=" + progress +
                '}';
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Carries a known total size alongside the base fields, and goes through the resumable
     * constructor.
     */
    public static class LongDownloadItem extends DownloadItem {
        public long totalSize;

        public LongDownloadItem(String id, String url, String filePath, boolean resumable, long totalSize,
                                DownloadListener listener) {
            super(id, url, filePath, resumable, listener);
            this.totalSize = totalSize;
        }

    }

    public static class TextDownloadItem extends DownloadItem {
        public String label;

        public TextDownloadItem(String id, String url, String filePath, boolean resumable, String label, DownloadListener listener) {
            super(id, url, filePath, resumable, listener);
            this.label = label;
        }
    }

    /**
     * Applies the same checks as the other constructor, and also sets `resumable`.
     */
    public DownloadItem(String id, String url, String filePath, boolean resumable, DownloadListener listener) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath))
            throw new IllegalArgumentException("DownloadItem id/url/filePath is empty.");
        if (HttpUrl.parse(url) == null) {
            throw new IllegalArgumentException("DownloadItem unexpected url: " + url);
        }
        this.id = id;
        this.filePath = filePath;
        this.url = url;
        this.listener = listener;
        this.resumable = resumable;
    }
}
