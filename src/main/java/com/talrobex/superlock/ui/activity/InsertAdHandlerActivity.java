package com.talrobex.superlock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.ads.AdManager;

/**
 * A see-through screen that shows a cached interstitial: an ad needs an activity to show over, and
 * the places that show one may hold only the app context.
 */
public class InsertAdHandlerActivity extends Activity {
    private static final String EXTRA_SCENE = "scene";
    private static final String EXTRA_AD_ID = "ad_id";
    private static final String EXTRA_PROVIDER_ID = "provider_id";

    public static void start(String scene, String adId, String providerId) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, InsertAdHandlerActivity.class)
                .putExtra(EXTRA_SCENE, scene)
                .putExtra(EXTRA_AD_ID, adId)
                .putExtra(EXTRA_PROVIDER_ID, providerId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AdManager.getInstance().showInsert(this, intent.getStringExtra(EXTRA_SCENE),
                intent.getStringExtra(EXTRA_AD_ID), intent.getStringExtra(EXTRA_PROVIDER_ID));
        finish();
    }
}
