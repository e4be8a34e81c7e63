/*
 * Defines the shared base for one ad unit, which keeps its type, placement id, slot and tag and
 * leaves loading, showing and lifecycle to subclasses. The base supplies helpers that subclasses
 * call after an ad is shown: recordAdEvent stamps show times in AdShowRecorder and LocalSettings,
 * and recordRevenue reports an AppLovin MaxAd's revenue to the revenue trackers. The logging
 * helpers build statistics keys by joining parts with "___" before passing them to
 * StatisticsManager.
 */
package com.talrobex.superlock.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.mediation.MaxAd;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdDisplayGate;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.AdShowRecorder;
import com.talrobex.superlock.util.album2.AdRevenueTracker;
import com.talrobex.superlock.util.album2.FirebaseEventLogger;
import com.talrobex.superlock.util.album2.PriceInfo;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;

public abstract class AbstractAd {

    /**
     * Set from the constructor's positionId argument and sent as the first expand parameter in
     * logWithParams.
     */
    protected String placementId;
    protected String tag = "";
    protected AdConfig2.AdType adType;
    protected String slot;


    public static final String NATIVE_CLICK_ACTION = "native_ad_click_broadcast";

    public AbstractAd(AdConfig2.AdType type, String positionId, String platform, String tag) {
        this.placementId = positionId;
        this.adType = type;
        // The platform argument is stored as slot and later appended to keys by appendSlot and
        // logWithValue.
        this.slot = platform;
        this.tag = tag;
    }
    public abstract boolean isRewardReady();

    public abstract void init(Context context);

    public abstract void start();

    public abstract void loadAd2(Context context, String pos, AdManager.AdCallback listener);

    public abstract boolean canShowInActivity(Activity activity);

    public abstract boolean canShow(Context context, String pos);

    public abstract boolean canShowWithFlag(Context context, boolean isClick);

    public abstract boolean showInView(Context context, View view, String pos, AdManager.NativeAdListener2 listener);

    public abstract boolean showInViewGroup(Context context, ViewGroup viewGroup, String pos, AdManager.NativeAdListener2 listener);

    public abstract boolean showWithCallback(Context context, AdManager.RewardAdListener listener);

    public abstract boolean showWithListener(Context context, AdManager.AdCallback listener);

    public abstract boolean isReady();

    public abstract boolean isLoaded();

    /**
     * Joins with a triple underscore, e.g. buildKey("show", "max") gives "show___max".
     */
    protected String buildKey(String pos, String scene) {
        return pos + "___" + scene;
    }

    /**
     * Always writes the show time first; then, for any placement other than native, updates
     * exactly one of two insert-ad timestamps, so clean-result scenes and other interstitial
     * scenes keep separate intervals.
     */
    protected void recordAdEvent(String adPlacementId) {
        AdShowRecorder.recordShow(adPlacementId, System.currentTimeMillis());

        if (!AdConfig2.AdPlacement.NATIVE.equals(adPlacementId)) {
            // Membership in this set decides which LocalSettings timestamp the show counts
            // against.
            if (AdDisplayGate.CLEAN_RESULT_INTERVAL_SCENES.contains(adPlacementId)) {
                LocalSettings.setLastCleanResultInsertAdTime(System.currentTimeMillis());
                Logger.log("", new Object[]{});
            } else {
                LocalSettings.setLastInsertAdTime(System.currentTimeMillis());
                Logger.log("", new Object[]{});
            }

        }

        // Runs for native placements as well, so every path through this method records the actual
        // show time and the open-ad time.
        recordImpression(adPlacementId);
    }

    /**
     * Callable on its own when only the impression and global open-ad time should be recorded,
     * without touching the insert-ad interval timestamps.
     */
    protected void recordImpression(String adPlacementId) {
        // 记录广告实际展示时间
        AdShowRecorder.recordActualShow(adPlacementId, System.currentTimeMillis());
        // 全局广告控制中心：记录广告展示时间
        LocalSettings.setOpenAdTime(System.currentTimeMillis());
        Logger.log("", new Object[]{});
    }

    public abstract boolean isNativeReady();

    public abstract void loadWithListener(Context context, String position2, AdManager.AdCallback listener);
    public abstract void preload(Context context, String position2, AdManager.AdCallback listener);

    public abstract void pause(Context context);
    public abstract void resume();
    public abstract boolean isShowing();
    public abstract void destroy2();

    protected void onLoadStart() {
        Logger.log("", new Object[]{});
    }

    protected void onLoadSuccess() {
        Logger.log("", new Object[]{});
    }

    protected void onLoadFailed() {
        Logger.log("", new Object[]{});
    }

    protected void onShown() {
        Logger.log("", new Object[]{});
    }

    public String getSlot() {
        return slot;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Goes through LocalBroadcastManager on the application context, so only receivers registered
     * in this process for this literal action receive it.
     */
    protected void sendNativeClickBroadcast() {
        Intent intent = new Intent();
        intent.setAction("APP_LOCK_NATIVE_AD_CLICK");
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * Example: with slot "max", appendSlot("home") returns "home___max".
     */
    protected String appendSlot(String position) {
        return position + "___" + slot;
    }

    /**
     * The key passed in is suffixed with pos, so key "click" and pos "home" are sent as
     * "click___home". Empty or null placementId and adId are replaced by "", so the two-element
     * array never holds null.
     */
    public void logWithParams(String group, String key,String pos, String adId) {
        key = key + "___" + pos;
        Logger.log("", new Object[]{});
        String[] params = new String[2];
        params[0] = TextUtils.isEmpty(placementId) ? "" : placementId;
        params[1] = TextUtils.isEmpty(adId) ? "" : adId;
        StatisticsManager.getInstance()
                .sendWithExpands(group, key, params, false);
    }


    /**
     * The key is suffixed with slot through buildKey. A null or empty value sends a plain event;
     * otherwise the value goes out as the extra.
     */
    public void logWithValue(String group, String key, String value) {
        key = buildKey(key, slot);
        if (TextUtils.isEmpty(value)) {
            StatisticsManager.getInstance().sendNormal(group, key, false);
        } else {
            StatisticsManager.getInstance().sendWithExtra(group, key, value, false);
        }
        Logger.log("", new Object[]{});
    }

    /**
     * A null ad returns without reporting anything. Otherwise one PriceInfo is built and the two
     * flag checks run independently, so revenue may go to neither tracker, to one, or to both.
     */
    public void recordRevenue(MaxAd ad, String adUnitId) {
        if (ad == null) {
            return;
        }
        PriceInfo priceInfo = new PriceInfo();
        priceInfo.price = ad.getRevenue();
        // Null or empty network names and ad unit ids become "", so PriceInfo never carries null
        // strings.
        priceInfo.networkName = TextUtils.isEmpty(ad.getNetworkName()) ? "" : ad.getNetworkName();
        priceInfo.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
        Logger.log("", new Object[]{});
        if (LocalSettings.isEnableAc20(true)) {
            AdRevenueTracker.trackImpression(priceInfo); // 记录展示价格
            AdRevenueTracker.trackRevenue(ad.getRevenue()); // 统计累计展示价值（广告收益）
        }
        if (LocalSettings.isEnableAc30(true)) {
            FirebaseEventLogger.getInstance().logAdImpression(priceInfo);
            FirebaseEventLogger.getInstance().accumulateRevenue(ad.getRevenue()); //统计firebase
        }
    }
}
