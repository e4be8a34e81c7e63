/*
 * Finds installed mail clients that can send an RFC 822 message, then opens the chosen one with a
 * feedback email to a fixed support address, the user's text plus a block of device details, and
 * any existing files attached. One shared instance is reached through getInstance; loadMailApps
 * clears and refills the mailApps list that getMailApps also returns, so getMailApps is empty
 * until loadMailApps has run. sendFeedback takes one of those entries and uses its package and
 * activity class as the explicit target.
 */
package com.talrobex.superlock.ui.activity.feedback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.framework.utils.FormatUtils;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.util.CpuHelper;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.util.DeviceUsage;
import com.talrobex.superlock.util.SDCardUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Email 反馈选择客户端和默认 Info.
 */
public class FeedbackEmailHelper {

    /**
     * Volatile so a thread that reads a non-null value in the unlocked check of getInstance also
     * sees a fully built object.
     */
    private static volatile FeedbackEmailHelper instance;

    /**
     * Built once, when the class is first initialized, so every email carries the device values
     * read at that moment. The leading line breaks leave blank lines between the user's text and
     * this block.
     */
    private static String feedbackInfo = "\r\n\r\n\r\n\r\n" +
            "—————————————————————\r\n" +
            "For fixing problem, please keep info below:\r\n" +
            String.format(Locale.ENGLISH, "Brand: %s\r\n", Build.BRAND) +
            String.format(Locale.ENGLISH, "Model: %s\r\n", Build.MODEL) +
            String.format(Locale.ENGLISH, "CPU: %s Cores %s\r\n", CpuHelper.countCpuCores(), FormatUtils.formatFrequency(CpuHelper.getCpuFreqMhz())) +
            String.format(Locale.ENGLISH, "RAM: %s\r\n", DeviceUsage.getRamInfo()) +
            String.format(Locale.ENGLISH, "Storage: %s\r\n", FormatUtils.formatSize(SDCardUtils.getTotalSize(), false)) +
            String.format(Locale.ENGLISH, "Resolution: %dx%d\r\n", DensityUtils.getScreenWidth(AppContext.getContext()),
                    DensityUtils.getScreenHeight(AppContext.getContext())) +
            String.format(Locale.ENGLISH, "System Language: %s\r\n", AppConstants.language) +
            String.format(Locale.ENGLISH, "Country: %s\r\n", AppConstants.simCountry) +
            String.format(Locale.ENGLISH, "Android Version: %s\r\n", Build.VERSION.RELEASE) +
            String.format(Locale.ENGLISH, "From %s %s(%s)\r\n", "LockMaster", AppLabelUtils.getVersionName(), AppLabelUtils.getVersionCode()) +
            String.format(Locale.ENGLISH, "Device mid: %s", DeviceIdUtils.getMid());


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static FeedbackEmailHelper getInstance() {
        if (null == instance) {
            synchronized (FeedbackEmailHelper.class) {
                if (instance == null) {
                    instance = new FeedbackEmailHelper();
                }
            }
        }
        return instance;
    }

    private static final String FEEDBACK_EMAIL = "support@contact.example";
    /**
     * 特殊处理反馈邮件应用。
     */
    private ArrayList<String> mailPackages;

    /**
     * The same list object is returned by both getMailApps and loadMailApps, so a caller holding
     * it sees each later reload.
     */
    private ArrayList<FeedbackAppInfo> mailApps;

    private FeedbackEmailHelper() {
        mailPackages = new ArrayList<>(5);
        mailApps = new ArrayList<>();
    }

    public List<FeedbackAppInfo> getMailApps() {
        return mailApps;
    }

