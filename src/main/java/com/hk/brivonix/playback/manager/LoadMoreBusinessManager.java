/*
 * Requests the play-control data for a business id through CommonApi.getButtonUrl and turns the
 * response into either one live video entry or a chapter list. With no play list, the response's
 * liveInfo goes to onVideoData. Otherwise every lesson of every chapter gets user, session,
 * partner and course fields, the lesson that matches the live entity gets the backend seek start
 * time, and the chapters go to onChapterData. A failed request is retried recursively while
 * retryTimes is above zero. A null result or null result.url ends quietly with no callback.
 */
package com.hk.brivonix.playback.manager;

import android.text.TextUtils;

import com.hk.brivonix.live_common.api.CommonApi;
import com.hk.brivonix.live_common.model.ButtonUrlModel;
import com.hk.brivonix.live_common.model.ChapterModel;
import com.hk.brivonix.live_common.model.LessonModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 采用回放房间加载方式
 */
public class LoadMoreBusinessManager {

    public interface OnDataCallback {
        /**
         * 没有章节时的直播视频数据
         *
         * @param liveInfo 直播视频信息
         */
        void onVideoData(List<IVideoInfoParams> liveInfo);

        /**
         * 有章节时章节列表，及其中包含的回放信息
         *
         * @param chapterModels 章节列表
         */
        void onChapterData(List<IChapterModel> chapterModels);
    }

    public LoadMoreBusinessManager() {

    }

    /**
     * Returns one fixed id when the config status is 3 or 4, and another for 2 and every other
     * value; the caller stores it as text in each lesson's partnerId.
     */
    private long getGoodCoursePartnerId() {
        switch (AppParam.APP_CONFIG_STATUS) {
            case 2:
                return 53864840;
            case 3:
            case 4:
                return 37151240;
            default:
                return 53864840;

        }
    }


    /**
     * 播控信息
     *
     * @param bizType  业务线
     * @param bizId    bizId
     * @param userType userType
     */
    public void requestPlayList(int bizType, String bizId, int userType, int retryTimes, final OnDataCallback callback) {
        // Only onFailed retries, so a success with a null result or url leaves the callback
        // uncalled.
        CommonApi.getButtonUrl(BaseApplication.getInstance(), bizType, bizId, userType, new ApiListener<ButtonUrlModel>() {
            @Override
            public void onSuccess(ButtonUrlModel result, String resultMsg, String source) {
                if (result == null || result.url == null) {
                    return;
                }
                ButtonUrlModel.LiveInfo liveInfo = result.url.liveInfo;
                List<ChapterModel> playList = result.url.playList;
                List<IVideoInfoParams> videoInfoParams = new ArrayList<>();
                List<IChapterModel> chapterModels = new ArrayList<>();
                // A missing or empty play list means there are no chapters: the list passed on
                // holds only liveInfo, and onVideoData is the only callback made.
                if (playList == null || playList.size() == 0) {
                    videoInfoParams.add(liveInfo);
                    if (callback != null) {
                        callback.onVideoData(videoInfoParams);
                    }
                    return;
                }

                // Uses the room number when there is one, else the fid. With no liveInfo there is
                // no entity number.
                String entityNumber;
                if (liveInfo == null) {
                    entityNumber = null;
                } else if (TextUtils.isEmpty(liveInfo.roomNumber)) {
                    //没有回放
                    entityNumber = liveInfo.fid;
                } else {
                    entityNumber = liveInfo.roomNumber;
                }

                for (ChapterModel chapterModel : playList) {
                    List<LessonModel> schedules = chapterModel.schedules;
                    if (schedules != null && schedules.size() > 0) {
                        for (LessonModel lessonModel : chapterModel.schedules) {
                            String roomNumber = null;
                            // Only a lesson whose entityNumber equals the live entity number gets
                            // a roomNumber: subRoomNumber when isPlayBack holds, else its
                            // entityNumber. All other lessons keep null, which the equals check
                            // below can never match.
                            if (entityNumber != null && entityNumber.equals(lessonModel.entityNumber)) {
                                roomNumber = isPlayBack(lessonModel) ? lessonModel.subRoomNumber : lessonModel.entityNumber;
                            }
                            // liveInfo cannot be null here, because a non-null roomNumber needs a
                            // non-null entityNumber, and that needs liveInfo. A start time of -1
                            // leaves the lesson's own cloudTimeData.startTime unchanged.
                            if (lessonModel.getVideoInfoParams() != null
                                    && lessonModel.getVideoInfoParams().getEntityNumber() != null
                                    && lessonModel.getVideoInfoParams().getEntityNumber().equals(roomNumber)
                                    && lessonModel.cloudTimeData != null
                                    && liveInfo.getVideoInfoParams() != null
                                    && liveInfo.getVideoInfoParams().startTime != -1) {
                                //包含在的回放课章节，后端返回的回放起始时间，用此时间来seek回放进度
                                lessonModel.cloudTimeData.startTime = liveInfo.getVideoInfoParams().startTime;
                            }
                            lessonModel.userNumber = UserHolderUtil.getUserHolder().getUserId();

                            // liveInfo.sessionId wins when it is non-empty; otherwise the lesson's
                            // cloudTimeData.sessionId is used as text, and with neither the id is
                            // "0". Example: liveInfo null and cloudTimeData.sessionId 42 gives
                            // "42".
                            if (lessonModel.cloudTimeData != null && (liveInfo == null || TextUtils.isEmpty(liveInfo.sessionId))) {
                                lessonModel.sessionId = String.valueOf(lessonModel.cloudTimeData.sessionId);
                            } else if (liveInfo != null && !TextUtils.isEmpty(liveInfo.sessionId)) {
                                lessonModel.sessionId = liveInfo.sessionId;
                            } else {
                                lessonModel.sessionId = "0";
                            }

                            lessonModel.partnerId = String.valueOf(getGoodCoursePartnerId());
                            if (liveInfo != null) {
                                lessonModel.courseNumber = liveInfo.courseNumber;
                            }
                            // makeData runs after every field above is set, so the built entry
                            // reflects them.
                            videoInfoParams.add(lessonModel.makeData());
                        }
                    }
                    // A chapter is added even when its schedules are null or empty.
                    chapterModels.add(chapterModel);
                }

                //回调章节数据给业务层
                if (callback != null) {
                    callback.onChapterData(chapterModels);
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // Each failure re-issues the request with one fewer retry. With retryTimes 2, at
                // most three requests are made; once the count reaches 0, a failure ends silently.
                if (retryTimes > 0) {
                    requestPlayList(bizType, bizId, userType, retryTimes - 1, callback);
                }
            }
        });
    }

    public void destroy() {
    }


    /**
     * True only for entityType 3 with a non-empty subRoomNumber and a non-empty sign; which sign
     * field is checked depends on getSubRoomSign.
     */
    private boolean isPlayBack(LessonModel scheduleModel) {
        if (scheduleModel == null) {
            return false;
        }
        return scheduleModel.entityType == 3 && !TextUtils.isEmpty(scheduleModel.subRoomNumber) && !TextUtils.isEmpty(getSubRoomSign(scheduleModel));
    }

    /**
     * Picks appSign when the app cache holder's isZenbeRixDownload flag is set, else subSign.
     */
    private String getSubRoomSign(LessonModel scheduleModel) {
        if (AppCacheHolder.getAppCacheHolder().isZenbeRixDownload()) {
            return scheduleModel.appSign;
        } else {
            return scheduleModel.subSign;
        }
    }
}
