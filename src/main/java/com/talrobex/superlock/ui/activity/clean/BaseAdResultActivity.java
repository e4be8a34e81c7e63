package com.talrobex.superlock.ui.activity.clean;

import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;

/**
 * Base of the result pages: each names the scene of its open ad, which is loaded whenever the
 * page is shown, and shown once loaded when the gate lets it.
 */
public abstract class BaseAdResultActivity<P extends BasePresenter> extends BaseActivity<P> {
    /**
     * Whether the last result page showed its interstitial on back.
     */
    public static boolean sShowLegacyResultInsertAd;

    protected abstract String getOpenAdScene();

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().loadOpenAd(this, getOpenAdScene());
    }
}
