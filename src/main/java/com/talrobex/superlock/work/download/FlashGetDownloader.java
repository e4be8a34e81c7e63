/*
 * Downloads one item's URL into a file with resume support. Bytes go to "<path>.tmp" and are
 * copied to the destination only after the body has been fully read. `download` runs
 * synchronously. It asks for the bytes after the temp file's length through a Range header,
 * appends on a 206 reply and starts over otherwise. It notifies every registered listener with
 * start, progress in percent, then done or error. `cancel` and `delete` only set volatile flags,
 * which the read loop checks after each buffer: cancel keeps the temp file for a later resume,
 * delete removes it.
 */
package com.talrobex.superlock.work.download;

import android.text.TextUtils;
import android.util.Log;

import com.talrobex.framework.utils.FileUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.net.ServerUrls;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.BufferedSink;
import okio.Okio;

/**
 * 一个资源文件一个这个类
 * 负责下载单个文件(支持续传).
 *
 * 不要向这个类里面添加除了下载相关逻辑以外的逻辑.
 *
 * <ol>
 *     <li>download(100%)</li>
 * </ol>
 * <p>
 * <ol>
 *     <li>download(50%)</li>
 *     <li>abort(50%)</li>
 *     <li>resume(50%)</li>
 *     <li>download(100%)</li>
 * </ol>
 * <p>
 * 支持续传
 * 支持断点
 */
public class FlashGetDownloader {

    /**
     * Passed to `onError` when the read loop sees a stop that came from `delete`, so listeners can
     * tell it from a plain cancel.
     */
    public static class FileRemovedException extends RuntimeException {

        public FileRemovedException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Passed to `onError` when the loop is stopped by `cancel` and the temp file is kept.
     */
    public static class DownloadAbortedException extends RuntimeException {

        public DownloadAbortedException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * For example, "a.apk" becomes "a.apk.tmp". The existence and length of this file decide
     * whether a download resumes.
     */
    public static String tempPathOf(String filePath) {
        return filePath + ".tmp";
    }

    public FlashGetDownloader(DownloadItem downloadItem) {
        this.task = downloadItem;
        this.tempPath = tempPathOf(downloadItem.filePath);
    }

    // 无法得知总长度时用于计算进度的附加长度
    private static final long DEFAULT_LENGTH = 1024 * 5;
    private static final String TAG = "FlashGet";
    /**
     * One client is shared by all instances.
     */
    private static OkHttpClient httpClient = new OkHttpClient();
    private static final String CONTENT_LENGTH_HEADER = "Content-Length";

    private static final int BUFFER_SIZE = 16 * 1024;

    private final String tempPath;
    private final DownloadItem task;


    public interface DownloadListener {

        void onDone();

        void onError(Throwable e);

        /**
         * 开始下载
         */
        void onStart();

        /**
         * @param percent 范围 [0, 100]
         */
        void onProgress(float percent);
    }

    /**
     * Registered first in `listeners`, so every event is logged before other listeners see it.
     */
    DownloadListener logListener = new DownloadListener() {
        @Override
        public void onDone() {
            Logger.debug(TAG, "onDone() called " + task.id);
        }

        @Override
        public void onError(Throwable e) {
            Logger.debug(TAG, "onError() called with: e = [" + Log.getStackTraceString(e) + "]" + task.id);
        }

        @Override
        public void onStart() {
            Logger.debug(TAG, "onStart() called " + task.id);
        }

        @Override
        public void onProgress(float progress) {

        }
    };

    /**
     * A copy-on-write list, so listeners added on another thread during a download do not break
     * the loops that notify them.
     */
    private CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>(Arrays.asList(logListener));

    /**
     * `volatile`, because `cancel` and `delete` are usually called from another thread while
     * `download` reads these flags in its loop.
     */
    private volatile boolean cancelled = false;
    private volatile boolean deleted = false;
    private volatile boolean running = false;

    public boolean addListener(DownloadListener listener) {
        return listeners.add(listener);
    }

    /**
     * Called on each exit path of `download`, so a finished, failed or stopped run leaves the
     * flags cleared.
     */
    private void resetFlags() {
        cancelled = false;
        deleted = false;
        running = false;
    }

    /**
     * 删除下载操作
     * 准备删除:cancel()
     * 删除临时文件
     */
    public void delete() {
        // Only a running read loop acts on these flags.
        deleted = true;
        cancelled = true;
    }

