/*
 * Turns installed apps' launcher icons into bitmaps for notification display and caches them by
 * package name, with a cache budget of one twentieth of the heap. Each loading path checks the
 * cache, fetches the icon from PackageManager, scales it to a square size in pixels, copies it and
 * stores the copy; adaptive icons are flattened on API 26+. Any failure falls back to a shared
 * default icon decoded from resources. The loader is a lazily created singleton. The cache keeps
 * whichever size was stored first for a package, so callers asking for a different size get that
 * first bitmap back.
 */
package com.talrobex.superlock.notification.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.NotificationWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通知icon获取
 * 
 */
public class NotificationIconLoader {
    public static final String TAG = "b";
    private static final int DEFAULT_THREADS = 1;
    /**
     * Shared by every fallback path, and decoded again if it has been recycled.
     * loadIconIfNotDefault compares results against it by identity.
     */
    private static Bitmap defaultIcon;
    private static LoaderConfig config = new LoaderConfig();

    Context context;

    /**
     * The constructor replaces this executor with a fixed pool of config.threadCount threads.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageCache<String, Bitmap> imageCache;

    static {
        config.threadCount = DEFAULT_THREADS;
        // For example, a 256 MB maximum heap gives 268435456/20 = 13421772 bytes, about 12.8 MB.
        // This matches the byte-based weights in BitmapLruCache.
        config.cacheSize = (int) ((Runtime.getRuntime().maxMemory() / (20)));
    }

    private static NotificationIconLoader instance;

    private Object lock = new Object();
    /**
     * Keyed by the views' hash codes and guarded by lock, so the map holds no reference to any
     * view.
     */
    private final SparseArray<String> viewKeys = new SparseArray<>();

    /**
     * Synchronized so that concurrent first calls create only one loader; all instances would
     * share the static config anyway.
     */
    public static synchronized NotificationIconLoader getInstance() {
        if (instance == null) {
            instance = new NotificationIconLoader(config);
        }
        return instance;
    }

    private NotificationIconLoader(LoaderConfig config) {
        executor = java.util.concurrent.Executors.newFixedThreadPool(config.threadCount);
        imageCache = new BitmapLruCache(config.cacheSize);
        context = AppContext.get();
        // The default icon is decoded up front, so later fallbacks normally reuse it instead of
        // decoding again.
        loadDefaultIcon();
    }

