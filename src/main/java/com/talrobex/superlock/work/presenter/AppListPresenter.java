/*
 * Scans candidate apps in a task run by ThreadUtils.execute and keeps two lists: every app found,
 * and the subset whose package is not in MESSENGER_PACKAGES. The task builds local collections,
 * then posts to the main looper, where both shared lists are cleared and refilled and the view is
 * told through scanFinish. getItems and getKillItems return the live lists themselves, so both are
 * empty until the first scan completes and change in place on each later scan.
 */
package com.talrobex.superlock.work.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.callback.BatteryContract;
import com.talrobex.superlock.work.manager.RunningAppScanner;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AppListPresenter extends BasePresenter<BatteryContract.IView> implements BatteryContract.IPresenter {
    /**
     * Packages kept out of the kill list. Matching is exact string equality, so a package
     * differing by any character still counts as killable.
     */
    public static final String[] MESSENGER_PACKAGES = {"com.whatsapp" /* WhatsApp */,
            "com.facebook.katana" /* Facebook*/,
            "com.facebook.orca" /* Messenger */,
            "com.facebook.mlite" /* Messenger */,
            "org.telegram.messenger" /* TG */,
            "jp.naver.line.android" /* LINE */,
            "com.snapchat.android" /* SnapChat */,
            "com.tencent.mm" /* WeChat */,
            "com.kakao.talk" /* Kakao Talk */,
            "com.imo.android.imoim" /* IMO */,
            "com.zing.zalo" /* ZALO */,
            "com.paypal.android.p2pmpobile" /* paypal */,
            "com.google.android.apps.walletnfcrel" /* google wallet */,
            "com.facebook.lite" /* facebook lite */,
            // instagram
            "com.instagram.android",
            // twitter
            "com.twitter.android",
            // viber
            "com.viber.voip",
            // skype
            "com.skype.raider",
            // google messages
            "com.google.android.apps.messaging",
            // google photos
            "com.google.android.apps.photos",
            // google contacts
            "com.google.android.contacts",
            // google plus
            "com.google.android.apps.plus",
            // google gmail
            "com.google.android.gm",
            // outlook
            "com.microsoft.office.outlook",
            // shareit
            "com.lenovo.anyshare.gps",
            // dual space
            "com.talrobex.dualspace"
    };
    /**
     * Filled only inside the main-thread post in startScan.
     */
    List<AppInfo> allApps = new ArrayList<>();
    List<AppInfo> NonMessengerApps = new ArrayList<>();

    @NotNull
    @Override
    public List<AppInfo> getItems() {
        return allApps;
    }

    @NotNull
    @Override
    public List<AppInfo> getKillItems() {
        return NonMessengerApps;
    }

    @Override
    public void startScan() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Example: if the scanner returns three apps and one has a package listed above,
                // apps holds 3 and killApps ends with 2.
                final Collection<AppInfo> apps = RunningAppScanner.collectCandidateApps();
                final List<AppInfo> killApps = new ArrayList<>();
                for (AppInfo appInfo : apps) {
                    boolean isMessage = false;
                    // Linear search over the array for each app, stopping at the first match.
                    for (String pkg : MESSENGER_PACKAGES) {
                        // TextUtils.equals accepts null, so an app with a null packageName matches
                        // no entry and lands in killApps.
                        if (TextUtils.equals(appInfo.packageName, pkg)) {
                            isMessage = true;
                            break;
                        }
                    }
                    if (!isMessage) {
                        killApps.add(appInfo);
                    }
                }

                // The shared lists are changed only on the main thread; the task itself touches
                // only its local apps and killApps.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding makes each scan replace the previous result
                        // instead of appending to it.
                        allApps.clear();
                        NonMessengerApps.clear();
                        allApps.addAll(apps);
                        NonMessengerApps.addAll(killApps);

                        // The view may have been detached while the scan ran. scanFinish is called
                        // on the main thread, after the lists are refilled.
                        if (getView2() != null) {
                            getView2().scanFinish();
                        }
                    }
                });
            }
        });
    }
}
