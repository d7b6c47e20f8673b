/*
 * Process-wide singleton that owns the greenDAO database and session, with insert, load and delete
 * calls for three tables: instant messages, generic messages and performance messages. init must
 * run first: it creates the open helper on the application context and opens a writable database
 * once. Every data call goes through getDaoSession, which reopens the database from the saved
 * helper after recycle has closed it. When no session can be obtained, the calls do nothing,
 * return -1 or return null. Data methods are synchronized on the instance, so threads never use
 * the session at the same time.
 */
package com.valravia.hubble.sdk.mananger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valravia.hubble.sdk.greendao.gen.DaoMaster;
import com.valravia.hubble.sdk.greendao.gen.DaoSession;
import com.valravia.hubble.sdk.greendao.gen.InstantMessageDao;
import com.valravia.hubble.sdk.greendao.gen.MessageDao;
import com.valravia.hubble.sdk.greendao.gen.PerformanceMsgDao;
import com.valravia.hubble.sdk.greendao.helper.HubbleDatabaseOpenHelper;
import com.valravia.hubble.sdk.instant.InstantMessage;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.shunt.performance.PerformanceMsg;
import com.valravia.hubble.sdk.utils.CrashHandler;
import com.valravia.hubble.sdk.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class DBManager {
    private static final String TAG = "DBManager";
    /**
     * Set by init and cleared by recycle, so an init after recycle runs initFirst again.
     */
    private volatile boolean isInited;
    private SQLiteDatabase mDatabase;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private HubbleDatabaseOpenHelper mDbHelper;

    /**
     * The holder idiom creates INSTANCE on the first call, and JVM class initialisation guarantees
     * it is created only once.
     */
    public static DBManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final DBManager INSTANCE = new DBManager();
    }

    private DBManager() {

    }

    /**
     * 获取dao session，数据库已关闭时重新打开
     */
    private synchronized DaoSession getDaoSession() {
        Logger.d(TAG, "获取dao session");
        // Fast path: the existing session is reused as long as its database is still open.
        if (mDatabase != null && mDatabase.isOpen()) {
            Logger.d(TAG, "dao session:" + mDaoSession.hashCode());
            return mDaoSession;
        }
        try {
            boolean isClose = true;
            if (mDatabase != null && mDatabase.isOpen()) {
                isClose = false;
            }
            if (isClose) {
                Logger.d(TAG, "mDatabase == null");
                // If init never ran, mDbHelper is null; the resulting exception is caught below
                // and the method reports it and returns null.
                mDatabase = mDbHelper.getWritableDatabase();
                mDaoMaster = new DaoMaster(mDatabase);
                mDaoSession = mDaoMaster.newSession();
                return mDaoSession;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // Reached only when opening failed; every caller treats a null session as a reason to skip
        // its work.
        Logger.d(TAG, "获取dao session 失败 db isOpen:" + (mDatabase == null ? "null" : mDatabase.isOpen()));
        CrashReport.postCatchedException(new RuntimeException("db manager dao close : " + isInited));
        return null;
    }

    private synchronized void initFirst(Context context) {
        // 第一次初始化
        Logger.d(TAG, "首次数据库初始化");
        if (mDbHelper == null) {
            // The helper is kept across recycle, so a reopen uses the same helper and the same
            // database name.
            mDbHelper = new HubbleDatabaseOpenHelper(context, "hubble_db", null);
        }

        //获取Dao对象管理者
        try {
            mDatabase = mDbHelper.getWritableDatabase();
            if (mDatabase != null) {
                mDaoMaster = new DaoMaster(mDatabase);
                mDaoSession = mDaoMaster.newSession();
            }
        } catch (Exception e) {
            Logger.d(TAG, "数据库初始化异常 ：" + e.getMessage());
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public synchronized void deleteInstantMessage(InstantMessage instantMessage) {
        DaoSession daoSession = getDaoSession();
        if (daoSession == null) {
            return;
        }
        InstantMessageDao instantMessageDao = daoSession.getInstantMessageDao();
        // Entities without a key are skipped rather than passed to delete.
        if (instantMessageDao.hasKey(instantMessage)) {
            instantMessageDao.delete(instantMessage);
        }
    }

    public synchronized void deleteInstantMessage(Iterable<InstantMessage> instantMessages) {
        DaoSession daoSession = getDaoSession();
        if (daoSession == null || instantMessages == null) {
            return;
        }
        InstantMessageDao instantMessageDao = daoSession.getInstantMessageDao();
        for (InstantMessage instant : instantMessages) {
            if (instant != null && instantMessageDao.hasKey(instant)) {
                // Each entity is deleted in its own transaction, so if the loop fails partway
                // through, the earlier deletes stay done.
                instantMessageDao.deleteInTx(instant);
            }
        }
    }

    public synchronized void deleteInstantMessageByIds(Iterable<Long> ids) {
        DaoSession daoSession = getDaoSession();
        if (daoSession == null || ids == null) {
            return;
        }
        InstantMessageDao instantMessageDao = daoSession.getInstantMessageDao();
        for (Long id : ids) {
            // Null ids are skipped, so one null entry does not stop the remaining deletes.
            if (id == null) {
                continue;
            }
            instantMessageDao.deleteByKeyInTx(id);
        }
    }

    public synchronized void deleteMessageByIds(Iterable<Long> ids) {
        DaoSession daoSession = getDaoSession();
        if (daoSession == null || ids == null) {
            return;
        }
        MessageDao messageDao = daoSession.getMessageDao();
        for (Long id : ids) {
            if (id == null) {
                continue;
            }
            messageDao.deleteByKeyInTx(id);
        }
    }

    public synchronized void deleteMessages(List<Message> messages) {
        DaoSession daoSession = getDaoSession();
        if (daoSession == null || messages == null) {
            return;
        }
        for (Message m : messages) {
            MessageDao messageDao = daoSession.getMessageDao();
            if (m != null && messageDao.hasKey(m)) {
                messageDao.deleteInTx(m);
            }
        }
    }

    public synchronized void deletePerformanceMessage(PerformanceMsg msg) {
        DaoSession daoSession = getDaoSession();
        if (daoSession == null) {
            return;
        }
        PerformanceMsgDao performanceMsgDao = daoSession.getPerformanceMsgDao();
        if (performanceMsgDao.hasKey(msg)) {
            performanceMsgDao.delete(msg);
        }
    }

    public synchronized void deletePerformanceMessage(Iterable<PerformanceMsg> messages) {
        DaoSession daoSession = getDaoSession();
        if (daoSession == null || messages == null) {
            return;
        }
        PerformanceMsgDao performanceMsgDao = daoSession.getPerformanceMsgDao();
        for (PerformanceMsg message : messages) {
            if (message != null && performanceMsgDao.hasKey(message)) {
                performanceMsgDao.deleteInTx(message);
            }
        }
    }

    public synchronized void deletePerformanceMessageByIds(Iterable<Long> ids) {
        DaoSession daoSession = getDaoSession();
        if (daoSession == null || ids == null) {
            return;
        }
        PerformanceMsgDao performanceMsgDao = daoSession.getPerformanceMsgDao();
        for (Long id : ids) {
            if (id == null) {
                continue;
            }
            performanceMsgDao.deleteByKeyInTx(id);
        }
    }

    public synchronized void init(Context context) {
        if (!isInited) {
            // The application context is used so that no activity is held. isInited becomes true
            // even when opening failed, because initFirst catches its own exceptions; later calls
            // then depend on getDaoSession to reopen.
            initFirst(context.getApplicationContext());
            isInited = true;
        }
    }

    public synchronized long insertInstantMessage(InstantMessage instantMessage) {
        DaoSession daoSession = getDaoSession();
        if (daoSession != null) {
            InstantMessageDao instantMessageDao = daoSession.getInstantMessageDao();
            // Returns the row id from the greenDAO insert; the -1 below means no session was
            // available.
            return instantMessageDao.insert(instantMessage);
        }
        return -1;
    }

    public synchronized long insertMessage(Message message) {
        DaoSession daoSession = getDaoSession();
        if (daoSession != null) {
            MessageDao messageDao = daoSession.getMessageDao();
            return messageDao.insert(message);
        }
        return -1;
    }

    public synchronized long insertPerformanceMessage(PerformanceMsg msg) {
        DaoSession daoSession = getDaoSession();
        if (daoSession != null) {
            PerformanceMsgDao performanceMsgDao = daoSession.getPerformanceMsgDao();
            return performanceMsgDao.insert(msg);
        }
        return -1;
    }

    public synchronized List<InstantMessage> loadAllInstantMessage() {
        DaoSession daoSession = getDaoSession();
        if (daoSession != null) {
            InstantMessageDao instantMessageDao = daoSession.getInstantMessageDao();
            // Null is returned when there is no session, so callers must handle null as well as an
            // empty list.
            return instantMessageDao.loadAll();
        }
        return null;
    }

    public synchronized List<Message> loadAllMessage() {
        DaoSession daoSession = getDaoSession();
        if (daoSession != null) {
            MessageDao messageDao = daoSession.getMessageDao();
            return messageDao.loadAll();
        }
        return null;
    }

    public synchronized List<PerformanceMsg> loadAllPerformanceMessage() {
        DaoSession daoSession = getDaoSession();
        if (daoSession != null) {
            PerformanceMsgDao performanceMsgDao = daoSession.getPerformanceMsgDao();
            return performanceMsgDao.loadAll();
        }
        return null;
    }

    public synchronized void recycle() {
        // The report comes before the null check, so each recycle call is recorded even when the
        // database is already closed.
        CrashHandler.report("数据库recycler:" + hashCode(), null);
        if (mDatabase != null) {
            mDatabase.close();
            mDaoMaster = null;
            mDaoSession = null;
            mDatabase = null;
            // Cleared only when a database was open; if mDatabase was already null, isInited keeps
            // its value.
            isInited = false;
        }
    }
}
