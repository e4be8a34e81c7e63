package com.talrobex.superlock.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import l.a.a.m.f_2;
import l.a.a.n.d_2;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/ 
public class DaoSchema extends l.a.a.b_2 {

    /**
     * Both open helpers receive this version. A database stored at a lower version is upgraded by
     * DropOnUpgradeHelper, which erases every row in the three tables.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Opens the database with a drop-on-upgrade helper and starts a new session on it. */
    public static AppDaoSession openSession(Context context, String name) {
        // Each call builds a new helper and a new session, and nothing is cached between calls.
        l.a.a.m.a db = new DropOnUpgradeHelper(context, name).d();
        return new DaoSchema(db).c();
    }

    public DaoSchema(SQLiteDatabase rawDatabase) {
        this(new f_2(rawDatabase));
    }

    public DaoSchema(l.a.a.m.a db) {
        super(db, SCHEMA_VERSION);
        // These registrations cover the three DAO classes whose configs AppDaoSession later looks
        // up by class.
        a(FileHideInfoDao.class);
        a(UserDao.class);
        a(ThemeModelDao.class);
    }

    /** Starts a new session with the session identity scope. */
    @Override
    public AppDaoSession c() {
        return new AppDaoSession(a_4, d_2.Session, c);
    }

    /** Starts a new session with the given identity scope. */
    @Override
    public AppDaoSession a(d_2 type) {
        return new AppDaoSession(a_4, type, c);
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DropOnUpgradeHelper extends SchemaOpenHelper {
        public DropOnUpgradeHelper(Context context, String name) {
            super(context, name);
        }

        public DropOnUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /** Upgrades by dropping and recreating all tables. */
        @Override
        public void a(l.a.a.m.a db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from the old schema does not abort the
            // upgrade. All tables are then recreated.
            dropAllTables(db, true);
            a(db);
        }
    }

    public static abstract class SchemaOpenHelper extends l.a.a.m.b_2 {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /** Creates all tables for a new database. */
        @Override
        public void a(l.a.a.m.a db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this fails if any of the tables already exists.
            createAllTables(db, false);
        }
    }
    
    /** Creates underlying database table using DAOs. */
    public static void createAllTables(l.a.a.m.a db, boolean ifNotExists) {
        FileHideInfoDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ThemeModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(l.a.a.m.a db, boolean ifExists) {
        FileHideInfoDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ThemeModelDao.dropTable(db, ifExists);
    }
    
}
