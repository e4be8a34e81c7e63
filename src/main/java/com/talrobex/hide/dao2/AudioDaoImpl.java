/*
 * Stores and reads HideFile records in the Audio table of a RoomDatabase, one row per record
 * across eleven columns. Writes go through an insert-or-replace adapter, a delete adapter and an
 * update adapter (the last two match on realFilePath), plus one shared delete statement. Each
 * write runs inside a transaction that commits only if no exception escapes. Reads bind their
 * arguments, query through DBUtil and copy each cursor row into a new HideFile, closing the cursor
 * and releasing the statement in finally. LiveData methods give the invalidation tracker a
 * Callable that reruns whenever Audio changes, and release their statement only when that Callable
 * is finalized.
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
 * Silences unchecked and deprecation warnings across the whole class, so any such warning
 * introduced by later edits here will not be reported either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioDaoImpl implements AudioDao {
    // Database the adapters and shared statement were built on; every method queries and opens
    // transactions on it, and the LiveData methods also take its invalidation tracker.
    private final RoomDatabase __db;

    // Shared by insertFile and insertFiles. Its INSERT OR REPLACE means that when a new entity
    // clashes with an existing row on a uniqueness constraint, that row is removed and the new one
    // written instead of the insert throwing.
    private final EntityInsertionAdapter<HideFile> __insertionAdapterOfHideFile;

    // Removes the row that has the entity's realFilePath.
    private final EntityDeletionOrUpdateAdapter<HideFile> __deletionAdapterOfHideFile;

    // Used only by updateFiles. It finds the target row by the entity's current realFilePath, so
    // an entity whose realFilePath was changed in memory updates the row holding the new path, if
    // any, and leaves the row with the old path untouched.
    private final EntityDeletionOrUpdateAdapter<HideFile> __updateAdapterOfHideFile;

    // One compiled DELETE keyed by realFilePath, shared by deleteFile and deleteByRealPath. Each
    // use must acquire it, bind, execute and release it in that order, since the same statement
    // object is handed out again on the next acquire.
    private final SharedSQLiteStatement __preparedStmtOfDeleteFile;

    // Only creates the adapter and statement objects; each supplies its SQL through createQuery
    // and, for the adapters, its values through bind, so nothing else has to be set up before the
    // methods are called.
    public AudioDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHideFile = new EntityInsertionAdapter<HideFile>(__db) {
            @Override
            public String createQuery() {
                // Column order here fixes the bind indices below: type is 1, realFilePath 4,
                // isDelete 8, size 11. Adding or reordering a column means changing this list and
                // every index in bind together.
                return "INSERT OR REPLACE INTO `Audio` (`type`,`mimeType`,`logicPath`,`realFilePath`,`parent`,`originPath`,`originFileName`,`isDelete`,`lastFilePath`,`lastModified`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HideFile value) {
                // Each nullable String field follows the same pattern: a null getter result is
                // written as SQL NULL through bindNull and anything else as text, so no
                // placeholder is left unbound.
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
                // isDelete is stored as the integer 1 for true and 0 for false; the readers below
                // turn any nonzero value back into true.
                _tmp = value.isDelete() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                if (value.getLastFilePath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLastFilePath());
                }
                // lastModified and size are primitive longs, so they have no null case and are
                // always bound as numbers.
                stmt.bindLong(10, value.getLastModified());
                stmt.bindLong(11, value.getSize());
            }
        };
        // Backs deleteFiles; only the realFilePath getter is read from each entity.
        this.__deletionAdapterOfHideFile = new EntityDeletionOrUpdateAdapter<HideFile>(__db) {
            @Override
            public String createQuery() {
                // A row is removed when its realFilePath, the same key the update adapter uses,
                // equals the value bound from the entity. The other fields need not match, so
                // null or outdated values in them do not keep the row in place.
                return "DELETE FROM `Audio` WHERE `realFilePath` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HideFile value) {
                // A null realFilePath binds NULL, and since "realFilePath = NULL" is never true in
                // SQL, such an entity deletes nothing and adds 0 to the count.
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
                // UPDATE OR ABORT makes a constraint violation throw; inside updateFiles that
                // exception skips setTransactionSuccessful, so the updates already made for
                // earlier entities in the same list are rolled back.
                return "UPDATE OR ABORT `Audio` SET `type` = ?,`mimeType` = ?,`logicPath` = ?,`realFilePath` = ?,`parent` = ?,`originPath` = ?,`originFileName` = ?,`isDelete` = ?,`lastFilePath` = ?,`lastModified` = ?,`size` = ? WHERE `realFilePath` = ?";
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
                // Parameter 12 is the WHERE key and is read from the same getter as parameter 4,
                // so the SET writes realFilePath back to the value it matched on and this update
                // cannot move a row to another path.
                if (value.getRealFilePath() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRealFilePath());
                }
            }
        };
        // Same DELETE as the entity deletion adapter, but it takes a raw path string instead of an
        // entity, so callers can delete without building a HideFile.
        this.__preparedStmtOfDeleteFile = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete from Audio where realFilePath=?";
                return _query;
            }
        };
    }

    // All entities are inserted inside one transaction: if any insert throws,
    // setTransactionSuccessful is never reached and endTransaction rolls back the inserts already
    // done, so the list is stored completely or not at all. An empty list opens and commits an
    // empty transaction.
    @Override
    public void insertFiles(List<? extends HideFile> files) {
        // Throws when called from within a suspending Room transaction, where this blocking call
        // is not allowed, before any transaction is opened here.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHideFile.insert(files);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the number of rows actually changed, summed over the list, not the list size. For
    // example, three entities of which one has a realFilePath found in no row give 1 + 0 + 1 = 2.
    // An empty list returns 0.
    @Override
    public int updateFiles(List<? extends HideFile> files) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            _total +=__updateAdapterOfHideFile.handleMultiple(files);
            __db.setTransactionSuccessful();
            // The return inside try still runs endTransaction in finally; because
            // setTransactionSuccessful ran first, that call commits.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the rows whose parent equals the argument, newest lastModified first. A null parent
    // binds NULL, and "parent = NULL" matches nothing in SQL, so the result is an empty list
    // rather than the rows that have no parent.
    @Override
    public List<HideFile> getFolderFiles(String parent) {
        final String _sql = "SELECT * from Audio WHERE parent=? order by lastModified desc";
        // Acquires a query object sized for one argument; it is handed back through release in
        // finally, so it must not be used after this method returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parent == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parent);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread with no cancellation signal; the cursor stays open
        // until finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop, so the mapping does not
            // depend on the column order of SELECT *; a missing column throws here before any row
            // is read.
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
            // Capacity is the row count, so the list does not grow while rows are added; an empty
            // result gives an empty list, never null.
            final List<HideFile> _result = new ArrayList<HideFile>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HideFile _item;
                _item = new HideFile();
                final String _tmpType;
                // Each text column is checked with isNull first so that SQL NULL becomes a Java
                // null on the HideFile instead of going through getString.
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
                // Any nonzero stored integer reads as true, matching the 1/0 the adapters write.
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
                // lastModified and size are read without an isNull check, because the HideFile
                // setters take primitive longs.
                _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.setLastModified(_tmpLastModified);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both run in finally so that a throw while mapping a row still closes the cursor and
            // returns the query object; the cursor is closed before its statement is released.
            _cursor.close();
            _statement.release();
        }
    }

    // Deletes the rows whose realFilePath equals filePath and returns how many were removed, 0
    // when none match. A null filePath binds NULL and so deletes nothing.
    @Override
    public int deleteFile(String filePath) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFile.acquire();
        int _argIndex = 1;
        if (filePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, filePath);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete gives the number of rows the DELETE removed, which becomes the
            // method's result.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Release happens after endTransaction and in finally, so the shared statement is
            // handed back even when the DELETE throws; without it the statement would stay marked
            // as in use.
            __preparedStmtOfDeleteFile.release(_stmt);
        }
    }

    // Observable count of rows whose realFilePath is not NULL, since count(column) skips NULL
    // values; it is recomputed each time the Audio table changes while the LiveData is observed.
    @Override
    public LiveData<Integer> getCount() {
        final String _sql = "SELECT count(realFilePath) from Audio";
        // This query object is captured by the Callable and reused on every recomputation, so it
        // is not released after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array lists only Audio, so writes to other tables do not trigger a rerun; the
        // false flag means the Callable is not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Audio"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // Observers must accept null: it is emitted when the cursor has no first row
                    // or its single column reads as NULL.
                    if(_cursor.moveToFirst()) {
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

            // The query object lives as long as the Callable, so it is handed back only when the
            // Callable is garbage collected and finalized, not at a fixed point in time.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Inserts one entity under the same INSERT OR REPLACE rule as insertFiles, inside its own
    // transaction; it returns nothing, so callers cannot tell an insert from a replace.
    @Override
    public void insertFile(HideFile file) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHideFile.insert(file);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the same shared DELETE with the same binding and transaction steps as deleteFile, so
    // for the same string the two methods delete the same rows and return the same count.
    @Override
    public int deleteByRealPath(String realFilePath) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFile.acquire();
        int _argIndex = 1;
        if (realFilePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, realFilePath);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteFile.release(_stmt);
        }
    }

    // Live version of the folder listing that reruns whenever Audio changes. Unlike getFolderFiles
    // its SQL has no ORDER BY, so row order is whatever SQLite returns and callers needing
    // newest-first must sort. A null parent yields an empty list.
    @Override
    public LiveData<List<HideFile>> observeFolderFiles(String parent) {
        final String _sql = "SELECT * from Audio WHERE parent=?";
        // Bound once here; every rerun of the Callable uses this same parent value, so observing a
        // different folder needs a new LiveData from a new call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parent == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parent);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"Audio"}, false, new Callable<List<HideFile>>() {
            @Override
            public List<HideFile> call() throws Exception {
                // Each rerun opens a fresh cursor on the shared query object and closes it in
                // finally, leaving the query object ready for the next run.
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
                    // A new list and new HideFile objects are built on every rerun, so edits to an
                    // emitted list do not reach the next emission or the table.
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

    // Deletes each entity's row in one transaction; if any delete throws, the rows already removed
    // for earlier entities come back through the rollback in endTransaction.
    @Override
    public int deleteFiles(List<? extends HideFile> files) {
        // Starts at 0, so an empty list returns 0 after committing an empty transaction.
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity adds the rows its realFilePath match removed, so an entity whose
            // realFilePath is in no row adds 0. The return value is the number of rows actually
            // deleted, not the list size.
            _total +=__deletionAdapterOfHideFile.handleMultiple(files);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Live list of every row in Audio with no filter and no ORDER BY, rebuilt in full on each
    // change to the table; the SQL names exactly the eleven columns the mapping reads.
    @Override
    public LiveData<List<HideFile>> observeAll() {
        final String _sql = "SELECT `type`, `mimeType`, `logicPath`, `realFilePath`, `parent`, `originPath`, `originFileName`, `isDelete`, `lastFilePath`, `lastModified`, `size` from Audio";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"Audio"}, false, new Callable<List<HideFile>>() {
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

    // Looks up one row by either logicPath or realFilePath, chosen by a flag inside the SQL rather
    // than by two queries. With isLogicPath true both flag parameters are 1, so "1>0 AND
    // logicPath=?" can match and "1<=0 AND ..." cannot; with false both are 0 and only the
    // realFilePath clause can match. Returns null when nothing matches.
    @Override
    public HideFile findFile(String path, boolean isLogicPath) {
        final String _sql = "SELECT * from Audio WHERE (?>0  AND logicPath=?) or (?<=0 AND realFilePath=?)";
        // Four placeholders because each ? is a separate parameter: the flag and the path each
        // appear twice in the SQL and are bound twice.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        final int _tmp;
        _tmp = isLogicPath ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        _argIndex = 3;
        final int _tmp_1;
        _tmp_1 = isLogicPath ? 1 : 0;
        // Parameter 3 must carry the same flag as parameter 1; if they differed, both clauses
        // could be enabled at once or both disabled.
        _statement.bindLong(_argIndex, _tmp_1);
        _argIndex = 4;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            // A null path binds NULL in both path positions, and an equality with NULL is never
            // true, so the method returns null.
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
            // Only the first cursor row is mapped; when several rows share the path, which one
            // comes back is not fixed because the SQL has no ORDER BY.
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
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelete);
                _tmpIsDelete = _tmp_2 != 0;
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

    // Blocking version of observeAll: reads every row once on the calling thread with the same
    // column list and mapping, unordered. An empty table gives an empty list.
    @Override
    public List<HideFile> getAll() {
        final String _sql = "SELECT `type`, `mimeType`, `logicPath`, `realFilePath`, `parent`, `originPath`, `originFileName`, `isDelete`, `lastFilePath`, `lastModified`, `size` from Audio";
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

    // Static helper that touches no database state and returns Collections.emptyList(), an
    // immutable list, so callers cannot add classes to it.
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
    // Blocking count of rows with a non-NULL realFilePath, as count(column) skips NULLs. Unlike
    // getCount it returns a primitive and falls back to 0 when the cursor has no first row.
    @Override
    public int countAll() {
        final String _sql = "SELECT count(realFilePath) from Audio";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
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

    // Counts rows whose realFilePath matches either LIKE pattern; the arguments are used as
    // patterns as given, so the caller adds any wildcard, e.g. "/a/%" counts paths under /a/. A
    // row matching both patterns is counted once, since OR tests each row once.
    @Override
    public int countByRoots(String path1, String path2) {
        final String _sql = "SELECT count(realFilePath) from Audio where realFilePath like ? or realFilePath like ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (path1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            // The characters % and _ in the argument act as wildcards, not literals, because
            // nothing here escapes them.
            _statement.bindString(_argIndex, path1);
        }
        _argIndex = 2;
        if (path2 == null) {
            // A null pattern binds NULL, so "realFilePath LIKE NULL" is never true; with both
            // arguments null the result is 0.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path2);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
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

    // Returns the row in folder parentPath with the largest lastModified, or null when the folder
    // has no rows. ORDER BY lastModified DESC with LIMIT 1 picks it inside SQLite; when two rows
    // tie on lastModified, which one is returned is not fixed.
    @Override
    public HideFile getLatestModifiedFile(String parentPath) {
        final String _sql = "select * from Audio where parent=? order by lastModified desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in getFolderFiles, a null parentPath matches no row, so the result is null rather
        // than a row without a parent.
        if (parentPath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentPath);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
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
            // The returned HideFile is a new object detached from the table; changes to it take
            // effect only through updateFiles or insertFile.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
