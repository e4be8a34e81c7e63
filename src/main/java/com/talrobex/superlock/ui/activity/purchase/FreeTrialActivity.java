/*
 * Presents a subscription offer as a dialog inside an otherwise bare activity, opened by static
 * entry points that first decide whether the offer should appear at all. Each entry point stores a
 * dialog type in the launch intent (2 theme, 3 function, 4 ad removal, absent meaning 0 for
 * item-count limits), plus an optional function id or theme package, and onCreate reads them back.
 * The type then picks the SKU, the price text and the analytics events. Purchases go through
 * PayManager, and its callbacks or the VipManager live data close the activity once a subscription
 * is found. For function 1 the dialog can also offer a reward video, whose load, play and
 * completion callbacks move through several flags and end in a dialog showing when the reward
 * expires.
 */
package com.talrobex.superlock.ui.activity.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.NetworkUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.nativead.AdHolder;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.billing.NoAdsVipManager;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.billing.VipManager;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.ui.dialog.FreeTrialDialog;
import com.talrobex.superlock.ui.dialog.WatchRewardDialog;
import com.talrobex.superlock.util.RateLimiter;
import com.talrobex.superlock.util.TimeFormatter;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album.OperationImageUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.virtualapp.VaPackageManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AliasManager;

/**
 * Listens to both purchase results and reward ad events. The instance is registered with
 * PayManager in onCreate, removed in onDestroy, and passed as the ad listener on each
 * showAdFromCache call.
 */
public class FreeTrialActivity extends AppCompatActivity implements PayManager.PurchaseListener, AdManager.RewardAdListener {
    private static final String TAG = "FreeTrialActivity";

    /**
     * Intent extra keys written by the static starters and read once in onCreate; the function id
     * travels as a String, not an int.
     */
    private static final String KEY_DIALOG_TYPE = "key_dialog_type";
    private static final String KEY_FUNCTION = "key_function";
    private static final String KEY_THEME_PACKAGE = "key_theme_package";

    private FreeTrialDialog mDialog;
    private WatchRewardDialog mWatchVideoResultDialog;
    /**
     * Ad holder handed over by onLoadInit; null until the first load reports in, and set back to
     * null in onDestroy after its callback is cleared.
     */
    private AdHolder<?> mRewardWrapper;
    /**
     * Guards doStatisticsGuideShowType so the show event is sent once per instance, even when the
     * VIP live data notifies several times.
     */
    private boolean mHasStatistic = false;
    /**
     * Dialog type read from the intent; 0 when the extra is absent, which every switch on it
     * treats as the default item-count offer.
     */
    private int mDialogType;
    private String mPkgName;
    private String mFunction;
    /**
     * Set when the user asked for the video while it was still loading, so onAdLoaded plays it at
     * once.
     */
    private boolean mHasClickWatchVideo = false;
    /**
     * Set by onAdLoadError; the next tap then starts a fresh load instead of trying to play.
     */
    private boolean mHasLoadRewardVideoAdError = false;
    /**
     * Set by onVideoComplete and consumed in onResume, which shows the reward dialog once and
     * clears it.
     */
    private boolean mRewardVideoWatchComplete = false;
    /**
     * True from the moment a cache load starts until onAdLoaded or onAdLoadError reports back.
     */
    private boolean mPreloadingRewardVideo = false;
    /**
     * True after showRewardAd accepts the request, until onAdShow fires; taps in between only show
     * a loading toast.
     */
    private boolean mPrePlayingRewardVideo = false;
    /**
     * Throttles the watch-video button; a tap for which tryAcquire fails is dropped after only
     * clearing mHasClickWatchVideo.
     */
    private RateLimiter mDoubleClickCheck = new RateLimiter(500L);



