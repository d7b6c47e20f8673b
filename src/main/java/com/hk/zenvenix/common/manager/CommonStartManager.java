/*
 * Keeps one lazily created, process-wide instance that opens the "student_db" GreenDao database
 * the first time a session is requested and then returns the same DaoSession on every call. It
 * also holds a plain boolean tip flag that callers set and read.
 */
package com.hk.zenvenix.common.manager;

import android.database.sqlite.SQLiteOpenHelper;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.greendao.gen.DaoMaster;
import com.hk.zenvenix.common.greendao.gen.DaoSession;
import com.hk.zenvenix.common.greendao.helper.StudentDatabaseOpenHelper;

public class CommonStartManager {
    private static CommonStartManager studyCommonStart = null;
    private DaoSession mDaoSession;
    private boolean mForceClosed;

    public static CommonStartManager getInstance() {
        // The null check is done once outside the lock and again inside it, so only the first
        // callers contend for the lock and every later call returns the existing instance
        // directly.
        if (studyCommonStart == null) {
            synchronized (CommonStartManager.class) {
                if (studyCommonStart == null) {
                    studyCommonStart = new CommonStartManager();
                }
            }
        }
        return studyCommonStart;
    }

    /**
     * 初始化GreenDao
     */
    private void initGreenDao() {
        SQLiteOpenHelper helper = new StudentDatabaseOpenHelper(BaseApplication.getInstance(), "student_db", null);
        // getWritableDatabase opens the database, creating or upgrading it through the helper if
        // needed, before the single session is built on it.
        mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // This locks on DaoSession.class, not on this object, and repeats the null check
            // inside the lock, so initGreenDao runs only while mDaoSession is still null.
            synchronized (DaoSession.class) {
                if (mDaoSession == null) {
                    initGreenDao();
                }
            }
        }
        return mDaoSession;
    }

    public boolean isTipForceClosed() {
        return mForceClosed;
    }

    public void setTipForceClosed(boolean mForceClosed) {
        this.mForceClosed = mForceClosed;
    }
}
