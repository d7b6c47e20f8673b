/*
 * Refreshes the expiry times of downloaded courses and videos from a server permission check.
 * getDownloadCourseRight builds one request item per stored offline video and sends them through
 * DownloadApi.getLessonsRight. On success, handleResult matches returned courses by number and
 * lessons by sectionId against the lists loaded while building the request, writes expiry times in
 * seconds, saves both lists through OfflineVideoManager and posts a DownLoadEventUpDate on
 * EventBus. The two list fields carry state from request to response, so handleResult relies on
 * getRequestLessonRightList having run first on the same instance.
 */
package com.hk.brivonix.study.ui.download.util;

import android.app.Activity;
import android.text.TextUtils;

import com.hk.brivonix.study.api.DownloadApi;
import com.hk.brivonix.study.manager.OfflineVideoManager;
import com.hk.brivonix.study.ui.download.model.DownloadRightModel;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ListUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description:查询课程的权限
 */
public class DownloadCourseRightUtil {
    /**
     * Static, so it is shared by every instance, and it holds milliseconds. Each result or failure
     * overwrites it with the server clock or, failing that, the device clock.
     */
    public static long serverTime = System.currentTimeMillis();
    private List<OfflineCourse> offlineCourseList;
    private List<OfflineVideo> offlineVideoList;
    /**
     * Failed requests counted for this instance; nothing in this class resets it, so an instance
     * retries at most MAX_TIMES times in its lifetime.
     */
    private int times=0;
    private static final int MAX_TIMES=3;

    /**
     * 获取每个课时的身份
     */
    private List<DownloadRightModel.RequestLessonItem> getRequestLessonRightList() {
        //获取所有的课程
        offlineCourseList = OfflineVideoManager.getInstance().getCourses();
        //获取视频
        offlineVideoList = OfflineVideoManager.getInstance().getAllVideos();
        // Returns null rather than an empty list; the caller treats both the same and sends no
        // request.
        if (ListUtils.isEmpty(offlineVideoList)) {
            return null;
        }


        List<DownloadRightModel.RequestLessonItem> requestLessonIdentityList = new ArrayList<>();
        DownloadRightModel.RequestLessonItem requestLessonIdentity;
        for (OfflineVideo videoItem : offlineVideoList) {
            requestLessonIdentity = new DownloadRightModel.RequestLessonItem();
            // Null videos are skipped, so the request can hold fewer items than there are stored
            // videos.
            if (videoItem != null) {
                requestLessonIdentity.cellClazzNumber = videoItem.number;
                requestLessonIdentity.clazzLessonNumber = videoItem.sectionId;
                requestLessonIdentityList.add(requestLessonIdentity);
            }
        }
        return requestLessonIdentityList;
    }

    private void handleResult(DownloadRightModel downloadRightModel) {
        if (downloadRightModel == null) {
            serverTime = System.currentTimeMillis();
            return;
        }
        // When serverTime is missing, the device clock is used; an unparseable value becomes 0
        // through timeToLong.
        if (TextUtils.isEmpty(downloadRightModel.serverTime)) {
            serverTime = System.currentTimeMillis();
        } else {
            serverTime = timeToLong(downloadRightModel.serverTime);
        }
        if (ListUtils.isEmpty(downloadRightModel.clazzList)) {
            return;
        }

        //存放所有的课时
        List<DownloadRightModel.CourseLesson> allLessonId = new ArrayList<>();
        //跟新课程过期时间
        for (DownloadRightModel.ClazzCourse clazzCourse : downloadRightModel.clazzList) {
            // Every stored course with a matching number is updated, so duplicates all get the
            // same expiry.
            for (OfflineCourse offlineCourse : offlineCourseList) {
                if (!TextUtils.isEmpty(offlineCourse.number) && offlineCourse.number.equals(clazzCourse.cellClazzNumber)) {
                    //更新有权限课程的过期时间
                    if (clazzCourse.canPlay) {
                        // The deadline is parsed to milliseconds and divided down to seconds, e.g.
                        // 1,700,000,000,123 ms is stored as 1,700,000,000; an unparseable deadline
                        // stores 0.
                        offlineCourse.expireTime = timeToLong(clazzCourse.deadlineTime) / 1000;
                    } else {
                        //更新本地课程过期时间为当前时间
                        offlineCourse.expireTime = (TextUtils.isEmpty(downloadRightModel.serverTime) ? System.currentTimeMillis() : timeToLong(downloadRightModel.serverTime)) / 1000;
                    }
                }
            }


            if (!ListUtils.isEmpty(clazzCourse.lessonList)) {
                allLessonId.addAll(clazzCourse.lessonList);
            }

        }

        // Returning here skips the save and the refresh event, so course expiry changes made above
        // stay only in memory.
        if (ListUtils.isEmpty(allLessonId)) {
            return;
        }

        //更新视频过期时间
        for (DownloadRightModel.CourseLesson lesson : allLessonId) {
            for (OfflineVideo offlineVideo : offlineVideoList) {
                if (!TextUtils.isEmpty(offlineVideo.sectionId) && offlineVideo.sectionId.equals(lesson.clazzLessonNumber)) {
                    if (lesson.canPlay) {
                        //更新有权限课程的过期时间
                        offlineVideo.expireTime = timeToLong(lesson.deadlineTime) / 1000;
                    } else {
                        //更新本地课程过期时间为当前时间
                        offlineVideo.expireTime = (TextUtils.isEmpty(downloadRightModel.serverTime) ? System.currentTimeMillis() : timeToLong(downloadRightModel.serverTime)) / 1000;
                    }
                }
            }
        }
        //更新数据库课程记录
        OfflineVideoManager.getInstance().updateCourseExpireTime(offlineCourseList);
        //更新数据库课程视频记录
        OfflineVideoManager.getInstance().updateVideoExpireTime(offlineVideoList);
        //刷新界面
        EventBus.getDefault().post(new DownLoadEventUpDate());
    }

    public void getDownloadCourseRight(final Activity activity) {
        List<DownloadRightModel.RequestLessonItem> requestLessonIdentityList = getRequestLessonRightList();
        if (ListUtils.isEmpty(requestLessonIdentityList)) {
            return;
        }
        DownloadApi.getLessonsRight(activity, requestLessonIdentityList, new ApiListener<DownloadRightModel>() {
            @Override
            public void onFailed(int code, String failedMsg) {
                // Each failure resets serverTime to the device clock and sends the whole request
                // again, up to three retries because times starts at 0.
                serverTime = System.currentTimeMillis();
                if (times<MAX_TIMES){
                    getDownloadCourseRight(activity);
                    times++;
                }
            }

            @Override
            public void onSuccess(DownloadRightModel downloadRightModel, String msg, String netT) {
                handleResult(downloadRightModel);
            }
        });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and time zone into epoch milliseconds,
     * and returns 0 when parsing throws ParseException.
     */
    public long timeToLong(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        long times = 0;
        try {
            date = sdf.parse(time);
            times = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

}
