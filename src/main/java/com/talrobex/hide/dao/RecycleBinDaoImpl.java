/*
 * Persists HideFile records in the RecycleBin table of a Room database and reads them back. Writes
 * go through adapters and a shared statement that are built once in the constructor. Each write
 * runs inside its own transaction, so a batch either commits whole or rolls back. Reads map every
 * selected column onto a new HideFile by column name, newest lastModified first where an order is
 * given. One query is exposed as LiveData that re-runs whenever RecycleBin changes, and the others
 * block the calling thread.
 */
package com.talrobex.hide.dao;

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
 * Implements RecycleDao against a single RoomDatabase. All adapters and the shared statement are
 * tied to that database, so an instance must not be reused with another one.
 */
public final class RecycleBinDaoImpl implements RecycleDao {
  /**
   * Database that owns every statement, cursor and transaction opened below.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eleven HideFile fields into one INSERT OR REPLACE, used by insertFiles.
   */
  private final EntityInsertionAdapter<HideFile> __insertionAdapterOfHideFile;

  /**
   * Deletes rows by matching all eleven columns at once, used by removeFiles and
   * deleteExpiredFiles.
   */
  private final EntityDeletionOrUpdateAdapter<HideFile> __deletionAdapterOfHideFile;

  /**
   * Reusable compiled statement for deleteFile; it is acquired and released around each call
   * rather than rebuilt.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFile;

  /**
   * Only builds the adapters and statement objects here; no SQL runs until a DAO method is called.
   */
  public RecycleBinDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHideFile = new EntityInsertionAdapter<HideFile>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks the table's primary key or a unique constraint is
        // replaced by the new values instead of making the batch fail. Re-inserting an existing
        // file therefore overwrites its stored fields.
        return "INSERT OR REPLACE INTO `RecycleBin` (`type`,`mimeType`,`logicPath`,`realFilePath`,`parent`,`originPath`,`originFileName`,`isDelete`,`lastFilePath`,`lastModified`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HideFile value) {
        // bindString does not take null, so each nullable string goes through bindNull instead;
        // index 1 here is the first column listed in the INSERT.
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
        // The boolean is stored as an integer, 1 for true and 0 for false; the readers below turn
        // any non-zero value back into true.
        final int _tmp = value.isDelete() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getLastFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastFilePath());
        }
        // lastModified and size are primitive longs, so they have no null branch and are always
        // bound as numbers.
        stmt.bindLong(10, value.getLastModified());
        stmt.bindLong(11, value.getSize());
      }
    };
    this.__deletionAdapterOfHideFile = new EntityDeletionOrUpdateAdapter<HideFile>(__db) {
      @Override
      public String createQuery() {
        // A row is deleted only if all eleven columns equal the bound values (IS, so a null field
        // matches a null column), so a HideFile that differs from the stored row in any field
        // removes nothing. The bind indices below follow the order of the WHERE clause.
        return "DELETE FROM `RecycleBin` WHERE `type` IS ? AND `mimeType` IS ? AND `logicPath` IS ? AND `realFilePath` IS ? AND `parent` IS ? AND `originPath` IS ? AND `originFileName` IS ? AND `isDelete` IS ? AND `lastFilePath` IS ? AND `lastModified` IS ? AND `size` IS ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HideFile value) {
        // Binding must encode each field exactly as the insertion adapter does, for example true
        // as 1. Otherwise the equality test on that column fails and the row stays.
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
        // A stored 1 only matches a bound 1, so isDelete must be converted the same way as on
        // insert.
        final int _tmp = value.isDelete() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getLastFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastFilePath());
        }
        stmt.bindLong(10, value.getLastModified());
        stmt.bindLong(11, value.getSize());
      }
    };
    // Holds one compiled statement and hands it out through acquire, so repeated deleteFile calls
    // avoid recompiling the SQL.
    this.__preparedStmtOfDeleteFile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows by realFilePath alone. A null argument binds NULL, and NULL is never equal
        // to anything under =, so it deletes nothing.
        final String _query = "Delete from RecycleBin where realFilePath=?";
        return _query;
      }
    };
  }

  @Override
  public void insertFiles(final List<? extends HideFile> files) {
    // Refuses to run a blocking call from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls every row back.
    __db.beginTransaction();
    try {
      // Inserts each element in list order. An empty list runs no statements and commits nothing.
      __insertionAdapterOfHideFile.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even after an exception, so the transaction is always closed; it commits only when
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void removeFiles(final List<? extends HideFile> files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes element by element using the all-column match. An element that no longer equals
      // its stored row removes nothing, and no error is raised.
      __deletionAdapterOfHideFile.handleMultiple(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HideFile getLatestModifiedFileSync() {
    // Orders by lastModified descending and keeps one row, which is the newest entry. When several
    // rows share the top lastModified, SQLite may return any one of them.
    final String _sql = "select `type`, `mimeType`, `logicPath`, `realFilePath`, `parent`, `originPath`, `originFileName`, `isDelete`, `lastFilePath`, `lastModified`, `size` from RecycleBin order by lastModified desc limit 1";
    // Takes a pooled query object with zero bind arguments; it must be released in the finally
    // block to return it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query synchronously without a cancellation signal; false keeps Room from copying
    // the cursor into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the order of the SELECT list doesn't matter; a
      // missing column throws IllegalArgumentException.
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
      // An empty table leaves the cursor with no first row, and the method then returns null
      // rather than throwing.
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
        // Any non-zero stored value reads as true, for example 2 gives true and 0 gives false.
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
        // Callers must handle null when RecycleBin has no rows.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the query, so the pooled object is never reused while
      // its cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteFile(final String realFilePath) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it is returned in the finally block so later calls
    // can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFile.acquire();
    int _argIndex = 1;
    // Binds the single placeholder, position 1, with null routed through bindNull.
    if (realFilePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, realFilePath);
    }
    // Opens the transaction only after binding, so a binding failure never leaves a transaction
    // open.
    __db.beginTransaction();
    try {
      // Returns the number of rows removed. For example it is 0 when no row has that realFilePath,
      // and 2 when two rows share it.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even on failure, so the statement is not held past this
      // call.
      __preparedStmtOfDeleteFile.release(_stmt);
    }
  }

  @Override
  public int deleteExpiredFiles(final List<? extends HideFile> list) {
    __db.assertNotSuspendingTransaction();
    // Starts at zero, so an empty list returns 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the rows it removed. For example, a list of three where one element
      // has a changed size gives a result of 2.
      _total +=__deletionAdapterOfHideFile.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HideFile> getRecycleFilesSync() {
    // Same column set and order as getLatestModifiedFileSync but with no limit, so every row comes
    // back, newest first.
    final String _sql = "SELECT `type`, `mimeType`, `logicPath`, `realFilePath`, `parent`, `originPath`, `originFileName`, `isDelete`, `lastFilePath`, `lastModified`, `size` from RecycleBin order by lastModified desc";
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
      // Sizes the list to the row count up front; an empty table gives an empty list, never null.
      final List<HideFile> _result = new ArrayList<HideFile>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row once and builds a
      // fresh HideFile for each.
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
  public LiveData<List<HideFile>> getRecycleFiles() {
    final String _sql = "SELECT `type`, `mimeType`, `logicPath`, `realFilePath`, `parent`, `originPath`, `originFileName`, `isDelete`, `lastFilePath`, `lastModified`, `size` from RecycleBin order by lastModified desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the callable on a background thread whenever RecycleBin is invalidated while
    // the LiveData is active. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RecycleBin"}, false, new Callable<List<HideFile>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<HideFile> call() throws Exception {
        // Opens a fresh cursor on every run and closes it in finally; the shared statement stays
        // open for the next run.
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
    });
  }

  @Override
  public int getCountSync() {
    // count(realFilePath) skips rows whose realFilePath is NULL. For example, three rows with one
    // null path give 2.
    final String _sql = "SELECT count(realFilePath) from RecycleBin";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always yields one row, so the zero branch only covers an unexpected
      // empty cursor.
      if(_cursor.moveToFirst()) {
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
  public int getCurValidCountSync(final String likeRecycle, final String likeSDAndroid) {
    // A row counts once if it matches either pattern, even when it matches both. SQLite's LIKE
    // ignores ASCII case by default, and the caller supplies any wildcards inside the patterns.
    final String _sql = "SELECT count(realFilePath) from RecycleBin where realFilePath like ? or realFilePath like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null pattern binds NULL, and LIKE NULL is never true, so that side of the OR matches no
    // rows.
    if (likeRecycle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, likeRecycle);
    }
    _argIndex = 2;
    if (likeSDAndroid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, likeSDAndroid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public List<HideFile> getExpiredFiles(final long startTime) {
    // The bound must be inclusive: with startTime 1000, rows at 900 and 1000 are returned and a
    // row at 1001 is not. SELECT * is safe here because columns are read by name below.
    final String _sql = "SELECT * from RecycleBin WHERE lastModified<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // startTime is compared directly against the stored lastModified, so it must use the same unit
    // as the values written by insertFiles.
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * can return columns in table order, so these name lookups, not positions, decide
      // which value goes to which setter.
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

  /**
   * Returns the shared immutable empty list from Collections, so callers cannot add classes to it.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
