/*
 * Decides when to show app push prompts, shows them, takes them back and reports on them.
 * Broadcasts from the send* methods reach PushReceiver, which stores pushType and calls
 * handlePushById. That method gets a PushModel through a PushTypeHandler and PushFilter, and
 * showPushModel then shows it as an overlay float window, an imitation-notification Activity or a
 * system notification, chosen by overlay permission and API level. When a model has a positive
 * state time, a delayed Runnable kept in one of three maps keyed by push type later swaps the
 * shown form for a low-channel system notification; clicks, close buttons and deletes come back as
 * broadcasts that cancel those tasks and report statistics. A second path shows pushes inside an
 * unlock-page container, and per-package UsageTimerTasks on one shared Timer count seconds of app
 * use.
 */
package com.talrobex.superlock.cleaner.work.newpush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.cleaner.database.ConnectedWifiDao;
import com.talrobex.superlock.cleaner.work.manager.ForegroundManager;
import com.talrobex.superlock.cleaner.work.newpush.defaults.PushFilter;
import com.talrobex.superlock.cleaner.work.newpush.defaults.PushLayoutResolver;
import com.talrobex.superlock.cleaner.work.newpush.defaults.PushStatistics;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.cleaner.work.newpush.model.PushUIElement;
import com.talrobex.superlock.cleaner.work.newpush.type.PushTypeChecker;
import com.talrobex.superlock.cleaner.work.newpush.type.PushTypeHandler;
import com.talrobex.superlock.lib.core.dispatch.DispatchContentProvider;
import com.talrobex.superlock.lib.usage.FloatWindowUtils;
import com.talrobex.superlock.notification.support.NotificationIconLoader;
import com.talrobex.superlock.support.NotificationChannels;
import com.talrobex.superlock.ui.activity.SplashActivity;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.framework.utils.NetworkUtils;
import com.talrobex.superlock.util.PermissionUtil;
import com.talrobex.framework.utils.RomUtils;
import com.talrobex.superlock.util.album2.ReportRequest;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AppManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 新版push展示管理类
 */

public class PushMgr {
    public static final String TAG = "PushMgr";
    // 广播Action
    public static final String ACTION_CLICK = "com.talrobex.superlock_action_click"; // 展示Push后 点击事件
    public static final String ACTION_PUSH_BY_CYCLE = "com.talrobex.superlock_action_push_by_cycle"; // 触发Push逻辑
    public static final String ACTION_PUSH_BY_ID = "com.talrobex.superlock_action_push_by_id"; // 根据push id直接展示push
    public static final String ACTION_CANCEL = "com.talrobex.superlock_action_cancel"; // 点击关闭按钮，或延迟后收回
    public static final String ACTION_CANCEL_SHRINK = "com.talrobex.superlock_action_cancel_shrink"; // 系统通知被删除时取消
    public static final String ACTION_CANCEL_RE_SHOW_NOTIFICATION = "com.talrobex.superlock.ACTION_CANCEL_RE_SHOW_NOTIFICATION"; // Activity取消后，需要重新弹出系统Push

    // 广播传参key
    public static final String KEY_NEED_RE_SHOW_NOTIFICATION = "key_need_re_show_notification"; // 需要重新弹出系统Push
    public static final String KEY_MODEL_ID = "key_model_id"; // 模型id
    public static final String KEY_PUSH_TYPE = "key_push_type"; // push type
    public static final String KEY_UN_READ_COUNT = "key_unRead_count"; // 未读数量
    public static final String KEY_UI_ELEMENT = "key_ui_element"; // 携带UIElement
    public static final String KEY_FROM = "key_from"; // 处理来源，便于统计
    public static final String FROM_SYSTEM = "from_system"; // 来自通知栏
    public static final String FROM_FLOAT_WINDOW = "from_float_window"; // 来自悬浮窗
    public static final String FROM_UNLOCK = "from_unlock"; // 来自解锁页面
    public static final String FROM_ACTIVITY = "from_activity"; // 来自通知样式Activity
    public static final String KEY_NEED_STATISTICS = "key_need_statistics"; // 需要自埋点

    /**
     * Used as the unit for the strong reminder hide delay, 8 * 1000 = 8000 ms.
     */
    public static final long ONE_SECOND_MILLIS = 1000L; // 1秒

    /**
     * Keyed by push type. After a task runs it writes null for its key, so a later get returns
     * null and cancelPushTasks skips that key.
     */
    private static final Map<Integer, Runnable> lowPushTasks = new HashMap<>(); // 延迟弹出小循环Push任务
    private static final Map<Integer, Runnable> floatRemoveTasks = new HashMap<>(); // 悬浮窗删除任务
    private static final Map<Integer, Runnable> viewHideTasks = new HashMap<>(); // 解锁页收回Push任务
    /**
     * Written from the caller's thread in startUsageTiming and read on the Timer thread through
     * pauseUsageTiming, hence the synchronized wrapper.
     */
    private static final Map<String, UsageTimerTask> usageTimers = Collections.synchronizedMap(new HashMap<>()); // 应用使用计时器
    /**
     * One Timer means one background thread runs every package's UsageTimerTask in turn.
     */
    private static final Timer timer = new Timer(); // 使用计时器
    /**
     * Both flags are overwritten on each startUsageTiming call and read by every running
     * UsageTimerTask, so the last call sets the thresholds for all timed packages.
     */
    private static boolean isBackFlowEnabled = false; // 解锁页Back流程计时是否有效
    private static boolean isPushFlowEnabled = false; // Push流程计时是否有效


    /**
     * Set by handlePushById and showUnlockPush to the handler last used; preparePushModel is
     * always called on it.
     */
    private static PushTypeHandler currentModel; // 当前push类型处理model

    /**
     * Built once at class load from the application context and shared by all notify and cancel
     * calls.
     */
    @SuppressLint("StaticFieldLeak") private static NotificationManagerCompat notificationManager = NotificationManagerCompat.from(AppContext.get()); // 系统通知管理

    /**
     * Written by PushReceiver before handlePushById runs: 0 when a cycle broadcast has no type
     * extra, 3 when a by-id broadcast has none. It picks the handler and is passed into every
     * ImitateNotificationActivity intent.
     */
    private static int pushType = 0; // 展示通知来源

