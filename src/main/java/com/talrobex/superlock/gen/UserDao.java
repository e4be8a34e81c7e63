/*
 * Maps FileHideRecord objects to rows of the USER table, whose column names differ from the
 * record's fields: timestamp goes to _id, name to USER_NAME, path to CODE, dir to FNESHU and type
 * to AGE. The timestamp is the primary key and is always bound, so an insert stores each record
 * under its own timestamp rather than a generated id. Two records with the same timestamp
 * therefore share one key. Properties ordinals are column positions and cursor offsets, and one
 * less than the bind indices.
 */
package com.talrobex.superlock.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talrobex.superlock.entity.FileHideRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<FileHideRecord, Long> {


    public static final String TABLENAME = "USER";


    public static class Properties {
        /**
         * Id is a primitive long, so every record binds a key value; the column has no
         * AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Code = new Property(2, String.class, "Code", false, "CODE");
        public final static Property Fneshu = new Property(3, String.class, "Fneshu", false, "FNESHU");
        public final static Property Age = new Property(4, int.class, "age", false, "AGE");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY NOT NULL, a plain insert of a second row with the
        // same timestamp fails on the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"CODE\" TEXT," + // 2: Code
                "\"FNESHU\" TEXT," + // 3: Fneshu
                "\"AGE\" INTEGER NOT NULL );"); // 4: age
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FileHideRecord entity) {
        stmt.clearBindings();
        // The timestamp fills index 1, the _id column, and is bound unconditionally.
        stmt.bindLong(1, entity.getTimestamp());
 
        String userName = entity.getName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        // Path and dir are stored in the CODE and FNESHU columns. A null value stays unbound and,
        // after clearBindings, is written as NULL.
        String Code = entity.getPath();
        if (Code != null) {
            stmt.bindString(3, Code);
        }
 
        String Fneshu = entity.getDir();
        if (Fneshu != null) {
            stmt.bindString(4, Fneshu);
        }
        stmt.bindLong(5, entity.getType());
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileHideRecord entity) {
        stmt.clearBindings();
        // Same mapping as the DatabaseStatement version; the two must change together.
        stmt.bindLong(1, entity.getTimestamp());
 
        String userName = entity.getName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String Code = entity.getPath();
        if (Code != null) {
            stmt.bindString(3, Code);
        }
 
        String Fneshu = entity.getDir();
        if (Fneshu != null) {
            stmt.bindString(4, Fneshu);
        }
        stmt.bindLong(5, entity.getType());
    }

    /** Reads the key at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because the _id column is NOT NULL, so a stored row always has
        // a key.
        return cursor.getLong(offset + 0);
    }    

    /** Creates an entity from the cursor row at the given offset. */
    @Override
    public FileHideRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset onward: _id, USER_NAME, CODE, FNESHU and AGE.
        // The method below shows they land in timestamp, name, path, dir and type.
        FileHideRecord entity = new FileHideRecord(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Fneshu
            cursor.getInt(offset + 4) // age
        );
        return entity;
    }
     
    /** Copies the cursor row at the given offset into an existing entity. */
    @Override
    public void readEntity(Cursor cursor, FileHideRecord entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDir(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
     }
    
    /** Stores the generated row id as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(FileHideRecord entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, it aliases the SQLite row id, so the row id
        // reported here equals the bound timestamp. Storing it leaves the record's value
        // unchanged.
        entity.setTimestamp(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long getKey(FileHideRecord entity) {
        if(entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    /**
     * Always throws UnsupportedOperationException, so any caller that asks whether a record has a
     * key fails instead of getting an answer.
     */
    @Override
    public boolean hasKey(FileHideRecord entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
