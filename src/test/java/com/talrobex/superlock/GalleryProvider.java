/*
 * Stands in for the MediaStore provider with a files table in an in-memory SQLite database. add
 * registers the provider under MediaStore.AUTHORITY, then inserts one row per file through the
 * app's ContentResolver. The app's MediaStore queries then reach query, which hands projection,
 * selection and sort order straight to SQLite whatever the uri. delete and update change nothing
 * and return 0.
 */
package com.talrobex.superlock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;

/** MediaStore's files table as the gallery queries it: the rows a test adds for files it wrote. */
public class GalleryProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Becomes the media provider, with one row for each file; the last one is the newest. */
    public static void add(File... files) {
        Robolectric.buildContentProvider(GalleryProvider.class).create(MediaStore.AUTHORITY);
        long time = 1_000;
        for (File file : files) {
            // Only names ending in ".mp4" count as video; every other file is typed image/jpeg.
            boolean video = file.getName().endsWith(".mp4");
            ContentValues row = new ContentValues();
            row.put(FileColumns.DATA, file.getPath());
            // The id is the hash of the parent path string, so files in one folder share a bucket,
            // and the display name is that folder's own name.
            row.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(file.getParent().hashCode()));
            row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            row.put(FileColumns.MEDIA_TYPE, video ? FileColumns.MEDIA_TYPE_VIDEO : FileColumns.MEDIA_TYPE_IMAGE);
            row.put(FileColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
            row.put(FileColumns.SIZE, file.length());
            // Post-increment gives the first file 1000, the second 1001 and so on, so the last
            // argument sorts newest by date_modified.
            row.put(FileColumns.DATE_MODIFIED, time++);
            // The volume name in the uri does not matter here, because insert and query ignore the
            // uri.
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Files.getContentUri("external_primary"), row);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The column names are the MediaStore constants' values ("_data", "_size", …), so the rows
        // add writes and the app's projections match.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, media_type INTEGER, mime_type TEXT, _size INTEGER, date_modified INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 on failure, and that value is appended to the
        // uri.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
