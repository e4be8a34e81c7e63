/*
 * Builds the Room open helper for the hide database and hands out its DAOs. Every content table
 * comes from one name list, so create, drop and clear stay in step, while the invalidation tracker
 * repeats the names itself. Each DAO is made lazily on first use under the database's monitor and
 * is then reused. clearAllTables empties all tables in one transaction and then reclaims file
 * space.
 */
package com.talrobex.hide;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talrobex.hide.dao.RecycleBinDaoImpl;
import com.talrobex.hide.dao.RecycleDao;
import com.talrobex.hide.dao.folder.FolderDao;
import com.talrobex.hide.dao.folder.FolderDaoImpl;
import com.talrobex.hide.dao2.AudioDao;
import com.talrobex.hide.dao2.AudioDaoImpl;
import com.talrobex.hide.dao2.DocDao;
import com.talrobex.hide.dao2.DocDaoImpl;
import com.talrobex.hide.dao2.PhotoDao;
import com.talrobex.hide.dao2.PhotoDaoImpl;
import com.talrobex.hide.dao2.VideoDao;
import com.talrobex.hide.dao2.VideoDaoImpl;

/**
 * The implementation Room looks up as FileDatabase + "_Impl": the schema of version 1 (Folder and
 * the five HideFile tables), the invalidation tracker over them, and one DAO instance per table.
 */
public final class FileDatabase_Impl extends FileDatabase {
  /**
   * These content tables all have the same columns; a name added here must also be added to
   * createInvalidationTracker.
   */
  private static final String[] CONTENT_TABLES = {"Photo", "Video", "Audio", "Doc", "RecycleBin"};

  /**
   * volatile, so a DAO published inside the lock is seen fully built by threads that skip the
   * lock.
   */
  private volatile FolderDao _folderDao;

  private volatile PhotoDao _photoDao;

  private volatile VideoDao _videoDao;

  private volatile AudioDao _audioDao;

  private volatile DocDao _docDao;

  private volatile RecycleDao _recycleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // This is delegate version 1. The same identity hash is given as both the current hash and the
    // legacy hash, which RoomOpenHelper checks against room_master_table when it opens the
    // database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`name` TEXT NOT NULL, `type` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `lastModifiedTime` INTEGER NOT NULL, `lastAddFileTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `size` INTEGER NOT NULL)");
        // The five content tables share HideFile's columns, keyed by realFilePath.
        for (String _table : CONTENT_TABLES) {
          // realFilePath is the primary key in every one of the five tables, so each table holds
          // at most one row per stored file path.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `" + _table + "` (`type` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `logicPath` TEXT NOT NULL, `realFilePath` TEXT NOT NULL, `parent` TEXT, `originPath` TEXT NOT NULL, `originFileName` TEXT NOT NULL, `isDelete` INTEGER NOT NULL, `lastFilePath` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, PRIMARY KEY(`realFilePath`))");
        }
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Recording the identity hash at creation lets later opens confirm that the on-disk schema
        // matches this code.
        _db.execSQL(RoomMasterTable.createInsertQuery("5f0c7e3a2b1d4c6e8a9f0b1c2d3e4f50"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when it rebuilds the database destructively; the content tables are
        // dropped from the same list they were created from.
        _db.execSQL("DROP TABLE IF EXISTS `Folder`");
        for (String _table : CONTENT_TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder and may be null when
        // none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialized, because the tracker works on this
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5f0c7e3a2b1d4c6e8a9f0b1c2d3e4f50", "5f0c7e3a2b1d4c6e8a9f0b1c2d3e4f50");
    // The file name comes from the builder configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These are the observed tables, Folder plus CONTENT_TABLES; observers hear only about tables
    // listed here.
    return new InvalidationTracker(this, "Folder", "Photo", "Video", "Audio", "Doc", "RecycleBin");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through RoomDatabase's transaction keeps the invalidation tracker informed, and
      // either every table is emptied or, on failure, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Folder`");
      for (String _table : CONTENT_TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves write-ahead-log pages into the main file so that VACUUM can then
      // shrink it; VACUUM cannot run inside a transaction, hence the check for an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FolderDao folderDao() {
    // Double-checked locking: the common path reads the volatile field without the lock, and only
    // the first callers contend for it, so exactly one FolderDaoImpl is built.
    if (_folderDao != null) {
      return _folderDao;
    }
    synchronized (this) {
      if (_folderDao == null) {
        _folderDao = new FolderDaoImpl(this);
      }
      return _folderDao;
    }
  }

  @Override
  public PhotoDao photoDao() {
    // Each DAO below uses the same lazy single-instance pattern.
    if (_photoDao != null) {
      return _photoDao;
    }
    synchronized (this) {
      if (_photoDao == null) {
        _photoDao = new PhotoDaoImpl(this);
      }
      return _photoDao;
    }
  }

  @Override
  public VideoDao videoDao() {
    if (_videoDao != null) {
      return _videoDao;
    }
    synchronized (this) {
      if (_videoDao == null) {
        _videoDao = new VideoDaoImpl(this);
      }
      return _videoDao;
    }
  }

  @Override
  public AudioDao audioDao() {
    if (_audioDao != null) {
      return _audioDao;
    }
    synchronized (this) {
      if (_audioDao == null) {
        _audioDao = new AudioDaoImpl(this);
      }
      return _audioDao;
    }
  }

  @Override
  public DocDao docDao() {
    if (_docDao != null) {
      return _docDao;
    }
    synchronized (this) {
      if (_docDao == null) {
        _docDao = new DocDaoImpl(this);
      }
      return _docDao;
    }
  }

  @Override
  public RecycleDao recycleDao() {
    if (_recycleDao != null) {
      return _recycleDao;
    }
    synchronized (this) {
      if (_recycleDao == null) {
        _recycleDao = new RecycleBinDaoImpl(this);
      }
      return _recycleDao;
    }
  }
}
