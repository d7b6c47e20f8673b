/*
 * Study progress records are buffered in a concurrent queue and written to the database on a
 * background looper thread of their own, with one log entry per record. startRecordPolling queues
 * a delayed message, and each handled message queues the next one while polling is enabled before
 * it drains the queue. stopRecordPolling clears the flag and posts an undelayed message, so one
 * last drain runs without scheduling another. Records whose insert does not return a positive row
 * id go back into the queue for the next pass. destroy stops polling and then quits the looper.
 */
package com.hk.brivonix.playback.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.hk.brivonix.live_common.init.DBInitiator;
import com.hk.brivonix.playback.infomodel.StudyProgressModel;
import com.hk.brivonix.util.LiveRemLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "FieldCanBeLocal"})
public class StudyProgressWriter {

    private static final String TAG = "StudyProgressWriter";

    // Sole message code, used both for periodic ticks and for the final flush posted by
    // stopRecordPolling.
    private static final int MSG_WHAT_RECORD = 1;

    /**
     * 缓存队列
     */
    private final ConcurrentLinkedQueue<StudyProgressModel> mQueue = new ConcurrentLinkedQueue<>();

    /**
     * 轮询间隔
     */
    private int mRecordInterval = 5 * 1000;

    // Bound to the looper of the thread started in the constructor; destroy sets it to null after
    // quitting that looper.
    private Handler mHandler;

    // Decides whether a handled tick schedules the next one; the stop flush runs with it false.
    private final AtomicBoolean mRecordPollingEnable;

    public StudyProgressWriter() {
        // The thread is started before the Handler is built so that getLooper returns a running
        // looper.
        final HandlerThread handlerThread = new HandlerThread("thread_study_progress_writer");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == MSG_WHAT_RECORD) {
                    // The next tick is queued before draining, so ticks are spaced from the start
                    // of each pass, not its end.
                    if (mRecordPollingEnable.get()) {
                        innerRecordPolling(mRecordInterval);
                    }
                    handleRecord();
                }
            }
        };

        mRecordPollingEnable = new AtomicBoolean();
    }

    /**
     * 处理入库操作
     */
    private void handleRecord() {
        // Failures are re-queued only after the loop, because adding them back inside it would let
        // poll return them again and spin while inserts keep failing.
        final List<StudyProgressModel> failedList = new ArrayList<>();
        while (true) {
            // 在循环内获取数据
            final StudyProgressModel model = mQueue.poll();
            if (model == null) {
                break;
            }

            // Starts at -1 so that an exception thrown by insert counts as a failure.
            long id = -1;
            try {
                // The lock is shared with StudyProgressManager, so database access is serialised
                // with it.
                StudyProgressManager.sLock.lock();
                id = DBInitiator.getInstance().getDaoSession().insert(model);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StudyProgressManager.sLock.unlock();
            }

            // 返回的行号不大于 0 视为存储失败，重新放回队列
            if (id <= 0) {
                failedList.add(model);
            }

            // The log entry is written for every polled record, whatever the insert result, so a
            // record that keeps failing is logged again on each retry.
            writeLogan(model);
        }

        if (!failedList.isEmpty()) {
            mQueue.addAll(failedList);
        }
    }

    /**
     * 记录轮询
     *
     * @param delay 轮询间隔时间
     */
    private void innerRecordPolling(int delay) {
        // Removing the pending tick first keeps at most one queued; for example, stop replaces a
        // pending 5000 ms tick with an immediate one.
        mHandler.removeMessages(MSG_WHAT_RECORD);

        final android.os.Message msg = mHandler.obtainMessage(MSG_WHAT_RECORD);
        mHandler.sendMessageDelayed(msg, delay);
    }

    private void writeLogan(StudyProgressModel model) {
        if (model == null) {
            return;
        }

        // Builds a flat key map from the model fields plus a fixed clientType and hands it to
        // LiveRemLogUtil.writeLogJson.
        HashMap<String, Object> log = new HashMap<>();
        log.put("_business_flag_", "rate_of_completely");
        log.put("eventType", model.entityType);
        log.put("recordTime", model.recordTime);
        log.put("studentNumber", model.userNum);
        log.put("clientType", 4);
        log.put("roomNumber", model.roomNum);
        log.put("subRoomNumber", model.subRoomNum);
        log.put("clazzLessonNumber", model.lessonNum);
        log.put("clazzNumber", model.courseNum);
        log.put("begin", model.beginPos);
        log.put("end", model.endPos);
        log.put("playStatus", model.playStatus);
        log.put("wzVideoDuration", model.videoDuration);
        log.put("wzPartnerId", model.partnerId);
        log.put("fid", model.fid);
        log.put("wzSdkVersion", model.wzSdkVer);
        log.put("wzSessionId", model.sessionId);
        LiveRemLogUtil.writeLogJson("6", "3", log);
    }

    /**
     * 添加学习进度记录，等待存储
     *
     * @param model {@link StudyProgressModel}
     */
    public void addModel(StudyProgressModel model) {
        if (model == null) {
            return;
        }

        // Only enqueues; the record is written on the next handled message, so nothing is stored
        // unless polling has run.
        mQueue.add(model);
    }

    /**
     * 在不使用时调用销毁方法
     */
    public void destroy() {
        // The flush message this may post has no delay, so it is already due when quitSafely is
        // called.
        stopRecordPolling();
        mHandler.getLooper().quitSafely();
        mHandler = null;
    }

    /**
     * 设置记录轮询间隔
     *
     * @param interval 单位：秒
     */
    public void setRecordInterval(int interval) {
        if (interval > 0) {
            // Seconds to milliseconds, e.g. 10 becomes 10000; a tick already queued keeps its old
            // delay, and values of zero or less are ignored.
            mRecordInterval = interval * 1000;
        }
    }

    /**
     * 开始数据记录轮询
     */
    public void startRecordPolling() {
        if (mRecordPollingEnable.get()) {
            // 如果已经在轮询，则不触发新的轮询
            return;
        }

        mRecordPollingEnable.set(true);
        // The first drain comes one interval after starting, not at once.
        innerRecordPolling(mRecordInterval);
    }

    /**
     * 停止数据记录轮询
     */
    public void stopRecordPolling() {
        if (!mRecordPollingEnable.get()) {
            // 如果并未在轮询，则不停止轮询动作
            return;
        }

        mRecordPollingEnable.set(false);
        // Posts an immediate tick that drains the queue once; the cleared flag stops any further
        // scheduling.
        innerRecordPolling(0);
    }

}
