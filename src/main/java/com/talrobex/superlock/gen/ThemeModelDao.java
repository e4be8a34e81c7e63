/*
 * Maps ThemeModel objects to rows of the THEME_MODEL table for greenDAO. Each field's ordinal in
 * Properties is also its column position in createTable and its cursor offset in the readEntity
 * methods, and plus one it is its bind index in the bindValues methods, so these places must
 * change together. The key is the nullable id on the _id column: an insert without an id lets
 * SQLite assign one, which updateKeyAfterInsert writes back into the entity. Booleans are stored
 * as 0 or 1 integers.
 */
package com.talrobex.superlock.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talrobex.superlock.work.model.ThemeModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "THEME_MODEL".
 */
public class ThemeModelDao extends AbstractDao<ThemeModel, Long> {


    /**
     * Table name exposed to callers; createTable and dropTable spell the name out themselves.
     */
    public static final String TABLENAME = "THEME_MODEL";


    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name.
     * Only Id is the key, and it is a boxed Long so an unsaved entity can have no id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZhName = new Property(1, String.class, "zhName", false, "ZH_NAME");
        public final static Property PluginName = new Property(2, String.class, "pluginName", false, "PLUGIN_NAME");
        public final static Property PkgName = new Property(3, String.class, "pkgName", false, "PKG_NAME");
        public final static Property ApkPath = new Property(4, String.class, "apkPath", false, "APK_PATH");
        public final static Property DownLoadUrl = new Property(5, String.class, "downLoadUrl", false, "DOWN_LOAD_URL");
        public final static Property AppStoreUrl = new Property(6, String.class, "appStoreUrl", false, "APP_STORE_URL");
        /**
         * Primitive fields such as this one get NOT NULL columns, since the entity cannot hold
         * null for them.
         */
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Selected = new Property(8, boolean.class, "selected", false, "SELECTED");
        public final static Property Installed = new Property(9, boolean.class, "installed", false, "INSTALLED");
        public final static Property IsVip = new Property(10, boolean.class, "isVip", false, "IS_VIP");
        public final static Property IsRecommend = new Property(11, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property IsDefault = new Property(12, boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property ImgUrl = new Property(13, String.class, "imgUrl", false, "IMG_URL");
        public final static Property ThumbUrl = new Property(14, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property DrawableId = new Property(15, int.class, "drawableId", false, "DRAWABLE_ID");
        public final static Property PreviewDrawableId = new Property(16, int.class, "previewDrawableId", false, "PREVIEW_DRAWABLE_ID");
        /**
         * A long field, bound with bindLong and read with getLong, so values beyond the int range
         * are kept.
         */
        public final static Property FirstInstallTime = new Property(17, long.class, "firstInstallTime", false, "FIRST_INSTALL_TIME");
        public final static Property ErrorCode = new Property(18, int.class, "errorCode", false, "ERROR_CODE");
    }


    public ThemeModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Receives the session's own config copy, whose identity scope caches the entities this DAO
     * loads.
     */
    public ThemeModelDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. AUTOINCREMENT on _id keeps SQLite
        // from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ZH_NAME\" TEXT," + // 1: zhName
                "\"PLUGIN_NAME\" TEXT," + // 2: pluginName
                "\"PKG_NAME\" TEXT," + // 3: pkgName
                "\"APK_PATH\" TEXT," + // 4: apkPath
                "\"DOWN_LOAD_URL\" TEXT," + // 5: downLoadUrl
                "\"APP_STORE_URL\" TEXT," + // 6: appStoreUrl
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"SELECTED\" INTEGER NOT NULL ," + // 8: selected
                "\"INSTALLED\" INTEGER NOT NULL ," + // 9: installed
                "\"IS_VIP\" INTEGER NOT NULL ," + // 10: isVip
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 11: isRecommend
                "\"IS_DEFAULT\" INTEGER NOT NULL ," + // 12: isDefault
                "\"IMG_URL\" TEXT," + // 13: imgUrl
                "\"THUMB_URL\" TEXT," + // 14: thumbUrl
                "\"DRAWABLE_ID\" INTEGER NOT NULL ," + // 15: drawableId
                "\"PREVIEW_DRAWABLE_ID\" INTEGER NOT NULL ," + // 16: previewDrawableId
                "\"FIRST_INSTALL_TIME\" INTEGER NOT NULL ," + // 17: firstInstallTime
                "\"ERROR_CODE\" INTEGER NOT NULL );"); // 18: errorCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_MODEL\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeModel entity) {
        // The statement is reused between entities, and a null field is skipped below. Without
        // clearing first, that field would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the insert stores NULL into _id and SQLite picks the next
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zhName = entity.getZhName();
        if (zhName != null) {
            // Index 2 for ordinal 1: bind indices start at one, while Properties ordinals and
            // cursor offsets start at zero.
            stmt.bindString(2, zhName);
        }
 
        String pluginName = entity.getPluginName();
        if (pluginName != null) {
            stmt.bindString(3, pluginName);
        }
 
        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(4, pkgName);
        }
 
