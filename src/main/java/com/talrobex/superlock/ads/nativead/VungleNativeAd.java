/*
 * Loads a Vungle native ad for the NATIVE ad type and renders it into a host container.
 * loadWithListener runs one request at a time, guarded by the loading flag, and stores the result
 * in a holder. The holder's freshness check combines the base cache rule with the SDK's canPlayAd
 * and a released flag. showInView inflates a layout, binds the text and click targets, and swaps
 * the layout into the container. After layout it adjusts the cover image: blurred for the
 * unlock-complete slot, wrapped to its height elsewhere. A show that has a listener marks the
 * holder released and starts the next load with the stored load callback.
 */
package com.talrobex.superlock.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdDisplayGate;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.util.BitmapBlur;
import com.vungle.warren.AdConfig;
import com.vungle.warren.NativeAd;
import com.vungle.warren.NativeAdLayout;
import com.vungle.warren.NativeAdListener;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;

public class VungleNativeAd extends NoOpAd {
    /**
     * Holds the most recently loaded ad; it stays null until the first successful load and is
     * replaced on each later one.
     */
    private NativeAdHolder nativeAd;
    /**
     * True from the loadAd call until onNativeAdLoaded or onAdLoadError runs, so overlapping
     * requests are refused.
     */
    private boolean loading = false;
    /**
     * Callback of the latest started load, reused by showInView to preload the next ad after a
     * show.
     */
    private AdManager.AdCallback loadCallback;
    /**
     * Slot of the last show that had a listener; onAdClick compares it with the unlock-complete
     * placement.
     */
    private String lastPlacement = "";

    public VungleNativeAd(AdConfig2.AdType adType, String slot, String placementId) {
        super(adType, slot, placementId, "");
    }

    @Override
    public boolean isNativeReady() {
        // Asks the SDK by placement id instead of checking the holder, so it does not consider the
        // released flag that showInView checks.
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public void loadWithListener(final Context context, String loadSlot, final AdManager.AdCallback callback) {
        // A non-native type, or a call while a load is in flight, falls through to the block log
        // at the end.
        if (adType == AdConfig2.AdType.NATIVE && !loading) {
            // A cached ad that is unshown and still playable makes a new request unnecessary.
            if (nativeAd != null && nativeAd.isFresh()) {
                AdDisplayGate.logBlockReason(loadSlot, "");
                return;
            }
            // Stored before the request starts so a later showInView can reload with the same
            // callback.
            this.loadCallback = callback;
            loading = true;
            Logger.debug("");
            NativeAd vungleNative = new NativeAd(context, placementId);
            vungleNative.loadAd(new AdConfig(), new NativeAdListener() {
                @Override
                public void creativeId(String s) {
                    Logger.debug("");
                }

                @Override
                public void onAdClick(String s) {
                    // A click counts as an unlock-complete click only when the previous
                    // listener-backed show used that slot.
                    if (TextUtils.equals(lastPlacement, AdConfig2.AdPlacement.PLACEMENT_UNLOCK_COMPLETE)) {
                        sendNativeClickBroadcast();
                    }
                    Logger.debug("");
                }

                @Override
                public void onAdImpression(String s) {
                    Logger.debug("");
                }

                @Override
                public void onAdLeftApplication(String s) {
                    Logger.debug("");
                }

                @Override
                public void onAdLoadError(String s, VungleException e) {
                    // Clearing the flag lets the next loadWithListener call retry.
                    loading = false;
                    Logger.debug("");
                    AdManager.onLoadFailed(callback);
                }

                @Override
                public void onAdPlayError(String s, VungleException e) {
                    Logger.debug("");
                }

                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    loading = false;
                    Logger.debug("");
                    // Qualified with the outer class because the parameter shadows the field.
                    VungleNativeAd.this.nativeAd = new NativeAdHolder(nativeAd);
                    AdManager.onLoadSucceeded(callback);
                }
            });
            return;
        }
        AdDisplayGate.logBlockReason(slot, "native ad is loading");
    }

    @Override
    public boolean showInView(Context context, View containerView, String showSlot, final AdManager.NativeAdListener2 listener) {
        // A non-native instance tells the listener about the failure and returns false.
        if (adType != AdConfig2.AdType.NATIVE) {
            if (listener != null) {
                listener.onShowFailed();
            }
            return false;
        }
        // A missing, stale or already-shown ad returns false without telling the listener, unlike
        // the type check above.
        if (nativeAd == null || !nativeAd.isFresh()) {
            Logger.error("", "Vungle can not play ad");
            return false;
        }
        this.slot = showSlot;
        boolean isPlacementUnlock = TextUtils.equals(showSlot, AdConfig2.AdPlacement.PLACEMENT_UNLOCK_COMPLETE);
        Logger.debug("");

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_vungle, null);
        NativeAdLayout vungleLayout = contentView.findViewById(R.id.native_ad_container);
        vungleLayout.disableLifeCycleManagement(true);