    /**
     * 由{@link PushMgr.PushReceiver}触发，统一逻辑如下：
     * <p>
     * 1、根据push type，获取push model
     * 2、通过过滤器判断是否可以弹出
     * 3、展示push
     */
    private static void handlePushById(int pushId) {
        currentModel = PushTypeChecker.getHandler(pushType);
        PushModel pushModel;

        // -1 marks the cycle path. The filter is checked with no model, and the handler then
        // chooses which model to show.
        if (pushId == -1) {
            // 推荐过程是根据push type处理，未传入push id
            if (!PushFilter.canPush(null, currentModel.getFilterType())) {
                return;
            }

            pushModel = currentModel.findPushModel();
            if (pushModel == null) {
                // Type 2 falls back to the small cycle by broadcasting type 1. Handling re-enters
                // later through PushReceiver with pushType 1, not in this call.
                if (pushType == 2) {
                    Logger.debug(TAG, "循环结束未找到需要push模型，开始寻找小循环");
                    sendPushCycleType1();
                } else {
                    Logger.debug(TAG, "循环结束未找到需要push模型，无法弹出");
                }

                return;
            }

            pushModel = currentModel.preparePushModel(pushModel);
        } else {
            // 自身逻辑根据push id处理
            pushModel = PushConfig.getPushModel(pushId);

            if (!PushFilter.canPush(pushModel, currentModel.getFilterType())) {
                return;
            }

            // Only allowed models go through preparePushModel and get shown. A refused model with
            // type 88004 still triggers the install tip, and any other refused model is dropped.
            if (pushModel.isAllowed()) {
                pushModel = currentModel.preparePushModel(pushModel);
            } else {
                // (特殊通知)新应用上提出的通知，符合canPush为false，直接弹出新应用加锁引导
                if (pushModel.getPushType() == 88004) {
                    Logger.debug(TAG, "canPush为false时，弹不出push，直接弹出新应用加锁弹窗");
                    showInstallTip(pushModel);
                }

                return;
            }
        }

        // Both paths meet here with a prepared model.
        showPushModel(pushModel);
    }

    /**
     * 存在延迟显示逻辑
     * <p>
     * 1、发出延时任务：不同PushModel把延时任务放到不同的Map中，便于维护
     */
    private static void scheduleLowPush(PushModel model) {
        if (model == null) {
            return;
        }

        // The task is stored under the push type so that a click, close or delete for the same
        // type can remove it from the handler before it fires.
        LowPushCancelTask task = new LowPushCancelTask(model);

        lowPushTasks.put(model.getPushType(), task);
        // The state time is in seconds, so a state time of 5 posts the low notification after 5000
        // ms.
        ThreadUtils.postDelayed(task, TimeUnit.SECONDS.toMillis(model.getPushStateTime()));
    }

    /**
     * (强提醒逻辑)收回强提醒悬浮窗或Activity
     */
    private static Runnable strongReminderTask = new Runnable() {
        @Override
        public void run() {
            // Permission is checked again when the task runs, so it retracts whichever form would
            // have been chosen at that moment.
            if (FloatWindowUtils.canDrawOverlays(AppContext.get())) {
                Logger.debug(TAG, "收回强提醒悬浮窗");
                FloatView.with(AppContext.get()).dismiss(R.layout.layout_permanent_notification_private_msg);
            } else {
                Logger.debug(TAG, "收回强提醒Activity");
                ImitateNotificationActivity.destroySelf();
            }
        }
    };

    /**
     * 有悬浮窗权限时弹出强提醒悬浮窗，
     * 否则API<=28且有后台弹出权限时弹出强提醒Activity，
     * 之后延迟收回
     */
    private static void showStrongReminder(int unReadCount) {
        // Overlay permission gives the float window. Without it, only API 28 and lower with
        // background-start permission give the Activity; on newer APIs without overlay nothing is
        // shown, yet the hide is still scheduled.
        if (FloatWindowUtils.canDrawOverlays(AppContext.get())) {
            if (!showStrongReminderFloat(unReadCount)) return;
        } else if (Build.VERSION.SDK_INT <= 28) {
            if (PermissionUtil.canStartFromBackground(AppContext.get())) {
                Logger.debug(TAG, "有后台弹出权限，展示强提醒Activity");
                startStrongReminderActivity(unReadCount);
            }
        }

        // Removing the pending hide first means a repeated reminder restarts the 8-second window
        // instead of queuing a second hide.
        ThreadUtils.removeCallbacks(strongReminderTask);
        scheduleStrongReminderHide(false);
    }

    private static boolean showStrongReminderFloat(int unReadCount) {
        // A 90dp wide window centred at the top and offset by the status bar height;
        // bindStrongReminderView fills the layout with the unread count.
        FloatView.with(AppContext.get())
                .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .setWidth(DensityUtils.dp2px(90.0F))
                .setTouchFlags(true, false)
                .setStatusBarOffset(false, DensityUtils.getStatusBarHeight(AppContext.get()))
                .setContentView(R.layout.layout_permanent_notification_private_msg, v -> bindStrongReminderView(v, unReadCount))
                .show();
        Logger.debug(TAG, "弹出强提醒悬浮窗");
        return true;
    }

    private static boolean startStrongReminderActivity(int unReadCount) {
        Intent rightIntent = ImitateNotificationActivity.createIntentStrongReminder(AppContext.get(), 88005, unReadCount);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // Activity.
        rightIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!ForegroundManager.isForeground()) {
            // When the app is not in the foreground, CLEAR_TASK also clears the app's existing
            // task before the reminder Activity starts.
            rightIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        AppContext.get().startActivity(rightIntent);
        return true;
    }

    /**
     * 弹出Push
     * <p>
     * 1、如果有悬浮窗权限，弹出悬浮窗
     * 2、如果无悬浮窗权限，API<=28且有后台弹出权限，弹出Activity，否则弹出系统通知栏
     * 3、展示push后，若存在延迟操作，进行延迟操作
     */
    private static void showPushModel(PushModel model) {
        // Preload dispatch goes out before any display branch, even if the float path then bails
        // out.
        dispatchPreloadNative(); // 展示前进行一次预加载
        if (FloatWindowUtils.canDrawOverlays(AppContext.get())) {
            // 权限允许通过悬浮窗弹出
            if (!showFloatPush(model)) return;
        } else if (Build.VERSION.SDK_INT <= 28) {
            // 权限不允许弹出悬浮窗，API 28后弹出通知，API 28前检查后台弹出权限
            if (PermissionUtil.canStartFromBackground(AppContext.get())) {
                Logger.debug(TAG, "有后台弹出权限，展示Activity");
                showPushActivity(model);
            } else {
                Logger.debug(TAG, "没有后台弹出权限，还是展示系统的吧");
                // Pushes are shown on the high-importance channel; only the retraction and
                // low-push paths use the low channel.
                showSystemNotification(model, "push_importance_id", "push_importance_name");
            }
        } else {
            showSystemNotification(model, "push_importance_id", "push_importance_name");
        }

        // 延迟隐藏和取消任务
        if (hasDelayedPush(model)) {
            dispatchPush(model);
        }

        // The four id-triggered models are not counted as cycle pushes; every other model is.
        // setLastPushTimeById below records all of them.
        if (model.getPushType() != 88001
                && model.getPushType() != 88003
                && model.getPushType() != 88002
                && model.getPushType() != 88004) {
            PushConfig.setLastPushTime();
        }

        // 记录展示
        PushConfig.setLastPushTimeById(model.getPushType());
    }

