/*
 * Plays the video linked to a scanned code in the player widget. init sets up the player library,
 * wires the player view to this class's data request, state and controller listeners, and asks the
 * server for the video record. The reply sets the title, cover, mNumber and section_id, then
 * queues one play item. When the player asks for play details, fetchPlayDetail starts a
 * CourseManager fetch and blocks until onReceive sees the matching ACTION_VIDEO_INFO broadcast or
 * onDestroy releases it, then hands over the result. Rotation switches the player between filling
 * its parent and a full-width 16:9 box.
 */
package com.valravia.student.ui.activities.qrcode;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valravia.jinyou.R;
import com.valravia.player.sdk.LoadFailure;
import com.valravia.player.sdk.PlayerDataRequest;
import com.valravia.player.sdk.PlayerError;
import com.valravia.player.sdk.PlayerMonitor;
import com.valravia.player.sdk.VideoPlayer;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.PlayDataParams;
import com.valravia.player.widget.PlayerView;
import com.valravia.player.widget.layout.PlayerControllerClickListener;
import com.valravia.player.widget.model.StemFrom;
import com.valravia.player.widget.model.VodPlayHistory;
import com.valravia.student.api.QrcodeApi;
import com.valravia.student.application.AppConfig;
import com.valravia.student.common.Const;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.model.QrcodeModel;
import com.valravia.student.model.VideoInfoResult;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.valravia.student.utils.PlayerUtil;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

/**
 * 视频<br>
 * 视频播放器框架
 * 
 */
public class ScanVideoFragment extends BaseFragment {
    private ResourceImageView mCover;
    private View mCoverLayout;
    /**
     * Item index played by the cover's play button; onComplete resets it to 0.
     */
    private int mCurrentPlayPosition;
    /**
     * Duration captured in onPrepared, with a fallback when the player reports 0.
     */
    private int mDuration;

    private PlayerView mPlayerView;
    private TextView title;
    /**
     * Hand-off from onReceive to fetchPlayDetail: set by a successful broadcast, then consumed and
     * cleared after the wait.
     */
    private VideoInfoResult mVideoInfoResult;
    /**
     * Video number from the server reply. It must parse as a long, since both the fetch and the
     * broadcast check use Long.valueOf on it.
     */
    private String mNumber;
    private String section_id;
    /**
     * Monitor that fetchPlayDetail waits on and releaseLock notifies.
     */
    private Object mLock = new Object();
    /** Set under mLock by releaseLock, so a release sent before the wait starts is not missed. */
    private boolean mLockReleased;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_video;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        title = (TextView) parentView.findViewById(R.id.fragment_scan_video_title);
        mPlayerView = (PlayerView) parentView.findViewById(R.id.fragment_scan_video_player_view);
        mCoverLayout = parentView.findViewById(R.id.fragment_scan_video_cover_layout);
        mCover = (ResourceImageView) parentView.findViewById(R.id.fragment_scan_video_detail_cover);
        parentView.findViewById(R.id.fragment_scan_video_detail_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts playback from the current item and removes the cover overlay.
                mPlayerView.getVideoPlayer().playIndex(mCurrentPlayPosition);
                mCoverLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Player library setup comes first, before the view is initialised and given its
        // listeners.
        initPlayer();
        mPlayerView.autoPlayNextItem(false);
        mPlayerView.init(getActivity());
        mPlayerView.setStemFrom(StemFrom.VideoCourse);
        mPlayerView.getVideoPlayer().setPlayerDataRequest(mPlayerDataRequest);
        mPlayerView.setPlayerStateListener(mPlayerMonitor);
        mPlayerView.setControllerClickListener(mPlayerControllerClickListener);
        mPlayerView.setHideCollect(true);
        mPlayerView.setHideShare(true);
        // Both the id and type extras are sent with the video request.
        QrcodeApi.getScanVideo(getActivity().getIntent().getStringExtra("id"), getActivity().getIntent()
                .getStringExtra("type"), new HttpListener() {

            @Override
            public void onSucceed(HttpResponse result, RequestParams params) {
                // Only the video object of the reply is mapped to the model.
                final QrcodeModel model = JSON.parseObject(result.getResultJSONObject().getJSONObject("video")
                        .toJSONString(), QrcodeModel.class);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // mNumber and section_id are set before setPlayerVideos, since both the
                        // play item key and fetchPlayDetail read them.
                        title.setText(model.getTitle());
                        mNumber = model.getNumber();
                        mCover.setImageUrl(model.getCover());
                        section_id = model.getSection_id();
                        setPlayerVideos();
                    }
                });

            }

