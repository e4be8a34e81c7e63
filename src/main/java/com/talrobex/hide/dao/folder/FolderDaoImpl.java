/*
 * Persists Folder objects in the Folder table through Room and reads them back. Three adapters
 * built in the constructor handle writes: insert-or-replace, delete by id and update by id. Each
 * write takes a whole list inside one transaction. Insert and update share bindFolder for the
 * seven entity columns, and the update binds id once more as its WHERE key. Every read goes
 * through readFolders, which releases a one-shot query at once but leaves a LiveData query alive
 * until its Callable is finalized.
 */
package com.talrobex.hide.dao.folder;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrobex.hide.file.Folder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the `Folder` table. Columns are bound and read in the order name, type,
 * createTime, lastModifiedTime, lastAddFileTime, id, size; id is the auto-generated key.
 */
public final class FolderDaoImpl implements FolderDao {
  /**
   * The database that all three adapters and every query run against; each write opens and closes
   * its transaction here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Folder> __insertionAdapterOfFolder;

  private final EntityDeletionOrUpdateAdapter<Folder> __deletionAdapterOfFolder;

  private final EntityDeletionOrUpdateAdapter<Folder> __updateAdapterOfFolder;

  public FolderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an unset id of 0 into NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `Folder` (`name`,`type`,`createTime`,`lastModifiedTime`,`lastAddFileTime`,`id`,`size`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        // The shared binder fills all seven placeholders. A new Folder with id 0 gets a generated
        // key, while one with an existing id replaces that row.
        bindFolder(stmt, value);
      }
    };
    this.__deletionAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Folder` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        // Only the id is bound, so the other fields of the passed Folder play no part in which row
        // is deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Folder` SET `name` = ?,`type` = ?,`createTime` = ?,`lastModifiedTime` = ?,`lastAddFileTime` = ?,`id` = ?,`size` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        // Positions 1 to 7 are the SET values, and id is among them, so the row's id is written
        // back unchanged.
        bindFolder(stmt, value);
        // Position 8 is the WHERE key. A Folder whose id matches no row updates nothing and raises
        // no error.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  /**
   * The binding order must match the column lists of both the INSERT and the UPDATE, since both
   * adapters call this for positions 1 to 7.
   */
  private static void bindFolder(SupportSQLiteStatement stmt, Folder value) {
    stmt.bindString(1, value.getName());
    stmt.bindString(2, value.getType());
    stmt.bindLong(3, value.getCreateTime());
    stmt.bindLong(4, value.getLastModifiedTime());
    stmt.bindLong(5, value.getLastAddFileTime());
    // For the insert this value passes through nullif; for the update it is the unchanged id.
    stmt.bindLong(6, value.getId());
    stmt.bindLong(7, value.getSize());
  }

  @Override
  public void insertFolders(final List<Folder> folders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element goes through the same compiled INSERT. If any element throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole list.
      __insertionAdapterOfFolder.insert(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFolders(final List<Folder> folders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple returns the count of deleted rows, but it is dropped here, so callers
      // cannot tell how many ids matched.
      __deletionAdapterOfFolder.handleMultiple(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFolders(final List<Folder> fo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // UPDATE OR ABORT throws on a constraint failure, and the whole list is then rolled back.
      // The updated-row count is not returned.
      __updateAdapterOfFolder.handleMultiple(fo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Folder> getFolders(final String typeName) {
    // group by name keeps one row per name within the type. If two rows share a name, SQLite takes
    // the other columns from one of them with no fixed choice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Folder where type=? group by name", 1);
    _statement.bindString(1, typeName);
    __db.assertNotSuspendingTransaction();
    // true makes readFolders release the pooled query once the cursor is closed.
    return readFolders(_statement, true);
  }

  @Override
  public Folder getFolder(final String typeName, final String folderName) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Folder where type=? and name=?", 2);
    _statement.bindString(1, typeName);
    _statement.bindString(2, folderName);
    __db.assertNotSuspendingTransaction();
    final List<Folder> _result = readFolders(_statement, true);
    // No ORDER BY is given, so when several rows share type and name the one returned is not
    // fixed. No row gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public LiveData<List<Folder>> getFoldersLive(final String typeName) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Folder where type=? group by name", 1);
    _statement.bindString(1, typeName);
    // Re-run each time the Folder table is invalidated while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Folder"}, false, new Callable<List<Folder>>() {
      @Override
      public List<Folder> call() throws Exception {
        // false keeps the statement alive, since the tracker may call this again on every
        // invalidation.
        return readFolders(_statement, false);
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is garbage collected, after which no re-run can use it.
        _statement.release();
      }
    });
  }

  /**
   * Reads every row of the query; a one-shot query is released here, a LiveData query when its
   * Callable is collected.
   */
  private List<Folder> readFolders(final RoomSQLiteQuery _statement, final boolean release) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedTime");
      final int _cursorIndexOfLastAddFileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAddFileTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      // Presized to the row count, so an empty result gives an empty list.
      final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The constructor arguments follow the same name, type, createTime, lastModifiedTime,
        // lastAddFileTime, id, size order that the statements bind.
        _result.add(new Folder(_cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfType),
            _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfLastModifiedTime),
            _cursor.getLong(_cursorIndexOfLastAddFileTime), _cursor.getLong(_cursorIndexOfId),
            _cursor.getLong(_cursorIndexOfSize)));
      }
      return _result;
    } finally {
      _cursor.close();
      // Skipped on the LiveData path, whose Callable still needs the statement for its next run.
      if (release) {
        _statement.release();
      }
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Folder maps only to strings and longs, so no type converters are listed.
    return Collections.emptyList();
  }
}
