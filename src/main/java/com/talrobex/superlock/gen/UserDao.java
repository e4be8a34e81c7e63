package com.talrobex.superlock.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talrobex.superlock.entity.FileHideRecord;

import l.a.a.i_2;
import l.a.a.m.c_2;

/**
 * DAO for table "USER".
 */
public class UserDao extends l.a.a.a<FileHideRecord, Long> {


    /**
     * Rows of this table are FileHideRecord entities, and AppDaoSession registers that class
     * against this DAO.
     */
    public static final String TABLENAME = "USER";


    /**
     * Ordinals match column order. For example, CODE is ordinal 2, so it is created third, bound
     * at index 3 and read at offset + 2. The property names Code and Fneshu keep their
     * capitalization as given.
     */
    public static class Properties {
        /**
         * id is a primitive long, so this table's key is never null, and its column has no
         * AUTOINCREMENT.
         */
        public final static i_2 Id = new i_2(0, long.class, "id", true, "_id");
        public final static i_2 UserName = new i_2(1, String.class, "userName", false, "USER_NAME");
        public final static i_2 Code = new i_2(2, String.class, "Code", false, "CODE");
        public final static i_2 Fneshu = new i_2(3, String.class, "Fneshu", false, "FNESHU");
        public final static i_2 Age = new i_2(4, int.class, "age", false, "AGE");
    }


    public UserDao(l.a.a.o.a config) {
        super(config);
    }

    public UserDao(l.a.a.o.a config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(l.a.a.m.a db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"CODE\" TEXT," + // 2: Code
                "\"FNESHU\" TEXT," + // 3: Fneshu
                "\"AGE\" INTEGER NOT NULL );"); // 4: age
    }

    /** Drops the underlying database table. */
    public static void dropTable(l.a.a.m.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(c_2 stmt, FileHideRecord entity) {
        stmt.clearBindings();
        // The key is always bound, so an insert writes whatever id the entity carries rather than
        // leaving the choice to SQLite.
        stmt.bindLong(1, entity.getId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(3, Code);
        }
 
        String Fneshu = entity.getFneshu();
        if (Fneshu != null) {
            stmt.bindString(4, Fneshu);
        }
        // age is primitive and its column is NOT NULL, so it is bound without a null check.
        stmt.bindLong(5, entity.getAge());
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, FileHideRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(3, Code);
        }
 
        String Fneshu = entity.getFneshu();
        if (Fneshu != null) {
            stmt.bindString(4, Fneshu);
        }
        stmt.bindLong(5, entity.getAge());
    }

    /** Reads the key at the given offset. */
    @Override
    public Long b(Cursor cursor, int offset) {
        // There is no isNull check here because the key column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** Creates an entity from the cursor row at the given offset. */
    @Override
    public FileHideRecord a(Cursor cursor, int offset) {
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
    public void a(Cursor cursor, FileHideRecord entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFneshu(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAge(cursor.getInt(offset + 4));
     }
    
    /** Stores the generated row id as the entity's key. */
    @Override
    protected final Long a(FileHideRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long e(FileHideRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Every call throws, so key presence for this entity cannot be queried through this method.
     */
    @Override
    public boolean g(FileHideRecord entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean n() {
        return true;
    }
    
}
