/*
 * Holds one process-wide greenDAO session over the database file named by DB_NAME, opened writable
 * through DatabaseOpenHelper. The static init must run before getDaoSession, which returns null
 * until then; the singleton instance only exposes that shared static session.
 */
package com.talrobex.superlock.db;

import android.content.Context;

import com.talrobex.superlock.gen.AppDaoSession;
import com.talrobex.superlock.gen.DaoSchema;

import org.greenrobot.greendao.database.Database;

/**
 * @Description :  数据库管理器
 */
public class DaoManager {

    private static String DB_NAME = "lds.db";
    private static AppDaoSession daoSession;
    private static DatabaseOpenHelper openHelper;
    private static Database database;
    private static DaoManager instance;

    private DaoManager(){}

    /**
     * Double-checked locking creates the instance lazily; the inner null check stops two threads
     * that both passed the outer check from each building one.
     */
    public static DaoManager getInstance(){
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call opens a new helper and replaces the stored database and session, so callers
     * holding the old session keep using the previous connection.
     */
    public static void init(Context context){

        openHelper = new DatabaseOpenHelper(context, DB_NAME, null);
        database =openHelper.getWritableDb();
        daoSession =new DaoSchema(database).newSession();
    }

    public AppDaoSession getDaoSession(){
        return daoSession;
    }

}
