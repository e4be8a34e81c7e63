/*
 * Maps FileHideInfo to the SQLite table FILE_HIDE_INFO through greenDAO's AbstractDao, keyed by
 * the Long id in the _id column. Properties gives each field an ordinal, Java type and column
 * name; that ordinal matches the column order in createTable, the 1-based bind index in bindValues
 * (ordinal plus one), and the cursor position in readEntity (offset plus ordinal). Writes go
 * through bindValues and reads through readKey and readEntity. After an insert, the generated row
 * id is written back into the entity. A column that is added or reordered must be changed in the
 * same way in all of these places.
 */
package com.talrobex.superlock.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talrobex.superlock.entity.FileHideInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_HIDE_INFO".
 */
public class FileHideInfoDao extends AbstractDao<FileHideInfo, Long> {

    /**
     * The same table name is also written out literally in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "FILE_HIDE_INFO";

    /**
     * Properties of entity FileHideInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to "_id" rather than an
         * upper-case column name, matching the AUTOINCREMENT column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property OriginalFilePath = new Property(2, String.class, "originalFilePath", false, "ORIGINAL_FILE_PATH");
        public final static Property CurrentFilePath = new Property(3, String.class, "currentFilePath", false, "CURRENT_FILE_PATH");
        /**
         * Primitive long.class matches the NOT NULL column; Size, Duration, Width and Height
         * follow the same rule.
         */
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property FileSuffix = new Property(5, String.class, "fileSuffix", false, "FILE_SUFFIX");
        public final static Property OriginalFileDir = new Property(6, String.class, "originalFileDir", false, "ORIGINAL_FILE_DIR");
        public final static Property CurrentFileDir = new Property(7, String.class, "currentFileDir", false, "CURRENT_FILE_DIR");
        /**
         * Float.class is boxed, so ROTATE is a nullable REAL column.
         */
        public final static Property Rotate = new Property(8, Float.class, "rotate", false, "ROTATE");
        public final static Property DataMimeType = new Property(9, String.class, "dataMimeType", false, "DATA_MIME_TYPE");
        public final static Property Size = new Property(10, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(11, long.class, "duration", false, "DURATION");
        public final static Property Width = new Property(12, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(13, int.class, "height", false, "HEIGHT");
        public final static Property CropPath = new Property(14, String.class, "cropPath", false, "CROP_PATH");
    }


    /**
     * Builds the DAO without a session.
     */
    public FileHideInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the AppDaoSession to the base class along with the config.
     */
    public FileHideInfoDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the SQL well formed, for example: CREATE
        // TABLE IF NOT EXISTS "FILE_HIDE_INFO" (...
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row. Only the primitive
        // fields get NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_HIDE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"ORIGINAL_FILE_PATH\" TEXT," + // 2: originalFilePath
                "\"CURRENT_FILE_PATH\" TEXT," + // 3: currentFilePath
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"FILE_SUFFIX\" TEXT," + // 5: fileSuffix
                "\"ORIGINAL_FILE_DIR\" TEXT," + // 6: originalFileDir
                "\"CURRENT_FILE_DIR\" TEXT," + // 7: currentFileDir
                "\"ROTATE\" REAL," + // 8: rotate
                "\"DATA_MIME_TYPE\" TEXT," + // 9: dataMimeType
                "\"SIZE\" INTEGER NOT NULL ," + // 10: size
                "\"DURATION\" INTEGER NOT NULL ," + // 11: duration
                "\"WIDTH\" INTEGER NOT NULL ," + // 12: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 13: height
                "\"CROP_PATH\" TEXT);"); // 14: cropPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists set to true gives: DROP TABLE IF EXISTS "FILE_HIDE_INFO".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_HIDE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileHideInfo entity) {
        // The statement is reused and a null field skips its bind, so without clearing, the
        // previous entity's value would stay at that index; after clearing, a skipped index binds
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id as NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String originalFilePath = entity.getOriginalFilePath();
        if (originalFilePath != null) {
            stmt.bindString(3, originalFilePath);
        }
 