        String apkPath = entity.getApkPath();
        if (apkPath != null) {
            stmt.bindString(5, apkPath);
        }
 
        String downLoadUrl = entity.getDownLoadUrl();
        if (downLoadUrl != null) {
            stmt.bindString(6, downLoadUrl);
        }
 
        String appStoreUrl = entity.getAppStoreUrl();
        if (appStoreUrl != null) {
            stmt.bindString(7, appStoreUrl);
        }
        stmt.bindLong(8, entity.getType());
        // Booleans become 1 or 0. For example, selected set to true binds 1 at index 9, which is
        // ordinal 8 plus one.
        stmt.bindLong(9, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(10, entity.getInstalled() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsVip() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsRecommend() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsDefault() ? 1L : 0L);
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(14, imgUrl);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(15, thumbUrl);
        }
        stmt.bindLong(16, entity.getDrawableId());
        stmt.bindLong(17, entity.getPreviewDrawableId());
        // Primitive fields are bound without a null check because the getters return primitives
        // and the columns are NOT NULL.
        stmt.bindLong(18, entity.getFirstInstallTime());
        stmt.bindLong(19, entity.getErrorCode());
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeModel entity) {
        // Same binding as the DatabaseStatement version, for a raw SQLiteStatement; both must be
        // kept in step when a column changes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zhName = entity.getZhName();
        if (zhName != null) {
            stmt.bindString(2, zhName);
        }
 
        String pluginName = entity.getPluginName();
        if (pluginName != null) {
            stmt.bindString(3, pluginName);
        }
 
        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(4, pkgName);
        }
 
        String apkPath = entity.getApkPath();
        if (apkPath != null) {
            stmt.bindString(5, apkPath);
        }
 
        String downLoadUrl = entity.getDownLoadUrl();
        if (downLoadUrl != null) {
            stmt.bindString(6, downLoadUrl);
        }
 
        String appStoreUrl = entity.getAppStoreUrl();
        if (appStoreUrl != null) {
            stmt.bindString(7, appStoreUrl);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(10, entity.getInstalled() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsVip() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsRecommend() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsDefault() ? 1L : 0L);
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(14, imgUrl);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(15, thumbUrl);
        }
        stmt.bindLong(16, entity.getDrawableId());
        stmt.bindLong(17, entity.getPreviewDrawableId());
        stmt.bindLong(18, entity.getFirstInstallTime());
        stmt.bindLong(19, entity.getErrorCode());
    }

    /** Reads the key at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row; a NULL _id yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Creates an entity from the cursor row at the given offset. */
    @Override
    public ThemeModel readEntity(Cursor cursor, int offset) {
        // Column i is read at offset plus i. With offset 3, for example, id comes from column 3
        // and errorCode from column 21.
        ThemeModel entity = new ThemeModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zhName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pluginName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pkgName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // apkPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // downLoadUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appStoreUrl
            cursor.getInt(offset + 7), // type
            cursor.getShort(offset + 8) != 0, // selected
            cursor.getShort(offset + 9) != 0, // installed
            cursor.getShort(offset + 10) != 0, // isVip
            cursor.getShort(offset + 11) != 0, // isRecommend
            cursor.getShort(offset + 12) != 0, // isDefault
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imgUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // thumbUrl
            cursor.getInt(offset + 15), // drawableId
            cursor.getInt(offset + 16), // previewDrawableId
            cursor.getLong(offset + 17), // firstInstallTime
            cursor.getInt(offset + 18) // errorCode
        );
        return entity;
    }
     
    /** Copies the cursor row at the given offset into an existing entity. */
    @Override
    public void readEntity(Cursor cursor, ThemeModel entity, int offset) {
        // Overwrites every field of the given entity in place, including setting fields to null
        // where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZhName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPluginName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPkgName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApkPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownLoadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppStoreUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Primitive columns are read without an isNull check, because the NOT NULL constraints
        // mean a row cannot hold NULL there.
        entity.setType(cursor.getInt(offset + 7));
        entity.setSelected(cursor.getShort(offset + 8) != 0);
        entity.setInstalled(cursor.getShort(offset + 9) != 0);
        entity.setIsVip(cursor.getShort(offset + 10) != 0);
        entity.setIsRecommend(cursor.getShort(offset + 11) != 0);
        entity.setIsDefault(cursor.getShort(offset + 12) != 0);
        entity.setImgUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setThumbUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDrawableId(cursor.getInt(offset + 15));
        entity.setPreviewDrawableId(cursor.getInt(offset + 16));
        entity.setFirstInstallTime(cursor.getLong(offset + 17));
        entity.setErrorCode(cursor.getInt(offset + 18));
     }
    
    /** Stores the generated row id as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(ThemeModel entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so it can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        // greenDAO uses the returned key to put the newly inserted entity into the identity scope.
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long getKey(ThemeModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Tells whether the entity has a key. */
    @Override
    public boolean hasKey(ThemeModel entity) {
        // A null id means the entity was never inserted or its id was cleared. Unlike getKey, this
        // throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