    private static boolean showFloatPush(PushModel model) {
        PushUIElement element = model.getPushUiElement();
        // Without a UI element there is no layout to inflate, so nothing is shown.
        if (element == null) {
            Logger.debug(TAG, model.getPushType() + " 没有获取到对应的ui元素，不弹出");
            return false;
        }

        int layoutId = element.getLayoutId();
        FloatView.with(AppContext.get())
                .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .setWidth(-1)
                .setTouchFlags(true, false)
                .setStatusBarOffset(false, DensityUtils.getStatusBarHeight(AppContext.get()))
                .setContentView(layoutId, v -> bindPushView(model, v, layoutId))
                .show();

        Logger.debug(TAG, "弹出悬浮窗: " + model.getPushType() + " SizeStyle: " + model.getPushStyle() + " UIStyle: " + model.getPushUiStyle() + " IconStyle: " + model.getPushIconStyle());
        // The float show is reported with source floatwindow; its click is reported later in
        // PushReceiver from the click broadcast.
        PushStatistics.report("_show", "floatwindow", model);

        return true;
    }

    private static void showPushActivity(PushModel model) {
        // The Activity gets the current pushType, the model's push type and its UI element.
        Intent rightIntent = ImitateNotificationActivity.createIntentFromNotification(AppContext.get(), model.getPushType(), model.getPushUiElement(), pushType);
        // Marks this launch with the re-show flag. The full-screen intent built in
        // showSystemNotification does not carry it.
        rightIntent.putExtra(KEY_NEED_RE_SHOW_NOTIFICATION, true);
        AppContext.get().startActivity(rightIntent);
    }

    public static void showInstallTip(PushModel model) {
        // Only type 88004 does anything. Callers from the close, cancel, delete and retraction
        // paths may pass any model, and other types are ignored here.
        if (model.getPushType() == 88004) {
            Bundle newBundle = new Bundle();
            newBundle.putString("key_action", "android.action.service.install_tip");
            DispatchContentProvider.dispatch(AppContext.get(), newBundle);
        }
    }

    // 有悬浮窗权限时延迟收回悬浮窗，否则延迟弹出小循环通知
    private static void dispatchPush(PushModel model) {
        // Permission is read again. With overlay permission the float is later removed and
        // replaced by a low notification. Otherwise a low notification is posted after the delay,
        // and since showSystemNotification destroys ImitateNotificationActivity, this also ends an
        // Activity shown on API 28 or lower.
        if (FloatWindowUtils.canDrawOverlays(AppContext.get())) {
            scheduleFloatRemove(model);
        } else {
            scheduleLowPush(model);
        }
    }

    /**
     * 取消该Push的所有延迟任务
     */
    private static void cancelPushTasks(int modelId) {
        // Removes pending Runnables from the handler but leaves the map entries. A type with no
        // scheduled task is a no-op.
        if (lowPushTasks.get(modelId) != null) {
            ThreadUtils.removeCallbacks(lowPushTasks.get(modelId));
        }

        if (floatRemoveTasks.get(modelId) != null) {
            ThreadUtils.removeCallbacks(floatRemoveTasks.get(modelId));
        }

        if (viewHideTasks.get(modelId) != null) {
            ThreadUtils.removeCallbacks(viewHideTasks.get(modelId));
        }
    }

    /**
     * 发送push type为2的循环广播
     */
    public static void sendPushCycleType2() {
        // setPackage restricts delivery to this app's own receivers, so only PushReceiver handles
        // the cycle request.
        Intent intent = new Intent(ACTION_PUSH_BY_CYCLE);
        intent.putExtra(KEY_PUSH_TYPE, 2);
        intent.setPackage(AppContext.get().getPackageName());
        AppContext.get().sendBroadcast(intent);
    }

    /**
     * 解锁页Push展示
     */
    public static PushModel showUnlockPush(@NonNull ViewGroup container, View.OnClickListener clickListener) {
        // The unlock page uses the handlers for types 4 and 5; if either is missing nothing is
        // shown and null is returned.
        PushTypeHandler modelA = PushTypeChecker.getHandler(4);
        PushTypeHandler modelB = PushTypeChecker.getHandler(5);
        PushModel pushModel = null;

        if (modelA == null || modelB == null) {
            return pushModel;
        }

        // 推荐过程是根据push type处理，未传入push id
        if (!PushFilter.canPush(pushModel, modelA.getFilterType())) {
            return pushModel;
        }

        currentModel = modelA;
        pushModel = currentModel.findPushModel();
        if (pushModel == null) {
            // currentModel is switched so that preparePushModel below runs on the handler that
            // found the model.
            currentModel = modelB;
            pushModel = modelB.findPushModel();
        }

        if (pushModel == null) {
            return null;
        }

        inflateUnlockPush(currentModel.preparePushModel(pushModel), container, clickListener);

        // Returns the model found by the handler, not the value returned by preparePushModel.
        return pushModel;
    }

