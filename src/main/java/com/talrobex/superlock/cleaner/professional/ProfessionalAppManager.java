/*
 * Keeps a process-wide view of the chat app the professional cleaner handles, caches scan sizes
 * per package and sets the cleaning SDK's language. The single instance is built lazily. Its
 * constructor reads the SDK app list once, keeps only the WhatsApp entry and then checks the
 * locale. backgroundScan reuses a cached size until the interval from CleanRecordStore has passed;
 * otherwise it runs a fresh SDK scan and records the scan time. getInstalledApps turns the kept
 * entries into display items.
 */
package com.talrobex.superlock.cleaner.professional;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.core.record.CleanRecordStore;
import com.talrobex.superlock.util.pref.PrefUtils;
import com.talrobex.superlock.work.clear.LocaleConfig;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * @description: Professional app manager
 */
public class ProfessionalAppManager {
    public static final String PACKAGE_WHATSAPP = "com.whatsapp";
    public static final String PACKAGE_MESSENGER = "com.facebook.orca";
    public static final String PACKAGE_LINE = "jp.naver.line.android";
    public static final String PACKAGE_KAKAO = "com.kakao.talk";
    public static final String PACKAGE_TELEGRAM = "org.telegram.messenger";
    public static final String PACKAGE_VIBER = "com.viber.voip";
    private static final String LANG_FILE_NAME = "professional_lang_file";
    /**
     * isAnySupportedInstalled and getInstalledPackage only look through this one-element list,
     * although more package constants are declared above.
     */
    public static final List<String> SUPPORTED_PACKAGES = Collections.singletonList(
            PACKAGE_WHATSAPP
    );
    private static volatile ProfessionalAppManager instance = null;
    private Context context;
    private ProfessionalCleaner cleaner;
    private ArrayList<ProfessionalApp> installedApps = new ArrayList<>();
    /**
     * Maps a package name to its total scan size in bytes. Only backgroundScan writes it;
     * backgroundScan and getCachedSize read it.
     */
    private HashMap<String, Long> scanSizes = new HashMap<>();
    /**
     * Languages whose SDK update succeeded, loaded from preferences and saved again after each
     * success. A language present as a key gets no further update request.
     */
    private HashMap<String, String> langUpdates = null;
    private String[] multiLangs = null;

    private ProfessionalAppManager() {
        init();
    }

