/*
 * Maps HideFile objects to and from rows of the SQLite `Photo` table through Room. Writes go
 * through three prebuilt adapters and one shared delete statement, and each write runs in its own
 * transaction. Reads bind a pooled query, walk a cursor and rebuild a HideFile column by column.
 * Blocking methods return their result directly. The three LiveData methods instead re-run their
 * query whenever the `Photo` table changes. All instance methods work against the single
 * RoomDatabase passed to the constructor.
 */
package com.talrobex.hide.dao2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrobex.hide.file.HideFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the `Photo` table, storing each HideFile as one row of eleven columns. Every
 * statement here but the delete, which binds only realFilePath, binds and reads those columns in
 * the same order: type, mimeType, logicPath, realFilePath, parent, originPath, originFileName,
 * isDelete, lastFilePath, lastModified, size. A column added or renamed in HideFile must change
 * every SQL string, every bind position and every cursor lookup together.
 */
public final class PhotoDaoImpl implements PhotoDao {
  /**
   * Every statement and query runs against this database, which also supplies the transaction
   * calls and the invalidation tracker that drives the LiveData methods.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows. insertFiles and insertFile both use it, so both get the same
   * replace-on-conflict behaviour.
   */
  private final EntityInsertionAdapter<HideFile> __insertionAdapterOfHideFile;

  /**
   * Deletes rows keyed by realFilePath. Only deleteFiles uses it.
   */
  private final EntityDeletionOrUpdateAdapter<HideFile> __deletionAdapterOfHideFile;

  /**
   * Rewrites all eleven columns of the row whose realFilePath matches. Only updateFiles uses it.
   */
  private final EntityDeletionOrUpdateAdapter<HideFile> __updateAdapterOfHideFile;

