/*
 * Binds one database to the four entity DAOs for a single unit of work. The constructor copies
 * each DAO configuration from the master's map and gives the copy an identity scope of the
 * requested type. It then builds the DAO on that copy and registers it under its entity class, so
 * generic session calls find the right DAO. clear empties those caches without touching stored
 * data.
 */
package com.valravia.hubble.sdk.greendao.gen;

import com.valravia.hubble.sdk.instant.InstantMessage;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.MessageCache;
import com.valravia.hubble.sdk.shunt.performance.PerformanceMsg;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig instantMessageDaoConfig;
    private final DaoConfig performanceMsgDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig messageCacheDaoConfig;

    private final InstantMessageDao instantMessageDao;
    private final PerformanceMsgDao performanceMsgDao;
    private final MessageDao messageDao;
    private final MessageCacheDao messageCacheDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same master; the class must be a key in the map, as DaoMaster registers it.
        instantMessageDaoConfig = daoConfigMap.get(InstantMessageDao.class).clone();
        instantMessageDaoConfig.initIdentityScope(type);

        performanceMsgDaoConfig = daoConfigMap.get(PerformanceMsgDao.class).clone();
        performanceMsgDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        messageCacheDaoConfig = daoConfigMap.get(MessageCacheDao.class).clone();
        messageCacheDaoConfig.initIdentityScope(type);

        // Configs are prepared before the DAOs because each DAO is built on its configuration.
        instantMessageDao = new InstantMessageDao(instantMessageDaoConfig, this);
        performanceMsgDao = new PerformanceMsgDao(performanceMsgDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        messageCacheDao = new MessageCacheDao(messageCacheDaoConfig, this);

        registerDao(InstantMessage.class, instantMessageDao);
        registerDao(PerformanceMsg.class, performanceMsgDao);
        registerDao(Message.class, messageDao);
        registerDao(MessageCache.class, messageCacheDao);
    }

    /**
     * After clearing, later loads read from the database again instead of returning cached
     * entities.
     */
    public void clear() {
        instantMessageDaoConfig.clearIdentityScope();
        performanceMsgDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        messageCacheDaoConfig.clearIdentityScope();
    }

    public InstantMessageDao getInstantMessageDao() {
        return instantMessageDao;
    }

    public MessageCacheDao getMessageCacheDao() {
        return messageCacheDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public PerformanceMsgDao getPerformanceMsgDao() {
        return performanceMsgDao;
    }

}
