/*
 * Implements every AbstractAd operation as an inert ad: each readiness, show and capability query
 * returns false, and the lifecycle methods do nothing. Each method that takes an
 * AdManager.AdCallback calls onResult right away when the listener is non-null, so a caller
 * waiting on a load or show can go on. The class stays abstract even though no abstract methods
 * remain, so it is used only through subclasses.
 */
package com.talrobex.superlock.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;

public abstract class NoOpAd extends AbstractAd {
    public NoOpAd(AdConfig2.AdType type, String positionId, String platform, String tag) {
        super(type, positionId, platform, tag);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isRewardReady() {
        return false;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public boolean canShowInActivity(Activity activity) {
        return false;
    }

    @Override
    public void loadAd2(Context context, String pos, AdManager.AdCallback listener) {
        // The callback runs synchronously on the calling thread before the method returns, and a
        // null listener is skipped.
        if (listener !=null) {
            listener.onResult();
        }
    }

    @Override
    public void start() {

    }

    /**
     * The NativeAdListener2 is never invoked, and the false return is the only signal that nothing
     * was placed into the view.
     */
    @Override
    public boolean showInView(Context context, View view, String pos, AdManager.NativeAdListener2 listener) {
        return false;
    }

    @Override
    public boolean showInViewGroup(Context context, ViewGroup viewGroup, String pos, AdManager.NativeAdListener2 listener) {
        return false;
    }

    /**
     * Unlike the AdCallback methods, this never calls the RewardAdListener, so the caller learns
     * of the failed show only from the false return.
     */
    @Override
    public boolean showWithCallback(Context context, AdManager.RewardAdListener listener) {
        return false;
    }

    @Override
    public boolean canShow(Context context, String pos) {
        return false;
    }

    @Override
    public boolean canShowWithFlag(Context context, boolean isClick) {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean showWithListener(Context context, AdManager.AdCallback listener) {
        // onResult fires before false is returned, so the listener sees completion before the
        // caller reads the return value.
        if (listener !=null) {
            listener.onResult();
        }
        return false;
    }

    @Override
    public boolean isNativeReady() {
        return false;
    }

    @Override
    public void loadWithListener(Context context, String position2, AdManager.AdCallback listener) {
        if (listener !=null) {
            listener.onResult();
        }
    }

    @Override
    public void preload(Context context, String position2, AdManager.AdCallback listener) {
        if (listener !=null) {
            listener.onResult();
        }
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy2() {

    }


}
