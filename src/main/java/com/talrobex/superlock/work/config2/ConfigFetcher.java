/*
 * Builds the app's remote configuration requests, posts them, and turns each reply into locally
 * stored settings. Every request is an ApiModule that gives a module name, a JSON post body and an
 * onResult handler. The handler checks the transport flag, then errno 0, then reads "data" (an
 * array for push models) and writes the values into LocalSettings, PayPrefs, PushConfig,
 * UnlockPushConfig, LockFunctionConfig, CleanResultCache or a manager. fetchAllConfigs sends most
 * tasks as one batch. The batch is throttled by a cache window: GlobalConfigTask stores its
 * length, and several handlers stamp its start on success. The static helpers send single
 * user-driven requests and report back through callbacks, and every onResult shown returns true.
 */
package com.talrobex.superlock.work.config2;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdConfigTask;
import com.talrobex.superlock.ads.AdShowRecorder;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.bean.FeedbackResponse;
import com.talrobex.superlock.bean.RequestRewardConfig;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.newpush.UnlockPushConfig;
import com.talrobex.superlock.net.ApiClient;
import com.talrobex.superlock.net.ApiModule;
import com.talrobex.superlock.util.CpuHelper;
import com.talrobex.superlock.util.album2.AdRevenueTracker;
import com.talrobex.superlock.util.json.JsonUtils;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.download2.DownloadManager;
import com.talrobex.superlock.work.config3.LockFunctionConfig;
import com.talrobex.superlock.work.interfaces.TaskCallback;
import com.talrobex.superlock.work.interfaces.ThemeCallback;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.manager.RecommendedAppsManager;
import com.talrobex.superlock.work.manager.ThemeManager;
import com.talrobex.superlock.work.manager.clean.CleanResultCache;
import com.talrobex.superlock.work.manager.reddot.RedDotConfigManager;
import com.talrobex.superlock.work.model.ThemeModel;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的配置拉取器
 */
public class ConfigFetcher {
    /**
     * Sends the whole configuration batch unless the previous successful fetch is still inside the
     * cache window. The window length is the "pull_config_interval_time" stored by
     * GlobalConfigTask. Its start is the time stamped by AppRecommendConfigTask,
     * CleanSpeedControlConfigTask, LockFaceTipConfigTask or HomeFunctionRecommendTask when their
     * reply has errno 0. If none of those four succeed, the stamp stays old and the next call
     * sends the batch again.
     */
    public static void fetchAllConfigs() {
        int cacheSeconds = LocalSettings.getHttpReqCacheTime();
        long lastReqTime = LocalSettings.getLastHttpReqTime();
        // Both sides of the comparison are in milliseconds. Example: a cache time of 3600 s gives
        // 3,600,000 ms, and a stamp set 600,000 ms ago is below that, so the method returns
        // without sending anything. A cache time of 0 makes the limit 0, so the batch goes out on
        // every call unless the stored stamp lies in the future.
        if ((System.currentTimeMillis() - lastReqTime) < TimeUnit.SECONDS.toMillis(cacheSeconds)) {
            return;
        }
        // The 50 is only the starting capacity, and the list grows if more modules are added. Each
        // call builds fresh task instances, so per-instance state such as the recommended app list
        // starts empty for every batch.
        ArrayList<ApiModule> modules = new ArrayList<>(50);
        // 常用应用推荐
        modules.add(new AppRecommendConfigTask());
        // 全局配置
        modules.add(new GlobalConfigTask());
        // 安装应用白名单
        modules.add(new InstallAppWhiteListTask());
        // 应用更新
        modules.add(new GuojiUpdateTask());
        // 拉取主题的最新云端ID
        modules.add(new ThemeLastIdTask());
        // 首页功能推荐配置
        modules.add(new HomeFunctionRecommendTask());
        // 通用结果页推荐配置
        modules.add(new CommonResultRecommendTask());
        //意见反馈标签
        modules.add(new FeedbackTagTask());
        //第三方锁屏
        modules.add(new ThirdLockConfigTask());
        // 订阅界面-添加数量提醒
        modules.add(new SubscribeAddNumberGuideTask());
        // 订阅界面-高级标签引导
        modules.add(new SubscribeSeniorTabGuideTask());
        // 订阅界面-固定入口显示
        modules.add(new SubscribeFixedEntranceTask());
        // 订阅界面-解锁页外引导
        modules.add(new SubscribeOutUnlockGuideTask());
        // 订阅界面-主题订阅
        modules.add(new ThemeSubscribeTask());
        // 订阅界面-弹出移除广告引导
        modules.add(new SubscribeRemoveAdGuideTask());
        // 插屏广告
        modules.add(new UnlockChapingAdTask());
        // The insert placements below differ only in module name and ad scene.
        // ChapingAdMsgBoxCleanTask and ChapingAdPrivacyMsgTask also override the post body, and
        // ChapingAdMsgBoxCleanTask replaces the result handling as well.
        modules.add(new ChapingAdLockTask());
        modules.add(new AppLockStartUpChapingAdTask());
        modules.add(new HiddenAppStartUpChapingAdTask());
        modules.add(new PreviewImgVideoChapingAdTask());
        modules.add(new ImportSecretFileChapingAdTask());
        modules.add(new ImportHiddenAppChapingAdTask());
        modules.add(new ChapingAdMsgBoxCleanTask());
        modules.add(new ChapingAdPrivacyMsgTask());
        // 原生广告
        modules.add(new UnlockYuanshengAdTask());
        // Of the native placements, UnlockYuanshengAdTask adds its own interval step after the
        // inherited result handling. The other two only name the module and the scene, and
        // YuanshengPrivacyMsgTask also sends an empty body.
        modules.add(new YuanshengAdLockTask());
        modules.add(new YuanshengPrivacyMsgTask());
        // banner广告
        modules.add(new BannerAdMsgBoxListTask());
        // 激励视频广告的拉取配置
        String[] apiNames = {"fingerprint_lock", "third_unlock_dialog"};
        // The two names form the request body. MotivationalVideoAdConfigTask.onResult reads back
        // the matching keys "fingerprint_lock" and "third_unlock_dialog" from the reply, so a name
        // added to this array also needs handling there.
        modules.add(new MotivationalVideoAdConfigTask(apiNames));
        // 清理加速冷却配置
        modules.add(new CleanSpeedControlConfigTask());
        // 推送组件
        modules.add(new PushGlobalConfigTask());
        modules.add(new PushSelfConfigTask());
        modules.add(new PushUnlockConfigTask());
        // 锁屏页提示配置
        modules.add(new LockFaceTipConfigTask());

        // This listener is an ApiModule like the task classes, so it is sent in the same batch.
        modules.add(new AdRevenueTracker.AcConfigListener());
        // 各结果页的原生、插屏广告位配置
        // 1、速度结果页 ：
        modules.add(new YuanshengAdSpeedResultTask());
        modules.add(new ChayeAdSpeedResultTask());
        // 2、垃圾清理结果页 ：
        modules.add(new YuanshengAdCleanResultTask());
        modules.add(new ChayeAdCleanResultTask());
        // 3、一键降温 ：
        modules.add(new YuanshengAdCoolResultTask());
        modules.add(new ChayeAdCoolResultTask());
        // 4、一键省电：
        modules.add(new YuanshengAdPowerSavingResultTask());
        modules.add(new ChayeAdPowerSavingResultTask());
        // 5、视频清理 ：
        modules.add(new YuanshengAdVideoCleanTask());
        modules.add(new ChapingAdVideoCleanTask());
        // 6、大文件清理 ：
        modules.add(new YuanshengAdBigFileCleanTask());
        modules.add(new ChapingAdBigFileCleanTask());
        // 7、重复文件清理：
        modules.add(new YuanshengAdDuplicateFileTask());
        modules.add(new ChapingAdDuplicateFileTask());
        // 8、Wifi安全检测 ：
        modules.add(new YuanshengAdWifiSafeTask());
        modules.add(new ChapingAdWifiSafeTask());
        // 9、WhatsApp清理 ：
        modules.add(new YuanshengAdWhatsAppTask());
        modules.add(new ChapingAdWhatsAppTask());
        // 10、异常卸载清理 ：
        modules.add(new YuanshengAdUninstallTask());
        modules.add(new ChapingAdUninstallTask());
        // 11、结果页开屏广告：
        modules.add(new ResultPageOpenScreenAdTask());
        // Hands the complete list to ApiClient in one call. Each module parses its own reply in
        // onResult, so this method writes no settings itself and returns nothing about the
        // outcome.
        ApiClient.getInstance().postModulesAsync(modules);
    }

