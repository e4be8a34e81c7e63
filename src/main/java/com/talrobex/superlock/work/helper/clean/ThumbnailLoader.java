/*
 * Builds thumbnails of images, videos and apk files on one shared background thread and hands each
 * to its ImageView on the main thread. load records in pending the path a view waits for, the
 * worker makes the drawable, and the main-thread step sets it only if the view still waits for
 * that same path, then calls restoreView. cancel, or a later load for the same view, changes that
 * record so a late result is dropped.
 */
package com.talrobex.superlock.work.helper.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台生成文件缩略图(图片, 视频, apk图标)并显示到ImageView
 */
public class ThumbnailLoader {
    private static final int THUMB_SIZE = 128;
    /**
     * Static, so every loader instance queues on the one thread and thumbnails are made in the
     * order requested.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final OnViewRestoreListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // the path each view waits for; a view whose load was cancelled or replaced has another or none
    private final Map<ImageView, String> pending = new WeakHashMap<>();

    public interface OnViewRestoreListener {
        void restoreView(ImageView view);
    }

    public ThumbnailLoader(Context context, OnViewRestoreListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void cancel(ImageView view) {
        pending.remove(view);
    }

    /**
     * Starts making the thumbnail of the file (type 0 image, 2 video, 3 apk); false when the file
     * is not there.
     */
    public boolean load(final ImageView view, final String path, long size, final int type) {
        if (!new File(path).isFile()) {
            return false;
        }
        // Views are weak keys, so once no queued task holds a view, dropping it from the screen
        // also drops its entry without a cancel call.
        pending.put(view, path);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable thumbnail = createThumbnail(path, type);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null thumbnail leaves the view and its pending entry unchanged, and
                        // restoreView is not called.
                        if (thumbnail != null && path.equals(pending.get(view))) {
                            pending.remove(view);
                            view.setImageDrawable(thumbnail);
                            listener.restoreView(view);
                        }
                    }
                });
            }
        });
        return true;
    }

    private Drawable createThumbnail(String path, int type) {
        Bitmap bitmap = null;
        if (type == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Example: a 1000x3000 image gives 1000/128 = 7, which the decoder rounds down to 4,
            // yielding 250x750; a short side under 128, or bounds that failed to decode, gives 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } else if (type == 2) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else if (type == 3) {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
            if (archive != null && archive.applicationInfo != null) {
                ApplicationInfo app = archive.applicationInfo;
                // Pointing both source paths at the archive lets loadIcon read the icon from that
                // file, as there is no installed package behind it.
                app.sourceDir = path;
                app.publicSourceDir = path;
                return app.loadIcon(pm);
            }
        }
        // Any other type, or a decode that fails, yields null.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
