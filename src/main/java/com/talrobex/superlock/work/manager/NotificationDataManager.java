package com.talrobex.superlock.work.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.lib.core.dispatch.DispatchContentProvider;
import com.talrobex.superlock.notification.core.LockNotificationManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.interfaces.NotificationStore;
import com.talrobex.superlock.work.model.NotificationWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of captured notifications, newest at index 0, plus unread counts keyed by
 * package name. Changes are broadcast with ACTION_DATA_CHANGED to receivers holding
 * PERMISSION_COMMON.
 */
public class NotificationDataManager implements NotificationStore {
    public static final String ACTION_DATA_CHANGED = "com.talrobex.superlock.notification_data_changed";
    public static final String PERMISSION_COMMON = "com.talrobex.superlock.notification.permission.COMMON";
    public static final int TYPE_ADD = 1;
    public static final int TYPE_REMOVE = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_CLEAR = 4;

    public static final String KEY_TYPE = "key_type";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_MODEL = "key_model";
    public static final int MAX_CACHED = 100;

    /**
     * volatile is needed for the double-checked locking below, so no thread sees a partly built
     * instance.
     */
    private volatile static NotificationDataManager instance = null;

    private NotificationDataManager() {
    }

    public static NotificationDataManager getInstance() {
        if (instance == null) {
            synchronized (NotificationDataManager.class) {
                if (instance == null) {
                    instance = new NotificationDataManager();
                }
            }
        }
        return instance;
    }

    private void refreshNotificationCenter() {
        LockNotificationManager.getInstance().showPrivateMsgNotification();
    }

    private final ArrayList<NotificationWrapper> wrappers = new ArrayList<>();
    private final Map<String, Integer> unreadCounts = new HashMap<>(2);

    @Override
    public int getSize() {
        return wrappers.size();
    }

    @Override
    public void clear() {
        synchronized (wrappers) {
            wrappers.clear();
        }
        synchronized (unreadCounts) {
            unreadCounts.clear();
        }
        // The notification center is refreshed only when cleaning was enabled manually. The clear
        // broadcast always goes out, with position -1 and no model.
        if (NotificationServiceSetting.isCleanHasEnabledManually()) {
            refreshNotificationCenter();
        }
        sendChangeBroadcast(TYPE_CLEAR, null, -1);
    }

    @Override
    public int getIndex() {
        // The total is the sum of per-package counts: {a:2, b:1} gives 3. When the map is empty or
        // the sum is 0, the list size is used instead.
        int totalUnreadCount;
        synchronized (unreadCounts) {
            if (unreadCounts.isEmpty()) {
                totalUnreadCount = getSize();
            } else {
                totalUnreadCount = 0;
                for (String packageName : unreadCounts.keySet()) {
                    totalUnreadCount += unreadCounts.get(packageName);
                }
                if (totalUnreadCount == 0) {
                    totalUnreadCount = getSize();
                }
            }
        }
        return totalUnreadCount;
    }

    @Override
    public ArrayList<NotificationWrapper> getItems() {
        // Returns the live list, not a copy, so callers see later changes.
        return wrappers;
    }

