/*
 * Sends one lesson's play position through CloudRecordApi.reportPlayPosition, taking the lesson id
 * from the business params and the room, session and entity numbers from the video info. Input
 * that lacks any of the three param objects is dropped, and the request's outcome is ignored.
 */
package com.hk.brivonix.playback.manager;

import android.content.Context;

import com.hk.brivonix.playback.api.CloudRecordApi;
import com.hk.zenvenix.common.network.ApiListener;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

/**
 * description:每节课播放位置上报
 */
public class ReportPositionBusinessManager {


    /**
     * 每节课播放位置上报
     */
    public void reportPosition(Context context, IVideoInfoParams params, int currentTime) {
        if (params == null || params.getBIZParams() == null || params.getVideoInfoParams() == null) {
            return;
        }

        VideoInfoParams videoParams = params.getVideoInfoParams();
        BIZParams biz = params.getBIZParams();

        String entityType = videoParams.getEntityType();
        // Entity type is reduced to two values: "2" stays "2", and anything else, null included,
        // becomes "1".
        if (String.valueOf(2).equals(entityType)) {
            entityType = "2";
        } else {
            entityType = "1";
        }
        CloudRecordApi.reportPlayPosition(context, biz.lessonId, entityType,
                videoParams.getBigRoomNumber(), videoParams.getSessionId(),
                videoParams.getEntityNumber(), currentTime, new ApiListener<Object>() {

                    // Both callbacks are empty, so a failed report is neither retried nor passed
                    // back to the caller.
                    @Override
                    public void onSuccess(Object responseData, String rawData, String msg) {

                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }

                });
    }

    public void destroy() {

    }
}