    public Bitmap loadDefaultIcon() {
        if (defaultIcon == null || defaultIcon.isRecycled()) {
            defaultIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon_nc_private_msg);
        }
        return defaultIcon;
    }

    void postTask(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public Bitmap loadIconIfNotDefault(String packageName) {
        // Asks for 26.5 dp icons. A null result means the app gave no usable icon, for example an
        // uninstalled package, because every failure path returns the shared default.
        Bitmap icon = loadIcon(packageName, 26.5f);
        return icon == defaultIcon ? null : icon;
    }

    String getViewKey(ImageView imageView) {
        synchronized (lock) {
            return viewKeys.get(imageView.hashCode());
        }
    }

    void setViewKey(ImageView imageView, String key) {
        synchronized (lock) {
            viewKeys.put(imageView.hashCode(), key);
        }
    }

    /**
     * 根据通知状态栏的实体包装类加载图标
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Bitmap loadIcon(NotificationWrapper sbn) {
        if (sbn == null) {
            return null;
        }
        // Delegates to the path that scales to 50 dp.
        return loadIconForPackage(sbn.packageName);
    }

    /**
     * 根据包名加载图标，小图标 icon 大小，如果从缓存获取，那么需要所有使用该方法获取的图标存入时使用该大小
     */
    public Bitmap loadIconForPackage(String packageName) {
        // An empty name goes straight to the default icon without touching the cache.
        if (TextUtils.isEmpty(packageName))
            return loadDefaultIcon();

        Bitmap icon = getCachedIcon(packageName);
        if (icon != null) {
            return icon;
        }

        try {
            final Bitmap bitmap;
            // From API 26 the icon may be an adaptive drawable, which getAppIconBitmap flattens.
            // Earlier releases cast to BitmapDrawable, and a ClassCastException from any other
            // drawable ends at the default icon through the catch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PackageManager packageManager = context.getPackageManager();
                bitmap = getAppIconBitmap(packageManager, packageName);
            } else {
                bitmap = ((BitmapDrawable) context.getPackageManager().getApplicationIcon(
                        packageName)).getBitmap();
            }
            if (bitmap == null) {
                return loadDefaultIcon();
            }
            // For example, at density 3.0, 50 dp is 150 px, so the icon becomes 150x150 whatever
            // its aspect ratio.
            int currentIconSize = dpToPx(context, 50);
            Bitmap bm = scaleBitmap(bitmap, currentIconSize, currentIconSize);
            Bitmap icc = null;
            if (bm != null && !bm.isRecycled()) {
                // The scaled bitmap is copied as immutable before caching, so the cache owns its
                // own buffer, which BitmapLruCache.remove may recycle.
                icc = bm.copy(bm.getConfig(), false);
            }
            if (icc == null || icc.isRecycled()) {
                return loadDefaultIcon();
            }
            imageCache.put(packageName, icc);
            return icc;
        } catch (OutOfMemoryError ee) {
            ee.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
        return loadDefaultIcon();
    }

    /**
     * 加载icon
     */
    public Bitmap loadIcon(ApplicationInfo info) {
        if (info == null || TextUtils.isEmpty(info.packageName)) {
            return loadDefaultIcon();
        }
        Bitmap bm = getCachedIcon(info.packageName);
        // Unlike the name-based paths, a miss here caches the unscaled icon taken from
        // ApplicationInfo.
        return bm == null ? loadIconFromInfo(context, info) : bm;
    }

    /**
     * 加载icon
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Bitmap getAppIconBitmap(PackageManager packageManager, String packageName) {
        try {
            Drawable appIcon = packageManager.getApplicationIcon(packageName);
            if (appIcon instanceof BitmapDrawable) {
                return ((BitmapDrawable) appIcon).getBitmap();
            } else if (appIcon instanceof AdaptiveIconDrawable) {
                // The background and foreground layers are stacked in a LayerDrawable and drawn at
                // its intrinsic size, which gives the full square without the launcher's shape
                // mask.
                Drawable[] layers = new Drawable[2];
                layers[0] = ((AdaptiveIconDrawable) appIcon).getBackground();
                layers[1] = ((AdaptiveIconDrawable) appIcon).getForeground();

                LayerDrawable layerDrawable = new LayerDrawable(layers);

                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);

                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any other drawable type or on an exception; callers then use the default
        // icon.
        return null;
    }

    /**
     * dp 转为 px
     */
    public static int dpToPx(Context context, float dp) {
        return (int) applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    /**
     * 计算 px 空间
     */
    private static float applyDimension(Context context, int unit, float value,
            DisplayMetrics metrics) {
        // Only dp is converted; any other unit gives 0.
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_DIP:
                return TypedValue.applyDimension(unit, value, metrics);
        }
        return 0;
    }

    /**
     * 缩放图片
     * 
     * @param bitmap 要缩放的原始图片
     * @param width 缩放后的图片宽度(px)
     * @param height 缩放后的图片高度(px)
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int wid = bitmap.getWidth();
        int hig = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own. For example, a 192x96 source scaled to 150x150 gets
        // factors 0.78125 and 1.5625, so icons that are not square get stretched.
        matrix.postScale((float) width / wid, (float) height / hig);
        return Bitmap.createBitmap(bitmap, 0, 0, wid, hig, matrix, false);
    }

    /**
     * 获取缓存的图标
     */
    public Bitmap getCachedIcon(String packageName) {
        // BitmapLruCache's synchronized methods lock this same object, so locking the cache here
        // also serializes lookups against cacheIcon.
        synchronized (imageCache) {
            if (TextUtils.isEmpty(packageName))
                return null;

            Bitmap bm = imageCache.get(packageName);
            if (bm != null && bm.isRecycled()) {
                imageCache.remove(packageName);
                bm = null;
            }
            return bm;
        }
    }

    /**
     * 加载icon
     */
    public Bitmap loadIcon(String packageName, float size) {
        if (TextUtils.isEmpty(packageName))
            return loadDefaultIcon();

        Bitmap bm = getCachedIcon(packageName);
        if (bm != null) {
            return bm;
        }

        try {
            final Bitmap bitmap;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PackageManager packageManager = context.getPackageManager();
                bitmap = getAppIconBitmap(packageManager, packageName);
            } else {
                bitmap = ((BitmapDrawable) context.getPackageManager().getApplicationIcon(
                        packageName)).getBitmap();
            }
            if (bitmap == null) {
                return loadDefaultIcon();
            }
            // The steps match loadIconForPackage, but the icon is scaled to the size passed in, in
            // dp.
            int currentIconSize = dpToPx(context, size);
            Bitmap bm1 = scaleBitmap(bitmap, currentIconSize, currentIconSize);
            Bitmap icc = null;
            if (bm1 != null && !bm1.isRecycled()) {
                icc = bm1.copy(bm1.getConfig(), false);
            }
            if (icc == null || icc.isRecycled()) {
                return loadDefaultIcon();
            }
            imageCache.put(packageName, icc);
            return icc;
        } catch (OutOfMemoryError ee) {
            ee.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
        return loadDefaultIcon();
    }

    /**
     * 缓存icon
     * 
     * @param packageName 应用包名
     */
    public void cacheIcon(String packageName, Bitmap bm) {
        synchronized (imageCache) {
            // Replaces any cached bitmap for the package without recycling the old one.
            imageCache.put(packageName, bm);
        }
    }

    /**
     * 加载icon
     */
    private Bitmap loadIconFromInfo(Context context, ApplicationInfo info) {
        Bitmap icc = null;
        try {
            // The icon is cached at its own unscaled size. A drawable that is not a BitmapDrawable
            // throws ClassCastException and falls back to the default icon.
            icc = ((BitmapDrawable) (info.loadIcon(context.getPackageManager()))).getBitmap();
            if (icc == null || icc.isRecycled()) {
                icc = loadDefaultIcon();
            } else {
                imageCache.put(info.packageName, icc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            icc = loadDefaultIcon();
        }
        return icc;
    }

    /**
     * LoaderImage加载的配置参数
     *
     */
    public static class LoaderConfig {
        /**
         * Read only in this class: threadCount sizes the executor and cacheSize is the cache's
         * byte budget.
         */
        private int threadCount;
        private int cacheSize;
    }
}
