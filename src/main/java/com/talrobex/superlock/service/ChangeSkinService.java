/*
 * Loads a theme package's skin on the IntentService worker thread. start() packs the channel,
 * package name and APK path into extras, and onHandleIntent passes them on to
 * SkinManager.loadSkin. Intents are handled one at a time, in the order they arrive.
 */
package com.talrobex.superlock.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.talrobex.superlock.lib.skin.SkinManager;

/**
 * Applies the skin of an installed theme package (the install channel names it) in the background.
 */
public class ChangeSkinService extends IntentService {
    private static final String EXTRA_CHANNEL = "channel";
    private static final String EXTRA_PACKAGE = "package";
    private static final String EXTRA_APK_PATH = "apk_path";

    public ChangeSkinService() {
        super("ChangeSkinService");
    }

    public static void start(Context context, String channel, String packageName, String apkPath) {
        Intent intent = new Intent(context, ChangeSkinService.class);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_APK_PATH, apkPath);
        // Returns at once; the skin is loaded later on the service's background thread.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The service can be handed a null intent, for example when the system restarts it; in
        // that case nothing is loaded.
        if (intent == null) {
            return;
        }
        // The extras are passed on exactly as given to start(), so a null value reaches loadSkin
        // as null.
        SkinManager.getInstance().loadSkin(intent.getStringExtra(EXTRA_APK_PATH),
                intent.getStringExtra(EXTRA_PACKAGE), intent.getStringExtra(EXTRA_CHANNEL), null);
    }
}
