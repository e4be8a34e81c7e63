/*
 * Keeps one process-wide skin source and lets callers swap it for resources read from an external
 * APK. init restores the saved plugin path, package and suffix and loads them at once. loadSkin
 * checks the archive, loads it on a small thread pool through LoadPluginTask and then, on the main
 * thread, saves the state and reports to registered listeners. loadPlugin publishes the plugin
 * resources under the manager's lock, and getSkinResources reads them under that lock or falls
 * back to the app's own resources. init must run first, since most methods use the context and
 * preferences it sets.
 */
package com.talrobex.superlock.lib.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.talrobex.superlock.lib.skin.callback.SkinChangeListener;
import com.talrobex.superlock.lib.theme.utils.SkinSPUtil;
import com.talrobex.superlock.lib.usage.PasswordChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SkinManager {
    private static final String TAG = "SkinManager";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Gives 2 to 4 core threads: with 8 CPUs min(7,4) gives 4, and with 2 CPUs min(1,4)=1 is
     * raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this is 17. The pool only grows past the core size once the 128-slot queue is
     * full, and a task beyond that is rejected with RejectedExecutionException.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 10;
    /**
     * Names threads "LoadPluginTask #1", "#2" and so on.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "LoadPluginTask #" + mCount.getAndIncrement());
        }
    };
    private Context appContext;
    private SkinSPUtil prefs;
    private SkinResources skinResources;
    private Resources resources;
    /**
     * Set only by loadPlugin and cleared only by reset; decides whether getSkinResources hands out
     * the plugin resources.
     */
    private boolean skinLoaded;
    private ThreadPoolExecutor executor;
    private String pluginPath;
    private String pluginPkg;
    private String suffix = "";
    /**
     * Listeners are held weakly so that registering one does not keep it alive. addCallback and
     * removeCallback prune the cleared entries.
     */
    private List<WeakReference<SkinChangeListener>> callbacks = new ArrayList<>();

    /**
     * The holder class is initialised on the first call, so the instance and its pool are created
     * lazily and only once.
     */
    public static SkinManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void cleanCallbacks() {
        Iterator<WeakReference<SkinChangeListener>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<SkinChangeListener> next = iterator.next();
            SkinChangeListener listener = next.get();
            if (listener == null) {
                iterator.remove();
            }
        }
    }

    private SkinManager() {
        // allowCoreThreadTimeOut lets even core threads exit after 10 s idle, so no threads remain
        // between loads.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingDeque<>(128), sThreadFactory);
        executor.allowCoreThreadTimeOut(true);
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Walks the live list, unlike notifyComplete and notifyError, which walk a copy. A listener
     * therefore must not call addCallback or removeCallback from onStart.
     */
    private void dispatchStart(String pluginPath, String pluginPkg) {
        Iterator<WeakReference<SkinChangeListener>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<SkinChangeListener> next = iterator.next();
            SkinChangeListener skinChangeListener = next.get();
            if (skinChangeListener != null) {
                skinChangeListener.onStart(pluginPath, pluginPkg);
            }
        }
    }

    /**
     * Drops every entry for this exact instance, plus any cleared ones; an unknown callback only
     * triggers the pruning.
     */
    public void removeCallback(SkinChangeListener callback) {
        cleanCallbacks();
        Iterator<WeakReference<SkinChangeListener>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<SkinChangeListener> next = iterator.next();
            if (next.get() == null || next.get() == callback) {
                iterator.remove();
            }
        }
    }

    /**
     * Registers by identity only once, so repeated loadSkin calls with the same listener still
     * deliver each event to it once.
     */
    public void addCallback(SkinChangeListener callback) {
        cleanCallbacks();
        boolean exists = false;
        for (WeakReference<SkinChangeListener> next : callbacks) {
            SkinChangeListener skinChangeListener = next.get();
            if (skinChangeListener != null && skinChangeListener == callback) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            callbacks.add(new WeakReference<SkinChangeListener>(callback));
        }
    }

    /**
     * Runs synchronously on the caller's thread and must precede every other use, because it sets
     * appContext and prefs.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        prefs = new SkinSPUtil(appContext);
        String path = prefs.getPluginPath();
        String pluginPkg = prefs.getPluginPkg();
        this.suffix = prefs.getSuffix();
        // check resources available
        // if load failed, default load self.
        if (!isValidPlugin(path, pluginPkg)) {
            reset();
            return;
        }
        // Fields are set only after a successful load. On failure the preferences are cleared, but
        // the suffix field keeps the value just read.
        try {
            loadPlugin(path, pluginPkg, suffix);
            this.pluginPath = path;
            this.pluginPkg = pluginPkg;
        } catch (Exception e) {
            prefs.clear();
            e.printStackTrace();
        }
    }

    /**
     * Passes only if the file exists and parses as a package whose name equals skinPkgName. For
     * example, an archive declaring package skin.a fails when skin.b is asked for.
     */
    private boolean isValidPlugin(String skinPluginPath, String skinPkgName) {
        if (TextUtils.isEmpty(skinPluginPath) || TextUtils.isEmpty(skinPkgName)) {
            return false;
        }

        File file = new File(skinPluginPath);
        if (!file.exists()) {
            return false;
        }

        PackageInfo packageInfo = getPluginPackageInfo(skinPluginPath);
        return packageInfo != null && packageInfo.packageName.equals(skinPkgName);
    }

    private PackageInfo getPluginPackageInfo(String pluginPath) {
        return appContext.getPackageManager().getPackageArchiveInfo(pluginPath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * skinResources and resources keep their last objects, but with skinLoaded false
     * getSkinResources stops returning them.
     */
    private void reset() {
        pluginPath = null;
        pluginPkg = null;
        skinLoaded = false;
        suffix = "";
        prefs.clear();
    }

    /**
     * Without a plugin, builds a new SkinResources over the app's own package and current suffix
     * on every call. It synchronizes on the same lock as loadPlugin's publish.
     */
    public synchronized SkinResources getSkinResources() {
        if (!skinLoaded) {
            return skinResources = new SkinResources(appContext.getResources(), appContext.getPackageName(), suffix);
        }
        return skinResources;
    }

    public void clearSkin() {
        reset();
    }

    /**
     * Called only after loadPlugin succeeded; persisting first lets a later init reload the same
     * skin.
     */
    private void savePluginState(final String pluginPath, final String pluginPkg, final String suffix) {
        prefs.putPluginPath(pluginPath);
        prefs.putPluginPkg(pluginPkg);
        prefs.putSuffix(suffix);
        this.pluginPkg = pluginPkg;
        this.pluginPath = pluginPath;
        this.suffix = suffix;
    }

    /**
     * Iterates a copy, so listeners may add or remove callbacks from onComplete.
     */
    private void notifyComplete(String skinPluginPath, String skinPkgName) {
        for (WeakReference<SkinChangeListener> next : new ArrayList<>(callbacks)) {
            SkinChangeListener skinChangeListener = next.get();
            if (skinChangeListener != null) {
                skinChangeListener.onComplete(skinPluginPath, skinPkgName);
            }
        }
    }

    private void notifyError(String skinPluginPath, String skinPkgName, Exception e) {
        for (WeakReference<SkinChangeListener> next : new ArrayList<>(callbacks)) {
            SkinChangeListener skinChangeListener = next.get();
            if (skinChangeListener != null) {
                skinChangeListener.onError(skinPluginPath, skinPkgName, e);
            }
        }
    }

    /**
     * Drops any plugin, then keeps the app's own resources with a suffix. For example, "night"
     * turns a lookup of "lock_arrow" into "lock_arrow_night".
     */
    public void setSuffix(String suffix) {
        this.reset();
        this.suffix = suffix;
        this.prefs.putSuffix(suffix);
    }

    private void validate(String pluginPath, String pluginPkg) {
        if (!isValidPlugin(pluginPath, pluginPkg)) {
            throw new IllegalArgumentException("skinPluginPath or skinPkgName not valid ! ");
        }
    }

    /**
     * Reads the preferences rather than the pluginPkg field.
     */
    public String getPluginPackage() {
        return prefs.getPluginPkg();
    }

    public void loadSkin(String skinPluginPath, String skinPkgName, final SkinChangeListener listener) {
        loadSkin(skinPluginPath, skinPkgName, null, listener);
    }

    /**
     * Registers the listener, sends onStart, validates on the caller's thread and reports a
     * failure there via onError. Only a valid archive reaches the pool. A registered listener also
     * receives later loads' events until it is removed or collected.
     */
    public void loadSkin(String skinPluginPath, String skinPkgName, String suffix, SkinChangeListener listener) {
        // DEFAULT is a static field, so its weak reference never clears and it stays registered.
        listener = listener == null ? SkinChangeListener.DEFAULT : listener;
        addCallback(listener);
        dispatchStart(skinPluginPath, skinPkgName);
        try {
            validate(skinPluginPath, skinPkgName);
        } catch (IllegalArgumentException e) {
            notifyError(skinPluginPath, skinPkgName, e);
            return;
        }
        // using thread pool executor
        new LoadPluginTask(skinPluginPath, skinPkgName, suffix).executeOnExecutor(executor);
    }

    /**
     * Throws any reflection or resource failure to the caller: init catches it directly, and
     * LoadPluginTask turns it into 0.
     */
    private void loadPlugin(final String pluginPath, final String pluginPkg, final String suffix) throws Exception {
        // using reflection to new asset manager
        AssetManager assetManager = AssetManager.class.newInstance();
        // addAssetPath is not public API, so it is reached by reflection on the fresh
        // AssetManager.
        Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
        addAssetPath.invoke(assetManager, pluginPath);
        Resources superRes = appContext.getResources();
        // Reuses the app's display metrics and configuration so density and locale qualifiers
        // resolve as they do for the app.
        Resources pluginRes = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        SkinResources loaded = new SkinResources(pluginRes, pluginPkg, suffix);
        // Sets all three together under the lock getSkinResources takes, so a reader never sees
        // skinLoaded true with an old skinResources.
        synchronized (this) {
            resources = pluginRes;
            skinResources = loaded;
            skinLoaded = true;
        }
    }

    /**
     * doInBackground runs on a pool thread and returns 1 on success or 0 on failure. onPostExecute
     * acts on that on the main thread.
     */
    private class LoadPluginTask extends AsyncTask<Void, Void, Integer> {
        private String pluginPath;
        private String pluginPkg;
        private String suffix;

        private LoadPluginTask(String pluginPath, String pluginPkg, String suffix) {
            this.pluginPath = pluginPath;
            this.pluginPkg = pluginPkg;
            this.suffix = suffix;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Log.i(TAG, "loadPlugin");
            // begin load plugin
            try {
                loadPlugin(pluginPath, pluginPkg, suffix);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer res) {
            if (res == 0) {
                notifyError(pluginPath, pluginPkg, new RuntimeException("res is zero"));
                return;
            }
            // If saving, a listener or PasswordChecker.refresh throws, listeners get onError,
            // possibly after some already had onComplete.
            try {
                // save state
                // notify all listener
                savePluginState(pluginPath, pluginPkg, suffix);
                notifyComplete(pluginPath, pluginPkg);
                PasswordChecker.refresh(appContext);
            } catch (Exception e) {
                notifyError(pluginPath, pluginPkg, e);
            }
        }
    }

    private static class SingletonHolder {
        static SkinManager INSTANCE = new SkinManager();
    }

}
