/*
 * Stores instant messages in the local database, returns them for upload and deletes them once
 * they are handled. Every database exception is caught and sent to Bugly and CrashHandler rather
 * than thrown. init must run first, because it creates the preference store and opens the
 * database. When a delete throws, the affected ids are saved in that store. The next getMessages
 * call retries those deletes before it loads, so rows that failed to delete are removed instead of
 * being uploaded again. The database calls are synchronized on the handler, which keeps them in
 * order with that retry.
 */
package com.valravia.hubble.sdk.instant;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valravia.hubble.sdk.IMessageHandler;
import com.valravia.hubble.sdk.Strategy;
import com.valravia.hubble.sdk.mananger.DBManager;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.utils.CrashHandler;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.MessageSpHelper;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: InstantMessageHandler
 * 功能描述: instant 消息处理器
 */
public class InstantMessageHandler implements IMessageHandler<InstantMessage, Message> {

    private static final String TAG = "InstantMessageHandler";
    /**
     * Preference-backed store of the ids whose delete threw. It is null until init runs, and each
     * use checks for null, so calls made before init skip this bookkeeping.
     */
    private MessageSpHelper mSp;

    private synchronized void handleDeleteFailure() {
        Logger.d(TAG, "handleDeleteFailure");
        if (mSp == null) {
            return;
        }
        List<Long> ids = mSp.getAllDeleteFailure();
        // The stored ids are cleared only when the batch delete returns without throwing; if it
        // throws they stay stored for the next getMessages call.
        try {
            DBManager.getInstance().deleteInstantMessageByIds(ids);
            mSp.removeDeleteFailure();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public synchronized List<InstantMessage> getEnableUploadMessages(@NonNull Strategy strategy,
                                                                     @NonNull List<InstantMessage> instantMessages) {
        // The copy means the returned subList is never backed by the caller's list. With 30
        // messages and a report count of 20, the first 20 come back; with 20 or fewer, the whole
        // copy comes back.
        List<InstantMessage> results = new ArrayList<>(instantMessages);
        int dbDataSize = results.size();
        int reportSize = strategy.getReportCount();
        if (dbDataSize > reportSize) {
            return results.subList(0, reportSize);
        }
        return results;
    }

    @Override
    public synchronized List<InstantMessage> getMessages() {
        // Earlier failed deletes are retried before loading, so those rows are not handed out for
        // upload again.
        handleDeleteFailure();
        try {
            return DBManager.getInstance().loadAllInstantMessage();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // Returns null, not an empty list, when loading throws; DBManager also returns null when
        // it has no session, so callers must check for null.
        return null;
    }

    @Override
    public synchronized void init(Context context) {
        Logger.d(TAG, "init: ");
        mSp = MessageSpHelper.createInstantSp(context);
        DBManager.getInstance().init(context);
    }

    @Override
    public synchronized void addMessage2DB(InstantMessage instantMessage) {
        Logger.d(TAG, "addMessage2DB");
        if (instantMessage != null) {
            try {
                Logger.d(TAG, "start save DB：" + instantMessage.toString());
                // The trace is added before the insert so the network state is saved with the row.
                instantMessage.addTrace("net:" + NetworkUtil.isConnected() + "_" + NetworkUtil.getCurrentNetwork() + "_addDB");
                long id = DBManager.getInstance().insertInstantMessage(instantMessage);
                // insertInstantMessage returns -1 when no DAO session is available; that case is
                // reported but nothing is thrown.
                if (id < 0) {
                    CrashHandler.report("插入数据失败 idx : " + instantMessage.getIdx(), null);
                }
                Logger.d(TAG, "save DB success：" + id);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                CrashHandler.report("Instant add db error", InstantHelper.getIdx(instantMessage), e);
            }
        }
    }

    @Override
    public void addMessageTrace(InstantMessage message, String trace) {
        if (message != null) {
            message.addTrace(trace);
        }
    }

    @Override
    public synchronized void delete(InstantMessage instantMessage) {
        Logger.d(TAG, "delete single");
        try {
            Logger.d(TAG, "start delete single");
            DBManager.getInstance().deleteInstantMessage(instantMessage);
            Logger.d(TAG, "delete single success");
        } catch (Exception e) {
            Logger.d(TAG, "delete failure");
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            CrashHandler.report("Instant delete db error", InstantHelper.getIdx(instantMessage), e);
            // Records this message's id so that handleDeleteFailure retries the delete at the next
            // getMessages.
            if (mSp != null) {
                mSp.saveDeleteFailure(new long[]{instantMessage.getId()});
            }
        }
    }

    @Override
    public InstantMessage transformMessage(Message message) {
        return new InstantMessageWrapper(message);
    }

    @Override
    public void recycle() {

    }

    @Override
    public synchronized void delete(List<InstantMessage> instantMessages) {
        Logger.d(TAG, "delete list");
        if (instantMessages != null) {
            try {
                Logger.d(TAG, "start delete list");
                DBManager.getInstance().deleteInstantMessage(instantMessages);
                Logger.d(TAG, "delete list success");
            } catch (Exception e) {
                Logger.d(TAG, "delete list failure");
                e.printStackTrace();
                // Wrapping gives the Bugly report a label while keeping the original exception as
                // its cause.
                CrashReport.postCatchedException(new RuntimeException("Instant delete db error", e));
                CrashHandler.report("Instant delete db error", InstantHelper.getIdx(instantMessages), e);
                if (mSp != null) {
                    // Every id in the batch is recorded, because it is not known which rows were
                    // deleted before the exception.
                    mSp.saveDeleteFailure(InstantHelper.getMessageIds(instantMessages));
                }
            }
        }
    }
}
