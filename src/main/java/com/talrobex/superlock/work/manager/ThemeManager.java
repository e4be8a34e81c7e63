/*
 * Singleton that holds the paged list of remote themes, stores local theme models through the DAO
 * and decides whether the theme prompt is shown and whether a theme may be used. Interval, limits,
 * cloud id and time are read from LocalSettings once, when the instance is built. showCount and
 * lastShowTime change only through their setters, which write through to LocalSettings.
 * shouldShowTheme manages the count window and then defers to isReadyToShow for the interval and
 * version checks. incrementShowCount is separate, so callers must invoke it after a showing to
 * count it.
 */
package com.talrobex.superlock.work.manager;

import android.text.TextUtils;

import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.db.DaoManager;
import com.talrobex.superlock.gen.ThemeModelDao;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.model.RemoteTheme;
import com.talrobex.superlock.work.model.ThemeListResult;
import com.talrobex.superlock.work.model.ThemeModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeManager {
    private static final String TAG = "ThemeManager";

    private volatile static ThemeManager instance;
    private ThemeManager() {}

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Guarded by its own monitor in getThemes and removeDownloadedThemes; loadThemesFromJson
     * appends without that lock.
     */
    private final ArrayList<RemoteTheme> themes = new ArrayList<>();
    /**
     * Starts at 1 and grows by one on each load whose JSON is non-empty.
     */
    private int pageIndex = 1;
    private boolean hasMore;
    private ThemeModelDao themeDao = DaoManager.getInstance().getDaoSession().getThemeModelDao();
    /**
     * Snapshots of LocalSettings taken at construction; later changes to these settings are not
     * seen by this instance.
     */
    private long cloudIntervalMillis = LocalSettings.getThemeRedPointIntervalMillis();
    private long maxShowCount = LocalSettings.getThemeCloudShownTimes();
    private int cloudVersion = LocalSettings.getThemeRedPointCloudId();
    private int showCount = LocalSettings.getThemeLocalShownTimes();
    private long lastShowTime = LocalSettings.getThemeFirstShownTime();
    private String cloudTime = LocalSettings.getThemeUpdateTime();
    private boolean vipControlEnabled = PayPrefs.isThemeEnable();

    public ThemeModel getThemeByPackage(String pkgName) {
        // Returns the first theme stored for the package, or null when none exists.
        List<ThemeModel> themeModels = themeDao.queryBuilder().where(ThemeModelDao.Properties.PkgName.eq(pkgName)).build().list();
        return (themeModels == null || themeModels.isEmpty()) ? null : themeModels.get(0);
    }

    public void saveTheme(ThemeModel theme) {
        themeDao.insertOrReplace(theme);
    }

    /**
     * Example: an interval of 3,600,000 ms with the last prompt 1,000,000 ms ago gives false.
     * Otherwise the cloud id must be strictly greater than the local id, so equal ids also give
     * false.
     */
    public boolean isReadyToShow() {
        long lastTime = LocalSettings.getThemeRedPointLastShow();
        if ((System.currentTimeMillis() - lastTime) < cloudIntervalMillis) {
            Logger.log(TAG, new Object[]{"时间间隔未到 不展示："+"云控间隔 " + cloudIntervalMillis + " 已过时间 " + (System.currentTimeMillis() - lastTime)});
            return false;
        }
        int localVersion = LocalSettings.getThemeRedPointLocalId();
        if (cloudVersion <= localVersion) {
            Logger.log(TAG, new Object[]{"后台没有更新，不展示 后台version " + cloudVersion + " 本地version " + localVersion});
            return false;
        }
        return true;
    }

    public String getCloudTime() {
        return cloudTime;
    }

    public int getPageIndex() {
        return pageIndex;
    }


    /**
     * Returns the live list; the lock covers only the return, not the caller's use.
     */
    public ArrayList<RemoteTheme> getThemes() {
        synchronized (themes) {
            return themes;
        }
    }

    public boolean hasMoreThemes() {
        return hasMore;
    }

    public void incrementShowCount() {
        setShowCount(showCount + 1);
    }

    public void removeDownloadedThemes() {
        synchronized (themes) {
            Iterator<RemoteTheme> iterator = themes.iterator();
            while (iterator.hasNext()) {
                // A theme is removed when AppLabelUtils gives a non-empty apk path for its package
                // name.
                String apkPath = AppLabelUtils.getApkPath(iterator.next().packageName);
                if (!TextUtils.isEmpty(apkPath)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Example: when more than the cloud interval has passed since lastShowTime, the count resets
     * to 0, and a count of 0 restarts the window at now, both persisted. With maxShowCount 3 and
     * showCount 3 inside the window it returns false.
     */
    public boolean shouldShowTheme() {
        Logger.log(TAG, new Object[]{"剩余时间间隔 "+(System.currentTimeMillis() - lastShowTime) + " 云控间隔 " + cloudIntervalMillis});

        if ((System.currentTimeMillis() - lastShowTime) > cloudIntervalMillis) {
            Logger.log(TAG, new Object[]{"时间间隔已过，重置次数 "});
            setShowCount(0);
        }

        if (showCount == 0) {
            setLastShowTime(System.currentTimeMillis());
        }

        if (showCount >= maxShowCount) {
            Logger.log(TAG, new Object[]{"时间间隔内以达到最大展示次数 " + maxShowCount});
            return false;
        }

        return isReadyToShow();
    }

    /**
     * Empty JSON returns without changing pageIndex, hasMore or themes. A parse error partway
     * keeps the themes already parsed and still advances the page. Missing fields default to an
     * empty string or false.
     */
    public void loadThemesFromJson(String json, boolean hasMore) {
        ThemeListResult result = new ThemeListResult();
        ArrayList<RemoteTheme> data = new ArrayList<>();
        result.hasMore = hasMore;
        result.themes = data;


        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONArray array = new JSONArray(json);
            RemoteTheme theme;
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on a non-object element, and the outer catch then stops the
                // loop.
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    theme = new RemoteTheme();
                    theme.title = item.optString("title", "");
                    theme.packageName = item.optString("package_name", "");
                    theme.cover = item.optString("cover", "");
                    theme.coverThumb = item.optString("cover_thumb", "");
                    theme.isVip = item.optBoolean("is_vip", false);
                    theme.tag = item.optString("tag", "");
                    theme.category = item.optString("category", "");
                    data.add(theme);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }


        pageIndex += 1;
        this.hasMore = hasMore;
        themes.addAll(data);
    }


    public boolean isCloudTimeChanged() {
        // 时间上不一致，则表示有更新
        String localTime = LocalSettings.getThemeLocalUpdateTime();
        Logger.log(TAG, new Object[]{"云端时间 " + cloudTime + " 本地记录时间 " + localTime});
        // Any difference counts as an update, including a change to an earlier time.
        return !cloudTime.equals(localTime);
    }

    public void setShowCount(int count) {
        this.showCount = count;
        LocalSettings.setThemeLocalShownTimes(count);
    }

    public void setLastShowTime(long time) {
        this.lastShowTime = time;
        LocalSettings.setThemeFirstShownTime(time);
    }

    /**
     * Checks run in order: VIP purchase, then the vip control switch, then a null model, then the
     * model's isVip flag. Example: no purchase, switch on and isVip true gives false.
     */
    public boolean canUseTheme(ThemeModel model) {
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, new Object[]{"已购买Vip，可直接使用 "});
            return true;
        }

        if (!vipControlEnabled) {
            Logger.log(TAG, new Object[]{"主题vip控制开关关闭，可直接使用 "});
            return true;
        }

        if (model == null) {
            return false;
        }
        Logger.log(TAG, new Object[]{"主题vip标记 " + model.isVip});
        return !model.isVip;
    }

}
