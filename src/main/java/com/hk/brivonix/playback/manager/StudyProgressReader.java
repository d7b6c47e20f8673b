/*
 * Reports stored study progress rows to the server in batches, from a dedicated HandlerThread, as
 * a lazily created singleton. startReportPolling schedules MSG_WHAT_REPORT; its handler
 * reschedules itself every mReportInterval while polling is enabled and then sends one batch.
 * autoReportAll posts MSG_WHAT_REPORT_CONTINUED, which chains another batch after each successful
 * one; the chain ends when a read finds no rows, a request fails, or another request is still in
 * flight. Each batch reads up to mReportCount rows under StudyProgressManager.sLock and keeps
 * those that match the first row's identity fields. Those rows are deleted only after the server
 * accepts them, and mReporting keeps a second request from starting while one is pending.
 */
package com.hk.brivonix.playback.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.live_common.init.DBInitiator;
import com.hk.brivonix.playback.api.StudyProgressApi;
import com.hk.brivonix.playback.infomodel.PlaySliceModel;
import com.hk.brivonix.playback.infomodel.ReportStudyProgressModel;
import com.hk.brivonix.playback.infomodel.StudyProgressModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.network.ApiListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上报学习进度数据
 */
public class StudyProgressReader {

    private static final String TAG = "StudyProgressReader";

    private static final int COUNT_REPORT_NORMAL = 20;

    private static final int MSG_WHAT_REPORT = 0x01;
    private static final int MSG_WHAT_REPORT_CONTINUED = 0x10;

    // 上报时间间隔
    private int mReportInterval = 10 * 1000;
    // 单次最大条目数目
    private int mReportCount = 20;
    // 满足条件后可达到上报条最大目数
    private int mReportCountMax = 20;
    private Handler mHandler;
    // 上报轮询开关
    private AtomicBoolean mReportPollingEnable;

    /**
     * True from sending a request until its failure callback or the deletion step; while it is
     * set, handleReport returns at once.
     */
    private boolean mReporting;

    /**
     * One named worker thread that runs row deletion after a successful report when the
     * fixLiveDbFull switch is on.
     */
    private final ScheduledThreadPoolExecutor singleThreadExecutor =
            new ScheduledThreadPoolExecutor(1, r -> {
                Thread thread = new Thread(r);
                thread.setName("study_report_scheduled");
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            });

