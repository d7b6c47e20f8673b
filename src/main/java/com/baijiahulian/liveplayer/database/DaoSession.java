/*
 * Groups the three DAOs that share one SQLite database into a single greenDAO session. The
 * constructor copies each DAO's config from the supplied map and gives each copy an identity scope
 * of the requested type. It then builds the DAO over that copy and registers it against its entity
 * class, so generic session calls find the right DAO. clear() empties only those cached entities
 * and leaves table rows alone, and the getters always return the instances built here.
 */
package com.baijiahulian.liveplayer.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig lPMessageUserModelDaoConfig;
    private final DaoConfig lPMessageModelDaoConfig;
    private final DaoConfig lPUserModelDaoConfig;

    private final LPMessageUserModelDao lPMessageUserModelDao;
    private final LPMessageModelDao lPMessageModelDao;
    private final LPUserModelDao lPUserModelDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope so this session sets up its own copy
        // rather than the shared map entry; a missing map entry throws NullPointerException.
        lPMessageUserModelDaoConfig = daoConfigMap.get(LPMessageUserModelDao.class).clone();
        lPMessageUserModelDaoConfig.initIdentityScope(type);

        lPMessageModelDaoConfig = daoConfigMap.get(LPMessageModelDao.class).clone();
        lPMessageModelDaoConfig.initIdentityScope(type);

        lPUserModelDaoConfig = daoConfigMap.get(LPUserModelDao.class).clone();
        lPUserModelDaoConfig.initIdentityScope(type);

        lPMessageUserModelDao = new LPMessageUserModelDao(lPMessageUserModelDaoConfig, this);
        lPMessageModelDao = new LPMessageModelDao(lPMessageModelDaoConfig, this);
        lPUserModelDao = new LPUserModelDao(lPUserModelDaoConfig, this);

        registerDao(LPMessageUserModel.class, lPMessageUserModelDao);
        registerDao(LPMessageModel.class, lPMessageModelDao);
        registerDao(LPUserModel.class, lPUserModelDao);
    }
    
    /**
     * Drops cached entities only; no table rows change, so later loads read from the database
     * again.
     */
    public void clear() {
        lPMessageUserModelDaoConfig.getIdentityScope().clear();
        lPMessageModelDaoConfig.getIdentityScope().clear();
        lPUserModelDaoConfig.getIdentityScope().clear();
    }

    public LPMessageUserModelDao getLPMessageUserModelDao() {
        return lPMessageUserModelDao;
    }

    public LPMessageModelDao getLPMessageModelDao() {
        return lPMessageModelDao;
    }

    public LPUserModelDao getLPUserModelDao() {
        return lPUserModelDao;
    }

}