        String currentFilePath = entity.getCurrentFilePath();
        if (currentFilePath != null) {
            stmt.bindString(4, currentFilePath);
        }
        // Primitive getters cannot return null, so they are bound without a check.
        stmt.bindLong(5, entity.getUpdateTime());
 
        String fileSuffix = entity.getFileSuffix();
        if (fileSuffix != null) {
            stmt.bindString(6, fileSuffix);
        }
 
        String originalFileDir = entity.getOriginalFileDir();
        if (originalFileDir != null) {
            stmt.bindString(7, originalFileDir);
        }
 
        String currentFileDir = entity.getCurrentFileDir();
        if (currentFileDir != null) {
            stmt.bindString(8, currentFileDir);
        }
 
        Float rotate = entity.getRotate();
        if (rotate != null) {
            // The Float is widened to double for the REAL column; readEntity reads it back with
            // getFloat.
            stmt.bindDouble(9, rotate);
        }
 
        String dataMimeType = entity.getDataMimeType();
        if (dataMimeType != null) {
            stmt.bindString(10, dataMimeType);
        }
        stmt.bindLong(11, entity.getSize());
        stmt.bindLong(12, entity.getDuration());
        // int width and height are widened to long for binding.
        stmt.bindLong(13, entity.getWidth());
        stmt.bindLong(14, entity.getHeight());
 
        String cropPath = entity.getCropPath();
        if (cropPath != null) {
            stmt.bindString(15, cropPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileHideInfo entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; the
        // two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String originalFilePath = entity.getOriginalFilePath();
        if (originalFilePath != null) {
            stmt.bindString(3, originalFilePath);
        }
 
        String currentFilePath = entity.getCurrentFilePath();
        if (currentFilePath != null) {
            stmt.bindString(4, currentFilePath);
        }
        stmt.bindLong(5, entity.getUpdateTime());
 
        String fileSuffix = entity.getFileSuffix();
        if (fileSuffix != null) {
            stmt.bindString(6, fileSuffix);
        }
 
        String originalFileDir = entity.getOriginalFileDir();
        if (originalFileDir != null) {
            stmt.bindString(7, originalFileDir);
        }
 
        String currentFileDir = entity.getCurrentFileDir();
        if (currentFileDir != null) {
            stmt.bindString(8, currentFileDir);
        }
 
        Float rotate = entity.getRotate();
        if (rotate != null) {
            stmt.bindDouble(9, rotate);
        }
 
        String dataMimeType = entity.getDataMimeType();
        if (dataMimeType != null) {
            stmt.bindString(10, dataMimeType);
        }
        stmt.bindLong(11, entity.getSize());
        stmt.bindLong(12, entity.getDuration());
        stmt.bindLong(13, entity.getWidth());
        stmt.bindLong(14, entity.getHeight());
 
        String cropPath = entity.getCropPath();
        if (cropPath != null) {
            stmt.bindString(15, cropPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, otherwise the long at the key column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileHideInfo readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in constructor order. offset shifts every index, so with
        // offset 3, _id is read from column 3 and CROP_PATH from column 17.
        FileHideInfo entity = new FileHideInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // originalFilePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // currentFilePath
            cursor.getLong(offset + 4), // updateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileSuffix
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // originalFileDir
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // currentFileDir
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // rotate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dataMimeType
            cursor.getLong(offset + 10), // size
            cursor.getLong(offset + 11), // duration
            cursor.getInt(offset + 12), // width
            cursor.getInt(offset + 13), // height
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // cropPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileHideInfo entity, int offset) {
        // Refreshes an existing instance in place with the same offsets, overwriting every field
        // including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOriginalFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setFileSuffix(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginalFileDir(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrentFileDir(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRotate(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setDataMimeType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSize(cursor.getLong(offset + 10));
        entity.setDuration(cursor.getLong(offset + 11));
        entity.setWidth(cursor.getInt(offset + 12));
        entity.setHeight(cursor.getInt(offset + 13));
        entity.setCropPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FileHideInfo entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so hasKey is true from then
        // on, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileHideInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FileHideInfo entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity by their key.
        return true;
    }
    
}
