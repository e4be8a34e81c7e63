/*
 * Intercepts status-bar notifications from packages on the stored show list, requests that they be
 * cancelled, and stores them through NotificationContentProvider. A caller passes a batch or a
 * single StatusBarNotification. Each one that passes the filter is wrapped on a single-thread
 * executor and announced in an ACTION_CANCEL_NOTIFICATION broadcast. It is then sent as MSG_ADD to
 * a main-looper handler, which writes it to the provider and updates the counter. The package set
 * is static and is reloaded from settings while the clean-config-dirty flag is 1. getInstance
 * lazily creates the singleton; reset discards it.
 */
package com.talrobex.superlock.notification.core;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;
import com.talrobex.superlock.work.model.NotificationCancelModel;
import com.talrobex.superlock.work.model.NotificationWrapper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 过滤通知栏通知，并将拦截到的通知写入NotificationContentProvider
 */
public class NotificationCleaner {
    /**
     * Extra key under which CancelRunnable puts the NotificationCancelModel.
     */
    public static final String EXTRA_NOTIFICATION_MODEL = "key_notification_extra";
    public final static String ACTION_CLEAN_DESTROY = "notification_clean_destory";
    /**
     * Broadcast action that carries the cancel request.
     */
    public final static String ACTION_CANCEL_NOTIFICATION = "action_cancel_notification";
    private final static String HTC_BRAND = "htc";
    private static NotificationCleaner instance;
    /**
     * Same bit as Notification.FLAG_NO_CLEAR.
     */
    public static final int FLAG_NO_CLEAR = 0x00000020;

    private static final int MSG_ADD = 1; // 添加
    private static final int MSG_REMOVE_OLD = 2;//批量移除过时提醒
    private static final int MSG_REMOVE_OBJECT = 3; // 移除通知
    /**
     * Static, so it outlives reset() dropping the instance. It is filled from the '#'-separated
     * show list and holds the packages whose notifications get intercepted.
     */
    private static final HashSet<String> whiteList = new HashSet();

    /**
     * Same bit as Notification.FLAG_ONGOING_EVENT.
     */
    public static final int FLAG_ONGOING = 2;
    public static final int FLAG_MASK_EXTRA = 0x00000100;
    private CleanHandler handler;
    private ExecutorService executor;

    private boolean enabled = false;
    private long lastCleanTime = 0;
    private int postCount = 0;

    /**
     * Tracks how many intercepted notifications are still expected before the summary notification
     * is shown.
     */
    private DailyCounter counter = new DailyCounter();

    private NotificationCleaner() {
        initialize();
    }

    private void initialize() {

        enabled = true;
        // Bound to the main looper, so provider writes from MSG_ADD and the postCount bookkeeping
        // all run on one thread.
        handler = new CleanHandler(Looper.getMainLooper());
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ACTION_CLEAN_DESTROY);
        // A single thread, so cancel requests run in submission order.
        executor = Executors.newSingleThreadExecutor();

