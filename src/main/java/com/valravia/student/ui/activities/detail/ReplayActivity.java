/*
 * Plays the recorded sections of one course in a PlayerView, starting at the section named by the
 * launch intent and moving on to the next section automatically. The section list from the intent
 * becomes the player's playlist. When the player needs a playable item it calls fetchPlayDetail,
 * which asks CourseManager for replay info and blocks until onReceive handles the matching
 * broadcast. mLock, mReplayInfoReady and mVideoInfoResult are shared between that waiting call and
 * the broadcast handler, and onDestroy also releases the wait. initData relies on mSectionList and
 * mPlayerView having been set by initBundleExtra and findViewById.
 */
package com.valravia.student.ui.activities.detail;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.valravia.jinyou.R;
import com.valravia.player.sdk.PlayerDataRequest;
import com.valravia.player.sdk.VideoPlayer;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.PlayDataParams;
import com.valravia.player.widget.PlayerView;
import com.valravia.player.widget.layout.PlayerControllerClickListener;
import com.valravia.player.widget.model.StemFrom;
import com.valravia.player.widget.model.VodPlayHistory;
import com.valravia.student.application.AppConfig;
import com.valravia.student.common.Const;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.model.LiveSection;
import com.valravia.student.model.VideoInfoResult;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.utils.PlayerUtil;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ReplayActivity extends BaseActivity {
    /**
     * Course number from the "number" extra, defaulting to 0; it filters replay broadcasts and is
     * part of each playlist item id.
     */
    private long mCourseNumber;
    /**
     * Section to start at, 0 when the extra is absent; setPlayData then starts at the first item
     * unless some section has id 0.
     */
    private long mSectionId;

    private PlayerView mPlayerView;
    private ArrayList<LiveSection> mSectionList;
    private VideoInfoResult mVideoInfoResult;

    /**
     * Playlist position of mSectionId, set in setPlayData; it stays 0 if no section matches.
     */
    private int mCurrentPosition;

    private Object mLock = new Object();
    /**
     * Guarded by mLock; true once a result, an error or a destroy has released the current fetch.
     */
    private boolean mReplayInfoReady;
    /**
     * Volatile so that a destroy recorded on another thread is seen when fetchPlayDetail resets
     * the ready flag.
     */
    private volatile boolean mDestroyed;
    private PlayerDataRequest mPlayerDataRequest = new PlayerDataRequest() {

        @Override
        public VideoInfo fetchPlayDetail(String currentId) {
            VideoInfo info = null;
            // Resolves the section from the player's current item by matching its section id
            // string against String.valueOf of each list entry's id.
            String sectionId = mPlayerView.getVideoPlayer().getCurrentItem().getSectionId();
            final LiveSection model = getItemById(sectionId);
            // A section that is not in the list gets no play detail, and no request is made for
            // it.
            if (model == null) {
                return null;
            }

            synchronized (mLock) {
                // Resets the flag before the request is issued; if the activity is already
                // destroyed, the flag stays true and the wait below is skipped.
                mReplayInfoReady = mDestroyed;
            }
            CourseManager.getInstance().fetchReplayInfo(mCourseNumber,model.id);
            // Block until the replay info broadcast arrives (or the activity is destroyed)
            try {
                synchronized (mLock) {
                    // wait() has no timeout; the flag records a broadcast that arrives before
                    // this point, so its notifyAll is not lost.
                    while (!mReplayInfoReady) {
                        mLock.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // mVideoInfoResult is still null after a failed request or a destroy, so null is
            // returned; it is cleared after use so a later fetch cannot return this result again.
            if (mVideoInfoResult != null) {
                info = mVideoInfoResult.toVideoInfo();
                mVideoInfoResult = null;
            }

            return info;
        }

        @Override
        public AdInfo fetchPauseAdvert(String currentId) {
            return null;
        }
    };

    PlayerControllerClickListener mControllerClickListener = new PlayerControllerClickListener() {
        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onShare() {
        }

        @Override
        public void onCollect(boolean isCollected) {
        }

        @Override
        public void onIndex(int index) {
            // Stops the current playback first, only when one is active, then switches to the
            // chosen playlist index.
            if (mPlayerView.getVideoPlayer().isPlaybackState()) {
                mPlayerView.getVideoPlayer().stop(false);
            }
            mPlayerView.getVideoPlayer().playIndex(index);
        }

        @Override
        public void onClickPlay(){

        }

        @Override
        public void onStatisticsEvent(String eventId) {

        }

        @Override
        public void onPlayHistoryPos(VodPlayHistory vodPlayHistory) {

        }

        @Override
        public void onPlayHistroy(int sec) {

        }

        @Override
        public void onHublleClickEvent() {

        }

        @Override
        public void onHubleEvent() {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replay;
    }

    @Override
    protected void initBundleExtra() {
        Intent intent = getIntent();
        mCourseNumber = intent.getLongExtra("number", 0);
        mSectionId = intent.getLongExtra("id", 0);
        // Must hold the course sections, since setPlayData and getItemById iterate it without a
        // null check.
        mSectionList = (ArrayList<LiveSection>) intent.getSerializableExtra("list");
    }

    @Override
    protected void findViewById() {
        mPlayerView = (PlayerView) findViewById(R.id.activity_replay_player_view);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.hide();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The player SDK is set up before the view, and setPlayData runs last so the data request
        // and listeners are attached before playIndex starts playback.
        initPlayer();
        mPlayerView.autoPlayNextItem(true);
        mPlayerView.init(this);
        mPlayerView.setStemFrom(StemFrom.Playback);
        mPlayerView.getVideoPlayer().setPlayerDataRequest(mPlayerDataRequest);
        mPlayerView.setControllerClickListener(mControllerClickListener);
        mPlayerView.setSelectedSectionTextColor(getResources().getColor(R.color.blue_700));

        setPlayData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayerView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the lock is released, so a fetch that starts after this point also skips
        // waiting.
        mDestroyed = true;
        releaseLock();
        mPlayerView.onDestroy();
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_REPLAY_INFO);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        if (Const.NOTIFY_ACTION.ACTION_REPLAY_INFO.equals(action)) {
            // Broadcasts for other courses are ignored and leave a waiting fetch blocked.
            long courseId = bundle.getLong("number");
            if (courseId != mCourseNumber) {
                return;
            }

            switch (type) {
                case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                    // Read by fetchPlayDetail after it wakes.
                    mVideoInfoResult = (VideoInfoResult) bundle.getSerializable("model");
                    break;
                case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                    String errorMsg = bundle.getString("message");
                    ToastUtils.showShortToast(this, errorMsg);
                    break;
            }
            // The lock is released on success, error and unknown types alike, so the fetch
            // always resumes once a broadcast for this course arrives.
            releaseLock();
        }
    }

    /**
     * Marks the pending fetch as answered and wakes every thread waiting on mLock.
     */
    private void releaseLock() {
        synchronized (mLock) {
            mReplayInfoReady = true;
            mLock.notifyAll();
        }
    }

    /**
     * Builds the player request parameters from the auth token, app version, channel, UUID and API
     * host, then initialises the shared VideoPlayer with them.
     */
    private void initPlayer() {
        String authToken = ServiceApi.getInstance().getAuthToken();
        String versionName = AppConfig.APP_VERSION_NAME;
        String channel = AppConfig.APP_CHANNEL;
        String channelId = AppConfig.APP_CHANNEL_ID;
        String uuid = AppConfig.UUID;
        PlayDataParams playDataParams = new PlayDataParams(this, authToken, versionName, channel, channelId, uuid, UrlContainer.getApiHost());
        VideoPlayer.init(this, playDataParams, PlayerUtil.isUsePrivatePlayer(2));
    }

    private void setPlayData() {
        ArrayList<PlayItemBuilder> data = new ArrayList<>();
        for (int i = 0; i < mSectionList.size(); i++) {
            LiveSection model = mSectionList.get(i);
            // Each item id joins course and section, e.g. course 12 with section 5 gives "12_5";
            // the section id stored here is the one fetchPlayDetail later looks up.
            PlayItemBuilder item = new PlayItemBuilder(mCourseNumber + "_" + model.id).setStartPosition(0).setTitle(model.name).setNumber(String.valueOf(mCourseNumber)).setSectionId(String.valueOf(model.id)).setIndex(String.valueOf(model.index));
            data.add(item);
            // If several sections share mSectionId, the last one wins.
            if (mSectionId == model.id) {
                mCurrentPosition = i;
            }
        }
        mPlayerView.getVideoPlayer().setDataSource(data, mCurrentPosition);
        mPlayerView.getVideoPlayer().playIndex(mCurrentPosition);
    }

    /**
     * Linear scan that returns the first section whose id, as a string, equals id, or null.
     */
    private LiveSection getItemById(String id) {
        Iterator<LiveSection> iterator = mSectionList.iterator();
        while (iterator.hasNext()) {
            LiveSection model = iterator.next();
            if (String.valueOf(model.id).equals(id)) {
                return model;
            }
        }
        return null;
    }

}
