/*
 * Declares the presenter and view for a grouped notification list. The presenter also acts as a
 * NotificationActionListener. It exposes the groups, a total count, and single items addressed by
 * group position plus position within that group. The view is told of whole-list updates and
 * clears, and of additions, updates and removals within one group.
 */
package com.talrobex.superlock.work.callback;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.work.interfaces.NotificationActionListener;
import com.talrobex.superlock.work.model.NotificationGroup;
import com.talrobex.superlock.work.model.NotificationWrapper;

import java.util.List;

public interface NotificationContract {
    interface NotificationPresenter extends NotificationActionListener {
        List<NotificationGroup> getNotificationList();

        int getNotificationCount();

        NotificationWrapper getNotification(int groupPosition, int position);

        NotificationGroup getGroup(int groupPosition);

        void updateGroupState(NotificationGroup group);
    }

    interface NotificationView extends BaseView {

        void onNotificationListUpdate();

        void onNotificationAdd(int groupPosition);

        void onNotificationUpdate(int groupPosition);

        void onNotificationRemove(int groupPosition);

        void onNotificationClear();
    }
}
