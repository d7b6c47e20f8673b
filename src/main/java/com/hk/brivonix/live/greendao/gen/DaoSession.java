/*
 * Builds one session's DAO by cloning the master's config for the table, giving that clone its own
 * entity cache of the requested type, and registering the DAO so generic session calls on
 * StudyProgressModel reach it.
 */
package com.hk.brivonix.live.greendao.gen;

import com.hk.brivonix.playback.infomodel.StudyProgressModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig studyProgressModelDaoConfig;

    private final StudyProgressModelDao studyProgressModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the entity cache separate per session; sharing the master's config would
        // let sessions hand out each other's cached objects.
        studyProgressModelDaoConfig = daoConfigMap.get(StudyProgressModelDao.class).clone();
        studyProgressModelDaoConfig.initIdentityScope(type);

        studyProgressModelDao = new StudyProgressModelDao(studyProgressModelDaoConfig, this);

        registerDao(StudyProgressModel.class, studyProgressModelDao);
    }

    public void clear() {
        // Drops cached entities only; database rows are untouched, and later loads rebuild objects
        // from the cursor.
        studyProgressModelDaoConfig.clearIdentityScope();
    }

    public StudyProgressModelDao getStudyProgressModelDao() {
        return studyProgressModelDao;
    }

}
