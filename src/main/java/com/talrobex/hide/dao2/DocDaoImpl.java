/*
 * Persists HideFile records in the Doc table through Room and rebuilds fresh HideFile objects from
 * its rows. Writes use three entity adapters and one shared DELETE statement: insert-or-replace,
 * delete by realFilePath and update by realFilePath. Every write runs in its own transaction on
 * the single database. Reads acquire a pooled RoomSQLiteQuery, bind arguments in placeholder
 * order, walk the cursor and copy each column through a null check into a new HideFile. One-shot
 * reads release their query in finally. getCount, observeFolderFiles and observeAll keep theirs
 * until their Callable is finalized and re-run it whenever Doc is invalidated.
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
 * Room DAO implementation over the Doc table, mapping each row to a HideFile. Reads build fresh
 * HideFile objects, inserts and updates bind every column of the entity, and a delete binds only
 * the realFilePath key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocDaoImpl implements DocDao {
    // Shared by every adapter, statement and query. Each transaction opened in this class begins
    // and ends on it.
    private final RoomDatabase __db;

    // Used by both insertFiles and insertFile, so single and batch inserts follow the same INSERT
    // OR REPLACE rule.
    private final EntityInsertionAdapter<HideFile> __insertionAdapterOfHideFile;

    // Used only by deleteFiles. deleteFile and deleteByRealPath go through the shared statement
    // instead.
    private final EntityDeletionOrUpdateAdapter<HideFile> __deletionAdapterOfHideFile;

    // Used only by updateFiles, which reports the summed count of rows it changed.
    private final EntityDeletionOrUpdateAdapter<HideFile> __updateAdapterOfHideFile;

    // Acquired and released around each deleteFile and deleteByRealPath call. Every acquire is
    // paired with a release in finally so the compiled statement goes back for the next call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

    // All adapters and the shared delete statement are created once here and bound to the given
    // database for the DAO's lifetime.
    public DocDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHideFile = new EntityInsertionAdapter<HideFile>(__db) {
            @Override
            public String createQuery() {
                // A row that conflicts with a unique or primary key is replaced rather than
                // raising an error. Re-inserting a known file overwrites it.
                return "INSERT OR REPLACE INTO `Doc` (`type`,`mimeType`,`logicPath`,`realFilePath`,`parent`,`originPath`,`originFileName`,`isDelete`,`lastFilePath`,`lastModified`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind indexes 1 to 11 follow the column order in the INSERT list above. Reordering
            // columns means changing this method, the two adapters below and every cursor reader
            // together.
            @Override
            public void bind(SupportSQLiteStatement stmt, HideFile value) {
                // Each nullable String column is checked first. A null getter result is bound with
                // bindNull, so it is stored as SQL NULL instead of being passed to bindString.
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
                // realFilePath is also the key that the delete and update adapters match on, so a
                // row stored with a NULL realFilePath cannot be reached by either of them.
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
                // The boolean is stored as an integer, 1 for true and 0 for false.
                _tmp = value.isDelete() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                if (value.getLastFilePath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLastFilePath());
                }
                // lastModified and size are primitives and are never bound as NULL.
                stmt.bindLong(10, value.getLastModified());
                stmt.bindLong(11, value.getSize());
            }
        };
        // Keyed on realFilePath alone. The other ten fields of the passed HideFile play no part in
        // which row is deleted.
        this.__deletionAdapterOfHideFile = new EntityDeletionOrUpdateAdapter<HideFile>(__db) {
            @Override
            public String createQuery() {
                // Rows are found by realFilePath alone, the same key the update adapter uses.
                // Under SQL's `=`, a realFilePath bound as NULL matches nothing, so such an
                // object deletes no row.
                return "DELETE FROM `Doc` WHERE `realFilePath` = ?";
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
        // The update binder writes twelve values: the eleven SET columns followed by the WHERE
        // key.
        this.__updateAdapterOfHideFile = new EntityDeletionOrUpdateAdapter<HideFile>(__db) {
            @Override
            public String createQuery() {
                // Rows are found by realFilePath alone, and the SET writes realFilePath back with
                // the same value, so this adapter cannot move a row to a new realFilePath. A null
                // realFilePath makes the WHERE match nothing, and that object counts as 0 updated
                // rows.
                return "UPDATE OR ABORT `Doc` SET `type` = ?,`mimeType` = ?,`logicPath` = ?,`realFilePath` = ?,`parent` = ?,`originPath` = ?,`originFileName` = ?,`isDelete` = ?,`lastFilePath` = ?,`lastModified` = ?,`size` = ? WHERE `realFilePath` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HideFile value) {
                // Positions 1 to 11 repeat the insert binder exactly; only position 12, bound at
                // the end, is new.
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
                // isDelete uses the same 1 or 0 encoding as the insert, so every reader decodes
                // rows from either path the same way.
                _tmp = value.isDelete() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                if (value.getLastFilePath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLastFilePath());
                }
                stmt.bindLong(10, value.getLastModified());
                stmt.bindLong(11, value.getSize());
                // Key for the WHERE clause
                if (value.getRealFilePath() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRealFilePath());
                }
            }
        };
        // Handed out by acquire and returned by release. The class supplies only the query text,
        // with a single placeholder for the path.
        this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // One shared statement backs both deleteFile and deleteByRealPath. Binding NULL
                // makes `realFilePath=?` match nothing, so those calls return 0.
                final String _query = "Delete from Doc where realFilePath=?";
                return _query;
            }
        };
    }

    @Override
    public void insertFiles(final List<? extends HideFile> files) {
        // Room uses this check to reject a blocking call made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // beginTransaction comes after the assertion and before the try, so the endTransaction in
        // finally runs only once a transaction is open.
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
            // batch.
            __insertionAdapterOfHideFile.insert(files);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure, and commits only if setTransactionSuccessful was
            // reached.
            __db.endTransaction();
        }
    }

    @Override
    public int updateFiles(final List<? extends HideFile> files) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Starts at 0 and is added to once, since handleMultiple already sums the counts for
            // the whole list.
            int _total = 0;
            // The sum of rows changed, one per list element that matched a stored realFilePath. OR
            // ABORT makes a constraint failure throw, which rolls back the whole batch.
            _total +=__updateAdapterOfHideFile.handleMultiple(files);
            __db.setTransactionSuccessful();
            // The return value is fixed here, but the commit happens only when endTransaction runs
            // in finally.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<HideFile> getFolderFiles(final String parent) {
        // Newest first by lastModified. A null parent matches no row and gives an empty list.
        final String _sql = "SELECT * from Doc WHERE parent=? order by lastModified desc";
        // Taken from Room's query pool with room for exactly one bound argument, the parent.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parent == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parent);
        }
        // The assertion comes after binding but before the cursor opens, so a rejected call never
        // reaches the database.
        __db.assertNotSuspendingTransaction();
        // The false argument leaves the cursor uncopied, and the null argument means no
        // cancellation signal, so the query runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column lookups throw if the result lacks a named column. A SELECT that drops a
            // column fails here rather than leaving a field unset.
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
            // The list is presized to the row count. An empty result gives an empty list, never
            // null.
            final List<HideFile> _result = new ArrayList<HideFile>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HideFile _item;
                // A new object is built for every row and filled field by field through setters,
                // so no two list entries share state.
                _item = new HideFile();
                final String _tmpType;
                // Every String column follows this pattern: isNull is checked first, and SQL NULL
                // becomes Java null explicitly.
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
                // isDelete is read as an int and turned back into a boolean on the next line.
                _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
                // Any nonzero stored value reads back as true, not just 1.
                _tmpIsDelete = _tmp != 0;
                _item.setDelete(_tmpIsDelete);
                final String _tmpLastFilePath;
                if (_cursor.isNull(_cursorIndexOfLastFilePath)) {
                    _tmpLastFilePath = null;
                } else {
                    _tmpLastFilePath = _cursor.getString(_cursorIndexOfLastFilePath);
                }
                _item.setLastFilePath(_tmpLastFilePath);
                // lastModified and size are read without a NULL check, matching how they are
                // always bound as numbers.
                _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
                _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                // Rows are added in cursor order, which here is the lastModified DESC order of the
                // query.
                _result.add(_item);
            }
            // Returned only after every row has been copied, so the caller never holds the cursor.
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed and the pooled query released in finally, so an exception while
            // reading does not leak either one. The statement must not be reused afterward.
            _statement.release();
        }
    }

    @Override
    public int deleteFile(final String filePath) {
        // Asserted before the statement is acquired, so a call from inside a suspending
        // transaction fails before anything is bound or acquired.
        __db.assertNotSuspendingTransaction();
        // Matches on realFilePath and returns the number of rows removed, 0 when none match. It
        // behaves the same as deleteByRealPath.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPath.acquire();
        // The query has one placeholder, so the index stays at 1.
        int _argIndex = 1;
        if (filePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, filePath);
        }
        // Binding happens before the transaction opens. Only the execute step is inside it.
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns how many rows the DELETE removed.
            final int _result = _stmt.executeUpdateDelete();
            // Reached only if the delete did not throw. Without it, endTransaction rolls the
            // delete back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The statement is released after endTransaction, even if the delete throws, so the
            // shared statement can be reused. It must not be touched after release.
            __preparedStmtOfDeleteByPath.release(_stmt);
        }
    }

    @Override
    public LiveData<Integer> getCount() {
        // Same count as countAll, including the skip of NULL realFilePath values, but delivered as
        // LiveData that updates itself.
        final String _sql = "SELECT count(realFilePath) from Doc";
        // No arguments, so nothing is bound. The same query object serves every re-run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable is re-run whenever the Doc table is invalidated by a write through this
        // database. The table name listed here must match every table the query reads, or
        // observers go stale.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Doc"}, false, new Callable<Integer>() {
            // Releasing in finalize ties the pooled query to the Callable's lifetime, since the
            // LiveData may invoke call at any time until then.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                // Each run opens a fresh cursor over the kept statement and closes it in finally.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // A count query always yields one row, so the null branches only cover an
                    // empty cursor. Observers should still expect a null value.
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            // Column 0 is the only column the query selects, the
                            // count(realFilePath) value.
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays for later runs.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public void insertFile(final HideFile file) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A single-row insert, still wrapped in a transaction so it uses the same REPLACE rule
            // and rollback path as insertFiles.
            __insertionAdapterOfHideFile.insert(file);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteByRealPath(final String realFilePath) {
        // Asserted before acquire, as in deleteFile, so nothing is bound when the check fails.
        __db.assertNotSuspendingTransaction();
        // Same statement and same behaviour as deleteFile. The result is the count of rows
        // deleted.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPath.acquire();
        // The same single-placeholder binding as deleteFile: a null path is bound with bindNull.
        int _argIndex = 1;
        if (realFilePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, realFilePath);
        }
        __db.beginTransaction();
        try {
            // The count of removed rows, 0 when no realFilePath matched.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByPath.release(_stmt);
        }
    }

    @Override
    public LiveData<List<HideFile>> observeFolderFiles(final String parent) {
        // Unlike getFolderFiles this query has no ORDER BY, so the list order is not fixed. A null
        // parent yields an empty list on every emission.
        final String _sql = "SELECT * from Doc WHERE parent=?";
        // One argument, bound once here and then reused unchanged by every re-run of the Callable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parent == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parent);
        }
        // false means call is not wrapped in a transaction. Doc is the only table the query reads,
        // so it is the only table watched.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Doc"}, false, new Callable<List<HideFile>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<HideFile> call() throws Exception {
                // Each invalidation re-runs the query and builds a brand new list, so a list
                // already delivered is not changed by later runs.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up on every run rather than cached, since each run
                    // has its own cursor.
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
                    // Presized to this run's row count. A parent with no rows delivers an empty
                    // list, not null.
                    final List<HideFile> _result = new ArrayList<HideFile>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HideFile _item;
                        // A separate HideFile per row, filled through the same setters as the
                        // one-shot readers.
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
                        // The same int-to-boolean decoding as getFolderFiles: any nonzero value
                        // reads as true.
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
                        // The two numeric columns are copied with getLong and no null check, as in
                        // the other readers.
                        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
                        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                        _result.add(_item);
                    }
                    // The list returned here becomes the LiveData's next value.
                    return _result;
                } finally {
                    // Only the cursor is closed, so the statement stays for the next run; it is
                    // released in finalize.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public int deleteFiles(final List<? extends HideFile> files) {
        // Same transaction pattern as insertFiles and updateFiles: assert, begin, act, mark
        // successful, end.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // Returns how many rows were actually deleted, which can be fewer than files.size()
            // for the reasons on the DELETE query.
            _total +=__deletionAdapterOfHideFile.handleMultiple(files);
            __db.setTransactionSuccessful();
            // The commit happens in finally after this value is chosen. An exception before this
            // line rolls the batch back, and the method returns nothing.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<HideFile>> observeAll() {
        // An explicit column list instead of `*`. Any column added to Doc must be added here and
        // in getAll, or it will not be read.
        final String _sql = "SELECT `type`, `mimeType`, `logicPath`, `realFilePath`, `parent`, `originPath`, `originFileName`, `isDelete`, `lastFilePath`, `lastModified`, `size` from Doc";
        // No WHERE clause and no arguments, so every run reads the whole table.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only Doc is watched, so any write to Doc through this database triggers a full reload of
        // every row.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Doc"}, false, new Callable<List<HideFile>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<HideFile> call() throws Exception {
                // A fresh cursor per run over the long-lived statement.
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
                    // Presized to this run's row count. There is no LIMIT, so the list grows with
                    // the table.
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
                        // Same decoding as the other readers: 0 is false and any other value is
                        // true.
                        _tmpIsDelete = _tmp != 0;
                        _item.setDelete(_tmpIsDelete);
                        final String _tmpLastFilePath;
                        if (_cursor.isNull(_cursorIndexOfLastFilePath)) {
                            _tmpLastFilePath = null;
                        } else {
                            _tmpLastFilePath = _cursor.getString(_cursorIndexOfLastFilePath);
                        }
                        _item.setLastFilePath(_tmpLastFilePath);
                        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
                        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                        // Rows are appended in whatever order SQLite returns them, since the query
                        // has no ORDER BY.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The statement is left open for the next run and released only in finalize.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public HideFile findFile(final String filePath, final boolean isLogicPath) {
        // The flag picks whether filePath is matched against logicPath or realFilePath
        final String _sql = "SELECT * from Doc WHERE (?>0  AND logicPath=?) or (?<=0 AND realFilePath=?)";
        // Four arguments, because the flag and the path each appear twice in the SQL. The acquire
        // count must stay equal to the number of placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // Placeholders are bound in order 1 to 4. _argIndex is set to each position explicitly
        // rather than incremented.
        int _argIndex = 1;
        final int _tmp;
        // Example: isLogicPath true binds 1, so the SQL reads (1>0 AND logicPath=path) or (1<=0
        // AND realFilePath=path), and only the logicPath test can match.
        _tmp = isLogicPath ? 1 : 0;
        // The flag is bound as 1 or 0, so `?>0` is true only for isLogicPath and `?<=0` is true
        // only otherwise. The two OR branches never both apply.
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (filePath == null) {
            // A null path is bound as NULL at both path positions, so neither branch can match and
            // the method returns null.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filePath);
        }
        _argIndex = 3;
        final int _tmp_1;
        // Computed again from the same flag, so positions 1 and 3 always carry the same value.
        _tmp_1 = isLogicPath ? 1 : 0;
        // Each positional `?` needs its own binding. The flag at 1 and 3 must always carry the
        // same value, and so must the path at 2 and 4, or both branches could match at once.
        _statement.bindLong(_argIndex, _tmp_1);
        _argIndex = 4;
        if (filePath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filePath);
        }
        // Asserted only after all four bindings, just before the query runs.
        __db.assertNotSuspendingTransaction();
        // The cursor can hold several rows, but only the first is read below.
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
            // Declared final and left unassigned until exactly one of the two branches below sets
            // it.
            final HideFile _result;
            // Only the first matching row is read. The query has no ORDER BY, so when several rows
            // share the path, which one comes back is not fixed. No match returns null.
            if(_cursor.moveToFirst()) {
                // Copies the same eleven columns as the list readers, but into a single object.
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
                // Named _tmp_2 so it does not clash with _tmp and _tmp_1, which hold the bound
                // flags above.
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
                _result.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
                _result.setSize(_cursor.getLong(_cursorIndexOfSize));
            } else {
                // No row matched the chosen column, so the caller gets null rather than an empty
                // HideFile.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Both the cursor and the one-shot query are released here, so the returned HideFile
            // holds no database resources.
            _statement.release();
        }
    }

    @Override
    public List<HideFile> getAll() {
        // Returns every row in table order, with no filter and no sorting.
        final String _sql = "SELECT `type`, `mimeType`, `logicPath`, `realFilePath`, `parent`, `originPath`, `originFileName`, `isDelete`, `lastFilePath`, `lastModified`, `size` from Doc";
        // Zero arguments. The explicit column list is identical to the one in observeAll.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Checked before the cursor opens, as in the other blocking reads.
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
            // Presized to the row count, which for this query is the whole table.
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
                _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
                _item.setSize(_cursor.getLong(_cursorIndexOfSize));
                _result.add(_item);
            }
            // The list holds one HideFile per row of Doc, in the order SQLite returned them.
            return _result;
        } finally {
            _cursor.close();
            // Released in finally, so an exception while copying a row still returns the query to
            // the pool.
            _statement.release();
        }
    }

    // The entity maps only to strings, longs and a boolean, so no type converters are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int countAll() {
        // count(realFilePath) counts only rows whose realFilePath is not NULL, so it can be lower
        // than the table's row count.
        final String _sql = "SELECT count(realFilePath) from Doc";
        // Acquired with zero arguments, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // A count query always returns a row. 0 is only the fallback for an empty cursor.
            if(_cursor.moveToFirst()) {
                // Column 0 holds the single count value.
                _result = _cursor.getInt(0);
            } else {
                // Keeps the result at 0 rather than null, unlike getCount, which gives its
                // observers null for an empty cursor.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Both the cursor and the pooled query are released whether or not reading throws.
            _statement.release();
        }
    }

    @Override
    public int countByRoots(final String pigRoot, final String monkeyRoot) {
        // Each argument is used as a LIKE pattern exactly as passed, with no `%` added here. The
        // caller supplies any wildcards, and a literal `%` or `_` in a path also acts as one. A
        // null argument makes its half of the OR match nothing.
        final String _sql = "SELECT count(realFilePath) from Doc where realFilePath like ? or realFilePath like ?";
        // Two arguments, one for each LIKE pattern, bound in the order they appear.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (pigRoot == null) {
            _statement.bindNull(_argIndex);
        } else {
            // For example, a pigRoot of /a/% counts every row whose realFilePath starts with /a/.
            // SQLite's LIKE ignores case for ASCII letters by default.
            _statement.bindString(_argIndex, pigRoot);
        }
        _argIndex = 2;
        if (monkeyRoot == null) {
            _statement.bindNull(_argIndex);
        } else {
            // The second pattern is bound at position 2 with the same null handling as the first.
            _statement.bindString(_argIndex, monkeyRoot);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // A row that matches both patterns is counted once, because the OR is tested per
                // row before counting.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // The query is one-shot and is released here, not kept for reuse.
            _statement.release();
        }
    }

    @Override
    public HideFile getLatestModifiedFile(final String parent) {
        // Returns the single newest row under parent, or null when the folder has no rows. Ties on
        // lastModified are resolved arbitrarily.
        final String _sql = "select * from Doc where parent=? order by lastModified desc limit 1";
        // One argument. LIMIT 1 means the cursor holds at most one row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parent == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parent);
        }
        __db.assertNotSuspendingTransaction();
        // With the newest-first ordering and LIMIT 1, the first row is the only row to read.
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
            // moveToFirst is false only when no row has the given parent, including when parent
            // was bound as NULL.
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
                // lastModified is the same column that ordered the query, copied as a plain long.
                _result.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
                _result.setSize(_cursor.getLong(_cursorIndexOfSize));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released in finally together with the cursor, so no path through the method leaves
            // the pooled query held.
            _statement.release();
        }
    }
}