    public static ProfessionalAppManager getInstance() {
        if (instance == null) {
            synchronized (ProfessionalAppManager.class) {
                if (instance == null) {
                    instance = new ProfessionalAppManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        context = AppContext.getContext();
        multiLangs = context.getResources().getStringArray(R.array.clear_sdk_multi_lang);
        cleaner = ProfessionalCleaner.getInstance(context);
        // The cleaner is acquired and released around this loop only, so its reference count ends
        // where it started. break keeps the first WhatsApp match.
        for (ProfessionalApp app : cleaner.getAppList()) {
            if (app.packageName.equals(ProfessionalAppManager.PACKAGE_WHATSAPP)) {
                installedApps.add(app);
                break;
            }
        }
        cleaner.release();
        langUpdates = PrefUtils.getStringMap(LANG_FILE_NAME);
        ensureLanguage();
    }

    /**
     * Runs on a background thread. Only a doUpdate result of 1 marks lang as done; any other
     * result leaves it to be requested again on a later ensureLanguage call.
     */
    private void requestLanguageUpdate(final String lang) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (ClearSDKUtils.getUpdateImpl(context).doUpdate() == 1) {
                    if (langUpdates == null) {
                        langUpdates = new HashMap<>();
                    }
                    langUpdates.put(lang, lang);
                    PrefUtils.putStringMap(LANG_FILE_NAME, langUpdates);
                }
            }
        });
    }

    /**
     * Returns "WhatsApp" for every input, null included.
     */
    public static String getAppName(String pkg) {
        if (TextUtils.equals(pkg, PACKAGE_WHATSAPP)) {
            return "WhatsApp";
        }
        return "WhatsApp";
    }

    private boolean isLanguageSupported(String lang) {
        if (multiLangs == null) {
            return false;
        }
        for (int i = 0; i < multiLangs.length; i++) {
            String s = multiLangs[i];
            // Matching is by suffix, so an entry "ab_cd" counts as supporting both "cd" and "d".
            if (s != null && s.endsWith(lang)) {
                return true;
            }
        }
        return false;
    }

    public Drawable getAppIcon(String pkg) {
        return ContextCompat.getDrawable(context, R.drawable.icon_whatsapp);
    }

    /**
     * Get cached scan size, 0 if no scan yet
     */
    public long getCachedSize(String appName) {
        // The keys are whatever backgroundScan stored, which is package names. A key never scanned
        // gives 0, not null.
        Long size = scanSizes.get(appName);
        return size == null ? 0 : size;
    }

    /**
     * Check if scan cache expired
     */
    public boolean isScanExpired(String appName) {
        long lastScan = CleanRecordStore.getLastScanTime(appName);
        int interval = CleanRecordStore.getScanInterval();
        // Example: with an interval of 30 the threshold is 1,800,000 ms, so a scan 29 minutes old
        // is still fresh. An interval of 0 marks every scan as expired.
        return System.currentTimeMillis() - lastScan >= TimeUnit.MINUTES.toMillis(interval);
    }

    public boolean isAnySupportedInstalled() {
        for (String pkg : SUPPORTED_PACKAGES) {
            if (AppLabelUtils.isInstalled(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Background scan, use cache if valid
     */
    public synchronized long backgroundScan(final String pkgName) {
        // A cached size is returned only while it is inside the scan interval. synchronized stops
        // two callers from scanning at the same time.
        Long sz = scanSizes.get(pkgName);
        if (sz != null && !isScanExpired(pkgName)) {
            return sz;
        }
        long size = 0;
        ProfessionalApp app = findApp(pkgName);

        ProfessionalCleaner scanner = ProfessionalCleaner.getInstance(context);
        scanner.scanApp(app);
        List<ProfessionalCategory> categories = scanner.getCategories();
        // Sums every category and clears its selected flag. Example: categories of 10,485,760 and
        // 5,242,880 bytes give 15,728,640 bytes to cache.
        for (ProfessionalCategory nextCategory : categories) {
            nextCategory.isSelected = false;
            size += nextCategory.size;
        }
        // This lowers the shared cleaner's count. The SDK object is destroyed only if no other
        // holder, such as an open presenter, still has a reference.
        scanner.release();

        // Update scan cache state
        long now = System.currentTimeMillis();
        CleanRecordStore.setLastScanTime(pkgName, now);
        // Update cache
        scanSizes.put(pkgName, size);
        Logger.log("ProfessionalClean",
                new Object[]{"###backgroundScan pkgName=" + pkgName + " clear size=" + FormatUtils.formatTrashSize(size)});
        return size;
    }

    public void ensureLanguage() {
        String lang = LocaleConfig.resolveLocaleCode();

        // Languages missing from clear_sdk_multi_lang fall back to en_WW and never trigger an
        // update request.
        if (!isLanguageSupported(lang)) {
            LocaleConfig.applyLocaleOptions(context, "en_WW", "en_WW");
            return;
        }

        String systemLang = Locale.getDefault().getLanguage();
        // English systems, and Chinese systems in China, apply no locale options and download
        // nothing.
        if ("en".equals(systemLang)) {
            return;
        }
        if ("zh".equals(systemLang) && "CN".equals(Locale.getDefault().getCountry())) {
            return;
        }
        LocaleConfig.applyLocaleOptions(context, lang, "en_WW");
        // The check reads the same in-memory map that requestLanguageUpdate fills, so a language
        // that succeeded once is not requested again.
        if (langUpdates == null || langUpdates.get(lang) == null) {
            requestLanguageUpdate(lang);
        }
    }

    public String getInstalledPackage() {
        for (String nextPkg : SUPPORTED_PACKAGES) {
            if (!AppLabelUtils.isInstalled(nextPkg)) {
                continue;
            }
            return nextPkg;
        }
        return "";
    }

    public ProfessionalApp findApp(String pkg) {
        for (ProfessionalApp nextApp : installedApps) {
            if (TextUtils.equals(nextApp.packageName, pkg)) {
                return nextApp;
            }
        }
        return null;
    }

    public List<ProfessionalAppEx> getInstalledApps() {
        ArrayList<ProfessionalAppEx> result = new ArrayList<>();
        for (ProfessionalApp nextApp : installedApps) {
            // Entries are checked against installed packages on every call, so an app removed
            // after init is left out.
            if (AppLabelUtils.isInstalled(nextApp.packageName)) {
                ProfessionalAppEx app = new ProfessionalAppEx();
                app.packageName = nextApp.packageName;
                app.appID = nextApp.appID;
                // Both strings are format patterns filled with the SDK's desc. For Messenger, the
                // branch below overwrites them with a fixed name.
                app.title = String.format(
                        AppContext.getContext().getString(R.string.clean_professional), nextApp.desc
                );
                app.description = String.format(
                        AppContext.getContext().getString(R.string.clean_professional_desc), nextApp.desc
                );
                app.iconResId = getIconRes(nextApp.packageName);
                if (TextUtils.equals(app.packageName, PACKAGE_MESSENGER)) {
                    app.title = String.format(AppContext.getContext().getString(R.string.clean_professional), "Messenger");
                    app.description = String.format(
                            AppContext.getContext().getString(R.string.clean_professional_desc), "Messenger"
                    );
                }
                result.add(app);
            }
        }
        return result;
    }

    public int getIconRes(String pkg) {
        // Every package gets the same generic icon.
        int src = R.drawable.icon_professional_clean;
        return src;
    }
}