        // One flag picks both the container and, below, the media view id, so the unlock slot uses
        // its own pair of views.
        ViewGroup mediaContainer = contentView.findViewById(isPlacementUnlock ? R.id.media_container_unlock : R.id.media_container);
        mediaContainer.setVisibility(View.VISIBLE);

        ImageView icon = vungleLayout.findViewById(R.id.ad_app_icon);
        TextView headlineText = vungleLayout.findViewById(R.id.ad_headline);
        MediaView mediaView = vungleLayout.findViewById(isPlacementUnlock ? R.id.ad_media_unlock : R.id.ad_media);
        TextView body = vungleLayout.findViewById(R.id.ad_body);
        Button callToActionButton = vungleLayout.findViewById(R.id.ad_call_to_action);

        headlineText.setText(nativeAd.value.getAdTitle());
        body.setText(nativeAd.value.getAdBodyText());
        // INVISIBLE, not GONE, keeps the button's space in the layout when there is no call to
        // action.
        callToActionButton.setVisibility(nativeAd.value.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToActionButton.setText(nativeAd.value.getAdCallToActionText());

        // Only the button and the media view are registered as click targets; the icon is passed
        // to the SDK separately.
        List<View> clickView = new ArrayList<>();
        clickView.add(callToActionButton);
        clickView.add(mediaView);
        nativeAd.value.registerViewForInteraction(vungleLayout, mediaView, icon, clickView);

        ViewGroup frameLayout = (ViewGroup) containerView;
        // The container must be a ViewGroup or the cast throws; existing children are cleared so
        // only this ad is shown.
        frameLayout.removeAllViews();
        frameLayout.addView(contentView);
        if (isPlacementUnlock) {
            // Waits 50 ms so the layout has a measured size before the media view is stretched to
            // it; then the cover image's background gets a blurred copy.
            vungleLayout.postDelayed(() -> {
                ImageView coverImageView = findCoverImage(mediaView);
                if (coverImageView == null) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                layoutParams.width = vungleLayout.getMeasuredWidth();
                layoutParams.height = vungleLayout.getMeasuredHeight();
                mediaView.setLayoutParams(layoutParams);
                applyBlur(coverImageView, context);
            }, 50);
        } else {
            // On the next frame, the cover image wraps its height and adjustViewBounds keeps its
            // aspect ratio.
            vungleLayout.post(() -> {
                ImageView coverImageView = findCoverImage(mediaView);
                if (coverImageView != null) {
                    Logger.debug("");
                    ViewGroup.LayoutParams coverLayoutParams = coverImageView.getLayoutParams();
                    coverLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    coverImageView.setAdjustViewBounds(true);
                    coverImageView.setLayoutParams(coverLayoutParams);
                }
            });
        }
        // Once released, the holder is no longer fresh, so the reload below is not blocked by the
        // freshness check in loadWithListener.
        nativeAd.released = true;
        if (listener != null) {
            // The next load starts only for shows with a listener, and it reuses the callback of
            // the previous load.
            loadWithListener(context, showSlot, loadCallback);
            lastPlacement = showSlot;
            logWithValue("ad_result", buildKey("vungle_a_native_show", showSlot), "");
            listener.onShowSuccess();
        }
        return true;
    }

    // Sets a blurred copy of the cover bitmap as the view's background.
    private void applyBlur(ImageView coverImageView, Context context) {
        Drawable drawable = coverImageView.getDrawable();
        // Drawables other than BitmapDrawable leave the view unchanged; the blur radius is 20.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmpOut = BitmapBlur.blur(context, ((BitmapDrawable) drawable).getBitmap(), 20.0F);
            coverImageView.setBackground(new BitmapDrawable(context.getResources(), bmpOut));
        }
    }

    // Returns the first visible child ImageView that fills its parent in both directions.
    @Nullable
    private ImageView findCoverImage(ViewGroup parent) {
        // Searches direct children only; for example, a child whose height is WRAP_CONTENT is
        // skipped even if it is a visible ImageView.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ImageView && childView.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                if (layoutParams != null && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    return (ImageView) childView;
                }
            }
        }
        return null;
    }


    /**
     * Ties the SDK ad object to the base cached-value rules and to its cleanup.
     */
    private static class NativeAdHolder extends CachedValue<NativeAd> {

        public NativeAdHolder(NativeAd adObj) {
            super(adObj);
        }

        @Override
        public void release() {
            // Destroys the SDK ad once; nulling the value makes any later call a no-op.
            if (value != null) {
                value.destroy();
                value = null;
            }
        }

        @Override
        public boolean isFresh() {
            // All four conditions must hold: the base check, a non-null value, an SDK-playable ad
            // and not yet shown.
            return super.isFresh() && value != null && value.canPlayAd() && !released;
        }
    }

    /**
     * Resume does no work for this ad type.
     */
    @Override
    public void resume() {
    }
}
