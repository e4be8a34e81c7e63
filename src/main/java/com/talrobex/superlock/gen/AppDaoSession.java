/*
 * Groups the app's three DAOs around one database handle. The constructor copies each DAO's shared
 * config and gives each copy an identity scope of the requested type. It then builds the DAO on
 * that copy and registers it under its entity class, so FileHideInfo, FileHideRecord and
 * ThemeModel each resolve to their DAO.
 */
package com.talrobex.superlock.gen;

import com.talrobex.superlock.entity.FileHideInfo;
import com.talrobex.superlock.entity.FileHideRecord;
import com.talrobex.superlock.work.model.ThemeModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    private final DaoConfig fileHideInfoDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig themeModelDaoConfig;

    private final FileHideInfoDao fileHideInfoDao;
    private final UserDao userDao;
    private final ThemeModelDao themeModelDao;

    public AppDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session. The
        // lookup throws NullPointerException if the map has no config for the DAO class.
        fileHideInfoDaoConfig = daoConfigMap.get(FileHideInfoDao.class).clone();
        fileHideInfoDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        themeModelDaoConfig = daoConfigMap.get(ThemeModelDao.class).clone();
        themeModelDaoConfig.initIdentityScope(type);

        fileHideInfoDao = new FileHideInfoDao(fileHideInfoDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        themeModelDao = new ThemeModelDao(themeModelDaoConfig, this);

        registerDao(FileHideInfo.class, fileHideInfoDao);
        registerDao(FileHideRecord.class, userDao);
        registerDao(ThemeModel.class, themeModelDao);
    }
    
    /**
     * Empties the entity caches of all three scopes, so later loads read rows from the database
     * again.
     */
    public void clearIdentityScopes() {
        fileHideInfoDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        themeModelDaoConfig.clearIdentityScope();
    }

    public FileHideInfoDao getFileHideInfoDao() {
        return fileHideInfoDao;
    }

    public ThemeModelDao getThemeModelDao() {
        return themeModelDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
