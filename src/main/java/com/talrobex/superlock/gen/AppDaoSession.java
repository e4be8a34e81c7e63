package com.talrobex.superlock.gen;

import com.talrobex.superlock.entity.FileHideInfo;
import com.talrobex.superlock.entity.FileHideRecord;
import com.talrobex.superlock.work.model.ThemeModel;

import java.util.Map;

import l.a.a.c_2;
import l.a.a.n.d_2;

public class AppDaoSession extends c_2 {

    private final l.a.a.o.a fileHideInfoDaoConfig;
    private final l.a.a.o.a userDaoConfig;
    private final l.a.a.o.a themeModelDaoConfig;

    private final FileHideInfoDao fileHideInfoDao;
    private final UserDao userDao;
    private final ThemeModelDao themeModelDao;

    public AppDaoSession(l.a.a.m.a db, d_2 type,
            Map<Class<? extends l.a.a.a<?, ?>>, l.a.a.o.a> daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for each of the three DAO classes. A missing one makes
        // get return null and clone throw NullPointerException.
        fileHideInfoDaoConfig = daoConfigMap.get(FileHideInfoDao.class).clone();
        fileHideInfoDaoConfig.a(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.a(type);

        themeModelDaoConfig = daoConfigMap.get(ThemeModelDao.class).clone();
        themeModelDaoConfig.a(type);

        // Each DAO is built only after the identity scope type has been applied to its config.
        fileHideInfoDao = new FileHideInfoDao(fileHideInfoDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        themeModelDao = new ThemeModelDao(themeModelDaoConfig, this);

        a(FileHideInfo.class, fileHideInfoDao);
        // FileHideRecord entities are served by UserDao and stored in the USER table.
        a(FileHideRecord.class, userDao);
        a(ThemeModel.class, themeModelDao);
    }
    
    public void clearIdentityScopes() {
        fileHideInfoDaoConfig.c();
        userDaoConfig.c();
        themeModelDaoConfig.c();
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
