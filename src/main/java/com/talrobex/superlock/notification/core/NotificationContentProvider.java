/*
 * Exposes the notification list held by NotificationDataManager only through ContentProvider.call;
 * query, insert, update, delete and getType do nothing. Static helpers pack arguments into a
 * Bundle and call CONTENT_URI through the app's ContentResolver, which reaches call() in the
 * provider's process. call switches on the method name and runs the matching NotificationStore
 * method. Each of those forwards to the NotificationDataManager singleton. Only the three read
 * methods return a Bundle of their own; the others fall through to super.call, which returns null.
 */
package com.talrobex.superlock.notification.core;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.work.interfaces.NotificationStore;
import com.talrobex.superlock.work.manager.NotificationDataManager;
import com.talrobex.superlock.work.model.NotificationWrapper;

import java.util.ArrayList;

public class NotificationContentProvider extends ContentProvider implements NotificationStore {

    public static final String METHOD_GET_LIST = "getNotificationList";
    public static final String METHOD_GET_COUNT = "getNotificationCount";
    public static final String METHOD_GET_UNREAD_COUNT = "getUnReadNotificationCount";
    public static final String METHOD_CLEAR_LIST = "clearNotificationList";
    public static final String METHOD_POST = "postNotification";
    public static final String METHOD_REMOVE = "removeNotification";
    public static final String METHOD_REMOVE_OBJ = "removeObjNotification";
    public static final String METHOD_REMOVE_OLD = "removeOldNotification";

    public static final String KEY_COUNT = "key_notification_count";
    public static final String KEY_UNREAD_COUNT = "key_unread_notification_count";

