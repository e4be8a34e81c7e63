/*
 * Supplies the package names suggested for locking. A non-empty string list read from a cache file
 * replaces the built-in defaults, and excluded packages are removed from the result.
 * getRecommendedApps builds the list once and returns the same list afterwards. The exclusion map
 * is loaded from LocalSettings when the singleton is built and changed only in memory by
 * excludeApp. saveExcludedApps and saveRecommendedApps write to storage on a background thread.
 */
package com.talrobex.superlock.work.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.util.FileStorageUtils;
import com.talrobex.superlock.work.config.LocalSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RecommendedAppsManager {
    /**
     * Cache file holding the List<String> written by saveRecommendedApps and read by
     * loadRecommendedApps.
     */
    private static final String CONFIG_FILE_NAME = "server_recommend_lock_apps.cfg";
    /**
     * Fallback used when the cache file yields nothing usable; loadRecommendedApps copies it, so
     * exclusions never change this list.
     */
    private static final List<String> DEFAULT_RECOMMENDED_APPS = new ArrayList<>();
    private static volatile RecommendedAppsManager instance = null;
    static {
        DEFAULT_RECOMMENDED_APPS.add("com.android.settings");
        DEFAULT_RECOMMENDED_APPS.add("com.android.chrome");
        DEFAULT_RECOMMENDED_APPS.add("com.android.contacts");
        DEFAULT_RECOMMENDED_APPS.add("com.android.mms");
        DEFAULT_RECOMMENDED_APPS.add("com.whatsapp");
        DEFAULT_RECOMMENDED_APPS.add("com.facebook.orca");
        DEFAULT_RECOMMENDED_APPS.add("com.facebook.mlite");
        DEFAULT_RECOMMENDED_APPS.add("com.viber.voip");
        DEFAULT_RECOMMENDED_APPS.add("org.telegram.messenger");
        DEFAULT_RECOMMENDED_APPS.add("jp.naver.line.android");
        DEFAULT_RECOMMENDED_APPS.add("com.skype.raider");
        DEFAULT_RECOMMENDED_APPS.add("com.facebook.katana");
        DEFAULT_RECOMMENDED_APPS.add("com.facebook.lite");
        DEFAULT_RECOMMENDED_APPS.add("com.instagram.android");
        DEFAULT_RECOMMENDED_APPS.add("com.snapchat.android");
        DEFAULT_RECOMMENDED_APPS.add("com.google.android.apps.messaging");
        DEFAULT_RECOMMENDED_APPS.add("com.google.android.gm");
        DEFAULT_RECOMMENDED_APPS.add("com.microsoft.office.outlook");
        DEFAULT_RECOMMENDED_APPS.add("com.kakao.talk");
        DEFAULT_RECOMMENDED_APPS.add("com.twitter.android");
        DEFAULT_RECOMMENDED_APPS.add("com.google.android.apps.plus");
        DEFAULT_RECOMMENDED_APPS.add("com.google.android.apps.photos");
        DEFAULT_RECOMMENDED_APPS.add("com.google.android.contacts");
        DEFAULT_RECOMMENDED_APPS.add("com.imo.android.imoim");
        DEFAULT_RECOMMENDED_APPS.add("com.zing.zalo");
        DEFAULT_RECOMMENDED_APPS.add("com.lenovo.anyshare.gps");
        DEFAULT_RECOMMENDED_APPS.add("com.google.android.apps.walletnfcrel");
        DEFAULT_RECOMMENDED_APPS.add("com.paypal.android.p2pmpobile");
    }
    private List<String> recommendedApps;
    /**
     * Excluded package names; only the keys are checked, and each value repeats its key.
     */
    private HashMap<String, String> excludedApps = null;
    private Context context;

    private RecommendedAppsManager() {
        context = AppContext.getContext();
        excludedApps = LocalSettings.getLocalDelRecommendApps();
        if (excludedApps == null) {
            excludedApps = new HashMap<>();
        }
    }

    public static RecommendedAppsManager getInstance() {
        if (instance == null) {
            synchronized (RecommendedAppsManager.class) {
                if (instance == null) {
                    instance = new RecommendedAppsManager();
                }
            }
        }
        return instance;
    }


    public void saveExcludedApps() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                 LocalSettings.setLocalDelRecommendApps(excludedApps);
            }
        });
    }

    /**
     * Synchronized so concurrent first calls build the list once. Later excludeApp or
     * saveRecommendedApps calls do not change a list already built; only a direct
     * loadRecommendedApps call sees them.
     */
    @NonNull
    public synchronized List<String> getRecommendedApps() {
        if (recommendedApps != null) {
            return recommendedApps;
        }
        recommendedApps = new ArrayList<>();
        List<String> serverOrDefaultApps = loadRecommendedApps();
        recommendedApps.addAll(serverOrDefaultApps);
        return recommendedApps;
    }


    @NonNull
    public List<String> loadRecommendedApps() {
        List<String> apps = new ArrayList<>(DEFAULT_RECOMMENDED_APPS);
        Object cache = FileStorageUtils.readObject(context, CONFIG_FILE_NAME);
        // The file's list replaces the defaults only when it is non-empty, and the removals below
        // then modify that list in place.
        if (isStringList(cache)) {
            List<String> list = (List<String>) cache;
            if (list != null && !list.isEmpty()) {
                apps = list;
            }
        }

        // Each excluded key removes only its first occurrence. Example: apps [a, b, a] with a and
        // b excluded ends as [a].
        Set<String> keys = excludedApps.keySet();
        if (!keys.isEmpty()) {
            for (String key : keys) {
                int index = apps.indexOf(key);
                if (index != -1) {
                    apps.remove(index);
                }
            }
        }
        return apps;
    }

    /**
     * The write runs later on a background thread, so it stores the list as it stands when the
     * task runs.
     */
    public void saveRecommendedApps(final List<String> apps) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                FileStorageUtils.writeObject(context, CONFIG_FILE_NAME, apps);
            }
        });
    }


    /**
     * Kept in memory until saveExcludedApps runs; a list already returned by getRecommendedApps
     * still holds the item.
     */
    public void excludeApp(String item) {
        excludedApps.put(item, item);
    }

    /**
     * Only the first element is type-checked. A null, non-list or empty value counts as not a
     * string list, so the defaults are used.
     */
    private boolean isStringList(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof List)) {
            return false;
        }
        List<?> objectList = (List<?>) object;
        if (objectList.isEmpty()) {
            return false;
        }
        if (!(objectList.get(0) instanceof String)) {
            return false;
        }
        return true;
    }

    public boolean isExcluded(String pkgName) {
        return excludedApps.containsKey(pkgName);
    }
}