    /**
     * 获取主题详细信息
     */
    public static JSONObject requestThemeDetail(ThemeModel model, ThemeCallback callback) {
        // Builds the same ThemeDetailTask as loadThemeDetail but sends it through requestModule
        // and hands back that call's JSONObject. loadThemeDetail uses postModuleAsync instead and
        // returns nothing.
        ThemeDetailTask configModule = new ThemeDetailTask(model, callback);
        return ApiClient.getInstance().requestModule(configModule);
    }

    /**
     * 发送密码到邮箱
     */
    public static void sendPasswdEmail(String email, String passwd, TaskCallback callback) {
        // A one-element list reuses the batch path, while requestAppThemes and loadThemeDetail
        // pass a single module to postModuleAsync.
        ArrayList<ApiModule> modules = new ArrayList<>(1);
        PasswdEmailTask module = new PasswdEmailTask(email, passwd, callback);
        modules.add(module);
        ApiClient.getInstance().postModulesAsync(modules);
    }

    /**
     * 提交意见反馈
     */
    public static void uploadFeedback(String contact, String message, ResultCallback<FeedbackResponse> callback) {
        ArrayList<ApiModule> modules = new ArrayList<>(1);
        // The contact and message go into UserFeedbackTask's post body along with device details.
        // The callback receives the parsed response or a failure with errno -1.
        UserFeedbackTask module = new UserFeedbackTask(contact, message, callback);
        modules.add(module);
        ApiClient.getInstance().postModulesAsync(modules);
    }

    /**
     * 请求主题数据
     */
    public static void requestAppThemes(int page, int size, TaskCallback callback) {
        // page and size are sent unchanged. On success the reply's "list" is loaded into
        // ThemeManager before callback.success runs.
        ApiClient.getInstance().postModuleAsync(new AppThemeV2ConfigTask(page, size, callback));
    }

    /**
     * 加载主题详情
     */
    public static void loadThemeDetail(ThemeModel model, ThemeCallback callback) {
        ApiClient.getInstance().postModuleAsync(new ThemeDetailTask(model, callback));
    }

    /**
     * Result hook used by UserFeedbackTask. In the shown code onFailure always gets errno -1, and
     * only the exception message tells a non-zero server errno apart from a failed request.
     */
    public interface ResultCallback<T> {
        void onSuccess(T item);

        void onFailure(int errno, Exception e);
    }

    /**
     * Stores the single "app_package_name" string from the reply's data through
     * setUnknownInstallPermission. The class is private, and only fetchAllConfigs creates it.
     */
    private static class InstallAppWhiteListTask implements ApiModule {

        /**
         * Used as both the module name and the log tag.
         */
        public static final String apiName = "installAppWhiteList";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() throws JSONException {
            return new JSONObject();
        }

        /**
         * Any exception while parsing is caught and logged under apiName, so a malformed reply
         * changes nothing and the method still returns true. If data exists but lacks the key,
         * optString gives an empty string, and that empty string replaces the previous stored
         * value.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            try {
                if (succ && json != null) {
                    if (0 == json.optInt("errno")) {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null) {
                            LocalSettings.setUnknownInstallPermission(jsonData.optString("app_package_name"));
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error(apiName, e);
            }
            return true;
        }
    }

    /**
     * 常用应用推荐
     */
    public static class AppRecommendConfigTask implements ApiModule {

