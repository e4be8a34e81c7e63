/*
 * Builds the two lists on a theme screen: the installed themes (the built-in theme plus installed
 * theme packages) and recommended remote themes fetched page by page. loadRecommendThemes()
 * rebuilds the installed list on a background thread while holding themeModels' monitor. If the
 * app list has not finished loading, it waits on that monitor until onAppsLoaded() notifies it,
 * and onNewIntent() is where the presenter registers for that callback. Paging runs through
 * loadRecommendThemes(boolean), loadMoreRecommend() and loadMoreIfAvailable(), with isLoading and
 * canLoadMore() gating each request. A preview returning RESULT_OK reorders the list around the
 * clicked position, and a VIP-status observer can revert the skin while a switch is pending.
 */
package com.talrobex.superlock.work.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.VipManager;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.callback.SkinChangeListener;
import com.talrobex.superlock.ui.activity.ThemePreviewActivity;
import com.talrobex.superlock.work.callback.ThemeContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.interfaces.TaskCallback;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.manager.ThemeManager;
import com.talrobex.superlock.work.model.AppInfo;
import com.talrobex.superlock.work.model.RemoteTheme;
import com.talrobex.superlock.work.model.ThemeModel;
import com.talrobex.superlock.work.config2.ConfigFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ThemeListPresenter extends BasePresenter<ThemeContract.ThemeView> implements ThemeContract.ThemePresenter, AppManager.AppsLoadedListener {
    private static final String TAG = "ThemePresenter";
    // 本地未安装的推荐主题最多缓存20条，超了就不再拉取
    public final static int MAX_CACHED_THEMES = 20;
    /**
     * Passed to the preview activity and matched in onActivityResult; only this code with
     * RESULT_OK triggers selectTheme.
     */
    private static final int REQUEST_CODE_PREVIEW = 1001;
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_LOCAL = 1;
    private static final int PAGE_SIZE = 30;
    /**
     * Installed list, rebuilt in place so the same reference is handed to the view; it is also the
     * monitor for the wait/notify hand-off and for the rebuild and selection.
     */
    private final List<ThemeModel> themeModels = new ArrayList<>();
    /**
     * Set before a page request and cleared in both callbacks; loadMoreRecommend returns early
     * while it is set, so only one paged request runs at a time through that path.
     */
    private boolean isLoading;
    /**
     * Refilled by buildThemeModels with only the recommended themes that are not installed; the
     * view receives this same instance, so the next build clears and refills what it holds.
     */
    private final ArrayList<ThemeModel> cachedThemes = new ArrayList<>();
    /**
     * Index of the theme last opened for preview; while it is still -1, selectTheme matches no
     * index and marks every entry unselected.
     */
    private int pendingPosition = -1;
    private boolean waitingForSwitch = false; // 标记是否需要在状态变化后重新应用主题

    /**
     * Each call rebuilds from ThemeManager's current remote list, clearing cachedThemes and saving
     * every model again.
     */
    private List<ThemeModel> getRecommendThemes() {
        return buildThemeModels(ThemeManager.getInstance().getThemes());
    }

    /**
     * True only while fewer than 20 uninstalled themes are held and ThemeManager reports more
     * pages; with 20 held it is false whatever the server has.
     */
    private boolean canLoadMore() {
        synchronized (cachedThemes) {
            return cachedThemes.size() < MAX_CACHED_THEMES && ThemeManager.getInstance().hasMoreThemes();
        }
    }

    /**
     * Called only from the background task in loadRecommendThemes while it holds the themeModels
     * lock, because it may make one detail request per installed theme. Sort keys are 0 for the
     * selected theme, 1 for the built-in theme when it is not selected, and the install age in
     * milliseconds for the others.
     */
    private void loadInstalledThemes2() {
        themeModels.clear();
        final String curSuffix = SkinManager.getInstance().getSuffix();
        // 所有应用默认主题
        ThemeModel defaultThemeItem = new ThemeModel();
        defaultThemeItem.packageName = "com.talrobex.superlock";
        defaultThemeItem.suffix = "";
        defaultThemeItem.isDefault = true;
        defaultThemeItem.mode = MODE_LOCAL;
        defaultThemeItem.coverResId = R.drawable.img_theme_all_default;
        defaultThemeItem.previewResId = R.drawable.img_default_theme_preview;
        // The assignment sets isSelected and tests it in one step; an empty current suffix means
        // the built-in skin is active.
        if (defaultThemeItem.isSelected = TextUtils.equals(curSuffix, "")) {
            defaultThemeItem.sortOrder = 0;
        } else {
            defaultThemeItem.sortOrder = 1;
        }
        defaultThemeItem.appLabel = AppLabelUtils.getAppLabel(defaultThemeItem.packageName);
        themeModels.add(defaultThemeItem);
        // 已安装已知主题
        List<AppInfo> themes = AppManager.getInstance().getThemeAppInfos();
        if (themes != null && !themes.isEmpty()) {
            for (AppInfo pi : themes) {
                ThemeModel themeItem = new ThemeModel();
                themeItem.packageName = pi.packageName;
                themeItem.suffix = extractThemeId(themeItem.packageName);
                // Packages outside the theme prefix, and the bare prefix itself, give an empty id
                // and are left out of the list.
                if (TextUtils.isEmpty(themeItem.suffix)) continue;
                // Example: a theme installed one day ago gets 86,400,000, so it sorts ahead of one
                // installed two days ago (172,800,000). Both sort after the selected theme (0) and
                // the built-in theme (1).
                if (themeItem.isSelected = TextUtils.equals(curSuffix, themeItem.suffix)) {
                    themeItem.sortOrder = 0;
                } else {
                    // 距安装的时长，越大排在越后
                    themeItem.sortOrder = System.currentTimeMillis() - getInstallTime(themeItem.packageName);
                }
                themeItem.appLabel = AppLabelUtils.getAppLabel(themeItem.packageName);
                // 本地没有可用的主题详情时从服务器获取（是否VIP、封面图）
                ThemeModel themeOnServer = ThemeManager.getInstance().getThemeByPackage(themeItem.packageName);
                // If neither a local record nor a usable detail exists, the response is fetched
                // synchronously. A null response or an empty data object sets status 3, and
                // onThemeClicked shows the network-error toast for any non-zero status.
                if (themeOnServer == null || themeOnServer.needsDetail()) {
                    JSONObject result = ConfigFetcher.requestThemeDetail(themeItem, null);
                    if (result != null) {
                        JSONObject j = result.optJSONObject("data");
                        if (j != null && j.length() > 0) {
                            themeItem.coverUrl = j.optString("cover");
                            themeItem.coverThumbUrl = j.optString("cover_thumb");
                            themeItem.isVip = j.optBoolean("is_vip");
                        } else {
                            themeItem.status = 3;
                        }
                    } else {
                        themeItem.status = 3;
                    }
                } else {
                    themeItem.coverUrl = themeOnServer.coverUrl;
                    themeItem.isVip = themeOnServer.isVip;
                    themeItem.coverThumbUrl = themeOnServer.coverThumbUrl;
                    themeItem.status = themeOnServer.status;
                }
                // Storing the item lets getThemeByPackage find it on later rebuilds, so the detail
                // request is skipped when the stored record's needsDetail() returns false.
                ThemeManager.getInstance().saveTheme(themeItem);
                themeModels.add(themeItem);
            }
        }
        Logger.log(TAG, "loadInstalledThemeList result " + themeModels);
        sortThemesByInstallTime();
    }

    /**
     * Success callbacks call this, so pages keep being fetched until canLoadMore turns false or a
     * request fails.
     */
    private void loadMoreIfAvailable() {
        if (canLoadMore()) {
            loadMoreRecommend();
        }
    }

    // 预加载列表中每个主题的封面
    private void preloadCovers() {
        // Runs on the UI thread after the rebuild; holding the lock keeps a concurrent rebuild
        // from changing the list mid-iteration. Entries without a cover URL are skipped.
        synchronized (themeModels) {
            for (ThemeModel theme : themeModels) {
                if (!TextUtils.isEmpty(theme.coverUrl)) {
                    Glide.with(AppContext.getContext())
                            .load(theme.coverUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                }
            }
        }
    }

    /**
     * Ascending by sortOrder, so the selected theme (0) comes first, then the built-in theme (1),
     * then the others from newest to oldest install. Long.compare avoids the overflow a
     * subtraction of longs could hit.
     */
    private void sortThemesByInstallTime() {
        Collections.sort(themeModels, new Comparator<ThemeModel>() {
            @Override
            public int compare(ThemeModel o1, ThemeModel o2) {
                return Long.compare(o1.sortOrder, o2.sortOrder);
            }
        });
    }

    /**
     * Starts the asynchronous rebuild of the installed list, then reports the recommended list at
     * once; that report does not wait for the rebuild to finish.
     */
    @Override
    public void loadInstalledThemes() {
        Logger.log(TAG, "reloadData ");
        loadRecommendThemes();
        ThemeManager.getInstance().removeDownloadedThemes();
        if (getView() != null) {
            getView().onRecommendThemeListLoadDone(getRecommendThemes(), canLoadMore());
        }
    }

    /**
     * Wakes the background task in loadRecommendThemes that is waiting for the app list.
     */
    @Override
    public void onAppsLoaded() {
        synchronized (themeModels) {
            themeModels.notifyAll();
        }
    }

    public int getThemeCount() {
        return themeModels.size();
    }

    /**
     * The position is captured on the calling thread, so a later click cannot change which entry
     * the background selection uses. The selection runs under the same lock as the rebuild.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PREVIEW && resultCode == Activity.RESULT_OK) {
            final int position = pendingPosition;
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    synchronized (themeModels) {
                        selectTheme(position);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onNewIntent.
        AppManager.getInstance().clearAliasManager();
    }

    /**
     * Returns the built-in entry (isDefault) whichever theme is selected, or null before the first
     * rebuild has filled the list.
     */
    @Override
    public ThemeModel getCurrentTheme() {
        for (ThemeModel theme : themeModels) {
            if (theme.isDefault) return theme;
        }
        return null;
    }

    /**
     * The parameterless overload rebuilds the installed list, not the recommended one.
     */
    @Override
    public void loadRecommendThemes() {
        // 后台建立生成列表
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (themeModels) {
                    // The check and the wait hold the monitor that onAppsLoaded takes before
                    // notifyAll. If the apps have already loaded, the rebuild starts without
                    // waiting.
                    if (!AppManager.getInstance().isLoadFinished()) {
                        try {
                            themeModels.wait();
                        } catch (InterruptedException e) {
                            // An interrupted wait is only logged, and the rebuild still goes
                            // ahead.
                            e.printStackTrace();
                        }
                    }
                    loadInstalledThemes2();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preloadCovers();
                            if (getView() != null) {
                                // The view receives themeModels itself, not a copy.
                                getView().onInstalledThemesLoaded(themeModels);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only sets the flag and refreshes purchases; the VIP LiveData observer registered in
     * observeThemeSwitch acts on the flag.
     */
    @Override
    public void onNeedSwitchTheme() {
        waitingForSwitch = true;
        PayManager.getInstance().refreshPurchases();
    }

    @Override
    public void loadMoreRecommend() {
        // The page index comes from ThemeManager for every call; this presenter keeps no page
        // counter of its own.
        final int pageIndex = ThemeManager.getInstance().getPageIndex();
        boolean hasNextPage = ThemeManager.getInstance().hasMoreThemes();
        if (isLoading) {
            Logger.log(TAG, "loadMore 正在加载中 " + pageIndex + " ---hasNextPage--- " + hasNextPage);
            return;
        }
        if (!hasNextPage) return;
        isLoading = true;
        ConfigFetcher.requestAppThemes(pageIndex, PAGE_SIZE, new TaskCallback() {
            @Override
            public void failure() {
                isLoading = false;
            }

            @Override
            public void success() {
                List<ThemeModel> mixResult = getRecommendThemes();
                Logger.log(TAG, "loadMore success " + mixResult + " currentPage " + pageIndex + " size " + mixResult.size());
                if (getView() != null) {
                    Logger.log(TAG, "loadMore 没有下一页 " + pageIndex);
                    // With no uninstalled themes and no further pages, the view gets the error and
                    // then still gets the (empty) result.
                    if (cachedThemes.isEmpty() && !ThemeManager.getInstance().hasMoreThemes()) {
                        getView().onRecommendThemeListLoadError();
                    }
                    getView().onRecommendThemeListLoadDone(mixResult, canLoadMore());
                }
                isLoading = false;
                loadMoreIfAvailable();
            }
        });
    }

    // 选中某个主题
    private void selectTheme(int position) {
        // Positions index the sorted list as it stands. Example: with position 2, entry 2 gets 0,
        // the built-in entry gets 1 and the rest get install ages, and the sort then moves entry 2
        // to the front.
        for (int i = 0; i < themeModels.size(); i++) {
            ThemeModel theme = themeModels.get(i);
            // 选中的排最前，数字越大排的越后
            theme.isSelected = i == position;
            if (theme.isSelected) {
                theme.sortOrder = 0;
            } else {
                if (theme.isDefault) {
                    // 默认主题排在选中主题之后
                    theme.sortOrder = 1;
                } else {
                    theme.sortOrder = System.currentTimeMillis() - getInstallTime(theme.packageName);
                }
            }
        }
        sortThemesByInstallTime();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().onThemeSwitchSuccess();
                }
            }
        });
    }

    /**
     * Compares each entry's getSuffix() with the given string, so callers pass a suffix. An empty
     * argument returns null, so when the built-in skin is active the observer falls back to
     * getCurrentTheme.
     */
    private ThemeModel findThemeByPackage(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            for (ThemeModel theme : themeModels) {
                if (TextUtils.equals(theme.getSuffix(), pkgName)) {
                    return theme;
                }
            }
        }
        return null;
    }

    /**
     * A package that is not installed yields 0, which makes its age the current time, so it sorts
     * last.
     */
    private long getInstallTime(String pkgName) {
        long installTime = 0;
        try {
            PackageInfo info = AppContext.getApplication().getPackageManager().getPackageInfo(pkgName, 0);
            installTime = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installTime;
    }

    private String extractThemeId(String pkgName) {
        if (!TextUtils.isEmpty(pkgName) && pkgName.startsWith("com.talrobex.superlock.theme.")) {
            // The prefix followed by "blue" yields "blue", and the bare prefix yields an empty
            // string.
            return pkgName.substring("com.talrobex.superlock.theme.".length());
        }
        // Null and non-theme packages also yield an empty id, and callers skip those entries.
        return "";
    }

    @Override
    public void onInstallRequested(int position, ThemeModel theme) {
        // Installation is left to the view; this presenter only forwards the position and theme.
        if (getView() != null) {
            getView().onThemeNeedInstall(position, theme);
        }
    }

    @Override
    public void loadRecommendThemes(boolean reset) {
        List<ThemeModel> currentCached = getRecommendThemes();
        if (!currentCached.isEmpty() && !reset) {
            Logger.log(TAG, "loadRecommendThemeList 已有数据，本次进入不再加载 ");
            if (getView() != null) {
                getView().onRecommendThemeListLoadDone(currentCached, canLoadMore());
            }
            loadMoreIfAvailable();
            return;
        }
        final int pageIndex = ThemeManager.getInstance().getPageIndex();
        isLoading = true;
        // The local update time is set to the cloud time before the request, so it is recorded
        // even if the request fails.
        LocalSettings.setThemeLocalUpdateTime(ThemeManager.getInstance().getCloudTime());
        ConfigFetcher.requestAppThemes(pageIndex, PAGE_SIZE, new TaskCallback() {
            @Override
            public void failure() {
                if (getView() != null) {
                    getView().onRecommendThemeListLoadError();
                }
                isLoading = false;
            }

            @Override
            public void success() {
                if (getView() != null) {
                    final List<ThemeModel> result = getRecommendThemes();
                    Logger.log(TAG, "loadRecommendThemeList success " + result);
                    // An error is shown only if nothing uninstalled came back and no further pages
                    // exist; otherwise the possibly partial list is reported and paging continues.
                    if (result.isEmpty() && !ThemeManager.getInstance().hasMoreThemes()) {
                        getView().onRecommendThemeListLoadError();
                    } else {
                        getView().onRecommendThemeListLoadDone(result, canLoadMore());
                    }
                }
                isLoading = false;
                loadMoreIfAvailable();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 注册应用列表加载完成的回调
        AppManager.getInstance().setAliasManager(this);
    }

    @Override
    public void observeThemeSwitch(LifecycleOwner lifecycleOwner) {
        // Acts only when VIP is not purchased and a switch is pending. It then looks up the active
        // skin's theme, falls back to the built-in entry if that theme is missing or VIP, and
        // loads the result if its suffix differs from the active one.
        VipManager.getInstance().getVipLiveData().observe(lifecycleOwner, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                if (!PayManager.getInstance().isVipPurchased()) {
                    // 之前没有等待切换，不处理
                    if (!waitingForSwitch) {
                        return;
                    }
                    final String suffix = SkinManager.getInstance().getSuffix();
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            ThemeModel found;
                            // under the rebuild's lock: a half-filled list would lack the current theme
                            synchronized (themeModels) {
                                found = findThemeByPackage(suffix);
                                // 找不到当前主题或当前主题为VIP主题时，改用默认主题
                                if (found == null || found.isVip) {
                                    found = getCurrentTheme();
                                }
                            }
                            final ThemeModel theme = found;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Nothing is loaded if no theme was found or its suffix
                                    // matches the active skin; a completed load rebuilds both
                                    // lists through loadInstalledThemes.
                                    if (theme != null && !TextUtils.equals(theme.getSuffix(), suffix)) {
                                        SkinManager.getInstance().loadSkin(AppLabelUtils.getApkPath(theme.packageName), theme.packageName, theme.suffix, new SkinChangeListener() {
                                            @Override
                                            public void onComplete(String resSuffix, String themeName) {
                                                // 主题应用完毕，列表刷新数据
                                                loadInstalledThemes();
                                            }

                                            @Override
                                            public void onStart(String resSuffix, String themeName) {
                                            }

                                            @Override
                                            public void onError(String resSuffix, String themeName, Exception e) {
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    // 将云端获取的主题列表转换为主题对象，返回其中本地未安装的主题
    @NonNull
    private List<ThemeModel> buildThemeModels(ArrayList<RemoteTheme> originThemes) {
        // Clearing first makes each call replace the cache rather than append to it. Every remote
        // theme with a valid id is saved to ThemeManager, but only uninstalled ones are returned.
        cachedThemes.clear();
        if (originThemes != null && originThemes.size() > 0) {
            for (RemoteTheme item : originThemes) {
                final ThemeModel themeModel = new ThemeModel();
                themeModel.isVip = item.isVip;
                themeModel.packageName = item.packageName;
                themeModel.suffix = extractThemeId(themeModel.packageName);
                if (TextUtils.isEmpty(themeModel.suffix)) continue;
                themeModel.isRecommend = true;
                themeModel.coverThumbUrl = item.coverThumb;
                themeModel.coverUrl = item.cover;
                themeModel.isSelected = false;
                // Builds the store listing link from the package name and a fixed referrer source;
                // %% yields a literal percent sign, so the referrer's equals sign stays encoded.
                themeModel.downloadUrl = String.format("https://play.google.com/store/apps/details?id=%s&referrer=utm_source%%3D%s",
                        item.packageName, "lockmaster");
                themeModel.appLabel = AppLabelUtils.getAppLabel(themeModel.packageName);
                ThemeManager.getInstance().saveTheme(themeModel);
                // 本地未安装的主题才计数
                if (TextUtils.isEmpty(themeModel.appLabel)) {
                    cachedThemes.add(themeModel);
                }
            }
        }
        return cachedThemes;
    }

    @Override
    public void onThemeClicked(int position, ThemeModel theme) {
        // A theme that is already selected ignores clicks. A non-zero status shows the network
        // toast, and an uninstalled theme with status 0 gets no action here.
        if (theme.isSelected) return;
        if (theme.status != 0) {
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.theme_toast_nerwork_error), Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(AppLabelUtils.getAppLabel(theme.packageName))) {
            // 本地已安装直接跳到预览页
            pendingPosition = position;
            // getContext() must be an Activity because of the cast; the position is stored first
            // so onActivityResult can select it.
            ThemePreviewActivity.start((Activity) getContext(), theme, REQUEST_CODE_PREVIEW);
        }
    }
}
