/*
 * Contract for a notification list screen. The view receives index-based list changes and also
 * acts as a result page, item callback and click listener. The presenter supplies the notification
 * list and unread count, feeds the result page, and takes notification actions.
 */
package com.talrobex.superlock.contract;

import com.talrobex.superlock.work.interfaces.ItemCallback;
import com.talrobex.superlock.work.interfaces.ItemClickListener;
import com.talrobex.superlock.work.interfaces.NotificationActionListener;
import com.talrobex.superlock.work.model.NotificationWrapper;

import java.util.List;

public interface NotificationContract {


    interface NotificationView extends CleanResultContract.ResultView,
            ItemCallback<NotificationWrapper>, ItemClickListener {

        /**
         * Whole-list refresh, unlike the single-index callbacks below.
         */
        void onNotificationListUpdate();


        /**
         * The index refers to the presenter's getNotifications list.
         */
        void onNotificationUpdate(int index);

        void onNotificationRemove(int index);

        void onNotificationAdd(int index);

        void onNotificationClear();


        void onNotificationSelected(int index);
    }

    interface NotificationPresenter extends CleanResultContract.ResultDataSource, NotificationActionListener {
        List<NotificationWrapper> getNotifications();

        int getUnreadCount();



    }
}