    @Override
    public void refresh() {
        // Trims from the end, the oldest entries, down to 100, so 103 entries means three
        // removals. This 100 matches MAX_CACHED.
        long size = wrappers.size();
        if (size > 100) {
            // 超出上限的部分从末尾逐条移除
            for (int i = 100; i < size; i++) {
                synchronized (wrappers) {
                    try {
                        wrappers.remove(wrappers.size() - 1);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        refreshNotificationCenter();
    }

    @Override
    public void add(NotificationWrapper wrapper) {
        if (wrapper == null) return;
        // The merge runs before the ignore check, so even an ignored notification updates
        // packedInfo on a stored one with the same id, package and tag.
        mergeExisting(wrapper);

        // 被忽略的通知不记录
        if (wrapper.shouldIgnore()) {
            return;
        }
        synchronized (wrappers) {
            // 如果当前通知为重复通知，则直接退出
            for (NotificationWrapper existWrapper : wrappers) {
                // A duplicate leaves the list and counts unchanged and sends no broadcast.
                if (wrapper.isDuplicateOf(existWrapper)) {
                    return;
                }
            }
        }

        // 确实是当前列表里没有的，新的消息
        synchronized (unreadCounts) {
            // Counted before insertion, so the package count also rises on the TYPE_UPDATE path.
            Integer integer = unreadCounts.get(wrapper.packageName);
            if (integer == null) {
                integer = 0;
            }
            unreadCounts.put(wrapper.packageName, ++integer);
        }
        int index, type;
        // indexOf uses equals. A match is replaced in place and broadcast as TYPE_UPDATE at its
        // position. Otherwise the wrapper is inserted at the top as TYPE_ADD at position 0.
        int indexOf = wrappers.indexOf(wrapper);
        if (indexOf == -1) {
            index = 0;
            type = TYPE_ADD;
            synchronized (wrappers) {
                try {
                    wrappers.add(0, wrapper);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            index = indexOf;
            type = TYPE_UPDATE;
            synchronized (wrappers) {
                try {
                    wrappers.set(index, wrapper);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        int totalUnreadCount;
        synchronized (unreadCounts) {
            if (unreadCounts.isEmpty()) {
                totalUnreadCount = getSize();
            } else {
                totalUnreadCount = 0;
                for (String packageName : unreadCounts.keySet()) {
                    totalUnreadCount += unreadCounts.get(packageName);
                }
                if (totalUnreadCount == 0) {
                    totalUnreadCount = getSize();
                }
            }
        }

        // 新来一条信息的时候 进行提醒处理
        if (0 != totalUnreadCount && totalUnreadCount % LocalSettings.getNotificationStrongReminderCount() == 0) {
            // 强提醒
            showStrongReminder(totalUnreadCount);
        }
        refreshNotificationCenter();
        sendChangeBroadcast(type, wrapper, index);
    }

    /**
     * 将同一通知（id、包名和 tag 相同）的信息合并到已存储的通知上
     */
    private void mergeExisting(NotificationWrapper wrapper) {
        synchronized (wrappers) {
            for (NotificationWrapper storeWrapper : wrappers) {
                if (wrapper.id == storeWrapper.id
                        && TextUtils.equals(wrapper.packageName, storeWrapper.packageName)
                        && TextUtils.equals(wrapper.tag, storeWrapper.tag)) {
                    // 覆盖已存储通知的打包信息
                    storeWrapper.packedInfo = wrapper.packedInfo;
                }
            }
        }
    }

    public void showStrongReminder(int totalUnreadCount) {
        Bundle bundle = new Bundle();
        bundle.putString("key_action", "android.action.service.show_strong_reminder");
        bundle.putInt("key_unread_count", totalUnreadCount);
        DispatchContentProvider.dispatch(AppContext.getContext(), bundle);
    }

    @Override
    public void remove(NotificationWrapper wrapper) {
        // Clears the whole unread count of the package, even when other notifications from it
        // remain.
        removeUnreadCount(wrapper.packageName);
        for (int ii = 0; ii < wrappers.size(); ++ii) {
            NotificationWrapper model = wrappers.get(ii);
            // Entries with an empty package name never match. Each match is broadcast with its
            // index at the time it was found.
            if (!TextUtils.isEmpty(model.packageName) && model.equals(wrapper)) {
                synchronized (wrappers) {
                    try {
                        wrappers.remove(model);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                refreshNotificationCenter();
                sendChangeBroadcast(TYPE_REMOVE, model, ii);
            }
        }
    }

    private void removeUnreadCount(String packageName) {
        synchronized (unreadCounts) {
            Integer integer = unreadCounts.get(packageName);
            if (integer != null) {
                unreadCounts.remove(packageName);
            }
        }
    }

    @Override
    public void setIndex(int index) {
        // -1 and out-of-range positions are ignored. Removal by position leaves unread counts
        // untouched.
        if (index == -1 || index >= wrappers.size()) {
            return;
        }
        NotificationWrapper model = wrappers.get(index);
        synchronized (wrappers) {
            try {
                wrappers.remove(index);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        refreshNotificationCenter();
        sendChangeBroadcast(TYPE_REMOVE, model, index);
    }

    @Override
    public void removeByPackage(String packageName) {
        removeUnreadCount(packageName);
        // Iterates a copy so removals from wrappers don't disturb the loop. Package names compare
        // ignoring case, and no per-item broadcast is sent.
        for (NotificationWrapper model : new ArrayList<>(wrappers)) {
            if (model != null && !TextUtils.isEmpty(model.packageName) && packageName.equalsIgnoreCase(model.packageName)) {
                synchronized (wrappers) {
                    try {
                        wrappers.remove(model);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        refreshNotificationCenter();
    }

    private void sendChangeBroadcast(int type, NotificationWrapper model, int position) {
        Intent intent = new Intent(ACTION_DATA_CHANGED);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_POSITION, position);
        bundle.putParcelable(KEY_MODEL, model);
        intent.putExtras(bundle);
        AppContext.getContext().sendBroadcast(intent, PERMISSION_COMMON);
    }

}
