/*
 * Wraps the AppLovin MAX native ad loader so that one native ad per slot can be loaded, cached and
 * shown in a host container. loadWithListener either reports a still-valid, unshown cached ad as a
 * success or builds a new loader and CachedNativeAd, arms a 180-second timeout and starts loading.
 * The loader's callbacks run on the main thread, fill the cache and notify the AdManager callback,
 * while the timeout sets timedOut so that late results are ignored. showInView marks the cached ad
 * as shown, moves its view into the container, adjusts the media image after layout, and then
 * starts the next load with the stored callback.
 */
package com.talrobex.superlock.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.util.BitmapBlur;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.util.ViewUtils;

import java.util.concurrent.TimeUnit;

/**
 * Only the NATIVE ad type is handled; the guards in loadWithListener and showInView reject every
 * other type.
 */
public class MaxNativeAdWrapper extends NoOpAd {

    private final String loadingEvent = "max_a_native_loading";
    /**
     * doneEvent and clickedEvent are joined with a slot by buildKey to form the log keys for load
     * completion and clicks.
     */
    private final String doneEvent = "max_a_native_done";
    private final String clickedEvent = "max_a_native_clicked";

    /**
     * Holds the single current loader, ad and view; each new load replaces it.
     */
    private CachedNativeAd cachedAd;
    /**
     * True from the start of a load until it succeeds, fails or times out; while it is true,
     * loadWithListener returns without acting, so overlapping requests are dropped.
     */
    private boolean loading = false;
    /**
     * Set by the timeout task and checked first by the main-thread load callbacks, so a result
     * arriving after the timeout has already reported failure is ignored.
     */
    private boolean timedOut = false;
    /**
     * Slot of the most recent show; the click callback compares it with UNLOCK, so a click before
     * any show sees null.
     */
    private String placement;

    /**
     * Created once and reused for every load; its callback is set before posting and cleared when
     * a result arrives.
     */
    private final TimeoutTask timeoutTask;

    /**
     * Listener from the latest load call; showInView reuses it to preload the next ad.
     */
    private AdManager.AdCallback callback;

    public MaxNativeAdWrapper(@NonNull AdConfig2.AdType adType, @NonNull String slotId, @NonNull String slot) {
        super(adType, slotId, slot, "");
        // Fails the pending load when no result arrives in time
        timeoutTask = new TimeoutTask() {
            @Override
            public void run() {
                // Clearing loading lets a new load start, and timedOut makes late load callbacks
                // return early. The failure goes to the callback set before posting, and that
                // callback is then cleared.
                loading = false;
                timedOut = true;
                ThreadUtils.removeCallbacks(this);
                AdManager.notifyFailed(getCallback());
                setCallback(null);
                Logger.d("");
            }
        };
    }

    @Override
    public boolean isNativeReady() {
        return cachedAd != null && cachedAd.isValid();
    }

