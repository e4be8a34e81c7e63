/*
 * Shows a full-screen guide built around a VIP fingerprint prompt dialog, and unlocks the
 * fingerprint lock either by subscribing through PayManager or by watching a rewarded video
 * through AdManager. start() records when the guide was shown and launches it; onCreate registers
 * for purchase results, may preload the rewarded ad, shows the dialog and observes VIP live data
 * to refresh it. Several boolean flags track the ad's progress: ad callbacks update them and the
 * video button reads them to decide whether to load, wait or play. When the user returns after a
 * finished video, onResume shows a result dialog with the new expiry time. onDestroy unregisters
 * listeners and dismisses every dialog it created.
 */
package com.talrobex.superlock.ui.activity.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.NetworkUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.nativead.AdHolder;
import com.talrobex.superlock.billing.NoAdsVipManager;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.billing.VipManager;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.ui.dialog.CommonPromptDialog;
import com.talrobex.superlock.ui.dialog.VipFingerPrintDialog;
import com.talrobex.superlock.ui.dialog.WatchRewardDialog;
import com.talrobex.superlock.util.DialogShowManager;
import com.talrobex.superlock.util.RateLimiter;
import com.talrobex.superlock.util.TimeFormatter;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;

public class GuideVipActivity extends AppCompatActivity implements PayManager.PurchaseListener,
        AdManager.RewardAdListener
{

    /**
     * Saves the show time and the shown flag before launching. FLAG_ACTIVITY_NEW_TASK is needed
     * because the launch uses the application context, not an activity. mIsShowing is set as soon
     * as the launch is requested, before the activity appears. The method always returns true.
     */
    public static boolean start()
    {
        PayPrefs.setVipGuideLastShow(System.currentTimeMillis());
        PayPrefs.setVipGuideHasShown(true);
        Intent intent = new Intent(AppContext.get(), GuideVipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.get().startActivity(intent);
        mIsShowing = true;
        return true;
    }

    /**
     * 当前是否处于展示中，方式多个activity多次展示vip蒙层
     */
    public static boolean mIsShowing;
    /**
     * Created on first use and then reused for every later completed video.
     */
    private WatchRewardDialog mWatchVideoResultDialog;
    /**
     * Makes the automatic fingerprint-enable toast in onResume appear at most once per activity
     * instance.
     */
    private boolean mIsFingerPrintToastShown;

    /**
     * 防止多次上报
     */
    private boolean mHasStatistic;
    private CommonPromptDialog mFingerDialog;
    /**
     * Holder handed over by onLoadInit. Its shown and isReady values steer the video button. It is
     * detached and cleared in onDestroy.
     */
    private AdHolder<?> mRewardWrapper;
    /**
     * 是否点击了观看视频，广告加载完成后需要播放
     */
    private boolean mHasClickWatchVideo = false;
    /**
     * Set by onAdLoadError. It makes the next video click start a fresh load instead of trying to
     * play.
     */
    private boolean mHasLoadRewardVideoAdError = false;

    /**
     * 视频播放完成，回到页面时展示结果弹窗
     */
    private boolean mRewardVideoWatchComplete = false;

    /**
     * 当前处于正在预加载视频广告弹窗展示阶段
     */
    private boolean mPreloadingRewardVideo = false;
    /**
     * 用户点击看视频，是否已经加载成功，等待播放的情况
     */
    private boolean mPrePlayingRewardVideo = false;
    /**
     * Throttle with a 500 ms argument. The video button returns early whenever tryAcquire fails.
     */
    private RateLimiter mDoubleClickCheck = new RateLimiter(500L);

    public static final String TAG = "GuideVipActivity";
    private VipFingerPrintDialog mVipFingerPrintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so purchase callbacks reach this activity only
        // while it is alive.
        PayManager.getInstance().addListener(this);
        // 预加载激励视频
        if (LocalSettings.isBooleanWatchTvVipTime() && NetworkUtils.isNetworkAvailable())
        {
            mHasLoadRewardVideoAdError = false;
            mPreloadingRewardVideo = true;
            AdManager.getInstance().showAdFromCache(this, "ad_scene_thirdlock_fingerprint_lock_rewarded", this);
        }
        // The dialog is built before the observer is attached, so the first live-data refresh
        // already finds it in place.
        showVipFingerPrintDialog();
        VipManager.getInstance().getVipLiveData().observe(this, new Observer<Void>()
        {
            @Override
            public void onChanged(Void ignored)
            {
                // The Void value carries no data and only signals a refresh. The purchase state is
                // read again from PayManager and passed on as isPermanent.
                onPurchasedQueryFinished(PayManager.getInstance().isVipPurchased());
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // mIsShowing is cleared here as well as in onPause, so any way of leaving resets it.
        super.onDestroy();
        mIsShowing = false;
        PayManager.getInstance().removeListener(this);
        if (mRewardWrapper != null)
        {
            // Detaches this activity from the ad holder's callbacks before the reference is
            // dropped.
            mRewardWrapper.clearCallback(this);
        }
        mRewardWrapper = null;
        if (mFingerDialog != null && mFingerDialog.isShowing())
        {
            mFingerDialog.dismiss();
        }
        if (mVipFingerPrintDialog != null && mVipFingerPrintDialog.isShowing())
        {
            mVipFingerPrintDialog.dismiss();
        }
        if (mWatchVideoResultDialog != null && mWatchVideoResultDialog.isShowing())
        {
            mWatchVideoResultDialog.dismiss();
        }
    }

    /**
     * 检查是否可以自动显示蒙层
     *
     * @return 是否可以显示蒙层
     */
    public static boolean checkAutoShowFingerPrintDialog()
    {
        return DialogShowManager.INSTANCE.canShowVipGuide();
    }

    /**
     * Same kind of check as checkAutoShowFingerPrintDialog, but it delegates to the cloud variant
     * in DialogShowManager.
     */
    public static boolean checkShowFingerPrintDialog()
    {
        return DialogShowManager.INSTANCE.canShowVipGuideCloud();
    }

    /**
     * 上报引导展示类型，只上报一次
     */
    private void doStatisticsGuideShowType()
    {
        // The guard makes only the first call per instance send the event.
        if (!mHasStatistic)
        {
            mHasStatistic = true;
            String type;
            // A valid subscription reports "resume" and anything else reports "new". This matches
            // the button text chosen in updateHoldAccountView.
            if (PayManager.getInstance().isSubscriptionValid())
            {
                type = "resume";
            } else
            {
                type = "new";
            }
            StatisticsManager.getInstance().sendWithExtra("subscription", "thirdlock_guide_show", type, false);
        }
    }

    /**
     * vip信息刷新后的处理
     */
    private void onPurchasedQueryFinished(boolean isPermanent)
    {
        // For a purchased VIP, fingerprint unlock is switched on when the hardware supports it,
        // and an open dialog is reset to its default content. Otherwise only the button and
        // description are refreshed.
        if (isPermanent)
        {
            if (FingerprintHelper.getInstance().isFingerprintAvailable())
            {
                LockDataManager.getInstance().setFingerprintOpen(true);
            }
            if (mVipFingerPrintDialog != null && mVipFingerPrintDialog.isShowing())
            {
                if (VipFingerPrintDialog.shouldShowVipPrompt())
                {
                    mVipFingerPrintDialog.setDefaultContent();
                }

            }
        } else
        {
            if (VipFingerPrintDialog.shouldShowVipPrompt())
            {
                updateHoldAccountView();
            }
        }
    }

    /**
     * Intentionally empty. Refreshes arrive through the VIP live-data observer registered in
     * onCreate.
     */
    @Override
    public void onQueryPurchasesFinished(boolean isSubscr)
    {
    }

    @Override
    public void onPurchasesFinished(boolean isSuccess)
    {
        // On success it repeats the purchased branch of onPurchasedQueryFinished, then logs the
        // result. A failure only logs "fail".
        if (isSuccess)
        {
            if (FingerprintHelper.getInstance().isFingerprintAvailable())
            {
                LockDataManager.getInstance().setFingerprintOpen(true);
            }
            if (mVipFingerPrintDialog != null && mVipFingerPrintDialog.isShowing())
            {
                if (VipFingerPrintDialog.shouldShowVipPrompt())
                {
                    mVipFingerPrintDialog.setDefaultContent();
                }

            }
            StatisticsManager.getInstance().sendWithExtra("subscription", "thirdlock_guide_trial", "suc", false);
        } else
        {
            StatisticsManager.getInstance().sendWithExtra("subscription", "thirdlock_guide_trial", "fail", false);
        }
    }

    private void setPriceText()
    {
        // The price is looked up for the recommended product. If no price text is available, the
        // dialog keeps its existing message.
        String productId = PayPrefs.getOutlockRecommend();

        String priceStr = PayManager.getInstance().getPriceText(productId);

        if (TextUtils.isEmpty(priceStr))
        {
            return;
        }

        // The result is the trial label, two spaces, a bar, two spaces and the price text, for
        // example "<trial label>  |  <price>".
        mVipFingerPrintDialog.setMessageText(getString(R.string.vip_free_trail_price) + "  |  " + priceStr);
    }

    private void showVipFingerPrintDialog()
    {
        // Prevents a second stacked dialog when one is already on screen.
        if (mVipFingerPrintDialog != null && mVipFingerPrintDialog.isShowing())
        {
            return;
        }

        mVipFingerPrintDialog = new VipFingerPrintDialog.Builder(this)
                .setConfirmListener(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // 点击指纹
                        if (PayManager.getInstance().isVipPurchased())
                        {
                            if (!FingerprintHelper.getInstance().hasEnrolledFingerprints())
                            {
                                showOpenFingerDialog();
                            } else
                            {
                                finish();
                                // Passing 0 for both animations closes the activity without a
                                // transition.
                                overridePendingTransition(0, 0);
                            }
                        } else
                        {
                            subscribe();
                        }
                    }
                })
                .setCloseListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mVipFingerPrintDialog.dismiss();
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }).create();

        mVipFingerPrintDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                boolean result = false;
                // Only the first press is handled, so a held back key doesn't fire repeatedly.
                // Returning true consumes the event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    mVipFingerPrintDialog.dismiss();
                    finish();
                    overridePendingTransition(0, 0);
                    result = true;
                }
                return result;
            }
        });

        // Price and account text are filled in only when the prompt variant applies.
        if (VipFingerPrintDialog.shouldShowVipPrompt())
        {
            setPriceText();
            updateHoldAccountView();
        }


        mVipFingerPrintDialog.show();

        // The video listener is attached after show(), on the same dialog instance.
        mVipFingerPrintDialog.setVideoListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cleared first, then set again only on the paths that wait for a load. This way
                // onAdLoaded auto-plays only if the latest click asked for it.
                mHasClickWatchVideo = false;
                // 防止看视频过于快速
                if (!mDoubleClickCheck.tryAcquire())
                {
                    return;
                }
                // 正在加载或播放中
                if (mPreloadingRewardVideo || mPrePlayingRewardVideo || (mRewardWrapper != null && mRewardWrapper.shown))
                {
                    mHasClickWatchVideo = true;
                    ToastUtil.show(getString(R.string.message_loading));
                } else
                {
                    // 没有加载过，或者加载失败过
                    if (mHasLoadRewardVideoAdError || (mRewardWrapper == null || !mRewardWrapper.isReady()))
                    {
                        if (NetworkUtils.isNetworkAvailable())
                        {
                            mHasLoadRewardVideoAdError = false;
                            mPreloadingRewardVideo = true;
                            mHasClickWatchVideo = true;
                            AdManager.getInstance().showAdFromCache(GuideVipActivity.this, "ad_scene_thirdlock_fingerprint_lock_rewarded", GuideVipActivity.this);
                            ToastUtil.show(getString(R.string.message_loading));
                        } else
                        {
                            ToastUtil.show(getString(R.string.network_send_error));
                        }
                    } else
                    {
                        // A ready ad is played directly. mPrePlayingRewardVideo blocks further
                        // clicks until onAdShow clears it.
                        if (AdManager.getInstance().showRewardAd(GuideVipActivity.this, "ad_scene_thirdlock_fingerprint_lock_rewarded"))
                        {
                            mPrePlayingRewardVideo = true;
                        } else
                        {
                            ToastUtil.show(getString(R.string.network_send_error));
                        }
                    }
                    // Reset so that only a completion after this click triggers the result dialog.
                    mRewardVideoWatchComplete = false;
                    StatisticsManager.getInstance().sendWithExtra("subscription", "third_reward_video_button_click", "fingerprint", false);
                }
            }
        });

    }

    /**
     * 视频播放成功弹窗
     */
    private void showWatchVideoCompleteDialog(String currentTime)
    {
        if (mWatchVideoResultDialog == null)
        {
            mWatchVideoResultDialog = new WatchRewardDialog();
            // Confirm enables fingerprint unlock, opens PurchaseVipActivity and closes this guide.
            // Cancel enables fingerprint unlock and only closes the guide.
            mWatchVideoResultDialog.setConfirmListener((View view) ->
            {
                LockDataManager.getInstance().setFingerprintOpen(true);
                mWatchVideoResultDialog.dismiss();
                StatisticsManager.getInstance().sendWithExtra("subscription", "reward_video_get_dialog_all_click", "fingerprint", false);
                startActivity(new Intent(this, PurchaseVipActivity.class));
                finish();
            });
            mWatchVideoResultDialog.setCancelListener((View view) ->
            {
                StatisticsManager.getInstance().sendWithExtra("subscription", "reward_video_get_dialog_confirm_click", "fingerprint", false);
                LockDataManager.getInstance().setFingerprintOpen(true);
                finish();
            });
        }
        // An already visible result dialog is dismissed first, so show() is never called on a
        // dialog that is on screen.
        if (mWatchVideoResultDialog.isShowing())
        {
            mWatchVideoResultDialog.dismiss();
        }
        // The formatted expiry time is inserted into an HTML string resource and rendered as
        // styled text.
        mWatchVideoResultDialog.setMessage(Html.fromHtml(getString(R.string.label_printfinger_expired_date, currentTime)));
        mWatchVideoResultDialog.show(getSupportFragmentManager(), "WatchRewardDialog");
        StatisticsManager.getInstance().sendWithExtra("subscription", "reward_video_get_dialog_show", "fingerprint", false);
        // Stores the time this reward was granted and switches fingerprint unlock on, even before
        // the user taps either button.
        LocalSettings.setLongWatchTvVipCurrentTime(System.currentTimeMillis());
        LockDataManager.getInstance().setFingerprintOpen(true);
    }

    private void subscribe()
    {
        // An active subscription opens the store's management page. Otherwise a "subs" purchase
        // flow starts for the recommended product.
        if (PayManager.getInstance().isSubscriptionValid())
        {
            PayManager.getInstance().openSubscriptionManagement(this);
            StatisticsManager.getInstance().sendNormal("subscription", "thirdlock_guide_resume", false);

        } else
        {
            StatisticsManager.getInstance().sendNormal("subscription", "thirdlock_guide_trial", false);
            PayManager.getInstance().launchPurchaseFlow(this, PayPrefs.getOutlockRecommend(), "subs");
        }
    }

    /**
     * 刷新按钮和说明文字
     */
    private void updateHoldAccountView()
    {

        // Does nothing unless the dialog is currently on screen.
        if (mVipFingerPrintDialog == null || !mVipFingerPrintDialog.isShowing())
        {
            return;
        }
        String buttonText;
        String descText;
        if (PayManager.getInstance().isSubscriptionValid())
        {
            // 恢复订阅
            buttonText = getString(R.string.restore_google_subscribe);
            descText = getString(R.string.restore_sub_desc);
        } else
        {
            // 免费试用
            buttonText = getString(R.string.free_trial_start);
            descText = NoAdsVipManager.getDescription();
        }
        mVipFingerPrintDialog.setConfirmText(buttonText);
        mVipFingerPrintDialog.setExplanText(descText);
        doStatisticsGuideShowType();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mIsShowing = false;
        // Asks the held ad to load while the activity is paused.
        if (mRewardWrapper != null)
        {
            mRewardWrapper.load(this);
        }
    }

    @Override
    public void onLoadInit(AdHolder<?> wrapper)
    {
        // Keeps the holder so the click handler can check isReady and shown.
        mRewardWrapper = wrapper;
    }

    @Override
    public void onVideoComplete()
    {
        // Only sets a flag here. The result dialog appears in onResume, once the user is back on
        // this activity.
        mRewardVideoWatchComplete = true;
    }

    @Override
    public void onAdClose()
    {
    }

    @Override
    public void onAdLoadError()
    {
        // Clears the loading state so the next click retries. The error toast also appears when a
        // background preload fails.
        mHasLoadRewardVideoAdError = true;
        mPreloadingRewardVideo = false;
        ToastUtil.show(getString(R.string.network_send_error));
    }

    @Override
    public void onAdLoaded()
    {
        // Plays right away only if a click is waiting. All load-tracking flags are then cleared.
        if (mHasClickWatchVideo)
        {
            AdManager.getInstance().showRewardAd(this, "ad_scene_thirdlock_fingerprint_lock_rewarded");
        }
        mHasLoadRewardVideoAdError = false;
        mHasClickWatchVideo = false;
        mPreloadingRewardVideo = false;
    }

    @Override
    public void onAdShow()
    {
        // Clears the pre-play state so later clicks aren't treated as still waiting.
        mPrePlayingRewardVideo = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!mIsFingerPrintToastShown)
        {
            // Switches fingerprint unlock on for a VIP whose device supports it and whose lock has
            // it off, at most once per instance.
            if (FingerprintHelper.getInstance().isFingerprintAvailable() && !LockDataManager.getInstance().isFingerprintOpen()
                    && PayManager.getInstance().isVipPurchased())
            {
                mIsFingerPrintToastShown = true;
                LockDataManager.getInstance().setFingerprintOpen(true);
                ToastUtil.show(getString(R.string.vip_open_fingerprint_succeed));
            }
        }
        if (mRewardWrapper != null)
        {
            // The ad holder is destroyed each time the activity resumes, including after an ad has
            // played.
            mRewardWrapper.destroy(this);
        }
        if (mRewardVideoWatchComplete)
        {
            // The expiry time is now plus the configured watch time. For example, a value of
            // 86,400,000 is shown as one day ahead.
            showWatchVideoCompleteDialog(TimeFormatter.format(System.currentTimeMillis() + LocalSettings.getLongWatchTvVipTime(), this));
        }
        // Cleared so later resumes don't show the result dialog again.
        mRewardVideoWatchComplete = false;
    }

    public void showOpenFingerDialog()
    {
        // Built once and reused. Each call shows it again and logs a show event.
        if (mFingerDialog == null)
        {
            mFingerDialog = new CommonPromptDialog.Builder(this)
                    .setTitle(getString(R.string.no_fingerprints_registered))
                    .setMessage(getString(R.string.please_enroll_fingerprint_to_system))
                    .setConfirmButton(getString(R.string.open), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Opens the general system settings screen rather than a specific
                            // enrollment screen.
                            Intent intent = new Intent("android.settings.SETTINGS");
                            startActivity(intent);
                            StatisticsManager.getInstance().sendNormal("dlg_action", "advance_finger_ok", false);
                            // Confirm dismisses the dialog explicitly, while cancel only logs the
                            // event.
                            mFingerDialog.dismiss();
                        }
                    })
                    .setCancelButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            StatisticsManager.getInstance().sendNormal("dlg_action", "advance_finger_close", false);
                        }
                    })
                    .create();
        }
        mFingerDialog.show();
        StatisticsManager.getInstance().sendNormal("dlg_action", "advance_finger_show", false);

    }

}