    private StudyProgressReader() {
        HandlerThread handlerThread = new HandlerThread("thread_study_progress_reader");
        handlerThread.start();
        // Messages are handled one at a time on this thread, so timer reports and drain reports
        // never run handleReport at the same time.
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WHAT_REPORT:
                        // Rescheduling before reporting keeps the interval steady whether or not a
                        // request is pending; once polling is disabled, the already queued message
                        // still fires once, reports, and ends the cycle.
                        if (mReportPollingEnable.get()) {
                            // 如果轮询已开始
                            innerReportPolling(MSG_WHAT_REPORT, mReportInterval);
                        }
                        handleReport();
                        break;
                    case MSG_WHAT_REPORT_CONTINUED:
                        handleReport(true);
                        break;
                }
            }
        };

        mReportPollingEnable = new AtomicBoolean();
    }

    private static final class StudyProgressReaderHolder {
        private static final StudyProgressReader INSTANCE = new StudyProgressReader();
    }

    public static StudyProgressReader getInstance() {
        return StudyProgressReaderHolder.INSTANCE;
    }

    /**
     * 内部处理 上报，如果 亮数据集合是相同的用户ID 的，那么尝试组合播放详情上报，否则分开多次上报
     */
    private void handleReport() {
        handleReport(false);
    }

    private void innerReportPolling(int msgWhatReport, int interval) {
        // Removing pending messages of the same kind leaves at most one scheduled, so repeated
        // calls restart the delay instead of stacking reports.
        mHandler.removeMessages(msgWhatReport);
        Message msg = mHandler.obtainMessage(msgWhatReport);
        mHandler.sendMessageDelayed(msg, interval);
    }

    /**
     * 转换
     */
    private PlaySliceModel transfer(StudyProgressModel model) {
        if (model == null) {
            return null;
        }
        PlaySliceModel sliceModel = new PlaySliceModel();
        sliceModel.begin = model.beginPos;
        sliceModel.end = model.endPos;
        sliceModel.playStatus = model.playStatus;
        sliceModel.time = model.recordTime;
        return sliceModel;
    }

    /**
     * 自动全部上报
     */
    public void autoReportAll() {
        innerReportPolling(MSG_WHAT_REPORT_CONTINUED, 0);
    }

    /**
     * Polling stops, but a drain is still queued, so stored rows keep being reported batch after
     * batch until the chain ends.
     */
    public void destroy() {
        stopReportPolling();
        autoReportAll();
    }

    public void setReportCount(int max) {
        if (max >= 0) {
            mReportCount = max;
        }
    }

    public void setReportCountFast(int max) {
        // Only ever raises the ceiling: starting from 20, a call with 50 sets 50, and a later call
        // with 10 keeps 50.
        mReportCountMax = Math.max(max, mReportCountMax);
    }

    /**
     * 指定阈值后更新
     */
    public void setReportCountFastThreshold(int threshold) {
        // If counting fails, count stays 0 and the batch size is unchanged. With threshold 100 and
        // 150 stored rows, mReportCount becomes mReportCountMax; nothing here lowers it again.
        long count = 0;
        try {
            StudyProgressManager.sLock.lock();
            count = DBInitiator.getInstance().getDaoSession().getStudyProgressModelDao().count();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StudyProgressManager.sLock.unlock();
        }
        if (count >= threshold && count > 0) {
            mReportCount = mReportCountMax;
        }
    }

    /**
     * 设置上报时间间隔
     */
    public void setReportInterval(int reportInterval) {
        if (reportInterval > 0) {
            // Seconds to milliseconds: 15 gives 15000; zero or negative values are ignored. The
            // new value applies from the next reschedule.
            mReportInterval = reportInterval * 1000;
        }
    }

    public void startReportPolling() {
        // Repeated starts are ignored; the first report comes one interval after starting, not at
        // once.
        if (mReportPollingEnable.get()) {
            return;
        }
        mReportPollingEnable.set(true);
        innerReportPolling(MSG_WHAT_REPORT, mReportInterval);
    }

    public void stopReportPolling() {
        // Only clears the flag; a report that is already scheduled still runs once.
        mReportPollingEnable.set(false);
    }

    private void handleReport(boolean autoReport) {
        if (mReporting) {
            return;
        }
        // 组合参数
        // key : server_para, value: exist_user_model
        Pair<String, ReportStudyProgressModel> matchModel = null;
        List<StudyProgressModel> list = null;
        try {
            StudyProgressManager.sLock.lock();
            list = DBInitiator.getInstance().getDaoSession().queryBuilder(StudyProgressModel.class).limit(mReportCount).list();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StudyProgressManager.sLock.unlock();
        }
        // A failed query leaves list null; an empty result falls through and stops at the
        // matchModel check.
        if (list == null) {
            return;
        }

        for (StudyProgressModel model : list) {
            // 组合必要参数
            StringBuilder builder = new StringBuilder();
            builder.append(model.userNum);
            builder.append(model.roomNum);
            builder.append(model.subRoomNum);
            builder.append(model.lessonNum);
            builder.append(model.courseNum);
            builder.append(model.fid);
            builder.append(model.sessionId);
            builder.append(model.partnerId);
            builder.append(model.wzSdkVer);
            builder.append(model.videoDuration);
            builder.append(model.entityType);

            if (matchModel == null) {
                // 首个记录
                ReportStudyProgressModel reportModel = new ReportStudyProgressModel();
                reportModel.basicParams = new ReportStudyProgressModel.BasicParams();
                reportModel.eventParams = new ReportStudyProgressModel.EventParams();
                reportModel.basicParams.userNum = model.userNum;
                // 事件日志上报时间
                @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                String time = format.format(date);
                reportModel.basicParams.reportTime = time;
                // The first row's entityType is sent as the event type for the whole batch.
                reportModel.basicParams.eventType = model.entityType;
                reportModel.eventParams.roomNum = model.roomNum;
                reportModel.eventParams.subRoomNum = model.subRoomNum;
                reportModel.eventParams.lessonNum = model.lessonNum;
                reportModel.eventParams.courseNum = model.courseNum;
                reportModel.eventParams.videoDuration = model.videoDuration;
                reportModel.eventParams.partnerId = model.partnerId;
                reportModel.eventParams.sdkVer = model.wzSdkVer;
                reportModel.eventParams.sessionId = model.sessionId;
                reportModel.eventParams.fid = model.fid;
                matchModel = Pair.create(builder.toString(), reportModel);
            }
            if (TextUtils.equals(matchModel.first, builder.toString())) {
                // 需要组合的归属条件一致
                ReportStudyProgressModel combine = matchModel.second;
                combine.eventParams.originModels.add(model);
                combine.eventParams.playDetail.add(transfer(model));
            }
        }
        if (matchModel == null) {
            return;
        }
        // 此处上报记录
        mReporting = true;

        ReportStudyProgressModel reportModel = matchModel.second;
        StudyProgressApi.reportStudyProgress(BaseApplication.getInstance(), reportModel, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String cursor, String serverTime) {
                // The switch defaults to on; deletion then runs on the worker thread, and
                // otherwise directly in this callback.
                if (SwitcherManager.isToggleSwitch("fixLiveDbFull", true) && singleThreadExecutor != null) {
                    singleThreadExecutor.execute(() -> delDataAndTryReport(reportModel, autoReport));
                } else {
                    delDataAndTryReport(reportModel, autoReport);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // 上报失败，数据保留待下次上报
                mReporting = false;
            }
        });
    }

    private void delDataAndTryReport(ReportStudyProgressModel reportModel, boolean autoReport) {
        // mReporting is cleared before deleting, so a report message handled during deletion is
        // not blocked.
        mReporting = false;
        // 成功的 删除数据后尝试继续上报
        List<Long> ids = new ArrayList<>();
        if (reportModel != null && reportModel.eventParams != null && reportModel.eventParams.originModels != null) {
            for (StudyProgressModel model : reportModel.eventParams.originModels) {
                ids.add(model.id);
            }
            try {
                StudyProgressManager.sLock.lock();
                // Only the ids of rows actually in the batch are deleted, so rows with a different
                // key remain.
                DBInitiator.getInstance().getDaoSession().getStudyProgressModelDao().deleteByKeyInTx(ids);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StudyProgressManager.sLock.unlock();
            }
            // The chain continues only for drain reports; a timer report waits for its next tick.
            if (autoReport && mHandler != null) {
                // 立即继续上报
                autoReportAll();
            }
        }
    }
}