        public static final String apiName = "getAppRecommendConfig";
        /**
         * Collects package names from the reply and lives as long as the task instance.
         * fetchAllConfigs creates a new instance per batch, so each batch starts from an empty
         * list.
         */
        ArrayList<String> appNames = new ArrayList<>();

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * Appends the "app_system" entries first, then the "app_thirdpart" entries, and passes the
         * combined list to both RecommendedAppsManager and AppManager.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            try {
                if (succ && json != null) {
                    if (0 == json.optInt("errno")) {
                        // The cache stamp is written as soon as errno is 0, before data is
                        // checked. Even a reply with empty data therefore starts a new throttle
                        // window for fetchAllConfigs.
                        LocalSettings.setLastHttpReqTime(System.currentTimeMillis());
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null && jsonData.length() > 0) {
                            addAppNames(jsonData.optJSONArray("app_system"));
                            addAppNames(jsonData.optJSONArray("app_thirdpart"));
                        }
                        // An empty result skips both saves, so the previously stored
                        // recommendations stay in place instead of being cleared.
                        if (!appNames.isEmpty()) {
                            RecommendedAppsManager.getInstance().saveRecommendedApps(appNames);
                            AppManager.getInstance().setRecommendPackages(appNames);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error(apiName, e);
            }
            return true;
        }

        /**
         * Each element is cast to String on its own, and a failed cast is caught per element, so
         * one bad entry does not drop the rest. Example: ["a", 5, "b"] adds "a" and "b", while the
         * number throws ClassCastException, which is printed and skipped. A null or empty array
         * adds nothing.
         */
        void addAppNames(JSONArray jsonArray) {
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    try {
                        appNames.add((String) jsonArray.get(i));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Copies global switches and intervals from the reply into LocalSettings. It also decides
     * whether the unlock-back user entry and the back lock page must be switched on again.
     */
    public static class GlobalConfigTask implements ApiModule {

        public static final String apiName = "getGlobalConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * optInt, optLong and optBoolean without a fallback give 0 or false for missing keys. A
         * key absent from a non-empty data object therefore overwrites its stored value with 0 or
         * false; only "is_open" and "is_support_32bit" fall back to true. A missing
         * "pull_config_interval_time" stores 0, which lets fetchAllConfigs send the batch on every
         * call.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            try {
                if (succ && json != null) {
                    if (0 == json.optInt("errno")) {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null && jsonData.length() > 0) {
                            //评分间隔天数
                            LocalSettings.setMarkIntervalDays(jsonData.optInt("pingfen_show_interval_days"));
                            //评分间隔次数
                            LocalSettings.setMarkIntervalCount(jsonData.optInt("pingfen_show_interval_times"));
                            //插屏广告间隔时间
                            LocalSettings.setInsertAdIntervalTime(jsonData.optInt("chaping_show_interval"));
                            //后台全屏广告版本
                            LocalSettings.setBackInsertMaxVersion(jsonData.optInt("backstage_screen_ad_version"));
                            //私密消息提示是否开启
                            LocalSettings.setPrivateMsgTipsOpen(jsonData.optBoolean("is_open", true));
                            //主题红点间隔
                            LocalSettings.setThemeRedPointInterval(jsonData.optLong("theme_red_point_interval"));
                            //云端主题展示次数
                            LocalSettings.setThemeCloudShownTimes(jsonData.optInt("lock_theme_show_time"));
                            //主题是否支持32位
                            LocalSettings.setSupport32bitPlugin(jsonData.optBoolean("is_support_32bit", true));
                            //开关指纹解锁是否免费
                            LocalSettings.setBooleanPrintFingerFree(jsonData.optBoolean("fingerprint_unlocking_is_free", false));
                            //观看激励视频赠送vip天数
                            LocalSettings.setLongWatchTvVipTime(jsonData.optLong("reward_days"));
                            //激励视频开关
                            LocalSettings.setBooleanWatchTvVipTime(jsonData.optBoolean("motivational_video_status", false));
                            //红点间隔
                            LocalSettings.setRedDotDismissInterval(jsonData.optInt("red_point_interval"));
                            // 开屏广告间隔时间
                            LocalSettings.setOpenAdInterval(jsonData.optInt("open_screen_ad_interval"));
                            //日志有效期
                            LocalSettings.setLogExpireDay(jsonData.optInt("key_log_expire_day"));
                            // 设置config相关的api保护期，避免他们多次重复拉取；
                            LocalSettings.setHttpReqCacheTime(jsonData.optInt("pull_config_interval_time"));
                            //清理功能插屏展示间隔
                            LocalSettings.setCleanResultInsertIntervalTime(jsonData.optInt("clean_feature_insert_interval"));
                            //私密消息强提醒触发数量
                            LocalSettings.setNotificationStrongReminderCount(jsonData.optInt("privacy_msg_number"));

                            // 锁屏页设置开关
                            boolean lockerPageActivity = jsonData.optBoolean("locker_page_activity");
                            // 用户入口开关
                            boolean userLockPageSwitch = jsonData.optBoolean("user_lock_page_switch");
                            // 用户入口界面展示状态
                            boolean isUnlockBackSwitchShow = LocalSettings.isUnlockBackSwitchShow();

                            // 是否需要重新开启用户入口开关：本地用户入口为关闭状态，远端开关为开启，Back加锁页开关为开启
                            boolean needReopenUnlockBackSwitch = !isUnlockBackSwitchShow && userLockPageSwitch && LocalSettings.isUnlockBackActivityShow();
                            // 是否需要重新开启Back加锁页开关：本地为关闭状态，远端开关为开启，用户入口开关为开启
                            boolean needReopenBackLockPage = !LocalSettings.isUnlockBackActivityShow() && lockerPageActivity && LocalSettings.isUnlockBackSwitchShow();

                            // Both reopen flags are computed from the stored values before the two
                            // writes below overwrite them. If those writes moved above, each flag
                            // would need a value and its negation at once, so a reopen could never
                            // trigger. Example: stored switch false, stored back page true and
                            // remote "user_lock_page_switch" true give needReopenUnlockBackSwitch
                            // true.
                            Logger.debug("AppLockManager", new Object[]{"用户入口开关是否是重新开启：" + needReopenUnlockBackSwitch + " Back加锁页开关是否是重新开启：" + needReopenBackLockPage});
                            // 是否重新打开用户解锁页、Back加锁页激活的开关
                            if (needReopenUnlockBackSwitch || needReopenBackLockPage) {
                                // Either reopen case enables the local flag and resets the display
                                // history to the values 0, 0L and -1 set below.
                                LocalSettings.setUnlockBackEnableLocal(true);
                                // 重置计数
                                LocalSettings.setUnlockBackShowITimes(0);
                                // 最后一次展示时间
                                LocalSettings.setUnlockBackFuncRecommendLastShowMills(0L);
                                // 上次展示的是哪一个项目
                                LocalSettings.setUnlockBackLastShowFunc(-1);
                            }

                            // These are stored after the comparison, so the next reply is compared
                            // against this reply's remote values. ThirdLockConfigTask in the same
                            // batch also writes UnlockBackSwitchShow, and which write lands last
                            // depends on which reply is handled later.
                            LocalSettings.setUnlockBackSwitchShow(userLockPageSwitch);
                            LocalSettings.setUnlockBackActivityShow(lockerPageActivity);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error(apiName, e);
            }
            return true;
        }
    }

    /**
     * 升级信息
     */
    public static class GuojiUpdateTask implements ApiModule {

        public static final String apiName = "getGuojiUpdateConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * Stores the update settings field by field. A missing boolean or int key stores false or
         * 0, and a missing "jumpurl" stores an empty string.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            try {
                if (succ && json != null) {
                    if (0 == json.optInt("errno")) {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null && jsonData.length() > 0) {
                            //是否升级
                            LocalSettings.setSelfUpdateEnable(jsonData.optBoolean("enable"));
                            //是否是对话框
                            LocalSettings.setCheckUpdateUseDialog(jsonData.optBoolean("check_update_is_use_dialog"));
                            //是否强制升级
                            LocalSettings.setSelfUpdateForceUpdate(jsonData.optBoolean("force_update"));
                            //升级类型
                            LocalSettings.setSelfUpdateType(jsonData.optInt("type"));
                            //更新版本
                            LocalSettings.setSelfUpdateVersion(jsonData.optInt("update_version"));
                            //跳转地址
                            LocalSettings.setSelfUpdateAddress(jsonData.optString("jumpurl"));
                            // 更新说明
                            JSONArray updateInfoArray = jsonData.optJSONArray("update_info");
                            // Unlike the other fields, update_info is written only when the reply
                            // holds it as an array, so a reply without it keeps the previous text.
                            if (updateInfoArray != null) {
                                LocalSettings.setSelfUpdateInfo(updateInfoArray.toString());
                            }
                            // 类型为3且有跳转地址，并且云端版本高于当前版本时开始下载
                            long installVersionCode = AppLabelUtils.getVersionCode();
                            // The target version is read back from LocalSettings after being
                            // stored from "update_version", while type and jumpurl are read from
                            // the reply itself. Example: installed 120, update_version 125, type 3
                            // and a non-empty jumpurl start the download. The same reply with type
                            // 2, or with an installed version of 125, starts nothing.
                            int APKVersionCode = LocalSettings.getSelfUpdateVersion();
                            if (jsonData.optInt("type") == 3 && !TextUtils.isEmpty(jsonData.optString("jumpurl"))
                                    && installVersionCode < APKVersionCode) {
                                DownloadManager.getInstance().startAppDownload();
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error(apiName, e);
            }
            return true;
        }
    }

    /**
     * 上传意见反馈
     */
    public static class UserFeedbackTask implements ApiModule {

        public static final String apiName = "uploadUserFeedback";
        /**
         * Feedback text, contact and callback are kept exactly as passed and are not validated.
         */
        String contact;
        String message;
        private ResultCallback<FeedbackResponse> callback;


        UserFeedbackTask(String contact, String message, ResultCallback<FeedbackResponse> callback) {
            this.message = message;
            this.contact = contact;
            this.callback = callback;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }

        /**
         * Sends the feedback together with the OS release, screen size and CPU details, and
         * firmware_info and gpu always go as empty strings. The resolution is width then height,
         * formatted with Locale.ENGLISH, for example "1080x2400", so the digits stay ASCII in any
         * device locale. A null message or contact leaves that key out, since org.json put with a
         * null value removes the mapping.
         */
        @Override
        public JSONObject getPostData() {
            JSONObject data = new JSONObject();
            try {
                data.put("firmware_info", "");
                data.put("sys_version", Build.VERSION.RELEASE);

                data.put("screen_resolution", String.format(Locale.ENGLISH, "%dx%d",
                        DensityUtils.getScreenWidth(AppContext.getContext()), DensityUtils.getScreenHeight(AppContext.getContext())));
                data.put("cpu_core", CpuHelper.countCpuCores());
                data.put("cpu_model", CpuHelper.getCpuArch());
                data.put("cpu_freq", CpuHelper.getCpuFreqMhz());
                data.put("cpu_hd", CpuHelper.getCpuDescription());
                data.put("message", message);
                data.put("contact", contact);
                data.put("gpu", "");

            } catch (JSONException e) {
                // A JSONException is logged under the tag "SDCardUtils", and the partly filled
                // object is still returned. The request then goes out with the keys added before
                // the failure.
                Logger.warn("SDCardUtils", new Object[]{Log.getStackTraceString(e)});
            }
            return data;
        }

        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            // Three outcomes are possible. With errno 0, the whole response, not just data, goes
            // through JsonUtils.fromJsonLogged into FeedbackResponse. A non-zero errno and a
            // failed request both call onFailure with -1 and differ only in the exception message.
            // A null callback skips reporting.
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    if (callback != null) {
                        callback.onSuccess(JsonUtils.fromJsonLogged(json.toString(), FeedbackResponse.class));
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(-1, new Exception("Server err_no is not 0"));
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailure(-1, new Exception("Http request failed"));
                }
            }
            return true;
        }
    }

    /**
     * Sends the email and password exactly as given and reports only success or failure. errno 0
     * counts as success; any other errno or a failed request counts as failure, and a null
     * callback is ignored.
     */
    public static class PasswdEmailTask implements ApiModule {

        public static final String apiName = "sendPasswdEmail";
        String email;
        String passwd;
        TaskCallback callback;

        PasswdEmailTask(String email, String passwd, TaskCallback callback) {
            this.email = email;
            this.passwd = passwd;
            this.callback = callback;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            JSONObject data = new JSONObject();
            try {
                data.put("email", email);
                data.put("passwd", passwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    if (callback != null) {
                        callback.success();
                    }
                } else {
                    if (callback != null) {
                        callback.failure();
                    }
                }
            } else {
                if (callback != null) {
                    callback.failure();
                }
            }
            return true;
        }
    }

    /**
     * Requests one page of themes, with page and size put into the body unchanged.
     */
    public static class AppThemeV2ConfigTask implements ApiModule {

        public static final String apiName = "getAppThemeV2Config";
        int page;
        int size;
        TaskCallback callback;

        AppThemeV2ConfigTask(int page, int size, TaskCallback callback) {
            this.page = page;
            this.size = size;
            this.callback = callback;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            JSONObject data = new JSONObject();
            try {
                data.put("page", page);
                data.put("size", size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        /**
         * On errno 0 with non-empty data, "list" is passed to ThemeManager together with
         * "has_next_page" (false when missing), and only then does callback.success run. A missing
         * list reports failure. The loading sits inside the callback null check, so with a null
         * callback nothing is loaded.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    JSONObject jsonData = json.optJSONObject("data");
                    if (jsonData != null && jsonData.length() > 0) {
                        Logger.debug("SDCardUtils", new Object[]{"AppThemeV2ConfigModule " + jsonData});
                        if (callback != null) {
                            JSONArray array = jsonData.optJSONArray("list");
                            boolean hasMore = jsonData.optBoolean("has_next_page", false);
                            if (array != null) {
                                ThemeManager.getInstance().loadThemesFromJson(array.toString(), hasMore);
                                callback.success();
                            } else {
                                callback.failure();
                            }
                        }

                    } else {
                        callback.failure();
                    }

                } else {
                    if (callback != null) {
                        callback.failure();
                    }
                }
            } else {
                if (callback != null) {
                    callback.failure();
                }
            }
            return true;
        }
    }

    /**
     * Stores the cloud's latest theme id and its "update_time" from a successful reply. A data
     * object without "id" stores 0, and one without the time stores an empty string; failed
     * replies change nothing.
     */
    public static class ThemeLastIdTask implements ApiModule {

        public static final String apiName = "getThemeLastId";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        int themeCloudMaxId = data.optInt("id");
                        LocalSettings.setThemeRedPointCloudId(themeCloudMaxId);
                        LocalSettings.setThemeUpdateTime(data.optString("update_time"));
                    }
                }
            }
            return true;
        }
    }

    /**
     * Fills a caller-owned ThemeModel in place. The model must not be null, because both
     * getPostData and onResult dereference it.
     */
    public static class ThemeDetailTask implements ApiModule {

        public static final String apiName = "getThemeDetail";
        ThemeModel model;
        ThemeCallback callback;


        ThemeDetailTask(ThemeModel model, ThemeCallback callback) {
            this.model = model;
            this.callback = callback;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            JSONObject data = new JSONObject();
            try {
                data.put("package_name", model.packageName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            // Two status codes are written here: 3 when errno is 0 but data is empty or missing,
            // and 2 when the request fails or errno is non-zero. The callback fires only in the
            // errno 0 path, for both the filled and the empty case, and never on failure.
            if (succ && json != null && json.optInt("errno") == 0) {
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData != null && jsonData.length() > 0) {
                    model.coverThumbUrl = jsonData.optString("cover_thumb");
                    model.coverUrl = jsonData.optString("cover");
                    model.isVip = jsonData.optBoolean("is_vip");
                } else {
                    model.status = 3;
                }
                // In the empty-data case, the logged URLs and vip flag are whatever the model
                // already held.
                Logger.print("loadInstallTheme imgUrl : " + model.coverThumbUrl + " thumbUrl " + model.coverUrl + " isVip " + model.isVip + " result " + json);

                if (callback != null) {
                    callback.onThemeLoaded(model);
                }
            } else {
                model.status = 2;
            }
            return true;
        }
    }

    /**
     * Stores the raw "tagList" array as JSON text. A reply without it keeps the previous list.
     */
    public static class FeedbackTagTask implements ApiModule {

        public static final String apiName = "getFeedbackTag";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        JSONArray tagList = data.optJSONArray("tagList");
                        if (tagList != null) {
                            LocalSettings.setFeedbackTagList(tagList.toString());
                        }
                    }
                }
            }
            return true;
        }
    }

    //订阅界面-主题订阅
    public static class ThemeSubscribeTask implements ApiModule {

        public static final String apiName = "getThemeSubscribeConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * Unlike the other subscription tasks, this one does not check data.length(), so an empty
         * data object still writes false and an empty string.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        PayPrefs.setThemeEnable(data.optBoolean("open_status"));
                        PayPrefs.setThemeRecommend(data.optString("service_life"));
                    }
                }
            }
            return true;
        }
    }

    //订阅界面-解锁页外引导
    public static class SubscribeOutUnlockGuideTask implements ApiModule {

        public static final String apiName = "getSubscribeOutUnlockGuidePayConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * "showInterval" and "newUserShieldTime" are read as int and widened to long for PayPrefs,
         * and missing keys store 0 or false. The keys mix camelCase and snake_case, so each
         * spelling must match the reply exactly.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        //模块开关
                        PayPrefs.setOutLockEnable(data.optBoolean("openStatus"));
                        //弹窗时间间隔
                        PayPrefs.setVipGuideInterval((long) data.optInt("showInterval"));
                        //新用户屏蔽时间
                        PayPrefs.setNewUserAvoidTime((long) data.optInt("newUserShieldTime"));
                        //有效期
                        PayPrefs.setOutlockRecommend(data.optString("service_life"));
                        //强制弹出引导
                        PayPrefs.setForcePopUpBoot(data.optBoolean("force_pop_up_boot"));
                        //常驻横幅提示
                        PayPrefs.setResidentBannerTip(data.optBoolean("resident_banner_tip"));
                    }
                }
            }
            return true;
        }
    }

    //订阅界面-固定入口显示
    public static class SubscribeFixedEntranceTask implements ApiModule {

        public static final String apiName = "getSubscribeFixedEntranceShowConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * "list_show" is copied element by element into a String array of the same length. If
         * getString throws partway, the loop stops, the remaining slots stay null, and the partly
         * filled array is still stored. For three entries that fail at index 1, the stored array
         * is [first, null, null]. Without "list_show" the previous id list stays.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        PayPrefs.setMainEnable(data.optBoolean("openStatus"));
                        PayPrefs.setMainRecommend(data.optString("service_life"));

                        JSONArray jsonArray = data.optJSONArray("list_show");
                        if (jsonArray != null) {
                            String[] arr = new String[jsonArray.length()];
                            try {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    arr[i] = jsonArray.getString(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PayPrefs.setShowIdList(arr);
                        }
                    }
                }
            }
            return true;
        }
    }

    //订阅界面-高级标签引导
    public static class SubscribeSeniorTabGuideTask implements ApiModule {

        public static final String apiName = "getSubscribeSeniorTabGuideConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * Only the module switch and the "service_life" string are stored. Missing keys store
         * false and an empty string.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        //模块开关
                        PayPrefs.setAdvanceTabEnable(data.optBoolean("openStatus"));
                        //有效期
                        PayPrefs.setAdvanceRecommend(data.optString("service_life"));
                    }
                }
            }
            return true;
        }
    }

    //订阅界面-添加数量提醒
    public static class SubscribeAddNumberGuideTask implements ApiModule {

        public static final String apiName = "getSubscribeAddNumberGuideConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * A missing "imgVideoTotal" or "appTotal" stores 0, and a missing switch stores false.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        //模块开关
                        PayPrefs.setAddNumberEnable(data.optBoolean("openStatus"));
                        //上限图片视频数量
                        PayPrefs.setHideMediaCount(data.optInt("imgVideoTotal"));
                        //上限APP数量
                        PayPrefs.setHideAppCount(data.optInt("appTotal"));
                        //有效期
                        PayPrefs.setAddCountRecommend(data.optString("service_life"));
                    }
                }
            }
            return true;
        }
    }

    //订阅界面-弹出移除广告引导
    public static class SubscribeRemoveAdGuideTask implements ApiModule {

        public static final String apiName = "getSubscribeRemoveAdGuideConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * "service_life" goes to the SKU id setter here, while the other subscription tasks store
         * it through a recommend setter. The keys in this reply are snake_case.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        //模块开关
                        PayPrefs.setInsertAdOpen(data.optBoolean("open_status"));

                        PayPrefs.setInsertAdSkuId(data.optString("service_life"));

                        //弹窗时间间隔
                        PayPrefs.setInsertAdShowInterval(data.optInt("show_interval"));
                        //新用户屏蔽时间
                        PayPrefs.setInsertAdNewUserShieldTime(data.optInt("new_user_shield_time"));
                    }
                }
            }
            return true;
        }
    }

    //插屏广告相关配置获取
    public static class UnlockChapingAdTask extends AdConfigTask {
        /**
         * The placement tasks from here on override only getModuleName and getAdScene, and some
         * also getPostData or onResult. All other request and reply handling comes from
         * AdConfigTask.
         */
        public static final String apiName = "getUnlockChapingAdConfig";

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.UNLOCK_INSERT;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    /**
     * Same pattern: one fixed module name paired with one AdConfig2 placement.
     */
    public static class ChapingAdLockTask extends AdConfigTask {
        public static final String apiName = "getChapingAdLock";

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.LOCK_INSERT;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    public static class AppLockStartUpChapingAdTask extends AdConfigTask {
        public static final String apiName = "getAppLockStartUpChapingAdConfig";

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.APP_LOCK_STARTUP_INSERT;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    public static class HiddenAppStartUpChapingAdTask extends AdConfigTask {
        public static final String apiName = "getHiddenAppStartUpChapingAdConfig";

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.HIDDEN_APP_STARTUP_INSERT;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    public static class PreviewImgVideoChapingAdTask extends AdConfigTask {
        public static final String apiName = "getPreviewImgVideoChapingAdConfig";

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.PREVIEW_IMG_VIDEO_INSERT;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    public static class ImportSecretFileChapingAdTask extends AdConfigTask {
        public static final String apiName = "getImportSecretFileChapingAdConfig";

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.IMPORT_SECRET_FILE_INSERT;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    public static class ImportHiddenAppChapingAdTask extends AdConfigTask {
        public static final String apiName = "getImportHiddenAppChapingAdConfig";

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.IMPORT_HIDDEN_APP_INSERT;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    /**
     * Replaces AdConfigTask's result handling without calling super, so this class saves the scene
     * config itself.
     */
    public static class ChapingAdMsgBoxCleanTask extends AdConfigTask {

        public static final String apiName = "getChapingAdMsgBoxCleanConfig";

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.MSG_BOX_CLEAN_INSERT;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        /**
         * Saves the whole data object for the MSG_BOX_CLEAN_INSERT placement, then stores
         * "show_interval" (0 when missing) as the private message interval. An empty data object
         * saves nothing, and any error is logged before the method still returns true.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null && json.optInt("errno") == 0) {
                try {
                    JSONObject jsonData = json.optJSONObject("data");
                    if (jsonData != null && jsonData.length() > 0) {
                        AdShowRecorder.saveSceneConfig(AdConfig2.AdPlacement.MSG_BOX_CLEAN_INSERT, jsonData);
                        int intervalSeconds = jsonData.optInt("show_interval");
                        LocalSettings.setPrivateMessageIntervalCount(intervalSeconds);
                    }
                } catch (Throwable e) {
                    Logger.error(apiName, e);
                }
            }
            return true;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    public static class ChapingAdPrivacyMsgTask extends AdConfigTask {
        public static final String apiName = "getChapingAdPrivacyMsg";

        /**
         * Keeps the inherited result handling but always sends an empty JSON body.
         */
        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.PRIVACY_MSG_INSERT;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    /**
     * From here on, several tasks give the module name and ad scene as string literals with no
     * apiName constant, so renaming a scene means editing the literal in place.
     */
    public static class ChapingAdUninstallTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChapingAdUninstall";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_residual_insert";
        }
    }

    public static class ChapingAdWhatsAppTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChapingAdWhatsApp";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_professional_insert";
        }
    }

    public static class ChapingAdWifiSafeTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChapingAdWifiSafe";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_wifi_safe_insert";
        }
    }

    public static class ChapingAdDuplicateFileTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChapingAdDuplicateFile";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_duplicate_file_clean_insert";
        }
    }

    public static class ChapingAdBigFileCleanTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChapingAdBigFileClean";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_big_file_clean_insert";
        }
    }

    public static class ChapingAdVideoCleanTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChapingAdVideoClean";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_video_clean_insert";
        }
    }

    //开屏插屏
    public static class ResultPageOpenScreenAdTask extends AdConfigTask {

        /**
         * Built like the insert tasks and tied to the RESULT_PAGE_OPEN_SCREEN placement.
         */
        @Override
        public String getModuleName() {
            return "getResultPageOpenScreenAdConfig";
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.RESULT_PAGE_OPEN_SCREEN;
        }
    }

    /**
     * Each result page has one insert task and one native task in fetchAllConfigs, and each task
     * pairs a module name with a single placement.
     */
    public static class ChayeAdSpeedResultTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChayeAdSpeedResultConfig";
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.SPEED_RESULT_INSERT;
        }
    }

    public static class ChayeAdCleanResultTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChayeAdCleanResultConfig";
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.CLEAN_RESULT_INSERT;
        }
    }

    public static class ChayeAdCoolResultTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChayeAdCoolResultConfig";
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.COOL_RESULT_INSERT;
        }
    }

    public static class ChayeAdPowerSavingResultTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getChayeAdPowerSavingResultConfig";
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.POWER_SAVING_RESULT_INSERT;
        }
    }

    public static class YuanshengAdSpeedResultTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdSpeedResultConfig";
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.SPEED_RESULT_NATIVE;
        }
    }

    public static class YuanshengAdCleanResultTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdCleanResultConfig";
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.CLEAN_RESULT_NATIVE;
        }
    }

    public static class YuanshengAdCoolResultTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdCoolResultConfig";
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.COOL_RESULT_NATIVE;
        }
    }

    public static class YuanshengAdPowerSavingResultTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdPowerSavingResultConfig";
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.POWER_SAVING_RESULT_NATIVE;
        }
    }


    /**
     * Unlike ChapingAdMsgBoxCleanTask, this task runs the inherited onResult first and then adds
     * its own step.
     */
    public static class UnlockYuanshengAdTask extends AdConfigTask {

        public static final String apiName = "getUnlockYuanshengAdConfig";

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.UNLOCK_NATIVE;
        }

        /**
         * The return value of super.onResult is ignored, and true is returned regardless. The
         * extra step stores "show_interval" (0 when missing) as the unlock native interval, and
         * only when errno is 0 and data is non-empty.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            super.onResult(succ, json);
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    try {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null && jsonData.length() > 0) {
                            int intervalSeconds = jsonData.optInt("show_interval");
                            LocalSettings.setUnlockNativeIntervalCount(intervalSeconds);
                        }
                    } catch (Throwable e) {
                        Logger.error(apiName, e);
                    }
                }
            }
            return true;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    public static class YuanshengAdLockTask extends AdConfigTask {
        public static final String apiName = "getYuanshengAdLock";

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.LOCK_NATIVE;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    /**
     * Sends an empty body, as ChapingAdPrivacyMsgTask does, and keeps the inherited result
     * handling.
     */
    public static class YuanshengPrivacyMsgTask extends AdConfigTask {
        public static final String apiName = "getYuanshengPrivacyMsg";

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.PRIVACY_MSG_NATIVE;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    public static class YuanshengAdUninstallTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdUninstall";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_residual_native";
        }
    }

    public static class YuanshengAdWhatsAppTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdWhatsApp";
        }

        @Override
        protected String getAdScene() {
            // This scene literal follows a different word order from its sibling native scenes,
            // and is kept exactly as written.
            return "ad_scene_result_native_whatsapp";
        }
    }

    public static class YuanshengAdWifiSafeTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdWifiSafe";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_wifi_safe_native";
        }
    }

    public static class YuanshengAdDuplicateFileTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdDuplicateFile";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_duplicate_file_clean_native";
        }
    }

    public static class YuanshengAdBigFileCleanTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdBigFileClean";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_big_file_clean_native";
        }
    }

    public static class YuanshengAdVideoCleanTask extends AdConfigTask {

        @Override
        public String getModuleName() {
            return "getYuanshengAdVideoClean";
        }

        @Override
        protected String getAdScene() {
            return "ad_scene_video_clean_native";
        }
    }

    /**
     * Banner placement with an empty body; everything else is inherited.
     */
    public static class BannerAdMsgBoxListTask extends AdConfigTask {

        public static final String apiName = "getBannerAdMsgBoxListConfig";

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        @Override
        protected String getAdScene() {
            return AdConfig2.AdPlacement.MSG_BOX_LIST_BANNER;
        }

        @Override
        public String getModuleName() {
            return apiName;
        }
    }

    /**
     * 观看激励视频完成任务拉取配置
     */
    private static class MotivationalVideoAdConfigTask implements ApiModule {
        /**
         * Names of the reward scenes to request. They are set once by the private constructor,
         * which fetchAllConfigs calls.
         */
        private String[] apiNames;

        private MotivationalVideoAdConfigTask(@NonNull String[] apiNames) {
            this.apiNames = apiNames;
        }

        @Override
        public String getModuleName() {
            return "getMotivationalVideoAdConfig";
        }

        /**
         * Null or empty names give an empty body. Otherwise the names are wrapped in
         * RequestRewardConfig, serialized with JsonUtils.toJson and parsed back into a JSONObject;
         * if that parse fails, the empty body is sent instead.
         */
        @Override
        public JSONObject getPostData() {
            if (apiNames == null || apiNames.length <= 0) {
                return new JSONObject();
            } else {
                RequestRewardConfig requestRewardConfig = new RequestRewardConfig();
                requestRewardConfig.setArray(apiNames);
                try {
                    return new JSONObject(JsonUtils.toJson(requestRewardConfig));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return new JSONObject();
        }

        /**
         * "fingerprint_lock" is read with optJSONObject and saved for FINGERPRINT_LOCK_REWARDED
         * when present. "third_unlock_dialog" is read with getJSONObject, which throws when the
         * key is missing or not an object; that throw is caught and logged. Because the
         * fingerprint config was saved first, it is kept in that case.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    try {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null && jsonData.length() > 0) {
                            JSONObject fingerprint_lock_obj = jsonData.optJSONObject("fingerprint_lock");
                            if (fingerprint_lock_obj != null) {
                                AdShowRecorder.saveSceneConfig(AdConfig2.AdPlacement.FINGERPRINT_LOCK_REWARDED, fingerprint_lock_obj);
                            }

                            JSONObject third_lock_dialog_obj = jsonData.getJSONObject("third_unlock_dialog");
                            if (third_lock_dialog_obj != null) {
                                // Saved under a literal scene key rather than an AdConfig2
                                // constant.
                                AdShowRecorder.saveSceneConfig("ad_scene_thirdlock_fingerprint_lock_rewarded", third_lock_dialog_obj);
                            }
                        }
                    } catch (Throwable e) {
                        Logger.error(MotivationalVideoAdConfigTask.class.getSimpleName(), e);
                    }
                }
            }
            return true;
        }
    }

    /**
     * 清理速度控制配置
     */
    public static class CleanSpeedControlConfigTask implements ApiModule {

        public static final String apiName = "getCleanSpeedControlConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() throws JSONException {
            return new JSONObject();
        }

        /**
         * Stamps the shared cache time on errno 0 before touching data, as AppRecommendConfigTask
         * does. Missing cool times store 0.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (0 == json.optInt("errno")) {
                    LocalSettings.setLastHttpReqTime(System.currentTimeMillis());
                    try {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null && jsonData.length() > 0) {
                            //获取垃圾清理冷却时间
                            LocalSettings.setTrashCleanIntervalMinutes(jsonData.optInt("clean_cool_time"));
                            //获取手机加速冷却时间
                            LocalSettings.setBoostIntervalMinutes(jsonData.optInt("speed_cool_time"));
                        }
                    } catch (Throwable e) {
                        Logger.error(apiName, e);
                    }
                }
            }
            return true;
        }
    }

    public static class LockFaceTipConfigTask implements ApiModule {

        public static final String apiName = "getLockFaceTipControlConfig";

        @Override
        public String getModuleName() {
            return apiName;
        }

        @Override
        public JSONObject getPostData() throws JSONException {
            return new JSONObject();
        }

        /**
         * Stamps the shared cache time, logs the data, then stores the two switches and the bubble
         * time. Missing keys store false or 0.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (json.optInt("errno") == 0) {
                    LocalSettings.setLastHttpReqTime(System.currentTimeMillis());
                    try {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null && data.length() > 0) {
                            Logger.log(apiName, data.toString());
                            //获取锁屏页加速气泡提示开关
                            LockFunctionConfig.setBoostTipEnabled(data.optBoolean("speed_bubble_tip_status"));
                            //获取锁屏页加速入口按钮开关
                            LockFunctionConfig.setBoostEntranceEnabled(data.optBoolean("speed_entrance_status"));
                            //获取锁屏页加速气泡显示时长
                            LockFunctionConfig.setBoostTipTime(data.optInt("speed_bubble_tip_time"));
                        }
                    } catch (Throwable e) {
                        Logger.error(apiName, e);
                    }
                }
            }
            return true;
        }
    }

    /**
     * 推送组件全局配置
     */
    public static class PushGlobalConfigTask implements ApiModule {

        @Override
        public String getModuleName() {
            return "getPushGlobalConfig";
        }

        @Override
        public JSONObject getPostData() throws JSONException {
            return new JSONObject();
        }

        /**
         * Each key has an explicit fallback, used when the key is missing or cannot be converted:
         * push off, interval 60, new-user avoid time 30, app use time 10, and empty strings for
         * the four cycle and scene fields. Example: data {"push_show": true} turns push on and
         * stores interval 60.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (0 == json.optInt("errno")) {
                    JSONObject jsonData = json.optJSONObject("data");
                    if (jsonData != null && jsonData.length() > 0) {
                        //推送组件总开关
                        PushConfig.setPushEnabled(jsonData.optBoolean("push_show", false));
                        //推送间隔时长
                        PushConfig.setAllPushInterval(jsonData.optInt("all_push_interval", 60));
                        //新用户屏蔽时长
                        PushConfig.setNewUserAvoidTime(jsonData.optInt("newuser_avoid_time", 30));
                        //普通用户推送循环
                        PushConfig.setAllCycle(jsonData.optString("all_circle", ""));
                        //小用户推送循环
                        PushConfig.setLittleCycle(jsonData.optString("little_circle", ""));
                        //特殊场景推送循环
                        PushConfig.setSpecialSceneCycle(jsonData.optString("special_scene_circle", ""));
                        //特殊场景推送
                        PushConfig.setSpecialScenePush(jsonData.optString("special_scene_push", ""));
                        //应用使用时长
                        PushConfig.setAppUsageTime(jsonData.optLong("app_use_time", 10L));
                    }
                }
            }
            return true;
        }
    }

    /**
     * 推送的自研全部包含的子类
     */
    public static class PushSelfConfigTask implements ApiModule {

        @Override
        public String getModuleName() {
            return "getPushSelfConfig";
        }

        @Override
        public JSONObject getPostData() throws JSONException {
            return new JSONObject();
        }

        /**
         * Here "data" is an array, not an object. Each non-empty element is stored whole, as JSON
         * text, under its "push_type" (0 when missing), in array order, and empty or non-object
         * elements are skipped. If two elements share a type, both reach setPushModel and the
         * later one is the last call.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (0 == json.optInt("errno")) {
                    JSONArray jsonData = json.optJSONArray("data");
                    if (jsonData != null && jsonData.length() > 0) {
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject jsonSon = jsonData.optJSONObject(i);
                            if (jsonSon != null && jsonSon.length() > 0) {
                                int pushType = jsonSon.optInt("push_type");
                                PushConfig.setPushModel(pushType, jsonSon.toString());
                            }
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * 解锁推送
     */
    public static class PushUnlockConfigTask implements ApiModule {

        @Override
        public String getModuleName() {
            return "getPushUnlockConfig";
        }

        @Override
        public JSONObject getPostData() throws JSONException {
            return new JSONObject();
        }

        /**
         * Fallbacks are: show false, interval 60, time 30, and both cycles empty. Example: data
         * {"unlock_push_interval": 120} stores 120 and the fallbacks for every other field.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (0 == json.optInt("errno")) {
                    JSONObject jsonData = json.optJSONObject("data");
                    if (jsonData != null && jsonData.length() > 0) {
                        //解锁推送总开关
                        UnlockPushConfig.setUnlockPushShow(jsonData.optBoolean("unlock_push_show", false));
                        //解锁推送间隔
                        UnlockPushConfig.setUnlockPushInterval(jsonData.optInt("unlock_push_interval", 60));
                        //解锁推送时间
                        UnlockPushConfig.setUnlockPushTime(jsonData.optInt("unlock_push_time", 30));
                        //解锁推送循环
                        UnlockPushConfig.setUnlockPushCycle(jsonData.optString("unlock_push", ""));
                        //小用户解锁推送循环
                        UnlockPushConfig.setUnlockPushCycleLittle(jsonData.optString("unlock_push_little", ""));
                    }
                }
            }
            return true;
        }
    }

    /**
     * 通用结果页推荐配置
     */
    public static class CommonResultRecommendTask implements ApiModule {

        @Override
        public String getModuleName() {
            return "getCommonResultRecommend";
        }

        /**
         * The "type" array lists twelve result page names, and onResult reads the same twelve keys
         * from the reply. A page added on one side needs the matching entry on the other.
         */
        @Override
        public JSONObject getPostData() {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("clean");
            jsonArray.put("speed");
            jsonArray.put("power_saving");
            jsonArray.put("cooling");
            jsonArray.put("big_file_clean");
            jsonArray.put("duplicate_file_clean");
            jsonArray.put("whatsapp_clean");
            jsonArray.put("video_clean");
            jsonArray.put("wifi_safe");
            jsonArray.put("uninstall_clean");
            jsonArray.put("third_lock");
            jsonArray.put("privacy_msg");
            JSONObject postData = new JSONObject();
            try {
                postData.put("type", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return postData;
        }

        /**
         * Each reply key maps to one cache key, for example "speed" to
         * "process_clean_result_page_data" and "third_lock" to "unlock_result_page_data". A
         * missing page passes null to saveResultPage, which skips it.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (0 == json.optInt("errno")) {
                    try {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null && jsonData.length() > 0) {
                            JSONObject cleanJson = jsonData.optJSONObject("clean");
                            JSONObject speedJson = jsonData.optJSONObject("speed");
                            JSONObject powerSavingJson = jsonData.optJSONObject("power_saving");
                            JSONObject coolingJson = jsonData.optJSONObject("cooling");
                            JSONObject bigFileCleanJson = jsonData.optJSONObject("big_file_clean");
                            JSONObject duplicateFileCleanJson = jsonData.optJSONObject("duplicate_file_clean");
                            JSONObject whatsAppCleanJson = jsonData.optJSONObject("whatsapp_clean");
                            JSONObject videoCleanJson = jsonData.optJSONObject("video_clean");
                            JSONObject wifiSafeJson = jsonData.optJSONObject("wifi_safe");
                            JSONObject unInstallCleanJson = jsonData.optJSONObject("uninstall_clean");
                            JSONObject privateMsgCleanJson = jsonData.optJSONObject("privacy_msg");
                            JSONObject thirdLockJson = jsonData.optJSONObject("third_lock");

                            saveResultPage(cleanJson, "clean_result_page_data");
                            saveResultPage(speedJson, "process_clean_result_page_data");
                            saveResultPage(powerSavingJson, "power_save_result_page_data");
                            saveResultPage(coolingJson, "cooling_result_page_data");
                            saveResultPage(bigFileCleanJson, "big_file_result_page_data");
                            saveResultPage(duplicateFileCleanJson, "duplicate_clean_result_page_data");
                            saveResultPage(whatsAppCleanJson, "professional_clean_result_page_data");
                            saveResultPage(videoCleanJson, "video_clean_result_page_data");
                            saveResultPage(wifiSafeJson, "wifi_safe_result_page_data");
                            saveResultPage(unInstallCleanJson, "uninstall_clear_page_data");
                            saveResultPage(privateMsgCleanJson, "private_message_clean_result_page_data");
                            // 解锁页数据缓存
                            saveResultPage(thirdLockJson, "unlock_result_page_data");
                        }
                    } catch (Throwable e) {
                        Logger.error(getModuleName(), e);
                    }
                }
            }
            return true;
        }

        /**
         * Only a non-empty "content" array is written, as its JSON text. A page absent from the
         * reply, or with an empty content array, keeps its previous cached value instead of being
         * cleared.
         */
        private void saveResultPage(JSONObject jsonObject, String key) {
            if (jsonObject != null) {
                JSONArray array = jsonObject.optJSONArray("content");
                if (array != null && array.length() > 0) {
                    CleanResultCache.getInstance().writeConfig(key, array.toString());
                }
            }
        }
    }

    /**
     * 首页功能推荐
     */
    public static class HomeFunctionRecommendTask implements ApiModule {

        @Override
        public String getModuleName() {
            return "getHomeFunctionRecommend";
        }

        @Override
        public JSONObject getPostData() throws JSONException {
            return new JSONObject();
        }

        /**
         * Stamps the shared cache time on errno 0. Unlike most tasks, it does not require
         * non-empty data, so an empty data object still sets the red dot switch to false and the
         * interval to 0. It also passes null server configs, because optJSONArray returns null for
         * a missing key.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (0 == json.optInt("errno")) {
                    LocalSettings.setLastHttpReqTime(System.currentTimeMillis());
                    try {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null) {
                            RedDotConfigManager.INSTANCE.setServerConfigs(jsonData.optJSONArray("recommend_function"));
                            RedDotConfigManager.INSTANCE.setRedDotSwitch(jsonData.optBoolean("red_point_switch"));
                            RedDotConfigManager.INSTANCE.setRedDotInterval(jsonData.optInt("red_point_interval"));
                        }
                    } catch (Throwable e) {
                        Logger.error("getHomeFunctionRecommend", e);
                    }
                }
            }
            return true;
        }
    }

    /**
     * 第三方解锁页开关
     */
    public static class ThirdLockConfigTask implements ApiModule {

        @Override
        public String getModuleName() {
            return "getThirdLockConfig";
        }

        @Override
        public JSONObject getPostData() throws JSONException {
            return new JSONObject();
        }

        /**
         * "is_show" gates three flags by AND: the user unlock switch, the unlock-back enable and
         * the recommend card. The user switch can only stay on or turn off here: stored true with
         * is_show false becomes false, and stored false stays false whatever the reply says.
         * Example: "third_lock_status" true with "is_show" false disables unlock-back.
         */
        @Override
        public boolean onResult(boolean succ, JSONObject json) {
            if (succ && json != null) {
                if (0 == json.optInt("errno")) {
                    JSONObject jsonData = json.optJSONObject("data");
                    if (jsonData != null && jsonData.length() > 0) {

                        // 锁屏页动画开关
                        LocalSettings.setLockerPageAnimation(jsonData.optBoolean("locker_page_animation"));
                        // APP使用时长
                        LocalSettings.setAppUseTime(jsonData.optLong("app_use_time"));

                        // 用户解锁页开关
                        LocalSettings.setUnlockBackSwitchShow(LocalSettings.isUnlockBackSwitchShow() && jsonData.optBoolean("is_show"));
                        // 仅会员可见开关
                        LocalSettings.setUnlockBackOnlyForBuy(jsonData.optBoolean("only_show_buy"));
                        // 三方解锁页开关
                        LocalSettings.setUnlockBackEnable(jsonData.optBoolean("third_lock_status") && jsonData.optBoolean("is_show"));
                        // 展示次数
                        LocalSettings.setUnlockBackShowIntervalTimes(jsonData.optInt("show_times"));
                        // 推荐卡片展示间隔
                        LocalSettings.setUnlockBackFuncRecommendIntervalMinutes(jsonData.optInt("show_interval"));
                        // 推荐卡片开关
                        LocalSettings.setUnlockBackFuncRecommendEnable(jsonData.optBoolean("recommend_card_status") && jsonData.optBoolean("is_show"));

                        // Logs the full data object under the tag "Back" after all values are
                        // stored.
                        Logger.debug("Back", new Object[]{"解锁页back配置： " + jsonData});
                    }
                }
            }
            return true;
        }
    }
}
