/*
 * Keeps one process-wide greenDAO DaoSession over the database file hk_live.db, opened with the
 * application context from BaseApplication. The holder class creates the singleton lazily. Either
 * getInstance or init opens the session, and both use a double-checked lock on DBInitiator.class.
 * If opening fails, the exception is printed, the session stays null and the next call tries
 * again.
 */
package com.hk.brivonix.live_common.init;

import android.database.sqlite.SQLiteDatabase;

import com.hk.brivonix.live.greendao.gen.DaoMaster;
import com.hk.brivonix.live.greendao.gen.DaoSession;
import com.hk.zenvenix.common.applaction.BaseApplication;

public class DBInitiator {
    private DaoSession mDaoSession;
    private static class DBHolder {
        private static final DBInitiator INSTANCE = new DBInitiator();
    }

    public static DBInitiator getInstance() {
        if (DBHolder.INSTANCE.mDaoSession == null) {
            synchronized (DBInitiator.class) {
                if (DBHolder.INSTANCE.mDaoSession == null) {
                    try {
                        // greenDAO's DevOpenHelper drops and recreates all tables when the schema
                        // version rises, so stored rows do not survive an upgrade.
                        SQLiteDatabase writableDb = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(), "hk_live.db").getWritableDatabase();
                        DaoMaster daoMaster = new DaoMaster(writableDb);
                        DBHolder.INSTANCE.mDaoSession = daoMaster.newSession();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return DBHolder.INSTANCE;
    }

    private void initGreenDao() {
        try {
            SQLiteDatabase writableDb = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(), "hk_live.db").getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(writableDb);
            mDaoSession = daoMaster.newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if every open attempt so far has failed.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public void init() {
        if (mDaoSession == null) {
            synchronized (DBInitiator.class) {
                if (mDaoSession == null) {
                    initGreenDao();
                }
            }
        }
    }

    private DBInitiator() {}
}
