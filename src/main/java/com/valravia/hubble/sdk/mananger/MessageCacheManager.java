/*
 * Persists outgoing analytics messages in a local database table so they survive the process being
 * killed, and later replays them through MessageManagerImpl. Every insert and the replay pass are
 * tasks on one shared single-thread executor, so they run one at a time in submission order: a
 * save submitted before sendCacheMessage is already in the table when the replay reads it. Each
 * row carries a type code ("0" ordinary, "1" performance, "2" instant), which the replay uses to
 * choose the send method. If database setup fails, the DAO stays null and every task returns
 * without doing anything.
 */
package com.valravia.hubble.sdk.mananger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valravia.hubble.sdk.MessageManagerImpl;
import com.valravia.hubble.sdk.greendao.gen.DaoMaster;
import com.valravia.hubble.sdk.greendao.gen.MessageCacheDao;
import com.valravia.hubble.sdk.greendao.helper.HubbleDatabaseOpenHelper;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.MessageCache;
import com.valravia.hubble.sdk.model.MessageCacheWrapper;
import com.valravia.hubble.sdk.model.MessageWrapper;
import com.valravia.hubble.sdk.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageCacheManager {


    /**
     * Null when opening the database failed in the constructor; each task checks it before use.
     */
    private MessageCacheDao mMessageCacheDao;
    private SQLiteDatabase mDb;
    private final ExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private static MessageCacheManager sManager;
    private static final String DB = "hubble_cache_db";
    private static final String TAG = MessageCacheManager.class.getSimpleName();

    /**
     * Lazily creates the one shared instance under a class lock and keeps only the application
     * context, so passing an Activity does not hold it alive.
     */
    public static MessageCacheManager getInstance(Context context) {
        if (sManager == null) {
            synchronized (MessageCacheManager.class) {
                if (sManager == null) {
                    sManager = new MessageCacheManager(context.getApplicationContext());
                }
            }
        }
        return sManager;
    }

    private MessageCacheManager(Context context) {
        SQLiteOpenHelper helper = new HubbleDatabaseOpenHelper(context, DB, null);
        // Any failure while opening the database or creating the session is reported to the crash
        // service and swallowed, leaving the manager usable but inert.
        try {
            mDb = helper.getWritableDatabase();
            DaoMaster master = new DaoMaster(mDb);
            mMessageCacheDao = master.newSession().getMessageCacheDao();

        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 即时上报文件缓存，程序意外杀死，避免丢失
     */
    public void saveInstantMessage(Message message) {
        Logger.d(TAG, "saveMessage saveInstantMessage");
        // Same as the private saveMessage with type "2"; the insert happens later on the executor
        // thread, so the caller never blocks on disk.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMessageCacheDao == null) {
                        return;
                    }
                    mMessageCacheDao.insert(new MessageCacheWrapper(message, "2"));
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        };
        mExecutorService.submit(runnable);
    }

    public void saveMessage(Message message) {
        Logger.d(TAG, "saveMessage ordinary");
        saveMessage(message, "0");
    }

    public void savePerformanceMessage(Message message) {
        Logger.d(TAG, "saveMessage performance");
        saveMessage(message, "1");
    }

    /**
     * Wraps the message with its type code and inserts it asynchronously; insert errors are
     * reported and dropped, so a failed save loses that message.
     */
    private void saveMessage(final Message message, final String type) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMessageCacheDao == null) {
                        return;
                    }
                    mMessageCacheDao.insert(new MessageCacheWrapper(message, type));
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        };
        mExecutorService.submit(runnable);

    }

    /*
     *发送数据库中缓存的消息，没有缓存消息则调用sendDBMessage
     */
    public void sendCacheMessage(final MessageManagerImpl messageManager) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mMessageCacheDao == null) {
                    return;
                }
                // Reads the whole table at once; rows saved after this point are picked up only by
                // a later call.
                List<MessageCache> all = mMessageCacheDao.loadAll();
                Logger.d(TAG, "sendCacheMessage");

                if (all != null && all.size() > 0) {
                    for (MessageCache cache : all) {
                        Message message = new MessageWrapper(cache);
                        // 耗时检测，保存到本地耗时
                        message.addTrace("process");
                        // A row whose type is none of the three codes is not sent but is still
                        // deleted below.
                        if ("0".equals(cache.getType())) {
                            messageManager.addMessage(message);
                            Logger.d(TAG, "sendCacheMessage ordinary");
                        } else if ("1".equals(cache.getType())) {
                            messageManager.sendPerformanceMessage(message);
                            Logger.d(TAG, "sendCacheMessage performance");
                        } else if ("2".equals(cache.getType())) {
                            messageManager.sendInstantMessage(message);
                            Logger.d(TAG, "sendCacheMessage instant");
                        }
                        // Each row is removed right after being handed to the manager, so the next
                        // call does not replay it.
                        mMessageCacheDao.delete(cache);
                    }
                } else {
                    // Only when the table is empty does the manager's own database path take over.
                    messageManager.sendDBMessage();
                }
            }
        };
        mExecutorService.submit(runnable);
    }
}
