package com.talrobex.superlock.lib.core.dispatch;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Carries the monitor's events from its own process to the main one, where this provider lives:
 * dispatch calls it through the content resolver and its call hands the bundle to
 * MonitorEventDispatcher. Authority: "<package>.dispatch".
 */
public class DispatchContentProvider extends ContentProvider {
    private static final String METHOD_DISPATCH = "dispatch";

    public static void dispatch(Context context, Bundle bundle) {
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".dispatch");
        try {
            context.getContentResolver().call(uri, METHOD_DISPATCH, null, bundle);
        } catch (Exception e) {
            // the main process could not be reached; the event is dropped
            e.printStackTrace();
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_DISPATCH.equals(method) && extras != null) {
            MonitorEventDispatcher.getInstance().dispatch(extras);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
