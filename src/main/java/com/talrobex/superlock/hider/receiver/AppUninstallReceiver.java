/*
 * Updates VaPackageManager's records from package broadcasts. A removal that is not part of an
 * update drops the package from its cache. A fresh install adds it unless isTalrobexPackage
 * matches. On an add that is part of an update, a single hard-coded package goes through an extra
 * VirtualCore step.
 */
package com.talrobex.superlock.hider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.server.pm.PackageSetting;
import com.talrobex.superlock.virtualapp.VaPackageManager;

public class AppUninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // True when the broadcast is part of an update, in which case both plain branches below
        // are skipped; it defaults to false when absent.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !replacing) {
            // The data URI has the form package:<name>, so the scheme-specific part is the bare
            // package name. For example, package:com.example.app gives com.example.app.
            String startActivity = intent.getData().getSchemeSpecificPart();
            VaPackageManager.getInstance().removeFromCache(startActivity);
        } else if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !replacing) {
            String startActivity = intent.getData().getSchemeSpecificPart();
            if(VaPackageManager.isTalrobexPackage(startActivity)) {
                return;
            }
            VaPackageManager.getInstance().addInstalledApp(startActivity);
        }

        // Independent of the branches above, which only handle broadcasts with replacing false.
        if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && replacing) {
            // Any Throwable here is printed and swallowed, so onReceive never throws from this
            // step.
            try {
                String targetPkg = intent.getData().getSchemeSpecificPart();
                if (VaPackageManager.isTalrobexPackage(targetPkg)) {
                    return;
                }
                if("com.whatsapp".equals(targetPkg)) {
                    PackageSetting packageSetting = VirtualCore.S().d(targetPkg);
                    if (packageSetting != null && packageSetting.e == 0) {
                        VirtualCore.S().h(targetPkg, -1);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
