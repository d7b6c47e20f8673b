/*
 * A playback activity that adds business managers on top of the base player screen. initViews
 * wires a PlaybackBusinessManager to the PlaybackView and registers this activity for the attach
 * result. It also starts a page-time manager fed with the saved entrance and with play params as
 * they arrive. When attaching reports an error, the entrance data is fetched again, the engine is
 * configured and loaded, and the manager attaches once more.
 */
package com.hk.brivonix.playback;

import com.hk.brivonix.playback.callback.EnterRoomDataCallback;
import com.hk.brivonix.playback.infomodel.SaveStateModel;
import com.hk.brivonix.playback.manager.EnterRoomDataManager;
import com.hk.brivonix.playback.manager.PlaybackBusinessManager;
import com.hk.brivonix.playback.manager.StatisticPageTimeManager;
import com.hk.brivonix.util.EnterRoomUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.zenberix.pbvm.ZenbeRixPlayBackEngine;
import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.playback.playback.PlaybackView;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.activity.playback.PlaybackActivity;
import com.zenberix.playback.ui.listener.OnAttachPlaybackEngineCallback;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;

import java.util.List;

/**
 * 回放页：回放容器加上业务管理（评论、返回、播放位置与进度上报、网络提示、分页加载、停留时长）。
 * 播放数据由 EnterRoomUtil 放进 ZenbeRixPlayBackEngine；引擎已没有播放器时（进程被回收后重建），
 * 按 intent 里的 key_save_state_model 重新取数据再挂引擎。
 */
public class HKPlaybackActivity extends PlaybackActivity implements OnAttachPlaybackEngineCallback {
    private PlaybackBusinessManager mBusinessManager;
    private StatisticPageTimeManager mStatisticPageTimeManager;
    private SaveStateModel mStateModel;

    /**
     * The managers are bound to the view here, before init attaches the engine, so they receive
     * the attach callbacks.
     */
    @Override
    protected void initViews() {
        super.initViews();
        PlaybackView playbackView = (PlaybackView) findViewById(R.id.wzzb_layout_playback_playbackview);
        mBusinessManager = new PlaybackBusinessManager(this, playbackView);
        mBusinessManager.setOnAttachPlaybackEngineCallback(this);
        // Paged loading is bound only when the caller asks for it through the load_more extra.
        if (getIntent().getBooleanExtra("load_more", false)) {
            mBusinessManager.bindAsyncLoadMoreDataListener();
        }
        mStateModel = (SaveStateModel) getIntent().getSerializableExtra("key_save_state_model");
        mStatisticPageTimeManager = new StatisticPageTimeManager();
        // Starts timing with the saved entrance; the matching onDestroy call ends it.
        mStatisticPageTimeManager.onCreate(mStateModel);
        // Each play params report is passed on to the timer.
        mBusinessManager.setCurrListener(params -> mStatisticPageTimeManager.onPlayParams(params));
    }

    @Override
    public void onBackPressed() {
        // The comment dialog may take the back press over; otherwise the exit confirmation shows.
        if (!mBusinessManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is told to stop only after the base class has finished its teardown.
        mStatisticPageTimeManager.onDestroy();
    }

    /**
     * Nothing more is needed once the engine is attached.
     */
    @Override
    public void success() {
    }

    /**
     * The engine has no player: the page was recreated without the data EnterRoomUtil set, so the
     * data of the saved entrance is requested again. Without it the page closes.
     */
    @Override
    public void error() {
        // Video data and chapter data go to different engine setters, but both end in the same
        // reattach.
        EnterRoomDataManager.enterFromStateModel(this, mStateModel, new EnterRoomDataCallback() {
            @Override
            public void onVideoDataReady(List<IVideoInfoParams> data) {
                ZenbeRixPlayBackEngine.getInstance().setParams(data);
                reattach(data);
            }

            @Override
            public void onChapterDataReady(List<IChapterModel> data) {
                ZenbeRixPlayBackEngine.getInstance().setChaptersParams(data);
                reattach(data);
            }

            @Override
            public void onError() {
                // Without entrance data there is nothing to play, so the page closes.
                finish();
            }
        });
    }

    private void reattach(List<?> data) {
        // An empty answer, or a page that is already closing, ends the page instead of attaching.
        if (data == null || data.isEmpty() || isFinishing()) {
            finish();
            return;
        }
        // The engine gets its environment, application and background audio flag in this order
        // before load(), and it is attached only after loading.
        PlayerConstants.PLAYER_ENV = EnterRoomUtil.getPlayerEnv();
        ZenbeRixPlayBackEngine.getInstance().setApplication(BaseApplication.getInstance());
        ZenbeRixPlayBackEngine.getInstance().setSupportBackgroundAudio(AppCacheHolder.getAppCacheHolder().getBackgroundPlayFlag());
        ZenbeRixPlayBackEngine.getInstance().load();
        mBusinessManager.attachPlaybackEngine();
    }
}