    public static final String KEY_LIST = "key_notification_list";
    public static final String KEY_WRAPPER = "key_notification_wrapper";
    public static final String KEY_REMOVE_WRAPPER = "key_notification_remove_wrapper";
    public static final String KEY_POSITION = "key_notification_position";
    public static final String KEY_ID = "key_notification_id";
    /**
     * The static helpers call through this authority, so it must match the provider's declared
     * authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.talrobex.superlock.notification.SharedPrefProvider");
    private static final int PREFIX_LENGTH = CONTENT_URI.toString().length() + 1;

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Logger.e("call methodName " + method);
        Bundle bundle = new Bundle();
        // Method names come from the METHOD_ constants; an unknown name changes nothing.
        switch (method) {
            case METHOD_REMOVE://移除一个指定通知
                // When extras are present, only KEY_POSITION is read and handed to setIndex, with
                // -1 meaning absent. arg is used as a package name only when extras are null.
                if (extras != null) {
                    int position = extras.getInt(KEY_POSITION, -1);
                    if (position != -1){
                        setIndex(position);
                    }
                } else if (!TextUtils.isEmpty(arg)) {
                    removeByPackage(arg);
                }
                break;
            case METHOD_GET_COUNT: //获取通知数量
                // Count and unread count come back as ints under KEY_COUNT and KEY_UNREAD_COUNT.
                bundle.putInt(KEY_COUNT, getSize());
                return bundle;
            case METHOD_GET_UNREAD_COUNT://获取未读通知数量
                bundle.putInt(KEY_UNREAD_COUNT, getIndex());
                return bundle;
            case METHOD_GET_LIST: // 获取通知list
                // A copy, as a caller in another process gets: callers change their list in step
                // with the change broadcasts, which the store has already applied to its own.
                bundle.putParcelableArrayList(KEY_LIST, new ArrayList<>(getItems()));
                return bundle;
            case METHOD_CLEAR_LIST: //清空
                clear();
                break;
            case METHOD_POST: //添加一个通知
                if (extras != null) {
                    // The Bundle needs the NotificationWrapper class loader before getParcelable
                    // can rebuild the wrapper; a missing or other-typed value is ignored.
                    extras.setClassLoader(NotificationWrapper.class.getClassLoader());
                    Parcelable parcelable = extras.getParcelable(KEY_WRAPPER);
                    if (parcelable != null && parcelable instanceof NotificationWrapper) {
                        add((NotificationWrapper) parcelable);
                    }
                }
                break;
            case METHOD_REMOVE_OBJ: //删除一个通知
                if (extras != null) {
                    extras.setClassLoader(NotificationWrapper.class.getClassLoader());
                    Parcelable parcelable = extras.getParcelable(KEY_REMOVE_WRAPPER);
                    if (parcelable != null && parcelable instanceof NotificationWrapper) {
                        remove((NotificationWrapper) parcelable);
                    }
                }
                break;
            case METHOD_REMOVE_OLD: //刷新Notification队列
                // Old items are removed through the data manager's refresh.
                refresh();
                break;
        }
        // Write methods end here and return what the base call returns; the read methods return
        // earlier.
        return super.call(method, arg, extras);
    }

    //向NotificationDataManager添加一条通知
    public static void postNotification(NotificationWrapper wrapper){
        if (wrapper == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_WRAPPER, wrapper);
        // The wrapper travels as a Parcelable extra; the provider side adds it to the data
        // manager.
        getResolver().call(CONTENT_URI, NotificationContentProvider.METHOD_POST, null, bundle);
    }

    //从NotificationDataManager移除一条通知
    public static void removeNotificationObject(NotificationWrapper wrapper){
        if (wrapper == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_REMOVE_WRAPPER, wrapper);
        getResolver().call(CONTENT_URI, NotificationContentProvider.METHOD_REMOVE_OBJ, null, bundle);
    }

    //清空NotificationDataManager
    public static void clearNotificationList(){
        getResolver().call(CONTENT_URI, NotificationContentProvider.METHOD_CLEAR_LIST, null, null);
    }

    //从NotificationDataManager移除通知
    public static void removeNotificationAt(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        // Reaches METHOD_REMOVE with extras, so the provider reads the position and calls
        // setIndex.
        getResolver().call(CONTENT_URI, NotificationContentProvider.METHOD_REMOVE, null, bundle);
    }

    //从NotificationDataManager移除通知
    public static void removeNotificationByKey(String key) {
        if (TextUtils.isEmpty(key))
            return;

        // Reaches METHOD_REMOVE with no extras, so the provider treats key as a package name and
        // removes by package.
        getResolver().call(CONTENT_URI, NotificationContentProvider.METHOD_REMOVE, key, null);
    }

    private static ContentResolver getResolver() {
        return AppContext.get().getContentResolver();
    }

    //获取通知总数
    public static int getNotificationCount() {
        // A null result reads as 0, as does a missing KEY_COUNT.
        Bundle bundle = getResolver().call(CONTENT_URI, NotificationContentProvider.METHOD_GET_COUNT, null, null);
        int count = 0;
        if (bundle != null) {
            count = bundle.getInt(KEY_COUNT, 0);
        }
        return count;
    }

    //获取通知列表
    public static ArrayList<NotificationWrapper> getNotificationList(){
        Bundle bundle = getResolver().call(CONTENT_URI, NotificationContentProvider.METHOD_GET_LIST, null, null);
        if (bundle != null) {
            // The class loader is set before the list is read, as for single wrappers. A null
            // Bundle gives null rather than an empty list.
            bundle.setClassLoader(NotificationWrapper.class.getClassLoader());
            return bundle.getParcelableArrayList(KEY_LIST);
        }
        return null;
    }

    //获取未读通知数
    public static int getUnReadNotificationCount(){
        // The unread count is the data manager's getIndex value.
        Bundle bundle = getResolver().call(CONTENT_URI, NotificationContentProvider.METHOD_GET_UNREAD_COUNT, null, null);
        int count = 0;
        if (bundle != null) {
            count = bundle.getInt(KEY_UNREAD_COUNT, 0);
        }
        return count;
    }

    //删除过时的通知
    public static void removeOldNotifications(){
        getResolver().call(CONTENT_URI, METHOD_REMOVE_OLD, null, null);
    }

    @Override
    public void add(NotificationWrapper wrapper) {
        NotificationDataManager.getInstance().add(wrapper);
    }

    @Override
    public void refresh() {
        NotificationDataManager.getInstance().refresh();
    }

    @Override
    public int getSize() {
        return NotificationDataManager.getInstance().getSize();
    }

    @Override
    public void setIndex(int pos) {
        NotificationDataManager.getInstance().setIndex(pos);
    }

    @Override
    public void removeByPackage(String pkg) {
        NotificationDataManager.getInstance().removeByPackage(pkg);
    }

    @Override
    public int getIndex() {
        return NotificationDataManager.getInstance().getIndex();
    }

    @Override
    public ArrayList<NotificationWrapper> getItems() {
        return NotificationDataManager.getInstance().getItems();
    }

    @Override
    public void clear() {
        NotificationDataManager.getInstance().clear();
    }

    @Override
    public void remove(NotificationWrapper pWrapper) {
        NotificationDataManager.getInstance().remove(pWrapper);
    }
}
