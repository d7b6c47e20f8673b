/*
 * Stores and retrieves performance messages in the local database for the upload client. Messages
 * are converted from Message, inserted, loaded in full, trimmed to the strategy's report count,
 * and deleted after upload. Deletes that throw are remembered by id in a MessageSpHelper store and
 * retried at the start of the next getMessages. init must run first, because it is the only place
 * mSp is set. Most methods are synchronized on the handler, so loading, deleting and retrying do
 * not interleave.
 */
package com.valravia.hubble.sdk.shunt.performance;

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
 * 实时性能消息辅助类，处理消息转换、分割、本地缓存等操作。
 */
public class PMessageHandler implements IMessageHandler<PerformanceMsg, Message> {

    private static final String TAG = "PMessageHandler";
    private MessageSpHelper mSp;

    @Override
    public synchronized void init(Context context) {
        Logger.d(TAG, "init: ");
        mSp = MessageSpHelper.createPerformanceSp(context);
        DBManager.getInstance().init(context);
    }

    @Override
    public synchronized List<PerformanceMsg> getEnableUploadMessages(@NonNull Strategy strategy, @NonNull List<PerformanceMsg> waitSendMessages) {
        // The input is copied so that trimming never changes the caller's list. With 25 messages
        // waiting and a report count of 10, the first 10 are returned as a subList view of the
        // copy.
        List<PerformanceMsg> arrayList = new ArrayList<>(waitSendMessages);
        int currentSize = arrayList.size();
        int maxReportCount = strategy.getReportCount();
        if (currentSize > maxReportCount) {
            arrayList = arrayList.subList(0, maxReportCount);
        }
        return arrayList;
    }

    // 加锁保证 获取数据和删除数据的一致性。
    @Override
    public synchronized List<PerformanceMsg> getMessages() {
        // Failed deletions are retried before loading, so rows already marked for deletion are not
        // returned again.
        handleDeleteFailure();
        try {
            return DBManager.getInstance().loadAllPerformanceMessage();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // Returns null, not an empty list, when loading fails.
        return null;
    }

    /**
     * 将需要删除并且没删除成功的删掉
     */
    private synchronized void handleDeleteFailure() {
        // Needs init to have run, since mSp is only set there. The saved ids are cleared only
        // after the database delete succeeds; if it throws, they stay for the next attempt.
        List<Long> deleteMsgIds = mSp.getAllDeleteFailure();
        try {
            DBManager.getInstance().deletePerformanceMessageByIds(deleteMsgIds);
            mSp.removeDeleteFailure();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public synchronized void addMessage2DB(PerformanceMsg data) {
        try {
            // Records connectivity at insert time in the message's trace, as
            // net:<connected>_<network>_addDB.
            data.addTrace("net:" + NetworkUtil.isConnected() + "_" + NetworkUtil.getCurrentNetwork() + "_addDB");
            DBManager.getInstance().insertPerformanceMessage(data);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            CrashHandler.report("性能上报DB添加异常", PerformanceHelper.getIdx(data), e);
        }
    }

    @Override
    public void addMessageTrace(PerformanceMsg data, String trace) {
        // Not synchronized; it only appends to the message's trace and does not touch the database
        // or mSp.
        if (null != data) data.addTrace(trace);
    }

    @Override
    public synchronized void delete(PerformanceMsg message2Upload) {
        if (null == message2Upload) {
            return;
        }
        try {
            DBManager.getInstance().deletePerformanceMessage(message2Upload);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            CrashHandler.report("性能上报DB删除异常", PerformanceHelper.getIdx(message2Upload), e);
            // 如果删除失败，则将ID保存，以便下次重新执行删除
            if (null != mSp) {
                // Saving the id lets handleDeleteFailure remove the row on the next getMessages
                // call.
                mSp.saveDeleteFailure(new long[]{message2Upload.getId()});
            }
        }
    }

    @Override
    public synchronized void delete(List<PerformanceMsg> message2Upload) {
        // Before init this batch delete does nothing at all, whereas the single-message delete
        // still tries the database.
        if (null == mSp) {
            return;
        }
        try {
            if (null != message2Upload) {
                DBManager.getInstance().deletePerformanceMessage(message2Upload);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            CrashHandler.report("性能上报DB删除异常", PerformanceHelper.getIdx(message2Upload), e);
            // 如果删除失败，则将ID保存，以便下次重新执行删除
            if (null != mSp) {
                mSp.saveDeleteFailure(PerformanceHelper.getMessageIds(message2Upload));
            }
        }
    }

    @Override
    public PerformanceMsg transformMessage(Message message) {
        // Wraps the generic Message as a PerformanceMsg so it can be stored and uploaded by this
        // handler.
        return new PerformanceMsgWrapper(message);
    }

    @Override
    public void recycle() {

    }
}