    private static void showSystemNotification(PushModel model, String channelId, String channelName) {
        // 销毁ImitateNotificationActivity
        ImitateNotificationActivity.destroySelf();

        // 构建Remote Views
        PushUIElement element = model.getPushUiElement();
        if (element == null) {
            Logger.debug(TAG, model.getPushType() + " 没有获取到对应的ui元素，不弹出");
            return;
        }

        // The collapsed view uses the element's layout and the expanded view uses the layout from
        // PushLayoutResolver; both share the same bindings from buildRemoteViews.
        RemoteViews collapsedView = buildRemoteViews(element.getLayoutId(), model);
        RemoteViews extendedView = buildRemoteViews(PushLayoutResolver.getExpandedLayout(model), model);

        Intent cancelClickEvent = buildClickIntent(model, FROM_SYSTEM); // 只有点击会进入该操作
        // The push type is the request code and FLAG_UPDATE_CURRENT is set, so each type keeps one
        // PendingIntent whose extras are replaced when the same type is shown again.
        PendingIntent cancelClickIntent = PendingIntent.getBroadcast(AppContext.get(), model.getPushType(), cancelClickEvent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 创建Channel，注意Channel创建之后，无法再修改
        createNotificationChannel(AppContext.get(), channelId, channelName);

        // 创建Builder
        NotificationCompat.Builder builder = NotificationChannels.newCompatBuilder(AppContext.get(), channelId);

        // 设置SmallIcon
        builder.setSmallIcon(R.drawable.icon_nc_normal_small_icon);

        // 设置Content View
        if ((Build.VERSION.SDK_INT < 28) || (DeviceIdUtils.isCompatDevice() && Build.VERSION.SDK_INT == 28)) {
            builder.setCustomContentView(extendedView);
        } else {
            builder.setCustomContentView(collapsedView);
        }

        PendingIntent fullScreenPendingIntent = null;

        // 设置Big View
        if (!RomUtils.isCustomRom() || Build.VERSION.SDK_INT > 27) {
            builder.setCustomBigContentView(collapsedView);
        } else {
            builder.setCustomBigContentView(extendedView);
        }

        // 如果为高重要性，设置删除Intent和全屏Intent
        if ("push_importance_id".equals(channelId)) {
            // Each delete intent uses the model id as request code, so every notification keeps
            // its own extras.
            builder.setDeleteIntent(buildDeleteIntent(model));
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // 设置全屏Intent
            Intent fullScreenIntent = ImitateNotificationActivity.createIntentFromNotification(AppContext.get(), model.getPushType(), model.getPushUiElement(), pushType);
            // Uses the same request code as the content intent, but getActivity and getBroadcast
            // PendingIntents do not replace each other.
            fullScreenPendingIntent = PendingIntent.getActivity(AppContext.get(), model.getPushType(),
                    fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setFullScreenIntent(fullScreenPendingIntent, true);
        } else if ("push_low_id".equals(channelId)) {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        // 设置其他参数
        builder.setContentIntent(cancelClickIntent);
        builder.setAutoCancel(true);
        // Vibration and sound are cleared on the builder; on API 26 and higher the channel
        // settings from createNotificationChannel also apply.
        builder.setVibrate(null);
        builder.setSound(null);
        builder.setWhen(System.currentTimeMillis());

        // 展示系统通知，高重要性Channel被降级时直接启动全屏Intent
        Notification notification = builder.build();
        // The notification id is the push type, which is how cancelNotification finds it from the
        // model id in a cancel broadcast.
        notificationManager.notify(model.getPushType(), notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && "push_importance_id".equals(channelId)) {
            NotificationChannel channel = notificationManager.getNotificationChannel("push_importance_id");
            // If the user has lowered the channel below high importance, the full-screen intent is
            // sent directly to start the Activity. fullScreenPendingIntent is non-null here
            // because the same channel test set it above.
            if (channel != null && channel.getImportance() < NotificationManager.IMPORTANCE_HIGH) {
                try {
                    Logger.debug(TAG, "showNotification: startActivity");
                    fullScreenPendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }

        // 统计
        if ("push_low_id".equals(channelId)) {
            Logger.debug(TAG, "收回: " + model.getPushType());

            Logger.debug(TAG, "Push收回时，尝试弹出新应用加锁弹窗， 当前PushID为：" + model.getPushType());
            showInstallTip(model);
        } else {
            Logger.debug(TAG, "弹出系统通知: " + model.getPushType() + " SizeStyle: " + model.getPushStyle() + " UIStyle: " + model.getPushUiStyle() + " IconStyle: " + model.getPushIconStyle());
            PushStatistics.report("_show", "system", model);
        }
    }

    /**
     * 判断是否可以开始应用使用计时
     */
    private static boolean canStartUsageTiming(String packageName) {
        // Purchased VIP users are never timed for the push flow.
        if (PayManager.getInstance().isVipPurchased()) {
            return false;
        }

        if (!PushConfig.isPushEnabled()) {
            Logger.debug(TAG, "云控开关关闭，不进行应用使用计时");
            return false;
        }

        // Elapsed time since install is compared with the new-user avoid time; while it is smaller
        // the package is not timed.
        long appInstalledTime = System.currentTimeMillis() - AppConstants.getInstallTime();
        long avoidTime = PushConfig.getNewUserAvoidTime();
        if (appInstalledTime < avoidTime) {
            Logger.debug(TAG, "新用户屏蔽时间内，不进行应用使用计时");
            return false;
        }

        // A package whose timer has already reached the usage threshold is not timed again until
        // stopUsageTimers clears the map.
        UsageTimerTask timer = usageTimers.get(packageName);
        if (timer != null && timer.usedSeconds >= PushConfig.getAppUsageTime()) {
            Logger.debug(TAG, packageName + "已满足使用时长");
            return false;
        }

        return true;
    }

    /**
     * 清空App计时
     */
    public static void stopUsageTimers() {
        // Iterating a synchronizedMap's values needs the map's own lock, or a concurrent put from
        // startUsageTiming could break the loop.
        synchronized (usageTimers) {
            for (UsageTimerTask task : usageTimers.values()) {
                task.cancel();
            }
            usageTimers.clear();
        }
        // The last under-lock package name is cleared together with the timers.
        PushConfig.setLastUnderLockPackageName("");
    }

    public static void sendPushById(int id) {
        Intent intent = new Intent(ACTION_PUSH_BY_ID);
        // Type 3 marks an id-triggered push. sendPushByIdWithCount sets no type and relies on the
        // receiver's default of 3.
        intent.putExtra(KEY_PUSH_TYPE, 3);
        intent.setPackage(AppContext.get().getPackageName());
        intent.putExtra(KEY_MODEL_ID, id);
        AppContext.get().sendBroadcast(intent);
    }

    private static void cancelNotification(int modelId) {
        // Any NullPointerException from the cancel call is caught and only printed.
        try {
            notificationManager.cancel(modelId);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示新版小循环推荐
     */
    public static void showLowPush(PushModel model) {
        if (model == null) {
            return;
        }

        // Uses the low channel, the same path a retraction takes.
        showSystemNotification(model, "push_low_id", "push_low_name");

        Runnable viewHideTask = viewHideTasks.get(model.getPushType());
        // Removes the pending unlock-page hide so it does not post a second low notification for
        // this type.
        if (viewHideTask != null) {
            ThreadUtils.removeCallbacks(viewHideTask);
        }
    }

    public static void sendPushCycleType5() {
        Intent intent = new Intent(ACTION_PUSH_BY_CYCLE);
        intent.putExtra(KEY_PUSH_TYPE, 5);
        intent.setPackage(AppContext.get().getPackageName());
        AppContext.get().sendBroadcast(intent);
    }

    /**
     * 满足Push或Back流程计时条件时，开始该应用的使用计时
     */
    public static void startUsageTiming(String packageName) {
        isPushFlowEnabled = canStartUsageTiming(packageName);
        // The back flow requires unlock back, locker page animation and a locked package. A VIP
        // user additionally needs the VIP back flow enabled. When only-for-buy is set, a paid
        // attribution is also required.
        boolean backCondition = LocalSettings.isUnlockBackEnable()
                && LocalSettings.isLockerPageAnimation()
                && AppManager.getInstance().isLocked(packageName)
                && (LocalSettings.isBackFlowForNormalUser() || LocalSettings.isBackFlowForVipUser())
                && (!PayManager.getInstance().isVipPurchased() || LocalSettings.isBackFlowForVipUser())
                && (!LocalSettings.isUnlockBackOnlyForBuy()
                        || (LocalSettings.isUnlockBackOnlyForBuy() && ReportRequest.hasPaidAttribution()));

        isBackFlowEnabled = backCondition;

        // 任何一个流程，只要有一个满足计时条件，都进行计时
        if (!isPushFlowEnabled && !isBackFlowEnabled) {
            Logger.debug(TAG, "Push或者Back流程计时条件不满足，不进行计时");
            return;
        }

        // A cancelled TimerTask cannot be scheduled again, so each start creates a new task and
        // carries over the old task's count.
        UsageTimerTask timerTask = new UsageTimerTask(packageName);

        // 已经存在计时器，覆盖时间
        UsageTimerTask oldTask = usageTimers.get(packageName);
        if (oldTask != null) {
            timerTask.usedSeconds = oldTask.usedSeconds;
            oldTask.cancel();
        }

        usageTimers.put(packageName, timerTask);
        // The first tick runs at once and then every 1000 ms, so the count rises by one
        // immediately on start.
        timer.schedule(timerTask, 0L, 1000L);
        Logger.info(TAG, packageName + "使用计时开始, 当前时长：" + timerTask.usedSeconds + "秒");
    }

    public static void sendPushCycleType0() {
        Intent intent = new Intent(ACTION_PUSH_BY_CYCLE);
        intent.putExtra(KEY_PUSH_TYPE, 0);
        intent.setPackage(AppContext.get().getPackageName());
        AppContext.get().sendBroadcast(intent);
    }

    public static void sendPushCycleType4() {
        Intent intent = new Intent(ACTION_PUSH_BY_CYCLE);
        intent.putExtra(KEY_PUSH_TYPE, 4);
        intent.setPackage(AppContext.get().getPackageName());
        AppContext.get().sendBroadcast(intent);
    }

    /**
     * 展示解锁页Push
     */
    private static void inflateUnlockPush(PushModel model, ViewGroup container, View.OnClickListener clickListener) {
        PushUIElement element = model.getPushUiElement();
        if (element == null) {
            return;
        }

        int layoutId = element.getLayoutId();
        // Old views are removed first. With attachToRoot true, inflate returns the container
        // itself, so the view bound below is the container.
        container.removeAllViews();
        View v = LayoutInflater.from(container.getContext()).inflate(layoutId, container, true);
        bindUnlockPushView(model, v, clickListener);

        if (hasDelayedPush(model)) {
            // The hide task holds the container, and when it runs it hides the container and posts
            // a low notification.
            scheduleViewHide(model, container);
        }

        // 弹出Push后，记录一下时间
        UnlockPushConfig.setLastPushInUnlockTime();

        // 记录展示
        PushConfig.setLastPushTimeById(model.getPushType());

        Logger.debug(TAG, "弹出解锁页Push: " + model.getPushType() + " SizeStyle: " + model.getPushStyle() + " UIStyle: " + model.getPushUiStyle() + " IconStyle: " + model.getPushIconStyle());
        PushStatistics.report("_show", "", model);
    }

    private static void scheduleFloatRemove(PushModel model) {
        // The layout id is needed later to dismiss the correct float window.
        PushUIElement element = model.getPushUiElement();
        if (element == null) {
            Logger.debug(TAG, model.getPushType() + " 没有获取到对应的ui元素，无法收回");
            return;
        }

        int layoutId = element.getLayoutId();
        FloatRemoveTask task = new FloatRemoveTask(model, layoutId);

        floatRemoveTasks.put(model.getPushType(), task);
        // Delay is the state time in seconds converted to milliseconds, the same as
        // scheduleLowPush.
        ThreadUtils.postDelayed(task, TimeUnit.SECONDS.toMillis(model.getPushStateTime()));
    }

    /**
     * 暂停计时
     */
    public static void pauseUsageTiming(String packageName) {
        // Packages that were never started are ignored.
        UsageTimerTask task = usageTimers.get(packageName);
        if (task == null) {
            return;
        }

        // Cancelling stops the ticks but keeps the task and its count in the map, so getUsageTime
        // and isUsageExceeded still see it and a later start resumes from that count.
        task.cancel();
        Logger.info(TAG, packageName + "使用计时暂停, 当前时长：" + task.usedSeconds + "秒");
    }

    /**
     * 判断该应用是否在列表中
     */
    public static boolean isInList(String packageName) {
        // Checks membership in PushConstants.excludedPushPackages.
        return PushConstants.excludedPushPackages.contains(packageName);
    }

    /**
     * 发送push type为1的循环广播（小循环）
     */
    public static void sendPushCycleType1() {
        Intent intent = new Intent(ACTION_PUSH_BY_CYCLE);
        intent.putExtra(KEY_PUSH_TYPE, 1);
        intent.setPackage(AppContext.get().getPackageName());
        AppContext.get().sendBroadcast(intent);
    }

    private static void dispatchPreloadNative() {
        Bundle newBundle = new Bundle();
        newBundle.putString("key_action", "android.action.service.preload_native");
        DispatchContentProvider.dispatch(AppContext.get(), newBundle);
    }

    private static void bindPushView(PushModel model, View contentView, int layoutId) {
        PushUIElement uiElement = model.getPushUiElement();
        ImageView smallIconView = contentView.findViewById(R.id.iv_push_icon_small);
        ImageView iconView = contentView.findViewById(R.id.iv_push_icon);
        TextView descView = contentView.findViewById(R.id.tv_push_desc);
        TextView buttonView = contentView.findViewById(R.id.tv_push_button);

        // An icon id of -1 means the icon is loaded from an app package. Type 88004 uses the newly
        // installed package, and every other type uses the last exited app.
        if (uiElement.getIconResId() == -1) {
            Bitmap bitmap;
            if (model.getPushType() == 88004) {
                bitmap = NotificationIconLoader.getInstance().loadIconIfNotDefault(PushConfig.getNewInstallPackageName());
            } else {
                String pkg = PushConfig.getLastExitAppName();
                bitmap = NotificationIconLoader.getInstance().loadIconIfNotDefault(pkg);
            }
            iconView.setImageBitmap(bitmap);
        } else {
            iconView.setImageResource(uiElement.getIconResId());
        }

        if (uiElement.getSmallIconResId() != -1) {
            smallIconView.setImageResource(uiElement.getSmallIconResId());
        }
        descView.setText(Html.fromHtml(uiElement.getBody()));
        buttonView.setText(uiElement.getButtonText());

        // The tag carries the model to the click listener below.
        contentView.setTag(model);

        View ivClose = contentView.findViewById(R.id.iv_push_close);
        if (ivClose != null) {
            ivClose.setVisibility(View.VISIBLE);
            // Closing cancels the pending float-remove task, so no low notification is posted
            // later for this type.
            ivClose.setOnClickListener(v1 -> {
                FloatView.with(AppContext.get()).dismiss(layoutId);
                // 取消可能存在的收回任务
                cancelPushTasks(model.getPushType());
                PushStatistics.report("_close", "floatwindow", model);

                Logger.debug(TAG, "点击push的close按钮时，弹出新应用加锁弹窗");
                showInstallTip(model);
            });
        }

        // A body click only dismisses and broadcasts. PushReceiver then cancels the delayed tasks
        // and reports the click with source floatwindow.
        contentView.setOnClickListener(v -> {
            FloatView.with(AppContext.get()).dismiss(layoutId);
            PushModel newModel = (PushModel) v.getTag();
            Intent clickIntent = buildClickIntent(newModel, FROM_FLOAT_WINDOW);
            AppContext.get().sendBroadcast(clickIntent);
        });
    }

    private static boolean hasDelayedPush(PushModel model) {
        if (model == null) {
            return false;
        }

        // A state time of zero or less means no delayed follow-up.
        return model.getPushStateTime() > 0;
    }

    /**
     * needStatistics is true for the notification close button from buildRemoteViews and false for
     * scheduleCancelBroadcast. The receiver reports a close only when it is true.
     */
    private static Intent buildCancelIntent(PushModel model, boolean needStatistics) {
        Intent cancelEvent = new Intent(ACTION_CANCEL);
        cancelEvent.setPackage(AppContext.get().getPackageName());
        cancelEvent.putExtra(KEY_MODEL_ID, model.getPushType());
        cancelEvent.putExtra(KEY_UI_ELEMENT, model.getPushUiElement());
        cancelEvent.putExtra(KEY_NEED_STATISTICS, needStatistics);
        return cancelEvent;
    }

    /**
     * 获取当前应用使用时间
     */
    public static long getUsageTime(String aPackage) {
        UsageTimerTask task = usageTimers.get(aPackage);
        // Returns 0 for a package that has never been timed or was cleared by stopUsageTimers.
        return task != null ? task.usedSeconds : 0;
    }

    /**
     * 绑定强提醒样式
     * <p>
     * 1. 悬浮窗背景白色
     * 2. 显示提醒数量和未读描述
     * 3. 点击时发送点击广播
     */
    private static void bindStrongReminderView(View contentView, int unReadCount) {
        View rootView = contentView.findViewById(R.id.root_container);
        rootView.setBackgroundColor(AppContext.get().getResources().getColor(R.color.white));

        TextView numberView = contentView.findViewById(R.id.tv_notification_num);
        // The empty-string concatenation passes text, because TextView.setText(int) would treat
        // the count as a string resource id.
        numberView.setText("" + unReadCount);

        TextView numberDescView = contentView.findViewById(R.id.tv_notification_num_desc);
        numberDescView.setText(AppContext.get().getResources().getString(R.string.notification_new_msg));

        contentView.setOnClickListener(v -> {
            FloatView.with(AppContext.get()).dismiss(R.layout.layout_permanent_notification_private_msg);
            Intent specialReminderEvent = buildStrongReminderIntent(unReadCount, FROM_FLOAT_WINDOW);
            // buildStrongReminderIntent never returns null, so this check always passes.
            if (specialReminderEvent == null) {
                return;
            }
            AppContext.get().sendBroadcast(specialReminderEvent);
        });
    }

    private static void bindUnlockPushView(PushModel model, View contentView, View.OnClickListener clickListener) {
        PushUIElement uiElement = model.getPushUiElement();
        ImageView smallIconView = contentView.findViewById(R.id.iv_push_icon_small);
        ImageView iconView = contentView.findViewById(R.id.iv_push_icon);
        TextView descView = contentView.findViewById(R.id.tv_push_desc);
        TextView buttonView = contentView.findViewById(R.id.tv_push_button);
        TextView funcNameView = contentView.findViewById(R.id.tv_push_func_name);

        if (funcNameView != null) {
            // Only layouts that contain the function-name view get it.
            funcNameView.setText(PushTypeHandler.getFunctionName(model.getPushType()));
        }

        // This path always loads the last exited app's icon, including for type 88004, unlike
        // bindPushView.
        if (uiElement.getIconResId() == -1) {
            String pkg = PushConfig.getLastExitAppName();
            Bitmap bitmap = NotificationIconLoader.getInstance().loadIconIfNotDefault(pkg);
            iconView.setImageBitmap(bitmap);
        } else {
            iconView.setImageResource(uiElement.getIconResId());
        }

        if (uiElement.getSmallIconResId() != -1) {
            smallIconView.setImageResource(uiElement.getSmallIconResId());
        }
        // The body is parsed as HTML, so markup in the UI element text is rendered.
        descView.setText(Html.fromHtml(uiElement.getBody()));
        buttonView.setText(uiElement.getButtonText());
        contentView.setTag(model);

        View ivClose = contentView.findViewById(R.id.iv_push_close);
        if (ivClose != null) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(v1 -> {
                // Since inflate attached the layout, contentView is the container, and hiding it
                // hides the whole unlock push.
                contentView.setVisibility(View.GONE);
                // 取消可能存在的收回任务
                cancelPushTasks(model.getPushType());
                PushStatistics.report("_close", "", model);
            });
        }

        contentView.setOnClickListener(v -> {
            contentView.setVisibility(View.GONE);
            // 取消可能存在的收回任务
            cancelPushTasks(model.getPushType());

            PushModel newModel = (PushModel) v.getTag();
            // The unlock click is reported here. PushReceiver reports nothing for FROM_UNLOCK, so
            // the click is counted once.
            PushStatistics.report("_click", "", newModel);

            // 发送点击广播，拉起指定Activity
            Intent clickIntent = buildClickIntent(newModel, FROM_UNLOCK);
            AppContext.get().sendBroadcast(clickIntent);

            // The caller's listener runs after the click broadcast is sent.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    private static PendingIntent buildDeleteIntent(PushModel model) {
        Intent intent = new Intent(ACTION_CANCEL_SHRINK);
        intent.setPackage(AppContext.get().getPackageName());
        intent.putExtra(KEY_MODEL_ID, model.getPushType());
        // The push type is the request code and FLAG_UPDATE_CURRENT is set, so the model id extra
        // matches the notification shown for that type.
        return PendingIntent.getBroadcast(AppContext.get(), model.getPushType(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 存在延迟取消Push逻辑
     * <p>
     * 1、发出延时任务：不同PushModel把延时任务放到不同的Map中，便于维护
     */
    private static void scheduleViewHide(PushModel model, ViewGroup container) {
        if (model == null) {
            return;
        }

        // The task is keyed by push type so that a click, close or showLowPush can remove it.
        ViewHideTask task = new ViewHideTask(model, new WeakReference<>(container));

        viewHideTasks.put(model.getPushType(), task);
        ThreadUtils.postDelayed(task, TimeUnit.SECONDS.toMillis(model.getPushStateTime()));
    }

    public static void scheduleStrongReminderHide(boolean isVoiceEnabled) {
        // True runs the hide at once on the UI thread, as the receiver does when the 88005
        // notification is deleted. False waits 8000 ms.
        if (isVoiceEnabled) {
            ThreadUtils.runOnUiThread(strongReminderTask);
        } else {
            ThreadUtils.postDelayed(strongReminderTask, 8 * PushMgr.ONE_SECOND_MILLIS);
        }
    }

    public static Intent buildClickIntent(PushModel model, String from) {
        // The UI element travels with the click so that PushReceiver can restore it on the model
        // from PushConfig before reporting statistics.
        Intent clickEvent = new Intent(ACTION_CLICK);
        clickEvent.putExtra(KEY_MODEL_ID, model.getPushType());
        clickEvent.putExtra(KEY_FROM, from);
        clickEvent.putExtra(KEY_UI_ELEMENT, model.getPushUiElement());
        clickEvent.setPackage(AppContext.get().getPackageName());
        return clickEvent;
    }

    public static Intent buildStrongReminderIntent(int unReadCount, String from) {
        Intent clickEvent = new Intent(ACTION_CLICK);
        // The fixed id 88005 sends the receiver into the SplashActivity branch; no UI element is
        // attached.
        clickEvent.putExtra(KEY_MODEL_ID, 88005);
        clickEvent.setPackage(AppContext.get().getPackageName());
        clickEvent.putExtra(KEY_UN_READ_COUNT, unReadCount);
        clickEvent.putExtra(KEY_FROM, from);
        return clickEvent;
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName) {
        // Channels exist only on API 26 and higher; on older APIs this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 检测该ID是否含有对应的Channel
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel existingChannel = notificationManager.getNotificationChannel(channelId);
            // A channel is created only when none exists, because its settings are fixed once
            // created.
            if (existingChannel == null) {
                // Only "push_low_id" gets default importance; "push_importance_id" and any other
                // id get high importance.
                int importance = !"push_importance_id".equals(channelId) && "push_low_id".equals(channelId)
                        ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    importance);
                channel.setDescription("Channel description");
                if ("push_importance_id".equals(channelId)) {
                    channel.enableLights(true);
                    channel.enableVibration(true);
                } else if ("push_low_id".equals(channelId)) {
                    channel.enableLights(false);
                    channel.enableVibration(false);
                }
                // Any failure to create the channel is swallowed, and the notification is still
                // posted afterwards.
                try {
                    notificationManager.createNotificationChannel(channel);
                } catch (Throwable e) {
                    // 忽略创建Channel时的异常
                }
            }
        }
    }

    private static RemoteViews buildRemoteViews(int layoutId, PushModel model) {
        // 构建Remote Views
        RemoteViews remoteView = new RemoteViews(AppContext.get().getPackageName(), layoutId);

        PushUIElement uiElement = model.getPushUiElement();

        // 设置Icon
        if (uiElement.getIconResId() == -1) {
            String pkg = PushConfig.getLastExitAppName();
            remoteView.setImageViewBitmap(R.id.iv_push_icon, NotificationIconLoader.getInstance().loadIconIfNotDefault(pkg));
        } else {
            remoteView.setImageViewResource(R.id.iv_push_icon, uiElement.getIconResId());
        }
        if (uiElement.getSmallIconResId() != -1) {
            remoteView.setImageViewResource(R.id.iv_push_icon_small, uiElement.getSmallIconResId());
        }
        remoteView.setTextViewText(R.id.tv_push_desc, Html.fromHtml(uiElement.getBody()));
        remoteView.setTextViewText(R.id.tv_push_button, uiElement.getButtonText());
        Intent cancelEvent = buildCancelIntent(model, true);
        // Both the collapsed and the expanded view build the same PendingIntent, with the same
        // request code and action, so the close button behaves the same in either view.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(AppContext.get(), model.getPushType(), cancelEvent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.iv_push_close, cancelIntent);
        return remoteView;
    }

    /**
     * 延迟发送取消Push广播
     */
    public static void scheduleCancelBroadcast(PushModel model, long delayMills) {
        // This Runnable is stored in no map, so cancelPushTasks cannot stop it.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent cancelEvent = buildCancelIntent(model, false);
                AppContext.get().sendBroadcast(cancelEvent);
            }
        }, delayMills);
    }

    /**
     * 按id发送Push广播，携带未读数量
     */
    public static void sendPushByIdWithCount(int id, int unReadCount) {
        // No push type extra is set, so the receiver uses 3 unless the id is 88005.
        Intent intent = new Intent(ACTION_PUSH_BY_ID);
        intent.putExtra(KEY_MODEL_ID, id);
        intent.putExtra(KEY_UN_READ_COUNT, unReadCount);
        intent.setPackage(AppContext.get().getPackageName());
        AppContext.get().sendBroadcast(intent);
    }

    /**
     * 该应用使用时间是否达到推荐时长
     */
    public static boolean isUsageExceeded(String packageName) {
        UsageTimerTask timer = usageTimers.get(packageName);
        // The same threshold check that canStartUsageTiming uses to refuse restarting a package.
        return timer != null && timer.usedSeconds >= PushConfig.getAppUsageTime();
    }

    /**
     * 设备连接WiFi接收器监听器
     */
    public static class WifiPushReceiver extends BroadcastReceiver {
        /**
         * Read at class load, so the network already connected when the class loads does not
         * trigger a push.
         */
        private volatile static String mCurSsid = NetworkUtils.getWifiSsid(AppContext.get());

        static {
            Logger.info(TAG, "init " + " current ssid is " + mCurSsid);
        }

        public static IntentFilter createWifiFilter() {
            IntentFilter filter = new IntentFilter();

            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are registered by createWifiFilter, but only the network state change
            // is handled; wifi on and off events fall through.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    String ssid = NetworkUtils.getWifiSsid(context);

                    Logger.info(TAG, "wifi connected, ssid = " + ssid);

                    // Android reports this placeholder when the SSID is not readable, and it is
                    // never recorded.
                    if (TextUtils.equals(ssid, "<unknown ssid>")) {
                        Logger.info(TAG, "unkonw ssid");
                        return;
                    }

                    // Reconnecting to the current network does nothing.
                    if (TextUtils.equals(ssid, mCurSsid)) {
                        Logger.info(TAG, "new ssid equals current ssid");
                        return;
                    }

                    // The current SSID is updated before the database check, so a known network
                    // still becomes current.
                    mCurSsid = ssid;

                    if (ConnectedWifiDao.getInstance().contains(ssid)) {
                        Logger.info(TAG, "ssid+" + ssid + "connected before");
                        return;
                    }

                    Logger.info(TAG, "push wifi notification");
                    // The SSID is stored before the push, so each network triggers push 88001 at
                    // most once.
                    ConnectedWifiDao.getInstance().add(ssid);

                    sendPushById(88001);
                }
            }
        }
    }

    /**
     * Push广播接收器，接收所有和Push相关的动作
     */
    public static class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info(TAG, "Push receiver Action " + action);

            if (ACTION_CLICK.equals(action)) {
                // 点击
                int modelId = intent.getIntExtra(KEY_MODEL_ID, -1);
                if (modelId == -1) {
                    Logger.debug(TAG, "未找到对应的 push model，无法执行点击事件");
                    return;
                }

                // 启动Activity
                if (modelId == 88005) {
                    Intent privacySpaceIntent = new Intent(context, SplashActivity.class);
                    privacySpaceIntent.putExtra("from_notification", true);
                    privacySpaceIntent.putExtra("key_from", "from_special_reminder");
                    privacySpaceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // As in startStrongReminderActivity, the task is cleared when the app is in
                    // the background.
                    if (!ForegroundManager.isForeground()) {
                        privacySpaceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    context.startActivity(privacySpaceIntent);

                    StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_special_reminder_click", false);
                } else {
                    // Every other id is resolved through PushConfig, and the model's intent
                    // decides the Activity to start.
                    PushModel model = PushConfig.getPushModel(modelId);
                    Intent actionIntent = model.getIntent();
                    if (actionIntent == null) {
                        Logger.debug(TAG, "未知的 actionIntent，无法跳转");
                        return;
                    }
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!ForegroundManager.isForeground()) {
                        actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    context.startActivity(actionIntent);

                    // 取消延迟任务
                    PushMgr.cancelPushTasks(modelId);

                    // 统计
                    String from = intent.getStringExtra(KEY_FROM);
                    // The model from PushConfig gets the UI element that was shown, so the
                    // statistics describe the styles the user saw.
                    model.setPushUiElement((PushUIElement) intent.getParcelableExtra(KEY_UI_ELEMENT));
                    // FROM_UNLOCK is not reported here because bindUnlockPushView reports that
                    // click itself.
                    if (FROM_SYSTEM.equals(from)) {
                        PushStatistics.report("_click", "system", model);
                    } else if (FROM_ACTIVITY.equals(from)) {
                        PushStatistics.report("_click", "activity", model);
                    } else if (FROM_FLOAT_WINDOW.equals(from)) {
                        PushStatistics.report("_click", "floatwindow", model);
                    }
                }

            } else if (ACTION_PUSH_BY_CYCLE.equals(action)) {
                // 根据类型展示Push
                pushType = intent.getIntExtra(KEY_PUSH_TYPE, 0);

                PushMgr.handlePushById(-1);
            } else if (ACTION_PUSH_BY_ID.equals(action)) {
                int modelId = intent.getIntExtra(KEY_MODEL_ID, -1);
                // Strong reminders skip PushFilter and handlePushById entirely.
                if (modelId == 88005) {
                    // 强提醒推送
                    int unReadCount = intent.getIntExtra(KEY_UN_READ_COUNT, 0);
                    PushMgr.showStrongReminder(unReadCount);
                } else {
                    // 按id触发Push
                    pushType = intent.getIntExtra(KEY_PUSH_TYPE, 3);

                    PushMgr.handlePushById(modelId);
                }
            } else if (ACTION_CANCEL.equals(action)) {
                // 收回消息
                int modelId = intent.getIntExtra(KEY_MODEL_ID, -1);
                if (modelId == -1) {
                    Logger.debug(TAG, "未找到对应的 push model，无法执行取消操作");
                    return;
                }

                // 删除Push
                boolean needStatistics = intent.getBooleanExtra(KEY_NEED_STATISTICS, false);
                PushModel model = PushConfig.getPushModel(modelId);
                if (needStatistics) {
                    model.setPushUiElement((PushUIElement) intent.getParcelableExtra(KEY_UI_ELEMENT));
                    PushStatistics.report("_close", "system", model);
                }
                // The notification is cancelled by push type and its pending tasks are removed, so
                // a retracted push is not reposted.
                PushMgr.cancelNotification(modelId);
                PushMgr.cancelPushTasks(modelId);

                // Type 88004 tries the install tip after the cancel.
                if (modelId == 88004) {
                    PushMgr.showInstallTip(model);
                }
            } else if (ACTION_CANCEL_SHRINK.equals(action)) {
                // 通知被删除
                int modelId = intent.getIntExtra(KEY_MODEL_ID, -1);
                // Deleting the strong reminder hides its float or Activity immediately.
                if (modelId == 88005) {
                    scheduleStrongReminderHide(true);
                } else {
                    // Any other deleted notification loses its pending delayed tasks.
                    PushMgr.cancelPushTasks(modelId);

                    // 新应用加锁Push以系统通知弹出并被滑动删除时，尝试弹出新应用加锁弹窗
                    if (modelId == 88004) {
                        PushModel model = PushConfig.getPushModel(modelId);
                        Logger.debug(TAG, "新安装应用push以系统通知弹出，左右滑动取消时，弹出推荐加锁框");
                        PushMgr.showInstallTip(model);
                    }
                }

            }
        }
    }

    /**
     * 应用使用计时器
     */
    public static class UsageTimerTask extends TimerTask {
        /**
         * volatile because the Timer thread writes the count while other threads read it through
         * getUsageTime and isUsageExceeded.
         */
        volatile long usedSeconds;
        /**
         * The package name, used for logging and to find this task again in usageTimers.
         */
        String timerKey;

        protected UsageTimerTask(String packageName) {
            timerKey = packageName;
        }

        @Override
        public void run() {
            usedSeconds++;

            Logger.info(TAG, timerKey + " 计时：" + usedSeconds);
            // A disabled flow contributes 0. For example, with push enabled at 60 seconds and back
            // disabled, pushTime is 60 and backTime is 0.
            long pushTime = isPushFlowEnabled ? PushConfig.getAppUsageTime() : 0, backTime = isBackFlowEnabled ? LocalSettings.getAppUseTime() : 0;

            if (usedSeconds >= pushTime && isPushFlowEnabled) {
                Logger.debug(TAG, timerKey + "已满足Push弹出使用时长");
            }

            // The isBackFlowEnabled test stops a zero backTime from being logged as reached.
            if (usedSeconds >= backTime && isBackFlowEnabled) {
                Logger.debug(TAG, timerKey + "已满足解锁页Back流程使用时长");
            }

            // Timing stops only when the longer enabled threshold is reached. In the example
            // above, finalTime is 60, so the task pauses itself on tick 60.
            long finalTime = Math.max(pushTime, backTime);
            if (usedSeconds >= finalTime) {
                // Pauses through the map by key, which cancels this task while keeping its count.
                pauseUsageTiming(timerKey);
            }
        }
    }

    /**
     * 悬浮窗移除任务
     */
    private static class FloatRemoveTask implements Runnable {
        PushModel model;
        int layoutId;

        public FloatRemoveTask(PushModel model, int layoutId) {
            this.model = model;
            this.layoutId = layoutId;
        }

        @Override
        public void run() {
            // Removes the float, then posts the same model as a low notification, which also tries
            // the install tip for 88004.
            FloatView.with(AppContext.get()).dismiss(layoutId);
            showSystemNotification(model, "push_low_id", "push_low_name");
            // A null entry marks the task as done, so cancelPushTasks skips it.
            floatRemoveTasks.put(model.getPushType(), null);
        }
    }

    /**
     * 延迟小循环展示推送
     */
    private static class LowPushCancelTask implements Runnable {
        PushModel model;

        public LowPushCancelTask(PushModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            // Posts the low notification after the delay, which also destroys
            // ImitateNotificationActivity if it is still shown.
            showSystemNotification(model, "push_low_id", "push_low_name");
            // A null entry marks the task as done, so cancelPushTasks skips it.
            lowPushTasks.put(model.getPushType(), null);
        }
    }

    /**
     * 规定时间后，收回解锁页Push
     */
    private static class ViewHideTask implements Runnable {
        PushModel model;
        ViewGroup container;

        public ViewHideTask(PushModel model, WeakReference<ViewGroup> container) {
            this.model = model;
            this.container = container.get();
        }

        @Override
        public void run() {
            // The hide, the low notification and the clearing of the map entry all happen only
            // when a container was captured.
            if (container != null) {
                container.setVisibility(View.GONE);
                showSystemNotification(model, "push_low_id", "push_low_name");
                viewHideTasks.put(model.getPushType(), null);
            }
        }
    }
}