        // A non-zero dirty flag means a show list has been saved. It is loaded here without
        // dropping empty entries, unlike isInWhiteList.
        if (NotificationServiceSetting.getCleanConfigDirty() != 0) {
            String list = NotificationServiceSetting.getShowList();
            whiteList.clear();
            if (!TextUtils.isEmpty(list)) {
                for (String pkg : list.split("#")) {
                    whiteList.add(pkg);
                }
            }
        }
    }

    private boolean canFilter() {
        return isFilterSupported();
    }

    final class CleanHandler extends Handler {
        public CleanHandler(Looper paramLooper) {
            super(paramLooper);
        }

        /**
         * 在主线程处理添加、批量移除和移除消息
         */
        @Override
        public void handleMessage(Message paramMessage) {
            // Messages that arrive after enabled goes false are dropped.
            if (!enabled)
                return;
            Object obj = paramMessage.obj;
            if (paramMessage.what == MSG_REMOVE_OLD) {
                removeOldNotifications();
            }
            // MSG_ADD must carry a NotificationWrapper; a wrapper arriving with any other what
            // value is ignored.
            if ((obj instanceof NotificationWrapper)) {

                NotificationWrapper wrapper = (NotificationWrapper) obj;
                switch (paramMessage.what) {
                    case MSG_ADD:

                        postWrapper(wrapper);
                        break;

                    default:
                        break;
                }

            }

            obj = paramMessage.obj;
            // MSG_REMOVE_OBJECT carries a String; scheduleRemove puts a package name here.
            if ((obj instanceof String) && paramMessage.what == MSG_REMOVE_OBJECT) {
                removeByKey((String) obj);
            }
        }
    }

    //发布通知，写入ContentProvider
    private void postWrapper(NotificationWrapper wrapper) {
        NotificationContentProvider.postNotification(wrapper);

        // The counter decides whether this post shows the summary notification.
        counter.onNotificationPosted();

        // postCount stops at Integer.MAX_VALUE instead of wrapping.
        if (postCount < Integer.MAX_VALUE) {
            postCount = postCount + 1;
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // During hour 20 the count resets at most once per 8,640,000 ms. Because lastCleanTime
            // starts at 0, the first post in that hour after startup always resets it.
            if (hour == 20) {//每天20点，若距上次重置已超过8640000毫秒，则重置计数
                if (lastCleanTime == 0 || System.currentTimeMillis() - lastCleanTime >= 8640000L) {
                    postCount = 0;
                    lastCleanTime = System.currentTimeMillis();
                }
            }
        }
    }

    private void submitCancel(StatusBarNotification notification) {
        CancelRunnable runnable = new CancelRunnable(notification);
        executor.submit(runnable);
    }

    private final class CancelRunnable implements Runnable {
        StatusBarNotification notification;

        CancelRunnable(StatusBarNotification pNotification) {
            this.notification = pNotification;
        }

        @Override
        public void run() {
            // Wrapping happens on the executor thread; an invalid wrapper gets neither a broadcast
            // nor a MSG_ADD.
            NotificationWrapper wrapper = new NotificationWrapper(notification);
            if (!wrapper.isInvalid()) {
                Intent intent = new Intent(ACTION_CANCEL_NOTIFICATION);
                NotificationCancelModel model = new NotificationCancelModel();
                // getKey exists from API 20, and id, package name and tag from API 18, so on older
                // systems those model fields stay unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    model.key = notification.getKey();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    model.id = notification.getId();
                    model.packageName = notification.getPackageName();
                    model.tag = notification.getTag();
                }
                intent.putExtra(EXTRA_NOTIFICATION_MODEL, model);
                // Sent with a permission, so only receivers holding it get the request.
                AppContext.get().sendBroadcast(intent, "com.talrobex.superlock.notification.permission.COMMON");

                // Storing follows the broadcast and runs on the main thread through the handler.
                handler.obtainMessage(MSG_ADD, wrapper).sendToTarget();
            }

        }
    }

    /**
     * count is set to the number of notifications intercepted; each later post decrements it until
     * it reads 1. A post at 1 shows the summary notification without decrementing, e.g.
     * setCount(3) then three posts goes 3→2, 2→1, and the third shows it. Starting from 0, posts
     * only decrement and never show it.
     */
    private final class DailyCounter {
        AtomicInteger count = new AtomicInteger(0);

        synchronized void setCount(int pValue) {
            count.set(pValue);
        }

        synchronized void onNotificationPosted() {
            if (count.get() == 1){
                // The statistics event is reported only when the provider holds unread items.
                if (NotificationContentProvider.getUnReadNotificationCount() > 0) {
                    StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_notification_bar_show", false);
                }
                LockNotificationManager.getInstance().showPrivateMsgNotification();
            }else {
                count.decrementAndGet();
            }
        }
    }

    public static NotificationCleaner getInstance() {
        // Locking before the null check keeps two threads from building separate instances.
        synchronized (NotificationCleaner.class) {
            if (instance == null) {
                instance = new NotificationCleaner();
            }
        }
        return instance;
    }

    /**
     * Requires API 18 and the manual-enable setting; both public handling paths go through this
     * check via canFilter.
     */
    public static boolean isFilterSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {//API 版本小于 18
            return false;
        }
        if (!NotificationServiceSetting.isCleanHasEnabledManually()) {
            return false;
        }
        return true;
    }

    public static boolean isListenerEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//API 版本小于 19
            return false;
        }
        // From API 19, true when the clean-enabled setting is off.
        return !NotificationServiceSetting.isCleanEnabled();
    }

    private static void logEvent(String pCategory, String pName) {

    }

    private void removeOldNotifications(){
        NotificationContentProvider.removeOldNotifications();
    }

    public void reset() {
        // The package set and stored notifications are emptied first. Executor, handler, counter
        // and the static instance are then dropped, so the next getInstance builds a fresh
        // cleaner.
        whiteList.clear();
        NotificationContentProvider.clearNotificationList();
        executor = null;
        handler = null;
        counter = null;
        instance = null;
    }

    private void removeByKey(String key) {
        // Empty keys are ignored. Otherwise the provider removes by this value and the summary
        // notification is shown again.
        if (TextUtils.isEmpty(key))
            return;
        NotificationContentProvider.removeNotificationByKey(key);
        LockNotificationManager.getInstance().showPrivateMsgNotification();
    }

    private boolean isInWhiteList(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        // Dirty flag 1 means the show list changed: the set is rebuilt while skipping empty
        // entries, and the flag becomes 2 so later calls reuse the set.
        if (NotificationServiceSetting.getCleanConfigDirty() == 1) {
            String list = NotificationServiceSetting.getShowList();

            whiteList.clear();
            if (!TextUtils.isEmpty(list)) {
                String[] packages = list.split("#");
                for (String pkgName : packages) {
                    if (!TextUtils.isEmpty(pkgName)) {
                        whiteList.add(pkgName);
                    }
                }
            }
            NotificationServiceSetting.setCleanConfigDirty(2);
        }

        if (whiteList.size() == 0
                && NotificationServiceSetting.getCleanConfigDirty() == 0)
            return false;

        return whiteList.contains(pkg);
    }

    @TargetApi(19)
    private boolean shouldIntercept(StatusBarNotification notification) {
        if (notification == null)
            return false;

        String packageName = notification.getPackageName();//通知包名
        if (TextUtils.isEmpty(packageName))
            return false;

        // Notifications posted by this app itself are never intercepted.
        if (packageName.equals(AppContext.get().getPackageName())) {
            return false;
        }

        if (!isInWhiteList(packageName)) {
            logEvent("NotificationFilter", "white list  contains");
            return false;
        }

        // At 100 or more stored items, a removal of old ones is queued on the main thread before
        // this notification is queued.
        if (NotificationContentProvider.getNotificationCount()>= 100) {
            handler.obtainMessage(MSG_REMOVE_OLD).sendToTarget();
        }
        // Returns true as soon as the cancel is queued; whether the wrapper is valid is decided
        // later on the executor.
        submitCancel(notification);
        return true;
    }

    /**
     * clear the intercepted messages
     */
    public void clearAll() {
        NotificationContentProvider.clearNotificationList();

    }

    /**
     * handle a batch of active status bar notifications
     */
    @TargetApi(18)
    public void handleStatusNotifications(StatusBarNotification[] notifications) {
        if (!canFilter())
            return;
        if (notifications == null)
            return;

        // Counts only the notifications that pass shouldIntercept; a batch with none leaves the
        // counter unchanged.
        int count = 0;
        for (StatusBarNotification notification : notifications) {
            if (notification == null || notification.getNotification() == null)
                continue;

            Logger.e("handleStatusNotification : " + notification.getNotification());

            // Ongoing or no-clear notifications are skipped before any package filtering.
            if (isOngoingFlag(notification.getNotification().flags))
                continue;

            if (shouldIntercept(notification)) {
                ++count;
            }
        }
        if (count != 0) {
            this.counter.setCount(count);
        }
    }

    /**
     * intercept the realtime messages
     */
    public boolean handleStatusNotification(StatusBarNotification sbn) {
        if (!canFilter())
            return false;
        if (shouldIntercept(sbn)) {
            // A single interception sets the counter to 1, so its post shows the summary
            // notification.
            counter.setCount(1);
            return true;
        } else {
            return false;
        }
    }

    public void scheduleRemove(String pPackage) {
        // Handled on the main looper; the string goes through removeByKey to the provider's remove
        // call.
        handler.obtainMessage(MSG_REMOVE_OBJECT, pPackage).sendToTarget();
    }

    public static final boolean isOngoingFlag(int pFlag) {
        // Any flags value with 0x20 or 0x02 set counts, e.g. 0x22 and 0x02 return true while 0x10
        // returns false.
        if ((pFlag & FLAG_NO_CLEAR) == FLAG_NO_CLEAR) {
            return true;
        }
        if ((pFlag & FLAG_ONGOING) == FLAG_ONGOING) {
            return true;
        }
        return false;
    }

}