    //收到该广播后关闭本页面
    private static final String ACTION_AUTO_FINISH = "com.talrobex.superlock.action.vip.autofinish";
    private AutoFinishReceiver mReciever;
    /**
     * Registered through LocalBroadcastManager in onCreate, so only in-process broadcasts with
     * ACTION_AUTO_FINISH close the page; other actions and null intents are ignored.
     */
    private class AutoFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(ACTION_AUTO_FINISH, action)) {
                finish();
            }
        }
    }



    /**
     * Count-based entry. The caller supplies the proposed selection size instead of the stored
     * count, and on success a toast naming the limit is shown before the activity starts.
     */
    public static boolean start(boolean isApp, int selectCount) {
        if (!checkShowFreeTrial(isApp, selectCount)) {
            return false;
        }
        showFreeTrailDialog(isApp);
        return true;
    }

    /**
     * 根据模式切换，开启订阅界面
     */
    public static boolean start(boolean isApp) {
        // Same as the count-based entry, but the count is the current number of hidden apps or of
        // images and videos.
        if (!checkShowFreeTrial(isApp)) {
            return false;
        }
        showFreeTrailDialog(isApp);
        return true;
    }
    /**
     * 根据功能id，显示指定显示试用订阅界面
     */
    public static boolean start(int function_id) {
        // Starts the function-specific offer (dialog type 3) after the per-function checks in
        // checkShowFreeTrial(int). NEW_TASK is needed because the application context, not an
        // activity, does the starting.
        if (!checkShowFreeTrial(function_id)) {
            return false;
        }

        Intent intent = new Intent(AppContext.get(), FreeTrialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FUNCTION, String.valueOf(function_id));
        intent.putExtra(KEY_DIALOG_TYPE, 3);
        AppContext.get().startActivity(intent);
        return true;
    }
    /**
     * 内部功能使用的
     * 根据功能id，显示指定显示试用订阅界面
     */
    public static boolean startFunctionInner(int function_id) {
        // Unlike start(int), this skips the per-function exceptions. It only checks VIP status and
        // the advance-tab switch before opening the same type 3 dialog.
        if (!checkShowFreeTrial()) {
            return false;
        }

        Intent intent = new Intent(AppContext.get(), FreeTrialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FUNCTION, String.valueOf(function_id));
        intent.putExtra(KEY_DIALOG_TYPE, 3);
        AppContext.get().startActivity(intent);
        return true;
    }

    /**
     * Theme offer (type 2); the package name is used only in the analytics events sent on show,
     * click and result.
     */
    public static boolean startThemeFreeTrail(String pkgName) {
        if (!checkShowThemeFreeTrial()) {
            return false;
        }
        Intent intent = new Intent(AppContext.get(), FreeTrialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_DIALOG_TYPE, 2);
        intent.putExtra(KEY_THEME_PACKAGE, pkgName);
        AppContext.get().startActivity(intent);
        return true;
    }

    /**
     * Opens the ad-removal offer (type 4) with no eligibility check, and always returns true.
     */
    public static boolean startInsertAdShowSubscirbe() {
        Intent intent = new Intent(AppContext.get(), FreeTrialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_DIALOG_TYPE, 4);
        AppContext.get().startActivity(intent);
        return true;
    }


    /**
     * Generic gate used by startFunctionInner: false when VIP is already bought or the remote
     * advance-tab switch is off.
     */
    public static boolean checkShowFreeTrial() {
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, "已经购买VIP，不弹出");
            return false;
        }
        if (!PayPrefs.isAdvanceTabVipEnabled()) {
            Logger.log(TAG, "云控开关关闭，不弹出");
            return false;
        }
        return true;
    }

    /**
     * Same gate as checkShowFreeTrial(), but governed by the theme switch.
     */
    public static boolean checkShowThemeFreeTrial() {
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, "已经购买VIP，不弹出");
            return false;
        }
        if (!PayPrefs.isThemeEnable()) {
            Logger.log(TAG, "主题云控开关关闭，不弹出");
            return false;
        }
        return true;
    }

    /**
     * 根据传入的选择数量判断是否弹出
     */
    public static boolean checkShowFreeTrial(boolean isApp, int selectCount) {
        // Any failing check returns false, and only the first failure is logged. The threshold
        // test is strictly less-than. With a hide-app limit of 5, a selection of 4 returns false
        // and 5 returns true, so the offer appears once the selection reaches the limit.
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, "已经购买VIP，不弹出");
            return false;
        }
        if (!PayPrefs.isAddNumberVipEnabled()) {
            Logger.log(TAG, "云控开关关闭，不弹出");
            return false;
        }
        if (isApp && selectCount < PayPrefs.getHideAppCount()) {
            Logger.log(TAG, "app选择数量未达到云控限制，不弹出");
            return false;
        }

        if (!isApp && selectCount < PayPrefs.getHideMediaCount()) {
            Logger.log(TAG, "照片选择数量未达到云控限制，不弹出");
            return false;
        }

        return true;
    }
    /**
     * 根据当前已选择的app或照片数量判断是否弹出
     */
    public static boolean checkShowFreeTrial(boolean isApp) {
        // Reads live counts, from VaPackageManager for apps and OperationImageUtils for media;
        // only the one matching isApp is queried.
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, "已经购买VIP，不弹出");
            return false;
        }
        if (!PayPrefs.isAddNumberVipEnabled()) {
            Logger.log(TAG, "云控开关关闭，不弹出");
            return false;
        }

        if (isApp && VaPackageManager.getInstance().getVirtualAppCount() < PayPrefs.getHideAppCount()) {
            Logger.log(TAG, "app选择数量未达到云控限制，不弹出");
            return false;
        }

        if (!isApp && OperationImageUtils.INSTANCE.getTotalImageVideoCount() < PayPrefs.getHideMediaCount()) {
            Logger.log(TAG, "照片选择数量未达到云控限制，不弹出");
            return false;
        }

        return true;
    }


    /**
     * 提示数量限制，并打开试用订阅界面
     */
    private static void showFreeTrailDialog(boolean isApp) {

        // The toast fills the localized format string with the same limit the gate compared
        // against, so the message names the number that blocked the user.
        String content;
        if (isApp) {
            content = String.format(AppContext.get().getResources().getString(R.string.only_hide_app_count)
                                    ,PayPrefs.getHideAppCount());
        } else {
            content = String.format(AppContext.get().getResources().getString(R.string.only_hide_media_count)
                                    ,PayPrefs.getHideMediaCount());
        }

        Toast.makeText(AppContext.get(), content, Toast.LENGTH_SHORT).show();


        // No dialog type is added, so onCreate reads 0 and the default add-count SKU and events
        // are used.
        Intent intent = new Intent(AppContext.get(), FreeTrialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.get().startActivity(intent);

    }



    /**
     * 是否需要弹出订阅界面
     */
    public static boolean checkShowFreeTrial(int function_id) {
        // Function-specific exits run before the VIP and switch checks, so these cases are
        // suppressed whatever the purchase state. Function 9 never shows. Function 1 skips when
        // fingerprint unlock is free or the reward period from a watched video has not timed out.
        // Functions 4 and 6 skip when their setting is already on. Function 7 skips when the
        // launcher alias is not the current one.
        if (function_id == 9) {
            Logger.log(TAG, "隐私消息功能，不弹出");
            return false;
        }

        if (function_id == 1) {
            if (LocalSettings.isBooleanPrintFingerFree()) {
                Logger.log(TAG, "指纹解锁免费，不弹出");
                return false;
            }
            if (!LocalSettings.isLongWatchTvVipTimeout()) {
                Logger.log(TAG, "当前还在激励视频奖励时间段内");
                return false;
            }
        }

        if (function_id == 4) {
            if (LocalSettings.isHideAppLockSwitch()) {
                Logger.log(TAG, "隐藏icon功能已处于打开状态，不弹出");
                return false;
            }
        }

        if (function_id == 6) {
            if (LocalSettings.isIntruderSelfieSwitch()) {
                Logger.log(TAG, "拍照功能已处于打开状态，不弹出");
                return false;
            }
        }

        if (function_id == 7) {
            if (!AliasManager.getInstance().isCurrentLauncherAlias()) {
                Logger.log(TAG, "替换图标功能已处于打开状态，不弹出");
                return false;
            }
        }

        // Every other id, and any id that passed the checks above, falls through to the generic
        // VIP and switch gate.
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, "已经购买VIP，不弹出");
            return false;
        }
        if (!PayPrefs.isAdvanceTabVipEnabled()) {
            Logger.log(TAG, "云控开关关闭，不弹出");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener added here is removed in onDestroy; the pair must stay balanced because
        // PayManager is a shared instance returned by getInstance.
        PayManager.getInstance().addListener(this);
        // The receiver object is created once per instance and unregistered in onDestroy.
        if (mReciever == null) {
            mReciever = new AutoFinishReceiver();
        }
        IntentFilter filter = new IntentFilter(ACTION_AUTO_FINISH);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReciever, filter);

        // Extras not supplied by the chosen starter come back as 0 or null. mFunction and mPkgName
        // may be null, and the analytics calls receive them as they are.
        mDialogType = getIntent().getIntExtra(KEY_DIALOG_TYPE, 0);
        mFunction = getIntent().getStringExtra(KEY_FUNCTION);
        mPkgName = getIntent().getStringExtra(KEY_THEME_PACKAGE);
        // Preloading starts only for function 1, when the watch-video option is on and a network
        // is present, so a later tap can play without waiting. In every other case loading starts
        // on the first tap.
        boolean watch_video = LocalSettings.isBooleanWatchTvVipTime();
        if (watch_video && TextUtils.equals(mFunction, String.valueOf(1))
                && NetworkUtils.isNetworkAvailable()) {
            mHasLoadRewardVideoAdError = false;
            mPreloadingRewardVideo = true;
            AdManager.getInstance().showAdFromCache(this, AdConfig2.AdPlacement.REWARD_VIDEO, this);
        }

        //创建订阅界面
        showFreeTrialDialog();

        //监听订阅变化，进行相关关闭什么的操作
        VipManager.getInstance().getVipLiveData().observe(this,
                new Observer<Void>() {
                    // Each notification re-reads the purchase state. A purchase closes the page;
                    // otherwise the start button text is refreshed. The show event is sent only on
                    // the first notification.
                    @Override
                    public void onChanged(Void aVoid) {
                        //查询完成，处理逻辑
                        onPurchasedQueryFinished(PayManager.getInstance().isVipPurchased());
                        doStatisticsGuideShowType();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes the listener, ad callback and receiver registrations made during the
        // page's life, and dismisses both dialogs so neither outlives the activity.
        super.onDestroy();
        PayManager.getInstance().removeListener(this);
        if (mRewardWrapper != null) {
            mRewardWrapper.clearCallback(this);
        }
        mRewardWrapper = null;

        if (mReciever != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReciever);
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (mWatchVideoResultDialog != null && mWatchVideoResultDialog.isShowing()) {
            mWatchVideoResultDialog.dismiss();
        }

    }

    /**
     * 创建订阅界面
     */
    public void showFreeTrialDialog() {
        // A new FreeTrialDialog is built on each call, bound to the function id and dialog type
        // read in onCreate; the listeners below are its only route back to this activity.
        mDialog = new FreeTrialDialog(this, mFunction, mDialogType);
        mDialog.setStartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });

        // Closing by this button or by the back key dismisses the dialog and finishes without a
        // transition animation; only the button sends an analytics event.
        mDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().sendNormal("REMOVE_ADS", "dialog_close", false);
                mDialog.dismiss();
                finish();
                overridePendingTransition(0, 0);
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Checking for a repeat count of 0 reacts only to the first back event, so holding
                // the key does not run the finish again.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    mDialog.dismiss();
                    finish();
                    overridePendingTransition(0, 0);
                    return true;
                }
                return false;
            }
        });
        mDialog.setVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flag is cleared first, so a dropped or ignored tap never leaves a
                // stale request to auto-play.
                mHasClickWatchVideo = false;
                if (!mDoubleClickCheck.tryAcquire()) {
                    return;
                }
                // While a load or play is already pending, or the holder reports shown, the tap
                // only records the wish to play and shows a loading toast; no second request
                // starts.
                if (mPrePlayingRewardVideo || mPreloadingRewardVideo || (mRewardWrapper != null && mRewardWrapper.shown)) {
                    mHasClickWatchVideo = true;
                    ToastUtil.showShort(getString(R.string.message_loading));
                } else {
                    // Without a usable ad (earlier error, no holder yet, or not ready), a new
                    // cache load starts with mHasClickWatchVideo set, so onAdLoaded plays it.
                    // Without a network only an error toast appears.
                    if (mHasLoadRewardVideoAdError || mRewardWrapper == null || !mRewardWrapper.isReady()) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            mHasLoadRewardVideoAdError = false;
                            mPreloadingRewardVideo = true;
                            mHasClickWatchVideo = true;
                            AdManager.getInstance().showAdFromCache(FreeTrialActivity.this, AdConfig2.AdPlacement.REWARD_VIDEO, FreeTrialActivity.this);
                            ToastUtil.showShort(getString(R.string.message_loading));
                        } else {
                            ToastUtil.showShort(getString(R.string.network_send_error));
                        }
                    } else {
                        // A ready ad is played directly; mPrePlayingRewardVideo then holds off
                        // further taps until onAdShow.
                        AdManager ad_manager = AdManager.getInstance();
                        if (!ad_manager.showRewardAd(FreeTrialActivity.this, AdConfig2.AdPlacement.REWARD_VIDEO)) {
                            ToastUtil.showShort(getString(R.string.network_send_error));
                        } else {
                            mPrePlayingRewardVideo = true;
                        }
                    }
                    // The completion flag is reset on each real attempt, so only a completion
                    // reported after this attempt triggers the reward dialog. The click event is
                    // sent even when there is no network.
                    mRewardVideoWatchComplete = false;
                    StatisticsManager.getInstance().sendWithExtra("subscription", "app_reward_video_button_click",
                                            FreeTrialDialog.getRewardSource(mFunction), false );
                }
            }
        });
        mDialog.show();

        // Price and start texts are filled once here; the start text is refreshed again each time
        // the VIP live data reports.
        setPriceText();
        updateHoldAccountView();

        StatisticsManager.getInstance().sendNormal("REMOVE_ADS", "dialog_show", false);

        // Each display records the show date and increments the stored display count by one; for
        // example, a stored count of 2 becomes 3.
        PayPrefs.updateShowDate();
        int dataTime = PayPrefs.getFreeTrialCount();
        PayPrefs.setFreeTrialCount(dataTime + 1);
    }



    private void subscribe() {
        // The SKU choice mirrors setPriceText, so the product bought matches the price shown. Type
        // 4 has no resume variant; the other types log a resume event instead of a trial event
        // when a subscription is still valid.
        String sku = "";
        switch (mDialogType) {
            case 3:
                sku = PayPrefs.getAdvanceRecommend();
                if (PayManager.getInstance().isSubscriptionValid()) {
                    StatisticsManager.getInstance().sendNormal("subscription", "adanced_guide_resume", false);
                } else {
                    StatisticsManager.getInstance().sendWithExtra("subscription", "adanced_guide_trial", mFunction, false);
                }
                break;
            case 2:
                sku = PayPrefs.getThemeRecommend();
                if (PayManager.getInstance().isSubscriptionValid()) {
                    StatisticsManager.getInstance().sendNormal("subscription", "theme_vip_resume", false);
                } else {
                    StatisticsManager.getInstance().sendWithExtra("subscription", "theme_vip_click", mPkgName, false);
                }
                break;
            case 4:
                sku = PayPrefs.getInsertAdSkuId();
                StatisticsManager.getInstance().sendWithExtra("subscription", "remove_ads_click", mFunction, false);
                break;
            default:
                sku = PayPrefs.getAddCountRecommend();
                if (PayManager.getInstance().isSubscriptionValid()) {
                    StatisticsManager.getInstance().sendNormal("subscription", "addmenu_guide_resume", false);
                } else {
                    StatisticsManager.getInstance().sendNormal("subscription", "addmenu_guide_trial", false);
                }
                break;
        }


        // The analytics above is sent before this check, so a click is counted even when billing
        // is unavailable and nothing is bought.
        if (!PayManager.getInstance().isBillingAvailable()) {
            Toast.makeText(SuperLockApplication.instance(), SuperLockApplication.instance().getString(R.string.subscribe_failure), Toast.LENGTH_SHORT).show();
            return;
        }
        // On this branch the SKU chosen above is not used.
        if (PayManager.getInstance().isSubscriptionValid()) {
            // 此处订阅的是恢复过期的订阅更新，不是新的订阅。
            PayManager.getInstance().openSubscriptionManagement(this);
        } else {
            // "subs" requests a subscription product rather than a one-time item; the outcome
            // comes back through onPurchasesFinished.
            PayManager.getInstance().launchPurchaseFlow(this, sku, "subs");
        }
    }

    // 只有恢复过期的订阅，才提醒恢复订阅
    private void updateHoldAccountView() {
        String title, apply;
        // A valid subscription switches the button and explanation to restore wording; otherwise
        // the trial wording is used, with the description from NoAdsVipManager.
        if (PayManager.getInstance().isSubscriptionValid()) {
            title = getString(R.string.restore_google_subscribe);
            apply = getString(R.string.restore_sub_desc);
        } else {
            title = getString(R.string.free_trial_start);
            apply = NoAdsVipManager.getDescription();
        }

        mDialog.setStartText(title);
        mDialog.setExplanText(apply);
    }

    private void setPriceText() {
        String sku;
        switch (mDialogType) {
            case 3:
                sku = PayPrefs.getAdvanceRecommend();
                break;
            case 2:
                sku = PayPrefs.getThemeRecommend();
                break;
            case 4:
                sku = PayPrefs.getInsertAdSkuId();
                break;
            default:
                sku = PayPrefs.getAddCountRecommend();
                break;
        }

        // An empty or null price leaves whatever price text the dialog already shows.
        String price = PayManager.getInstance().getPriceText(sku);
        if (TextUtils.isEmpty(price)) return;

        mDialog.setPriceText(price);
    }

    private void doStatisticsGuideShowType() {
        if (!mHasStatistic) {
            mHasStatistic = true;
            // resume is "resume" when a subscription is still valid and "new" otherwise. The theme
            // event carries the package name where the other events carry the function id, and the
            // default type sends only the resume flag.
            String resume = "new";
            if (PayManager.getInstance().isSubscriptionValid()) {
                resume = "resume";
            }
            if (mDialogType == 3) {
                StatisticsManager.getInstance().sendWithExpands("subscription", "adanced_guide_show", new String[]{mFunction, resume}, false);
            } else if (mDialogType == 4) {
                StatisticsManager.getInstance().sendWithExpands("subscription", "remove_ads_show", new String[]{mFunction, resume}, false);
            } else if (mDialogType == 2) {
                StatisticsManager.getInstance().sendWithExpands("subscription", "theme_vip_show", new String[]{mPkgName, resume}, false);
            } else {
                StatisticsManager.getInstance().sendWithExtra("subscription", "addmenu_guide_show", resume, false);
            }
        }
    }

    private void doSubscribeSuccessStatistics() {
        // Reuses the click event names from subscribe with a trailing "suc" parameter, so each
        // dialog type has one event whose parameter tells the outcome.
        if (mDialogType == 3) {
            String[] param = {mFunction, "suc"};
            StatisticsManager.getInstance().sendWithExpands("subscription", "adanced_guide_trial", param, false);
        } else if (mDialogType == 4) {
            String[] param = {mFunction, "suc"};
            StatisticsManager.getInstance().sendWithExpands("subscription", "remove_ads_click", param, false);
        } else if (mDialogType == 2) {
            String[] param = {mPkgName, "suc"};
            StatisticsManager.getInstance().sendWithExpands("subscription", "theme_vip_click", param, false);
        } else {
            StatisticsManager.getInstance().sendWithExtra("subscription", "addmenu_guide_trial", "suc", false);
        }
    }

    private void doSubscribeFailStatistics() {
        // Same layout as doSubscribeSuccessStatistics, with "fail" as the trailing parameter.
        if (mDialogType == 3) {
            String[] param = {mFunction, "fail"};
            StatisticsManager.getInstance().sendWithExpands("subscription", "adanced_guide_trial", param, false);
        } else if (mDialogType == 4) {
            String[] param = {mFunction, "fail"};
            StatisticsManager.getInstance().sendWithExpands("subscription", "remove_ads_click", param, false);
        } else if (mDialogType == 2) {
            String[] param = {mPkgName, "fail"};
            StatisticsManager.getInstance().sendWithExpands("subscription", "theme_vip_click", param, false);
        } else {
            StatisticsManager.getInstance().sendWithExtra("subscription", "addmenu_guide_trial", "fail", false);
        }
    }

    @Override
    public void onQueryPurchasesFinished(boolean hasSubcribe) {
    }

    /**
     * 购买查询回调
     */
    private void onPurchasedQueryFinished(boolean hasSubcribe) {
        // Called from the VIP live data observer. A purchase found there closes the page the same
        // way a successful purchase does, but sends no success analytics.
        if (hasSubcribe) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            finish();
            overridePendingTransition(0, 0);
        } else {
            updateHoldAccountView();
        }
    }

    @Override
    public void onPurchasesFinished(boolean isSubscribe) {
        // A false result keeps the dialog open so the user can try again; only the failure event
        // is sent.
        if (isSubscribe) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            doSubscribeSuccessStatistics();
            finish();
            overridePendingTransition(0, 0);
        } else {
            doSubscribeFailStatistics();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchases are re-queried on each resume, for instance after returning from the billing
        // screen.
        PayManager.getInstance().refreshPurchases();
        // On each resume the held ad is destroyed, and onPause calls load on it again; the field
        // itself keeps the holder.
        if (mRewardWrapper != null) {
            mRewardWrapper.destroy(this);
        }
        Log.d("AdMgr", "onResume: "+ mRewardVideoWatchComplete);
        // The expiry shown is the current time plus the stored reward duration, formatted by
        // TimeFormatter; a duration of one day gives a time 24 hours ahead. The flag is cleared
        // afterwards, so the dialog appears once per completed video.
        if (mRewardVideoWatchComplete) {
            String str_public_timestamp = TimeFormatter.format(System.currentTimeMillis() + LocalSettings.getLongWatchTvVipTime(), this);
            showWatchVideoCompleteDialog(str_public_timestamp);
        }
        mRewardVideoWatchComplete = false;
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (mRewardWrapper != null) {
            mRewardWrapper.load(this);
        }
    }

    @Override
    public void onAdClose() {
    }


    private void showWatchVideoCompleteDialog(String expired_time) {
        // The dialog and its listeners are created once and then reused. Both buttons turn
        // fingerprint unlock on again before finishing, and confirm also opens
        // PurchaseVipActivity.
        if (mWatchVideoResultDialog == null) {
            mWatchVideoResultDialog = new WatchRewardDialog();
            mWatchVideoResultDialog.setCancelListener(view -> {
                StatisticsManager.getInstance().sendWithExtra("subscription", "reward_video_get_dialog_confirm_click",
                                        FreeTrialDialog.getRewardSource(mFunction), false);
                LockDataManager.getInstance().setFingerprintOpen(true);
                finish();
            });
            mWatchVideoResultDialog.setConfirmListener(view -> {
                LockDataManager.getInstance().setFingerprintOpen(true);
                StatisticsManager.getInstance().sendWithExtra("subscription", "reward_video_get_dialog_all_click",
                                        FreeTrialDialog.getRewardSource(mFunction), false);
                startActivity(new Intent(FreeTrialActivity.this, PurchaseVipActivity.class));
                finish();
            });
        }
        // An instance that is already showing is dismissed before show is called again with the
        // new message.
        if (mWatchVideoResultDialog.isShowing()) {
            mWatchVideoResultDialog.dismiss();
        }
        mWatchVideoResultDialog.setMessage(Html.fromHtml(getString(R.string.label_printfinger_expired_date, expired_time)));
        mWatchVideoResultDialog.show(getSupportFragmentManager(), "WatchRewardDialog");
        StatisticsManager.getInstance().sendWithExtra("subscription", "reward_video_get_dialog_show", "fingerprint", false);
        // Records the current time as the reward start and turns fingerprint unlock on as soon as
        // the dialog appears, before any button is pressed.
        LocalSettings.setLongWatchTvVipCurrentTime(System.currentTimeMillis());
        LockDataManager.getInstance().setFingerprintOpen(true);
    }

    @Override
    public void onLoadInit(AdHolder<?> unNativeHolder) {
        // Stores the holder that the video button inspects through isReady and shown.
        mRewardWrapper = unNativeHolder;
    }

    @Override
    public void onAdLoadError() {
        // A load error marks the error and ends the preloading state, so the next tap triggers a
        // new load; mHasClickWatchVideo is left unchanged.
        mHasLoadRewardVideoAdError = true;
        ToastUtil.showLong(this.getString(R.string.network_send_error));
        mPreloadingRewardVideo = false;
    }

    @Override
    public void onAdLoaded() {
        // Plays at once only if a tap came during the load; a plain preload just leaves the ad
        // ready for the next tap.
        if (mHasClickWatchVideo) {
            AdManager.getInstance().showRewardAd(FreeTrialActivity.this, AdConfig2.AdPlacement.REWARD_VIDEO);
        }
        mHasClickWatchVideo = false;
        mHasLoadRewardVideoAdError = false;
        mPreloadingRewardVideo = false;
    }

    @Override
    public void onAdShow() {
        // Playback has started, so the pending-play flag no longer holds back taps.
        mPrePlayingRewardVideo = false;
    }

    @Override
    public void onVideoComplete() {
        // Only records completion; the reward dialog is shown when this activity next resumes.
        mRewardVideoWatchComplete = true;
        Log.d("AdMgr", "onVideoComplete");
    }
}
