package com.talrobex.superlock.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/ 
public class DaoSchema extends AbstractDaoMaster {

    /**
     * Both open helpers receive this version. A database stored at a lower version is upgraded by
     * DropOnUpgradeHelper, which erases every row in the three tables.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Opens the database with a drop-on-upgrade helper and starts a new session on it. */
    public static AppDaoSession openSession(Context context, String name) {
        // Each call builds a new helper and a new session, and nothing is cached between calls.
        Database db = new DropOnUpgradeHelper(context, name).getWritableDb();
        return new DaoSchema(db).newSession();
    }

    public DaoSchema(SQLiteDatabase rawDatabase) {
        this(new StandardDatabase(rawDatabase));
    }

    public DaoSchema(Database db) {
        super(db, SCHEMA_VERSION);
        // These registrations cover the three DAO classes whose configs AppDaoSession later looks
        // up by class.
        registerDaoClass(FileHideInfoDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ThemeModelDao.class);
    }

    /** Starts a new session with the session identity scope. */
    @Override
    public AppDaoSession newSession() {
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /** Starts a new session with the given identity scope. */
    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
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
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from the old schema does not abort the
            // upgrade. All tables are then recreated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /** Creates all tables for a new database. */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this fails if any of the tables already exists.
            createAllTables(db, false);
        }
    }
    
    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FileHideInfoDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ThemeModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FileHideInfoDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ThemeModelDao.dropTable(db, ifExists);
    }
    
}