    /**
     * 开始下载文件(存在临时文件时续传)
     * onStart() -> onProgress() 0% -> onProgress() ... -> onError() or onDone()
     */
    public void download() {

        // Set first, so `toggleDownload` treats this call as running from here on.
        running = true;
        File dest = new File(task.filePath);
        // 目标文件如果存在,说明已经下载成功了, 返回即可
        if (dest.exists()) {
            for (DownloadListener listener : listeners) {
                listener.onDone();
            }
            resetFlags();
            return;
        }

        long len;
        File temp = new File(tempPath);
        // The temp file's length becomes the resume offset sent in the Range header.
        if (temp.exists()) {
            len = temp.length();
        } else {
            FileUtils.createDirs(temp.getParent());
            len = 0;
            boolean created;
            try {
                // 创建临时文件来准备存放下载的数据
                created = temp.createNewFile();
                Logger.log(TAG, "created: " + " dest  :: " + created + "  " + temp);
            } catch (IOException e) {
                for (DownloadListener listener : listeners) {
                    listener.onError(e);
                }
                resetFlags();
                return;
            }
        }
        for (DownloadListener listener : listeners) {
            listener.onStart();
        }

        for (DownloadListener listener : listeners) {
            listener.onProgress(0);
        }


        // With 2048 bytes already saved, this yields "bytes=2048-". With none saved it is
        // "bytes=0-", which asks for the whole file.
        String rangeHeader = String.format("bytes=%s-", len);
        Response response = null;
        BufferedSink sink = null;
        try {
            Request request = new Request.Builder()
                    .url(ServerUrls.of(this.task.url))
                    .get()
                    .header("Range", rangeHeader)
                    .build();
            // `execute` blocks the calling thread until the response headers arrive.
            response = httpClient.newCall(request).execute();
            int statusCode = response.code();
            // Any status outside 200–299 throws here. The catch below turns that into an
            // `onError`.
            if (!response.isSuccessful()) {
                throw new IOException("unexpected status code " + statusCode);
            }
            if (statusCode != 206) {
                // The server sent the whole file, so the saved bytes are discarded.
                len = 0;
            }
            // A value of 0 means the total is unknown, and the progress formula then switches to
            // `DEFAULT_LENGTH`.
            long totalLength = 0;
            String totalLengthStr = response.header(CONTENT_LENGTH_HEADER, "");
            Logger.log(TAG, "status code : " + statusCode + " totalLength:" + totalLengthStr + " len:" + len);
            if (!TextUtils.isEmpty(totalLengthStr)) {
                // Content-Length covers only the remaining part, so the saved bytes are added. For
                // example, 2048 saved + 8000 remaining gives 10048. The value is parsed as a long,
                // so lengths above 2 GB are kept.
                totalLength = Long.parseLong(totalLengthStr);
                // A Content-Length of 0 stays 0, so it is treated as unknown rather than as an
                // empty file.
                if (totalLength != 0) {
                    totalLength += len;
                }
            }
            for (DownloadListener listener : listeners) {
                // With 2048 saved bytes and a total of 10048, the first report is about 20.4%.
                listener.onProgress(len * 100.0f / (totalLength == 0 ? (len + DEFAULT_LENGTH) : totalLength));
            }
            InputStream is = response.body().byteStream();
            // Appends to the temp file on a 206 reply, so earlier bytes stay in front; otherwise
            // the temp file is overwritten.
            sink = Okio.buffer(statusCode == 206 ? Okio.appendingSink(temp) : Okio.sink(temp));
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // The cancel check runs only after each buffer of at most 16 KB is written, so a stop
            // takes effect at the next chunk or at the end of the stream.
            while ((length = is.read(buffer)) != -1) {
                // 写到本地
                sink.write(buffer, 0, length);
                len += length;

                for (DownloadListener listener : listeners) {
                    listener.onProgress(len * 100.0f / (totalLength == 0 ? (len + DEFAULT_LENGTH) : totalLength));
                }
                if (cancelled) {
                    final RuntimeException e;
                    if (deleted) {
                        e = new FileRemovedException("download file was removed");
                    } else {
                        e = new DownloadAbortedException("download was aborted by user");
                    }
                    for (DownloadListener listener : listeners) {
                        listener.onError(e);
                    }

                    // The temp file is kept on a plain cancel, so the next `download` resumes from
                    // its length. After the `return`, `finally` still closes the response and
                    // resets the flags.
                    try {
                        is.close();
                        sink.flush();
                        sink.close();

                        if (deleted)
                            FileUtils.deleteFile(temp);
                    } catch (Throwable error) {
                        Logger.log(TAG, error);
                    }
                    return;
                }
            }

            // 下载完毕后，关闭所有流，移动文件

            is.close();
            sink.flush();
            sink.close();
            // The temp file is deleted only after its bytes have been copied to the destination.
            FileUtils.copyFile(temp, dest);
            temp.delete();
            for (DownloadListener listener : listeners) {
                listener.onDone();
            }
        } catch (IOException e) {
            for (DownloadListener listener : listeners) {
                listener.onError(e);
            }
        } finally {
            closeQuietly(sink);
            closeQuietly(response);
            resetFlags();
        }
    }

    /**
     * Accepts the sink or the OkHttp `Response`, which is `Closeable`. A null is ignored and close
     * errors are logged. The sink may already be closed by then.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable error) {
            Logger.log(TAG, error);
        }
    }

    /**
     * 开始下载或者取消下载(会保留临时文件),续传的逻辑在{@link FlashGetDownloader#download()}
     * 已经实现了
     */
    public void toggleDownload() {
        if (running) { // 暂停
            Logger.print("aborting!");
            cancel();
        } else { //开始
            Logger.print("resume");
            download();
        }
    }

    /**
     * 取消下载(会保留临时文件)
     */
    public void cancel() {
        // The temp file is kept, so the next `download` continues from its length through the
        // Range header.
        this.cancelled = true;
    }
}
