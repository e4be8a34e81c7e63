/*
 * Reports app-environment events to the statistics and event loggers, and keeps a daily "service
 * alive" report going. A status change with no argument logs a service start, then starts a timer
 * that checks every five minutes whether a heartbeat is due, and retries pending reports. A status
 * change with an env key sends that key and runs the same heartbeat check once. A heartbeat is due
 * when no report has succeeded today or the last success is over four hours old. Both timestamps
 * are read from preferences.
 */
package com.talrobex.superlock.work.config;

import android.text.TextUtils;

import com.talrobex.framework.utils.DateUtils2;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.lib.core.dispatch.StatusListener;
import com.talrobex.superlock.util.album2.FacebookEventLogger;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 应用运行环境数据上报器
 */
public class AppEnvReporter implements StatusListener {

    /**
     * `volatile`, so the double-checked locking in `getInstance` never hands out a partly built
     * object.
     */
    private static volatile AppEnvReporter instance;

    private AppEnvReporter() {
    }

    /**
     * 是否服务自启动报告（日活）今天还未成功
     */
    private boolean isNewDaySinceNotify() {
        // The default of 0 is the epoch, so a report that has never succeeded always counts as
        // belonging to a different day.
        final long lastNotifySucc = PrefUtils.getLong("sp_report_daily_notify_succ_timestamp", 0L);
        final Calendar curr = Calendar.getInstance();
        final Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastNotifySucc);
        // Compares the year and the day of year in the default time zone.
        return curr.get(Calendar.YEAR) != last.get(Calendar.YEAR)
                || curr.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR);
    }

    public static AppEnvReporter getInstance() {
        if (instance == null) {
            synchronized (AppEnvReporter.class) {
                if (instance == null) {
                    instance = new AppEnvReporter();
                }
            }
        }
        return instance;
    }


    /**
     * 是否服务长时间（4小时）没有心跳报告
     */
    private boolean isServiceStale() {
        // With the default of 0 the difference is the whole current time, so the service counts as
        // stale until a success timestamp is stored.
        return System.currentTimeMillis() -
                PrefUtils.getLong("sp_report_service_last_succ_timestamp", 0L)
                > TimeUnit.HOURS.toMillis(4);
    }

    @Override
    public void onStatusChanged() {
        FacebookEventLogger.getInstance().logServiceStart();
        // 每5分钟检查一次：未上报今天的活跃或长时间没有心跳时，上报服务存活
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // 判断是否要上报心跳
                boolean shouldReport = isNewDaySinceNotify() || isServiceStale();
                Logger.debug("AppEnvReport", "reportServiceAlive" + shouldReport);
                if (shouldReport) {
                    reportServiceAlive();
                }
            }
        }, 5 * 1000, 5 * 60 * 1000);

        reportPendingFailures();
    }

    /**
     * 上报服务存活（日活）
     */
    private void reportServiceAlive() {
        // The report is dated with the current day, whereas the retry path below dates its report
        // with the failure's timestamp.
        String dateYmd = DateUtils2.formatDate(new Date());
        FacebookEventLogger.getInstance().logServiceAlive();
        StatisticsManager.getInstance().sendChecked("app_env", "service", dateYmd, true);
    }

    /**
     * 上报环境事件，并在需要时上报服务存活
     */
    @Override
    public void onStatusChanged(String envKey) {

        // A null or empty key skips the env event, but the heartbeat check still runs.
        if (!TextUtils.isEmpty(envKey)) {
            StatisticsManager.getInstance().sendNormal("app_env", envKey, false);
        }
        // 判断是否要上报心跳
        boolean shouldReport = isNewDaySinceNotify() || isServiceStale();
        Logger.debug("AppEnvReport", "reportServicePullAlive" + shouldReport);
        if (shouldReport) {
            reportServiceAlive();
        }

    }

    /**
     * 上报App打开事件
     *
     * @param tag 打开来源标识
     */
    public void reportAppOpen(String tag) {
        FacebookEventLogger.getInstance().logMainOpen();
        StatisticsManager.getInstance().sendWithExtra("app_env",
                "app_open", tag, true);
    }

    /***
     * 批量重试上报事件，服务日活、应用安装、应用更新、应用打开等
     */
    public void reportPendingFailures() {
        // 日活
        if (isNewDaySinceNotify()) {
            // A stored value of 0 means no failure was recorded, so nothing is resent. Otherwise
            // the service event is resent, dated with the day of that failure rather than today.
            final long lastFailedNotify = PrefUtils.getLong("sp_report_daily_notify_failed_timestamp", 0L);
            // 没有失败记录时不补发
            if (lastFailedNotify != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastFailedNotify);
                String dateYmd = DateUtils2.formatDate(calendar.getTime());
                StatisticsManager.getInstance().sendChecked("app_env", "service", dateYmd, true);
            }
        }

        // 应用升级补报
        if (!PrefUtils.getBoolean("sp_cache_report_prefix_app_update", true)) {
            StatisticsManager.getInstance().sendNormal("app_env", "app_update", true);
        }
        // 应用新装补报
        if (!PrefUtils.getBoolean("sp_cache_report_prefix_app_new_install", true)) {
            StatisticsManager.getInstance().sendNormal("app_env", "app_new_install", true);
        }
        // 应用打开补报
        if (!PrefUtils.getBoolean("sp_cache_report_prefix_app_open", true)) {
            StatisticsManager.getInstance().sendNormal("app_env", "app_open", true);
        }


    }

}
