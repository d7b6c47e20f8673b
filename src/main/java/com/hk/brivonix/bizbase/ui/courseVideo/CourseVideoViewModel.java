/*
 * Backs the short-video screens through network calls. getVideoData loads one page and posts it,
 * or a failure model, to mVideoLiveData. getLikeStatus posts the like states of the given video
 * numbers to mVideoLikeListData. likeVideo and addPlayCount pass no listener, so their answers are
 * never read. No paging state is kept here: the caller holds the cursor and passes it back in for
 * each page.
 */
package com.hk.brivonix.bizbase.ui.courseVideo;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoLikeListModel;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import java.util.List;

/**
 * 小视频数据：分页列表、点赞状态、点赞/取消点赞、播放次数
 */
public class CourseVideoViewModel extends ViewModel {

    /**
     * Carries failures too, so observers must check isApiSuccess before they read the list.
     */
    public MutableLiveData<VideoModel> mVideoLiveData = new MutableLiveData<>();
    public MutableLiveData<VideoLikeListModel> mVideoLikeListData = new MutableLiveData<>();

    /**
     * Next page after cursor, of a channel or (type 3) of a video account; a failure comes back
     * as a model with isApiSuccess false and the message.
     */
    public void getVideoData(Context context, long cursor, int random, String channelId, String accountNumber) {
        HttpParams params = new HttpParams();
        // Both ids are sent on every call, even when one of them is null.
        params.addV1("channelId", channelId);
        params.addV1("videoAccountNumber", accountNumber);
        // Passed through unchanged. To get the next page, the caller must supply the cursor of the
        // last page it received.
        params.addV1("cursor", cursor);
        params.addV1("random", random);
        Request.get(context, BizBaseUrlConstant.getVideoList(), params, VideoModel.class, new ApiListener<VideoModel>() {
            @Override
            public void onSuccess(VideoModel model, String msg, String loggerId) {
                mVideoLiveData.postValue(model);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A new model is posted so that observers can tell a failure apart from an empty
                // page and can show msg.
                VideoModel model = new VideoModel();
                model.isApiSuccess = false;
                model.msg = msg;
                mVideoLiveData.postValue(model);
            }
        });
    }

    public void getLikeStatus(Context context, List<String> videoNumbers) {
        HttpParams params = new HttpParams();
        // The whole list is sent as one parameter, so one request covers every video on the page.
        params.addV1("videoNumbers", videoNumbers);
        Request.post(context, BizBaseUrlConstant.getLikeStatusUrl(), params, VideoLikeListModel.class, new ApiListener<VideoLikeListModel>() {
            @Override
            public void onSuccess(VideoLikeListModel model, String msg, String loggerId) {
                // A null answer posts nothing, and neither does a failure, so observers keep their
                // old like states.
                if (model != null) {
                    mVideoLikeListData.postValue(model);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * type 1 likes the video, 2 takes the like back.
     */
    public void likeVideo(Context context, String videoNumber, int type) {
        HttpParams params = new HttpParams();
        params.addV1("videoNumber", videoNumber);
        params.addV1("type", type);
        // With a null listener the outcome is never observed, so any change to the shown like
        // state is up to the caller.
        Request.post(context, BizBaseUrlConstant.getVideoLikeUrl(), params, Object.class, null);
    }

    public void addPlayCount(Context context, String videoNumber) {
        HttpParams params = new HttpParams();
        params.addV1("videoNumber", videoNumber);
        // Fire-and-forget in the same way as likeVideo: a failed count is not reported.
        Request.post(context, BizBaseUrlConstant.getVideoPlayCountUrl(), params, Object.class, null);
    }
}