  /**
   * One compiled delete-by-path, shared by deleteFile and deleteByRealPath. Each caller must
   * acquire it before binding and release it afterwards so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRealPath;

  /**
   * Builds the adapters and the shared statement once per DAO instance. They hold only SQL text
   * and binding logic, so every call on this instance reuses them.
   */
  public PhotoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHideFile = new EntityInsertionAdapter<HideFile>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with a unique constraint deletes the existing
        // row and stores the new one, so re-inserting a HideFile overwrites it instead of
        // throwing.
        return "INSERT OR REPLACE INTO `Photo` (`type`,`mimeType`,`logicPath`,`realFilePath`,`parent`,`originPath`,`originFileName`,`isDelete`,`lastFilePath`,`lastModified`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HideFile value) {
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMimeType());
        }
        if (value.getLogicPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogicPath());
        }
        if (value.getRealFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRealFilePath());
        }
        if (value.getParent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParent());
        }
        if (value.getOriginPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginPath());
        }
        if (value.getOriginFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginFileName());
        }
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false; every reader in this
        // class turns any non-zero value back into true.
        _tmp = value.isDelete() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getLastFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastFilePath());
        }
        // These two values are bound straight as integers with no NULL branch, so rows written
        // here always hold a number in lastModified and size.
        stmt.bindLong(10, value.getLastModified());
        stmt.bindLong(11, value.getSize());
      }
    };
    this.__deletionAdapterOfHideFile = new EntityDeletionOrUpdateAdapter<HideFile>(__db) {
      @Override
      public String createQuery() {
        // A row is removed when its realFilePath equals the bound value, the same key that
        // update matches on. SQL `=` is never true against NULL, so a null realFilePath matches
        // no row.
        return "DELETE FROM `Photo` WHERE `realFilePath` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HideFile value) {
        if (value.getRealFilePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRealFilePath());
        }
      }
    };
    this.__updateAdapterOfHideFile = new EntityDeletionOrUpdateAdapter<HideFile>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception. updateFiles
        // then never reaches setTransactionSuccessful, so the whole batch is rolled back.
        return "UPDATE OR ABORT `Photo` SET `type` = ?,`mimeType` = ?,`logicPath` = ?,`realFilePath` = ?,`parent` = ?,`originPath` = ?,`originFileName` = ?,`isDelete` = ?,`lastFilePath` = ?,`lastModified` = ?,`size` = ? WHERE `realFilePath` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HideFile value) {
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMimeType());
        }
        if (value.getLogicPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogicPath());
        }
        if (value.getRealFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRealFilePath());
        }
        if (value.getParent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParent());
        }
        if (value.getOriginPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginPath());
        }
        if (value.getOriginFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginFileName());
        }
        final int _tmp;
        _tmp = value.isDelete() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getLastFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastFilePath());
        }
        stmt.bindLong(10, value.getLastModified());
        stmt.bindLong(11, value.getSize());
        // The WHERE value is the object's current realFilePath, so a row is found only if it
        // already holds that path, and this update cannot move a row to a new realFilePath. A null
        // path matches no row and adds 0 to the count.
        if (value.getRealFilePath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRealFilePath());
        }
      }
    };
    this.__preparedStmtOfDeleteByRealPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows the same way as the deletion adapter, but is keyed by a bare path string
        // instead of a HideFile.
        final String _query = "Delete from Photo where realFilePath=?";
        return _query;
      }
    };
  }

  @Override
  public void insertFiles(final List<? extends HideFile> files) {
    // Room check that throws when the calling thread carries a suspending transaction's context,
    // because blocking access from there is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHideFile.insert(files);
      // Reached only when every insert succeeded. endTransaction commits when this mark is set and
      // rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteFiles(final List<? extends HideFile> files) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per element and adds up the affected-row
      // counts.
      _total += __deletionAdapterOfHideFile.handleMultiple(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public int updateFiles(final List<? extends HideFile> files) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per element and sums the changed-row counts. An exception from any
      // element rolls back the earlier ones too.
      _total += __updateAdapterOfHideFile.handleMultiple(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public int deleteFile(final String path) {
    __db.assertNotSuspendingTransaction();
    // Acquiring and binding happen before the transaction opens. The finally block releases the
    // statement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRealPath.acquire();
    if (path == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, path);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the DELETE removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so another caller cannot rebind the statement
      // while this delete is still pending.
      __preparedStmtOfDeleteByRealPath.release(_stmt);
    }
  }

  @Override
  public int deleteByRealPath(final String realFilePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRealPath.acquire();
    if (realFilePath == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, realFilePath);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRealPath.release(_stmt);
    }
  }

  @Override
  public HideFile findFile(String path, boolean isLogicPath) {
    // The flag is bound at positions 1 and 3, and the path at 2 and 4. With isLogicPath true, 1>0
    // holds and 1<=0 fails, so only logicPath=path is tested. With false, 0>0 fails and 0<=0
    // holds, so only realFilePath=path is tested. A null path never matches, because = NULL is
    // never true.
    final String _sql = "SELECT * from Photo WHERE (?>0  AND logicPath=?) or (?<=0 AND realFilePath=?)";
    // Takes a pooled query sized for four arguments. It is released in the finally block and must
    // not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isLogicPath ? 1 : 0);
    _argIndex = 2;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, isLogicPath ? 1 : 0);
    _argIndex = 4;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until the cursor is ready. The cursor is not first
    // copied into memory, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name and throws if the result lacks that column, so a
      // table missing any of the eleven fields fails here instead of reading wrong data.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfLogicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logicPath");
      final int _cursorIndexOfRealFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "realFilePath");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfOriginPath = CursorUtil.getColumnIndexOrThrow(_cursor, "originPath");
      final int _cursorIndexOfOriginFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFileName");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfLastFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFilePath");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final HideFile _result;
      // Only the first row is read. If several rows match, which one comes first is not fixed,
      // because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new HideFile();
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final String _tmpLogicPath;
        if (_cursor.isNull(_cursorIndexOfLogicPath)) {
          _tmpLogicPath = null;
        } else {
          _tmpLogicPath = _cursor.getString(_cursorIndexOfLogicPath);
        }
        _result.setLogicPath(_tmpLogicPath);
        final String _tmpRealFilePath;
        if (_cursor.isNull(_cursorIndexOfRealFilePath)) {
          _tmpRealFilePath = null;
        } else {
          _tmpRealFilePath = _cursor.getString(_cursorIndexOfRealFilePath);
        }
        _result.setRealFilePath(_tmpRealFilePath);
        final String _tmpParent;
        if (_cursor.isNull(_cursorIndexOfParent)) {
          _tmpParent = null;
        } else {
          _tmpParent = _cursor.getString(_cursorIndexOfParent);
        }
        _result.setParent(_tmpParent);
        final String _tmpOriginPath;
        if (_cursor.isNull(_cursorIndexOfOriginPath)) {
          _tmpOriginPath = null;
        } else {
          _tmpOriginPath = _cursor.getString(_cursorIndexOfOriginPath);
        }
        _result.setOriginPath(_tmpOriginPath);
        final String _tmpOriginFileName;
        if (_cursor.isNull(_cursorIndexOfOriginFileName)) {
          _tmpOriginFileName = null;
        } else {
          _tmpOriginFileName = _cursor.getString(_cursorIndexOfOriginFileName);
        }
        _result.setOriginFileName(_tmpOriginFileName);
        final boolean _tmpIsDelete;
        final int _tmp;
        // isDelete is read as an integer: 0 becomes false and any other value becomes true, so a
        // stored 2 would also read as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp != 0;
        _result.setDelete(_tmpIsDelete);
        final String _tmpLastFilePath;
        if (_cursor.isNull(_cursorIndexOfLastFilePath)) {
          _tmpLastFilePath = null;
        } else {
          _tmpLastFilePath = _cursor.getString(_cursorIndexOfLastFilePath);
        }
        _result.setLastFilePath(_tmpLastFilePath);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.setLastModified(_tmpLastModified);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both run even when mapping throws. The statement goes back to Room's shared pool, and the
      // cursor's resources are freed.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertFile(final HideFile photo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHideFile.insert(photo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HideFile> getFolderFiles(final String parentFilePath) {
    final String _sql = "SELECT * from Photo WHERE parent=? order by lastModified desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentFilePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentFilePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfLogicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logicPath");
      final int _cursorIndexOfRealFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "realFilePath");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfOriginPath = CursorUtil.getColumnIndexOrThrow(_cursor, "originPath");
      final int _cursorIndexOfOriginFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFileName");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfLastFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFilePath");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      // Pre-sizes the list to the row count so that adding items does not make it grow again.
      final List<HideFile> _result = new ArrayList<HideFile>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row once and does nothing
      // for an empty result.
      while(_cursor.moveToNext()) {
        final HideFile _item;
        _item = new HideFile();
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final String _tmpLogicPath;
        if (_cursor.isNull(_cursorIndexOfLogicPath)) {
          _tmpLogicPath = null;
        } else {
          _tmpLogicPath = _cursor.getString(_cursorIndexOfLogicPath);
        }
        _item.setLogicPath(_tmpLogicPath);
        final String _tmpRealFilePath;
        if (_cursor.isNull(_cursorIndexOfRealFilePath)) {
          _tmpRealFilePath = null;
        } else {
          _tmpRealFilePath = _cursor.getString(_cursorIndexOfRealFilePath);
        }
        _item.setRealFilePath(_tmpRealFilePath);
        final String _tmpParent;
        if (_cursor.isNull(_cursorIndexOfParent)) {
          _tmpParent = null;
        } else {
          _tmpParent = _cursor.getString(_cursorIndexOfParent);
        }
        _item.setParent(_tmpParent);
        final String _tmpOriginPath;
        if (_cursor.isNull(_cursorIndexOfOriginPath)) {
          _tmpOriginPath = null;
        } else {
          _tmpOriginPath = _cursor.getString(_cursorIndexOfOriginPath);
        }
        _item.setOriginPath(_tmpOriginPath);
        final String _tmpOriginFileName;
        if (_cursor.isNull(_cursorIndexOfOriginFileName)) {
          _tmpOriginFileName = null;
        } else {
          _tmpOriginFileName = _cursor.getString(_cursorIndexOfOriginFileName);
        }
        _item.setOriginFileName(_tmpOriginFileName);
        final boolean _tmpIsDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp != 0;
        _item.setDelete(_tmpIsDelete);
        final String _tmpLastFilePath;
        if (_cursor.isNull(_cursorIndexOfLastFilePath)) {
          _tmpLastFilePath = null;
        } else {
          _tmpLastFilePath = _cursor.getString(_cursorIndexOfLastFilePath);
        }
        _item.setLastFilePath(_tmpLastFilePath);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<HideFile>> observeFolderFiles(final String parentFilePath) {
    final String _sql = "SELECT * from Photo WHERE parent=?";
    // The statement is bound once here and reused on every re-run below, so the parent value stays
    // fixed for the life of this LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentFilePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentFilePath);
    }
    // The tracker re-runs the Callable whenever the `Photo` table is written while the LiveData is
    // observed. The false argument means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Photo"}, false, new Callable<List<HideFile>>() {
      @Override
      public List<HideFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfLogicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logicPath");
          final int _cursorIndexOfRealFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "realFilePath");
          final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
          final int _cursorIndexOfOriginPath = CursorUtil.getColumnIndexOrThrow(_cursor, "originPath");
          final int _cursorIndexOfOriginFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFileName");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          final int _cursorIndexOfLastFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFilePath");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final List<HideFile> _result = new ArrayList<HideFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HideFile _item;
            _item = new HideFile();
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final String _tmpLogicPath;
            if (_cursor.isNull(_cursorIndexOfLogicPath)) {
              _tmpLogicPath = null;
            } else {
              _tmpLogicPath = _cursor.getString(_cursorIndexOfLogicPath);
            }
            _item.setLogicPath(_tmpLogicPath);
            final String _tmpRealFilePath;
            if (_cursor.isNull(_cursorIndexOfRealFilePath)) {
              _tmpRealFilePath = null;
            } else {
              _tmpRealFilePath = _cursor.getString(_cursorIndexOfRealFilePath);
            }
            _item.setRealFilePath(_tmpRealFilePath);
            final String _tmpParent;
            if (_cursor.isNull(_cursorIndexOfParent)) {
              _tmpParent = null;
            } else {
              _tmpParent = _cursor.getString(_cursorIndexOfParent);
            }
            _item.setParent(_tmpParent);
            final String _tmpOriginPath;
            if (_cursor.isNull(_cursorIndexOfOriginPath)) {
              _tmpOriginPath = null;
            } else {
              _tmpOriginPath = _cursor.getString(_cursorIndexOfOriginPath);
            }
            _item.setOriginPath(_tmpOriginPath);
            final String _tmpOriginFileName;
            if (_cursor.isNull(_cursorIndexOfOriginFileName)) {
              _tmpOriginFileName = null;
            } else {
              _tmpOriginFileName = _cursor.getString(_cursorIndexOfOriginFileName);
            }
            _item.setOriginFileName(_tmpOriginFileName);
            final boolean _tmpIsDelete;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp != 0;
            _item.setDelete(_tmpIsDelete);
            final String _tmpLastFilePath;
            if (_cursor.isNull(_cursorIndexOfLastFilePath)) {
              _tmpLastFilePath = null;
            } else {
              _tmpLastFilePath = _cursor.getString(_cursorIndexOfLastFilePath);
            }
            _item.setLastFilePath(_tmpLastFilePath);
            final long _tmpLastModified;
            _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
            _item.setLastModified(_tmpLastModified);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must stay alive because the query runs
          // again on the next table change.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<HideFile>> observeAll() {
    // Names the eleven columns explicitly instead of using *, so any other column in the table is
    // left out of the cursor and the mapping below still matches.
    final String _sql = "SELECT `type`, `mimeType`, `logicPath`, `realFilePath`, `parent`, `originPath`, `originFileName`, `isDelete`, `lastFilePath`, `lastModified`, `size` from Photo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Photo"}, false, new Callable<List<HideFile>>() {
      @Override
      public List<HideFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfLogicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logicPath");
          final int _cursorIndexOfRealFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "realFilePath");
          final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
          final int _cursorIndexOfOriginPath = CursorUtil.getColumnIndexOrThrow(_cursor, "originPath");
          final int _cursorIndexOfOriginFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFileName");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          final int _cursorIndexOfLastFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFilePath");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final List<HideFile> _result = new ArrayList<HideFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HideFile _item;
            _item = new HideFile();
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final String _tmpLogicPath;
            if (_cursor.isNull(_cursorIndexOfLogicPath)) {
              _tmpLogicPath = null;
            } else {
              _tmpLogicPath = _cursor.getString(_cursorIndexOfLogicPath);
            }
            _item.setLogicPath(_tmpLogicPath);
            final String _tmpRealFilePath;
            if (_cursor.isNull(_cursorIndexOfRealFilePath)) {
              _tmpRealFilePath = null;
            } else {
              _tmpRealFilePath = _cursor.getString(_cursorIndexOfRealFilePath);
            }
            _item.setRealFilePath(_tmpRealFilePath);
            final String _tmpParent;
            if (_cursor.isNull(_cursorIndexOfParent)) {
              _tmpParent = null;
            } else {
              _tmpParent = _cursor.getString(_cursorIndexOfParent);
            }
            _item.setParent(_tmpParent);
            final String _tmpOriginPath;
            if (_cursor.isNull(_cursorIndexOfOriginPath)) {
              _tmpOriginPath = null;
            } else {
              _tmpOriginPath = _cursor.getString(_cursorIndexOfOriginPath);
            }
            _item.setOriginPath(_tmpOriginPath);
            final String _tmpOriginFileName;
            if (_cursor.isNull(_cursorIndexOfOriginFileName)) {
              _tmpOriginFileName = null;
            } else {
              _tmpOriginFileName = _cursor.getString(_cursorIndexOfOriginFileName);
            }
            _item.setOriginFileName(_tmpOriginFileName);
            final boolean _tmpIsDelete;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp != 0;
            _item.setDelete(_tmpIsDelete);
            final String _tmpLastFilePath;
            if (_cursor.isNull(_cursorIndexOfLastFilePath)) {
              _tmpLastFilePath = null;
            } else {
              _tmpLastFilePath = _cursor.getString(_cursorIndexOfLastFilePath);
            }
            _item.setLastFilePath(_tmpLastFilePath);
            final long _tmpLastModified;
            _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
            _item.setLastModified(_tmpLastModified);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> getCount() {
    final String _sql = "SELECT count(realFilePath) from Photo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Photo"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The result is null only if the cursor yields no row or a NULL value; otherwise it is
          // the count read from column 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<HideFile> getAll() {
    final String _sql = "SELECT `type`, `mimeType`, `logicPath`, `realFilePath`, `parent`, `originPath`, `originFileName`, `isDelete`, `lastFilePath`, `lastModified`, `size` from Photo";
    // Zero arguments: the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfLogicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logicPath");
      final int _cursorIndexOfRealFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "realFilePath");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfOriginPath = CursorUtil.getColumnIndexOrThrow(_cursor, "originPath");
      final int _cursorIndexOfOriginFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFileName");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfLastFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFilePath");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final List<HideFile> _result = new ArrayList<HideFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HideFile _item;
        _item = new HideFile();
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final String _tmpLogicPath;
        if (_cursor.isNull(_cursorIndexOfLogicPath)) {
          _tmpLogicPath = null;
        } else {
          _tmpLogicPath = _cursor.getString(_cursorIndexOfLogicPath);
        }
        _item.setLogicPath(_tmpLogicPath);
        final String _tmpRealFilePath;
        if (_cursor.isNull(_cursorIndexOfRealFilePath)) {
          _tmpRealFilePath = null;
        } else {
          _tmpRealFilePath = _cursor.getString(_cursorIndexOfRealFilePath);
        }
        _item.setRealFilePath(_tmpRealFilePath);
        final String _tmpParent;
        if (_cursor.isNull(_cursorIndexOfParent)) {
          _tmpParent = null;
        } else {
          _tmpParent = _cursor.getString(_cursorIndexOfParent);
        }
        _item.setParent(_tmpParent);
        final String _tmpOriginPath;
        if (_cursor.isNull(_cursorIndexOfOriginPath)) {
          _tmpOriginPath = null;
        } else {
          _tmpOriginPath = _cursor.getString(_cursorIndexOfOriginPath);
        }
        _item.setOriginPath(_tmpOriginPath);
        final String _tmpOriginFileName;
        if (_cursor.isNull(_cursorIndexOfOriginFileName)) {
          _tmpOriginFileName = null;
        } else {
          _tmpOriginFileName = _cursor.getString(_cursorIndexOfOriginFileName);
        }
        _item.setOriginFileName(_tmpOriginFileName);
        final boolean _tmpIsDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp != 0;
        _item.setDelete(_tmpIsDelete);
        final String _tmpLastFilePath;
        if (_cursor.isNull(_cursorIndexOfLastFilePath)) {
          _tmpLastFilePath = null;
        } else {
          _tmpLastFilePath = _cursor.getString(_cursorIndexOfLastFilePath);
        }
        _item.setLastFilePath(_tmpLastFilePath);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.setLastModified(_tmpLastModified);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countAll() {
    final String _sql = "SELECT count(realFilePath) from Photo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByRoots(String pattern1, String pattern2) {
    // SQLite's LIKE ignores ASCII letter case by default, so /A/x also matches /a/%. A null
    // pattern makes its test NULL, so that side matches no rows.
    final String _sql = "SELECT count(realFilePath) from Photo where realFilePath like ? or realFilePath like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pattern1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern1);
    }
    _argIndex = 2;
    if (pattern2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The count query returns one row, and its single value sits in column 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HideFile getLatestModifiedFile(String path) {
    // ORDER BY ... DESC with LIMIT 1 keeps just the newest row, so at most one row reaches the
    // cursor.
    final String _sql = "select * from Photo where parent=? order by lastModified desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfLogicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logicPath");
      final int _cursorIndexOfRealFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "realFilePath");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfOriginPath = CursorUtil.getColumnIndexOrThrow(_cursor, "originPath");
      final int _cursorIndexOfOriginFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFileName");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfLastFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFilePath");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final HideFile _result;
      // moveToFirst is false for an empty folder or a null path, which yields a null result.
      if(_cursor.moveToFirst()) {
        _result = new HideFile();
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final String _tmpLogicPath;
        if (_cursor.isNull(_cursorIndexOfLogicPath)) {
          _tmpLogicPath = null;
        } else {
          _tmpLogicPath = _cursor.getString(_cursorIndexOfLogicPath);
        }
        _result.setLogicPath(_tmpLogicPath);
        final String _tmpRealFilePath;
        if (_cursor.isNull(_cursorIndexOfRealFilePath)) {
          _tmpRealFilePath = null;
        } else {
          _tmpRealFilePath = _cursor.getString(_cursorIndexOfRealFilePath);
        }
        _result.setRealFilePath(_tmpRealFilePath);
        final String _tmpParent;
        if (_cursor.isNull(_cursorIndexOfParent)) {
          _tmpParent = null;
        } else {
          _tmpParent = _cursor.getString(_cursorIndexOfParent);
        }
        _result.setParent(_tmpParent);
        final String _tmpOriginPath;
        if (_cursor.isNull(_cursorIndexOfOriginPath)) {
          _tmpOriginPath = null;
        } else {
          _tmpOriginPath = _cursor.getString(_cursorIndexOfOriginPath);
        }
        _result.setOriginPath(_tmpOriginPath);
        final String _tmpOriginFileName;
        if (_cursor.isNull(_cursorIndexOfOriginFileName)) {
          _tmpOriginFileName = null;
        } else {
          _tmpOriginFileName = _cursor.getString(_cursorIndexOfOriginFileName);
        }
        _result.setOriginFileName(_tmpOriginFileName);
        final boolean _tmpIsDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp != 0;
        _result.setDelete(_tmpIsDelete);
        final String _tmpLastFilePath;
        if (_cursor.isNull(_cursorIndexOfLastFilePath)) {
          _tmpLastFilePath = null;
        } else {
          _tmpLastFilePath = _cursor.getString(_cursorIndexOfLastFilePath);
        }
        _result.setLastFilePath(_tmpLastFilePath);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.setLastModified(_tmpLastModified);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, declaring that this DAO needs no provided type converters, since every
   * column maps to a String, a number or a boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