    @Override
    public void loadWithListener(@Nullable Context context, String slot, @Nullable AdManager.AdCallback listener) {
        // Returns without calling the listener for a non-native type, a load already in progress
        // or a null context.
        if (adType != AdConfig2.AdType.NATIVE || loading || context == null) {
            Logger.d("");
            return;
        }

        callback = listener;

        // An unshown cached ad that is still valid counts as a success with no request. An unshown
        // one that expired or never loaded is destroyed first. A shown one is simply replaced
        // below.
        if (cachedAd != null && !cachedAd.shown) {
            if (cachedAd.isValid()) {
                Logger.d("");
                AdManager.notifySuccess(listener);
                return;
            } else {
                releaseAd(cachedAd);
                Logger.d("");
            }
        }

        Logger.d("");

        MaxNativeAdLoader loader = new MaxNativeAdLoader(placementId, AppContext.get());

        cachedAd = new CachedNativeAd(loader);
        // timedOut is reset so that a timeout from an earlier load does not make this load's
        // callbacks return early.
        loading = true;
        timedOut = false;

        cachedAd.getLoader().setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
            }
        });

        cachedAd.getLoader().setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // Runs on the main thread, like the timeout, so the shared fields change on one
                // thread. If the timeout already fired, the listener has had its failure and is
                // not called again.
                ThreadUtils.runOnMainThread(() -> {
                    if (timedOut) return;
                    Logger.d("", buildKey(doneEvent, slot), ad.getNetworkName(), placementId);
                    loading = false;
                    // Cancelling the pending timeout and clearing its callback stops it from also
                    // reporting a failure.
                    ThreadUtils.removeCallbacks(timeoutTask);
                    timeoutTask.setCallback(null);
                    if (cachedAd != null) {
                        cachedAd.setAd(ad);
                        cachedAd.setAdView(nativeAdView);
                        AdManager.notifySuccess(listener);
                    }
                });
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                ThreadUtils.runOnMainThread(() -> {
                    if (timedOut) return;
                    ThreadUtils.removeCallbacks(timeoutTask);
                    timeoutTask.setCallback(null);
                    loading = false;
                    Logger.d("", "" + error.getCode() + "" + error.getMessage(), slot, placementId);
                    // cachedAd still references the destroyed loader. isValid then fails because
                    // ad is null, so the next load releases it again and builds a new one.
                    releaseAd(cachedAd);
                    AdManager.notifyFailed(listener);
                });
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                // The broadcast is sent only when the last shown placement was UNLOCK; unlike the
                // load callbacks, this one is not moved to the main thread.
                if (TextUtils.equals(placement, AdConfig2.AdPlacement.UNLOCK)) {
                    sendNativeClickBroadcast();
                }
                Logger.d("", buildKey(clickedEvent, placement), placementId);
            }
        });

        // Arming the timeout with the listener before loadAd means the listener gets exactly one
        // failure if nothing arrives within 180 seconds.
        timeoutTask.setCallback(listener);
        ThreadUtils.postDelayed(timeoutTask, TimeUnit.SECONDS.toMillis(180));
        cachedAd.getLoader().loadAd(createAdView(context));
    }

    @Override
    public boolean showInView(Context context, @Nullable View adView, String slot, @Nullable AdManager.NativeAdListener2 listener) {
        // Fails through the listener when the type is not native, no valid unshown ad is cached,
        // or there is no container; adView must be a ViewGroup because it is cast below.
        if (adType != AdConfig2.AdType.NATIVE || !isNativeReady() || adView == null) {
            if (listener != null) listener.onFailed();
            return false;
        }
        // Marking the ad shown makes isValid false, so it cannot be shown twice and the preload at
        // the end replaces it.
        cachedAd.shown = true;

        // Stored for the click callback and also set as the loader's placement name.
        this.placement = slot;
        cachedAd.getLoader().setPlacement(slot);

        logWithParams("ad_result", "max_a_native_show", slot, cachedAd.getAd().getNetworkName());
        Logger.d("", buildKey("max_a_native_show", slot), cachedAd.getAd().getNetworkName(), placementId);
        recordRevenue(cachedAd.getAd(), adType.toString());

        // A view can have only one parent, so the ad view is detached from any earlier one and the
        // container's old children are cleared before adding it.
        ViewUtils.removeFromParent(cachedAd.getAdView());
        ViewGroup parentGroup = (ViewGroup) adView;
        parentGroup.removeAllViews();
        parentGroup.addView(cachedAd.getAdView());


        MaxNativeAdView adView1 = cachedAd.getAdView();
        // Posted so that it runs after layout, when measured sizes exist. For UNLOCK the media
        // container takes the ad view's full size; otherwise the image height follows the
        // container width with a 150 dp floor.
        adView1.post(() -> {
            final boolean isUnLock = TextUtils.equals(slot, AdConfig2.AdPlacement.UNLOCK);
            FrameLayout mediaView = adView1.findViewById(isUnLock ? R.id.media_view_container_unlock : R.id.media_view_container);

            if (mediaView == null) return;

            ImageView imageView = findImageView(mediaView);
            if (imageView == null) return;

            Drawable drawable = imageView.getDrawable();
            if (!isUnLock) {
                ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
                if (drawable != null) {
                    // Example: a 1080 px container and a 1200×600 drawable give a ratio of 0.9 and
                    // a height of 540; at 3x density the floor is 450, so WRAP_CONTENT is used. A
                    // 1200×300 drawable gives 270, so the height is fixed at 450. With no drawable
                    // the height is unchanged.
                    float ratio = mediaView.getMeasuredWidth() * 1F / drawable.getIntrinsicWidth();
                    int newHeight = (int) (drawable.getIntrinsicHeight() * ratio);
                    if (newHeight < DensityUtils.dpToPx(150)) {
                        imageViewParams.height = DensityUtils.dpToPx(150);
                    } else {
                        imageViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        imageView.setAdjustViewBounds(true);
                    }
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(imageViewParams);
            } else {
                ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                params.width = adView1.getMeasuredWidth();
                params.height = adView1.getMeasuredHeight();
                mediaView.setLayoutParams(params);
            }


            // Only bitmap drawables get a copy blurred with radius 20, set as the ImageView's
            // background behind the drawn image.
            if (drawable instanceof BitmapDrawable) {
                Bitmap blurred = BitmapBlur.blur(context, ((BitmapDrawable) drawable).getBitmap(), 20);
                imageView.setBackground(new BitmapDrawable(context.getResources(), blurred));
            }
        });
        // Preloads the next ad at once with the callback from the last load. loading is false
        // after a completed load, so a new loader replaces cachedAd, while the shown ad's view
        // stays in the container because its loader is not destroyed here.
        loadWithListener(AppContext.get(), slot, callback);
        if (listener != null) listener.onShown();
        return true;
    }

    @Override
    public void resume() {
        super.resume();
    }

    private MaxNativeAdView createAdView(Context context) {
        // The media container id follows the slot field at load time, matching the id that
        // showInView looks up for its own slot argument.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.max_native_custom_ad_view)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(TextUtils.equals(slot, AdConfig2.AdPlacement.UNLOCK) ? R.id.media_view_container_unlock : R.id.media_view_container)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build();
        return new MaxNativeAdView(binder, context);
    }

    // Finds a visible image whose drawable aspect ratio differs from the view's own
    @Nullable
    private ImageView findImageView(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ImageView && view.getVisibility() == View.VISIBLE) {
                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    // The ratios are compared as exact floats. Example: a 1200×600 drawable (0.5)
                    // in a 1080×540 view (0.5) is skipped, while in a 1080×450 view it is
                    // returned.
                    float heightWidthRatio = drawable.getIntrinsicHeight() * 1F / drawable.getIntrinsicWidth();
                    if (heightWidthRatio != view.getMeasuredHeight() * 1F / view.getMeasuredWidth()) {
                        return imageView;
                    }
                }
            }

            // The search is depth-first in child order, and the first match wins.
            if (view instanceof ViewGroup) {
                ImageView found = findImageView((ViewGroup) view);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void releaseAd(CachedNativeAd ad) {
        if (ad != null) ad.destroy();
    }

    /**
     * Groups one loader with the ad and view it produced; shown blocks reuse after display.
     */
    private static class CachedNativeAd {
        private MaxNativeAdLoader loader;
        private MaxAd ad;
        private MaxNativeAdView adView;
        long loadTime;
        boolean shown;

        public CachedNativeAd(MaxNativeAdLoader loader) {
            this.loader = loader;
            shown = false;
            // loadTime is taken when loading starts, not when it completes, so the 55-minute limit
            // includes the load time.
            loadTime = System.currentTimeMillis();
        }

        public void setAdView(MaxNativeAdView adView) {
            this.adView = adView;
        }

        public MaxNativeAdLoader getLoader() {
            return loader;
        }

        public MaxAd getAd() {
            return ad;
        }

        public MaxNativeAdView getAdView() {
            return adView;
        }

        // A loaded ad can be shown once, within 55 minutes of loading
        public boolean isValid() {
            if (adView == null) return false;
            if (loader == null) return false;
            if (ad == null) return false;
            if (shown) return false;
            return System.currentTimeMillis() - loadTime < TimeUnit.MINUTES.toMillis(55);
        }

        public void setAd(MaxAd ad) {
            this.ad = ad;
        }

        /**
         * Keeps the loader and ad references but drops the view, so isValid returns false
         * afterwards.
         */
        public void destroy() {
            if (loader != null) {
                loader.destroy();
                adView = null;
            }
        }
    }
}
