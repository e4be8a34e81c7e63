/*
 * Holds a flat list of notifications loaded from NotificationContentProvider and derives groupData
 * from it: one NotificationGroup per package, ordered by each package's newest notification. Each
 * group is either expanded with its notifications or a collapsed header holding only a count, as
 * recorded per package in groupExpandState, which survives rebuilds. Item events edit the flat
 * list by position, rebuild the groups through handleNotifications and then tell the view; dismiss
 * and long-press reload everything when the position is out of range. Those positions index the
 * flat list, not groupData.
 */
package com.talrobex.superlock.work.presenter;

import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.notification.core.NotificationContentProvider;
import com.talrobex.superlock.work.callback.NotificationContract;
import com.talrobex.superlock.work.model.NotificationGroup;
import com.talrobex.superlock.work.model.NotificationWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NotificationPresenter extends BasePresenter<NotificationContract.NotificationView> implements NotificationContract.NotificationPresenter {
    private final String TAG = "MessagePresenter";
    private List<NotificationWrapper> notifications;
    /**
     * Package name to all of its notifications, newest first, whether or not the group is
     * expanded.
     */
    private HashMap<String, List<NotificationWrapper>> groupedNotifications = new HashMap<>();
    /**
     * Package name to EXPANDED or COLLAPSED; a package with no entry is treated as collapsed.
     */
    private HashMap<String, Integer> groupExpandState = new HashMap<>();
    private ArrayList<NotificationGroup> groupData = new ArrayList<>();
    private final int EXPANDED = 1;
    private final int COLLAPSED = 2;

    public NotificationPresenter() {
        notifications = NotificationContentProvider.getNotificationList();
        // A null provider result becomes an empty list, so later methods use notifications without
        // null checks.
        if (null == notifications) {
            notifications = new ArrayList<>();
        }
        handleNotifications(notifications);
    }

    @Override
    public void onDataChanged() {
        // groupData is not cleared here; clearGroupData empties it separately.
        notifications.clear();
        groupedNotifications.clear();
        groupExpandState.clear();
        if (getView2() != null) {
            getView2().onNotificationClear();
        }
    }

    /**
     * 消息处理
     */
    private synchronized void handleNotifications(List<NotificationWrapper> notifications) {
        Logger.log(TAG, "handlerNotifications start notifications size=" + notifications.size());
        groupedNotifications.clear();
        groupData.clear();
        // Sorting a copy leaves the flat list's order, and so the view's positions, untouched.
        ArrayList<NotificationWrapper> temp = new ArrayList<>();
        temp.addAll(notifications);

        Collections.sort(temp, new NotificationTimeComparator());
        // Example: A at 300, B at 200 and A at 100 sort to A300, B200, A100, giving group A with
        // two items and when 300, then group B with one.
        for (int i = 0; i < temp.size(); i++) {
            NotificationWrapper notification = temp.get(i);
            // Only a package's first entry, its newest, starts a group; the inner loop gathers its
            // later matches, so the pass costs up to n squared comparisons.
            if (!groupedNotifications.containsKey(notification.packageName)) {
                List<NotificationWrapper> notificationList = new ArrayList<>();
                notificationList.add(notification);
                for (int j = i + 1; j < temp.size(); j++) {
                    NotificationWrapper notification1 = temp.get(j);
                    if (TextUtils.equals(notification.packageName, notification1.packageName)) {
                        notificationList.add(notification1);
                    }
                }
                NotificationGroup group = new NotificationGroup(notification.icon, notification.packageName,
                        notification.when, notificationList);

                // The null check comes first because comparing a missing Integer with EXPANDED
                // would unbox null.
                if (groupExpandState.get(notification.packageName) != null && groupExpandState.get(notification.packageName) == EXPANDED) {
                    group.expanded = true;
                    groupData.add(group);
                } else {
                    group.expanded = false;
                    NotificationGroup groupHeader = new NotificationGroup(notification.icon, notification.packageName, notification.when, notificationList.size());
                    groupHeader.expanded = false;
                    groupData.add(groupHeader);
                }
                // Stored whatever the expand state, so updateGroupState can refill a group later.
                groupedNotifications.put(notification.packageName, notificationList);
            }
        }
        Logger.log(TAG, "handlerNotifications end msgGroupData size=" + groupData.size());
    }

    public void clearGroupData() {
        if (groupData != null) {
            groupData.clear();
        }
    }

    @Override
    public void onItemDismissed(NotificationWrapper wrapper, int position) {
        /**
         * 索引越界时从数据源重新加载全部消息
         */
        if (position >= 0 && position < notifications.size()) {
            // Removal shifts later entries down by one before the groups are rebuilt.
            notifications.remove(position);
            handleNotifications(notifications);
            if (getView2() != null) {
                getView2().onNotificationRemove(position);
            }
        } else {
            reloadAll();
        }
    }

    /**
     * Reloads every message from the provider, which may hand back none, and shows the new list.
     */
    private void reloadAll() {
        // Clearing and refilling keeps the same list object rather than replacing it.
        notifications.clear();
        List<NotificationWrapper> reloaded = NotificationContentProvider.getNotificationList();
        if (reloaded != null) {
            notifications.addAll(reloaded);
        }
        handleNotifications(notifications);
        if (getView2() != null) {
            getView2().onNotificationListUpdate();
        }
    }

    @Override
    public void onItemLongPressed(NotificationWrapper wrapper, int position) {
        if (position >= 0 && position < notifications.size()) {
            // The long-pressed wrapper replaces the entry at that position.
            notifications.set(position, wrapper);
            handleNotifications(notifications);
            if (getView2() != null) {
                getView2().onNotificationUpdate(position);
            }
        } else {
            reloadAll();
        }
    }

    @Override
    public List<NotificationGroup> getNotificationList() {
        Logger.log(TAG, new Object[]{"getNotificationGroupData size=" + groupData.size()});
        return groupData;
    }

    @Override
    public int getNotificationCount() {
        // Counts groups, not notifications.
        return groupData.size();
    }

    @Override
    public NotificationWrapper getNotification(int groupPosition, int childPosition) {
        // groupData.get throws IndexOutOfBoundsException for a position outside the list; a group
        // with no children, or a childPosition at or past their count, yields null.
        NotificationGroup group = groupData.get(groupPosition);
        if (group != null && group.notifications != null && !group.notifications.isEmpty()
                && childPosition < group.notifications.size()) {
            return group.notifications.get(childPosition);
        }
        return null;
    }

    @Override
    public NotificationGroup getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public void updateGroupState(NotificationGroup group) {
        // The state is stored before the loop so the toggled group is handled like every other
        // one.
        if (group.expanded) {
            groupExpandState.put(group.packageName, EXPANDED);
        } else {
            groupExpandState.put(group.packageName, COLLAPSED);
        }
        ArrayList<NotificationGroup> temp = new ArrayList<>();
        temp.addAll(groupData);
        HashMap<String, List<NotificationWrapper>> temp2 = new HashMap<>();
        temp2.putAll(groupedNotifications);
        // Each group is marked collapsed with its child list emptied; then, only for packages
        // stored as EXPANDED, temp2's list for that package is added and the group marked
        // expanded.
        for (int i = 0; i < temp.size(); i++) {
            NotificationGroup g = temp.get(i);
            g.notifications.clear();
            g.expanded = false;
            if (groupExpandState.get(g.packageName) != null && groupExpandState.get(g.packageName) == EXPANDED) {
                g.notifications.addAll(temp2.get(g.packageName));
                g.expanded = true;
            }
        }
        groupData.clear();
        groupData.addAll(temp);
    }

    @Override
    public void onItemOpened(NotificationWrapper wrapper, int position) {
        // No range check here: ArrayList.add throws IndexOutOfBoundsException when position is
        // negative or above the list size.
        notifications.add(position, wrapper);
        handleNotifications(notifications);
        if (getView2() != null) {
            getView2().onNotificationAdd(position);
        }
    }

    class NotificationTimeComparator implements Comparator<com.talrobex.superlock.work.model.NotificationWrapper> {

        @Override
        public int compare(com.talrobex.superlock.work.model.NotificationWrapper obj1, com.talrobex.superlock.work.model.NotificationWrapper obj2) {

            // Descending by when: the older object sorts after, so newest comes first; equal times
            // return 0, and the stable Collections.sort keeps their original order.
            return obj1.when < obj2.when ? 1 : (obj1.when > obj2.when ? -1 : 0);
        }
    }
}