            @Override
            public void onFailure(int code, String message, RequestParams params) {
                ToastUtils.showShortToast(getContext(), message);

            }
        });
    }

    /**
     * Supplies play details to the player on request, turning the asynchronous broadcast reply
     * into a blocking return value.
     */
    private PlayerDataRequest mPlayerDataRequest = new PlayerDataRequest() {
        @Override
        public VideoInfo fetchPlayDetail(String language) {
            synchronized (mLock) {
                // Cleared before the fetch is sent, so a reply that arrives between the request
                // and the wait still counts, while a release left over from an earlier request
                // does not.
                mLockReleased = false;
            }
            // Parses mNumber and section_id as longs. The result comes back later as an
            // ACTION_VIDEO_INFO broadcast handled in onReceive.
            CourseManager.getInstance().fetchVideoInfo(Long.valueOf(mNumber), Long.valueOf(section_id),
                    PlayerUtil.getVideoType());
            // 等待视频详情广播返回
            try {
                synchronized (mLock) {
                    // Waits with no timeout. It is woken only by releaseLock, from a matching
                    // broadcast or from onDestroy. A release sent before this wait starts is kept
                    // in mLockReleased.
                    while (!mLockReleased) {
                        mLock.wait();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the method then returns whatever result is
                // stored, possibly null.
                e.printStackTrace();
            }
            VideoInfo videoInfo = null;
            // The result is still null when the broadcast reported a failure or when onDestroy
            // ended the wait. The stored result is cleared so that a later call does not reuse it.
            if (mVideoInfoResult != null) {
                videoInfo = mVideoInfoResult.toVideoInfo();
                mVideoInfoResult = null;
            }
            return videoInfo;
        }

        @Override
        public AdInfo fetchPauseAdvert(String vid) {
            // No pause advert is offered.
            return null;
        }
    };

    private PlayerMonitor mPlayerMonitor = new PlayerMonitor() {
        @Override
        public void onPreparing() {
        }

        @Override
        public void onPrepared() {
            // Duration is taken only for the main video, not while an advert is playing.
            if (!mPlayerView.getVideoPlayer().isAdvertInPlayback()) {
                mDuration = mPlayerView.getVideoPlayer().getDuration();
                // A reported 0 falls back to the duration stored on the current play item.
                if (mDuration == 0) {
                    mDuration = mPlayerView.getVideoPlayer().getDurationByCurrentItem();
                }

            }
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onError(PlayerError playerError) {
        }

        @Override
        public void onStartLoading() {
        }

        @Override
        public void onLoadSuccess() {
        }

        @Override
        public void onLoadFail(LoadFailure loadFailure, int i, String error) {
        }

        @Override
        public void onBuffering(int percent, boolean loading, int netSpeed) {
        }

        @Override
        public void onBufferingSize(int time) {
        }

        @Override
        public void onComplete() {
            // Returns to the first item and shows the cover again, so the play button restarts
            // from the beginning.
            mCurrentPlayPosition = 0;
            mCoverLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPausedAdvertShown() {
        }

        @Override
        public void onProgressUpdated(int currentPosition, int duration) {
        }

        @Override
        public void onPlayItemChanged(PlayItemBuilder playItemBuilder, int type) {
        }

        @Override
        public void onVideoClick() {
        }

        @Override
        public void onSkipHeader() {
        }

        @Override
        public void onSkipTail() {
        }

        @Override
        public void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext) {
        }

        @Override
        public void onDefinitionChanged() {
        }

        @Override
        public void onPlayOver(PlayItemBuilder builder) {
            // Restarts at item 0; with autoPlayNextItem off and a single item queued, that is the
            // only item.
            mPlayerView.getVideoPlayer().playIndex(0);
        }

        @Override
        public void onShowPauseAdvert() {
        }

        @Override
        public void onDismissPauseAdvert() {
        }

        @Override
        public void onDecodeChanged(boolean isSoftware, int width, int height) {
        }
    };

    private PlayerControllerClickListener mPlayerControllerClickListener = new PlayerControllerClickListener() {
        @Override
        public void onBack() {
            // Stops the player only while playback is active, then closes the host activity in
            // every case.
            if (mPlayerView.getVideoPlayer().isPlaybackState()) {
                mPlayerView.stop(false);
            }
            getActivity().finish();
        }

        @Override
        public void onShare() {

        }

        @Override
        public void onCollect(boolean isCollect) {
        }

        @Override
        public void onIndex(int position) {

        }

        @Override
        public void onStatisticsEvent(String key) {
        }

        @Override
        public void onPlayHistroy(int position) {

        }

        @Override
        public void onClickPlay() {
        }

        @Override
        public void onHublleClickEvent() {
        }

        @Override
        public void onHubleEvent() {

        }

        @Override
        public void onPlayHistoryPos(VodPlayHistory history) {

        }
    };

    /**
     * Configures the player library with the auth token, app version, channel, channel id, UUID
     * and API host it needs for its own requests. It also chooses whether to use the private
     * player for the current video type.
     */
    private void initPlayer() {
        // 传递播放器网络请求所需要数据
        String token = ServiceApi.getInstance().getAuthToken();
        String versionName = AppConfig.APP_VERSION_NAME;
        String appSource = AppConfig.APP_CHANNEL;
        String cid = AppConfig.APP_CHANNEL_ID;
        String uuid = AppConfig.UUID;
        PlayDataParams playDataParams = new PlayDataParams(getContext(), token, versionName, appSource, cid, uuid,
                UrlContainer.getApiHost());
        VideoPlayer.init(getContext(), playDataParams,
                PlayerUtil.isUsePrivatePlayer(PlayerUtil.getVideoType()));

    }

    /**
     * Sets the flag and wakes every waiter under mLock, so a waiting fetchPlayDetail re-checks the
     * flag and leaves its loop.
     */
    private void releaseLock() {
        synchronized (mLock) {
            mLockReleased = true;
            mLock.notifyAll();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Landscape fills the parent. Portrait keeps the full width with a 16:9 height; for
        // example, a width of 1080 gives 1080 * 9 / 16 = 607 after integer division.
        final RelativeLayout.LayoutParams params;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

        }
        else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenWidth() * 9 / 16);
        }
        mPlayerView.setLayoutParams(params);
        // The player is given the 16:9 size in both orientations, computed from the current screen
        // width.
        mPlayerView.getVideoPlayer().setPlayerScreenPercent(getScreenWidth(), getScreenWidth() * 9 / 16);
    }

    /**
     * Width in pixels of the default display in its current orientation.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int w_screen = wm.getDefaultDisplay().getWidth();
        return w_screen;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // Adds the video detail action so that onReceive gets the video detail broadcast.
        filter.addAction(Const.NOTIFY_ACTION.ACTION_VIDEO_INFO);
    }

    @Override
    public void onReceive(String action, int code, Bundle data) {
        super.onReceive(action, code, data);
        if (Const.NOTIFY_ACTION.ACTION_VIDEO_INFO.equals(action)) {
            long keyId = data.getLong("id");
            // Broadcasts for other videos are ignored and do not release the wait; only an id
            // equal to mNumber counts.
            if (keyId != Long.valueOf(mNumber))
                return;
            switch (code) {
            case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                // 视频详情获取成功
                mVideoInfoResult = (VideoInfoResult) data.getSerializable("model");

                break;
            }
            // Released for every matching code, not just success, so a failed fetch ends the wait
            // with no result.
            releaseLock();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerView.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        mPlayerView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released before the player is destroyed, so a fetchPlayDetail that is still waiting
        // returns instead of blocking forever.
        releaseLock();
        mPlayerView.onDestroy();
    }

    private void setPlayerVideos() {
        // The item key joins the two ids; for example, number 12 and section 5 give 12_5. Playback
        // starts at position 0, and the title is taken from the title view, which is set just
        // before this call.
        PlayItemBuilder item = new PlayItemBuilder(mNumber + "_" + section_id).setStartPosition(0)
                .setTitle(title.getText().toString()).setNumber(String.valueOf(mNumber))
                .setSectionId(String.valueOf(section_id));
        mPlayerView.getVideoPlayer().setDataSource(item, true);
    }

}