    public List<FeedbackAppInfo> loadMailApps() {
        mailApps.clear();
        mailPackages.add("com.google.android.gm");
        mailPackages.add("com.microsoft.office.outlook");
        mailPackages.add("com.samsung.android.email.provider");
        mailPackages.add("com.yahoo.mobile.client.android.mail");
        mailPackages.add("ru.mail.mailapp");
        PackageManager pm = SuperLockApplication.instance().getPackageManager();
        // Asks for every activity that accepts ACTION_SEND with the message/rfc822 type, the usual
        // way to find email clients rather than every share target.
        List<ResolveInfo> emailApps = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND, null).setType("message/rfc822"), 0);
        for (int i = 0; i < emailApps.size(); i++) {
            ResolveInfo resolveInfo = emailApps.get(i);
            final boolean isSystemPackage = mailPackages.contains(resolveInfo.activityInfo.packageName);
            // An entry is kept if its package is in mailPackages or its package name ends with
            // "mail"; a package ending in "mailer" is dropped unless it is listed.
            if (isSystemPackage || resolveInfo.activityInfo.packageName.endsWith("mail")) {
                // 去除特殊的邮件软件跳转路径
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, "com.tencent.androidqqmail")) {
                    if (!resolveInfo.activityInfo.name.endsWith("LaunchComposeMail")) {
                        continue;
                    }
                }
                // ru.mail 只保留分享入口
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, "ru.mail.mailapp")) {
                    if (!resolveInfo.activityInfo.name.endsWith("SharingActivity")) {
                        continue;
                    }
                }
                FeedbackAppInfo appInfo = new FeedbackAppInfo();
                appInfo.label = resolveInfo.loadLabel(pm).toString();
                appInfo.icon = resolveInfo.loadIcon(pm);
                appInfo.packageName = resolveInfo.activityInfo.packageName;
                appInfo.className = resolveInfo.activityInfo.name;
                appInfo.isRecommended = false;
                // isSystem only means the package is in mailPackages; it says nothing about
                // whether the app is preinstalled.
                appInfo.isSystem = isSystemPackage;
                mailApps.add(appInfo);
            }
        }
        // 排序虽然不严谨 至少系统自带提到前面
        if (mailApps.size() > 2) {
            // The comparator only moves listed packages ahead of the others, and Collections.sort
            // is stable, so each group keeps the query order. With two or fewer entries no sort
            // happens and the query order stays.
            Collections.sort(mailApps, new Comparator<FeedbackAppInfo>() {
                @Override
                public int compare(FeedbackAppInfo lhs, FeedbackAppInfo rhs) {
                    if (lhs.isSystem != rhs.isSystem) {
                        if (lhs.isSystem) {
                            return -1;
                        }
                        return 1;
                    }
                    return 0;
                }
            });
        }
        return mailApps;
    }

    public void sendFeedback(FeedbackAppInfo feedbackAppInfo, String content, List<File> files) {
        // Returns without any signal if the chosen package is no longer installed.
        if (!AppLabelUtils.isInstalled(feedbackAppInfo.packageName)) {
            return;
        }

        ArrayList<Uri> uriList = new ArrayList<>();
        for (File f : files) {
            // Missing files are skipped, so the attachment list can be shorter than files, or
            // empty.
            if (!f.exists()) {
                continue;
            }
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Context context = AppContext.getContext();
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", f);
            } else {
                uri = Uri.fromFile(f);
            }
            uriList.add(uri);
        }

        // The event is logged before the launch, so it is counted even if starting the client
        // fails below.
        StatisticsManager.getInstance().sendWithExtra("feedback", "feedback_by_email", feedbackAppInfo.packageName, false);

        // 执行分发路由
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEEDBACK_EMAIL});
        intent.setComponent(new ComponentName(feedbackAppInfo.packageName, feedbackAppInfo.className));
        intent.setClassName(feedbackAppInfo.packageName, feedbackAppInfo.className);
        // Appends the device block to the user's text; an empty content gives an email holding
        // only the device block.
        intent.putExtra(Intent.EXTRA_TEXT, content + feedbackInfo);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Any failure to start the client, such as a missing or non-exported activity, is only
        // printed and the caller is not told.
        try {
            SuperLockApplication.instance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
