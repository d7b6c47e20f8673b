/*
 * Plays a course's downloaded videos as a play list built from the local files that exist for the
 * course number in the host activity's intent. onAttach reads the course number and the starting
 * video index. onViewCreated then loads the videos, initialises VideoPlayer and configures the
 * PlayerView with the list and a start position, resuming from a saved PlayHistory when it belongs
 * to the chosen section. The player monitor and the controller listener share mPosition to move
 * through the list, and the controller's history callback saves progress through
 * PlayHistoryManager, which getPlayItemList reads on the next launch. A download-complete
 * broadcast for the same course adds to the downloaded-section list shown by the player.
 */
package com.valravia.student.ui.activities.offline;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravia.jinyou.R;
import com.valravia.player.sdk.LoadFailure;
import com.valravia.player.sdk.PlayerError;
import com.valravia.player.sdk.PlayerMonitor;
import com.valravia.player.sdk.VideoPlayer;
import com.valravia.player.sdk.base.utils.FileUtil;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.manager.PlayDataParams;
import com.valravia.player.widget.PlayerView;
import com.valravia.player.widget.layout.PlayerControllerClickListener;
import com.valravia.player.widget.model.StemFrom;
import com.valravia.player.widget.model.VodPlayHistory;
import com.valravia.student.application.AppConfig;
import com.valravia.student.common.Const;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.manager.OfflineVideoManager;
import com.valravia.student.manager.PlayHistoryManager;
import com.valravia.student.model.OfflineVideo;
import com.valravia.student.model.PlayHistory;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.utils.PlayerUtil;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfflinePlayFragment extends BaseFragment {
    PlayerView mPlayerView;
    /**
     * Course number from the intent; it keys the play history, filters download broadcasts and
     * prefixes each item's vid.
     */
    long mNumber;
    /**
     * Value of OfflineVideo.index to start from; it is set to 1 when the intent gives zero or
     * less.
     */
    int mIndex;
    /**
     * Position in mVideoList and the play list of the item being played; getPlayItemList sets it,
     * and onPlayOver and onIndex move it.
     */
    int mPosition;
    /**
     * Duration reported by the player for the current item; it is divided by 1000 when saved to
     * history.
     */
    int mDuration;
    List<OfflineVideo> mVideoList;
    /**
     * Section ids, as strings, of every video in mVideoList, plus any reported as downloaded later
     * by broadcast.
     */
    List<String> mDownloadedList;

    /**
     * Last error passed to the monitor's onError; an UNKNOWN error makes onResume turn auto play
     * back on.
     */
    PlayerError mPlayerError;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = activity.getIntent();
        mIndex = intent.getIntExtra("index", 0);
        mNumber = intent.getLongExtra("number", 0);
        // A missing or non-positive number finishes the host activity, and onViewCreated then
        // skips all player setup because it checks the same condition.
        if (mNumber <= 0) {
            Log.e("s_tag", "{OfflinePlayFragment} onAttach-> Number is null!");
            getActivity().finish();
        } else if (mIndex <= 0) {
            Log.w("s_tag", "{OfflinePlayFragment} onAttach-> Index is null!");
            mIndex = 1;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_offline_play;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        initView(parentView);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mNumber > 0) {
            mVideoList = OfflineVideoManager.getInstance().getExistFileVideos(mNumber);
            mDownloadedList = createDownloadedList();
            // VideoPlayer is initialised before initPlayerView configures the view, and
            // mDownloadedList must already exist because getPlayItemList hands it to the view.
            initPlayer();
            initPlayerView();
        }
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        // The navigation bar is hidden; back is handled through the player controller's onBack
        // instead.
        navBarLayout.hide();
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle resultData) {
        if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE.equals(action)) {
            long number = resultData.getLong("number");
            // Broadcasts for other courses are ignored. The section id is stored as a string to
            // match createDownloadedList, and the grown list is pushed to the view.
            if (number == mNumber) {
                long sectionId = resultData.getLong("id");
                mDownloadedList.add(String.valueOf(sectionId));
                mPlayerView.setDownloadedList(mDownloadedList, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto play is switched on before mPlayerView.onResume runs, and the error is cleared so
        // this happens once for each UNKNOWN error.
        if (mPlayerError == PlayerError.UNKNOWN) {
            mPlayerError = null;
            mPlayerView.setAutoPlay(true);
        }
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
        mPlayerView.onDestroy();
    }

    private void initView(View v) {
        mPlayerView = (PlayerView) v.findViewById(R.id.fragment_offline_player_view);
    }

    private void initPlayer() {
        FragmentActivity activity = getActivity();
        // 相关参数
        String authToken = ServiceApi.getInstance().getAuthToken();
        String versionName = AppConfig.APP_VERSION_NAME;
        String channel = AppConfig.APP_CHANNEL;
        String channelId = AppConfig.APP_CHANNEL_ID;
        String uuid = AppConfig.UUID;
        // Auth token, app version, channel values, device UUID and API host are bundled into the
        // parameters the player is initialised with.
        PlayDataParams playDataParams = new PlayDataParams(activity, authToken, versionName, channel, channelId, uuid, UrlContainer.getApiHost());
        VideoPlayer.init(activity, playDataParams, PlayerUtil.isUsePrivatePlayer(PlayerUtil.getVideoType()));
    }

    private void initPlayerView() {
        mPlayerView.setHideShare(true);
        mPlayerView.setHideCollect(true);
        mPlayerView.setSelectedSectionTextColor(getResources().getColor(R.color.blue_700));
        mPlayerView.init(getActivity(), true);
        mPlayerView.setDefinitionDisable(true);
        mPlayerView.autoPlayNextItem(false);
        mPlayerView.setStemFrom(StemFrom.OfflineVideo);
        mPlayerView.setPlayerStateListener(mPlayerMonitor);
        mPlayerView.setControllerClickListener(mPlayerControllerClickListener);
        // Java evaluates getPlayItemList() before it reads mPosition, so the start position passed
        // here is the one that method has just computed.
        mPlayerView.getVideoPlayer().setDataSource(getPlayItemList(), mPosition);
        mPlayerView.getVideoPlayer().playIndex(mPosition);
    }

    /**
     * Builds one item per existing video, each starting at 0, and sets mPosition to the item whose
     * index equals mIndex, or to 0 if none matches. If the saved history is for that item's
     * section, playback resumes at the saved position, unless duration minus position is 3 or
     * less; then the next item starts from the beginning, or the same item restarts if it is the
     * last one. Example: indexes 1, 2, 3, mIndex 2, history duration 600 and position 598 gives
     * 600 - 598 = 2, so mPosition goes from 1 to 2 and no resume position is set. With position
     * 300, mPosition stays 1 and 300 is passed on.
     */
    private ArrayList<PlayItemBuilder> getPlayItemList() {
        mPlayerView.setDownloadedList(mDownloadedList, false);
        PlayHistory history = PlayHistoryManager.getInstance().find(mNumber);
        mPosition = 0;
        int historyPosition = 0;
        ArrayList<PlayItemBuilder> list = new ArrayList<>();
        for (int i = 0; i < mVideoList.size(); i++) {
            OfflineVideo video = mVideoList.get(i);
            PlayItemBuilder builder = new PlayItemBuilder(video.savePath, false);

            builder.setVid(mNumber + "_" + video.sectionId);
            builder.setStartPosition(0);
            builder.setTitle(video.title);
            builder.setNumber(String.valueOf(mNumber));
            builder.setSectionId(String.valueOf(video.sectionId));
            builder.setPayStatus(String.valueOf(video.payState));
            builder.setIndex(String.valueOf(video.index));
            builder.setConfusion(video.confusion);
            builder.setDefinition(video.definition);
            if (mIndex == video.index) {
                mPosition = i;
                if (history != null && history.sectionId == video.sectionId) {
                    historyPosition = history.position;
                    if (history.duration - history.position <= 3) {
                        historyPosition = 0;
                        if (i < mVideoList.size() - 1) {
                            mPosition++;
                            ToastUtils.showShortToast(getContext(), "上节学习完成，自动播放下节");
                        } else {
                            ToastUtils.showShortToast(getContext(), "上节学习完成，重新播放");
                        }
                    } else {
                        ToastUtils.showShortToast(getContext(), "从上次学习的位置续播");
                    }
                }
            }
            list.add(builder);
        }
        // Only a positive resume position is sent to the player; 0 means start from the beginning.
        if (historyPosition > 0) {
            mPlayerView.getVideoPlayer().setHistoryPosition(historyPosition);
        }
        return list;
    }

    /**
     * Returns an empty list when mVideoList is null.
     */
    private List<String> createDownloadedList() {
        List<String> result = new ArrayList<>();
        if (mVideoList != null) {
            for (OfflineVideo video : mVideoList) {
                result.add(String.valueOf(video.sectionId));
            }
        }
        return result;
    }

    private PlayerMonitor mPlayerMonitor = new PlayerMonitor() {

        @Override
        public void onError(PlayerError error) {
            mPlayerError = error;
        }

        @Override
        public void onDecodeChanged(boolean is_hard_decode, int code, int speed) {

        }

        @Override
        public void onDismissPauseAdvert() {

        }

        @Override
        public void onVideoClick() {

        }

        @Override
        public void onShowPauseAdvert() {

        }

        @Override
        public void onPreparing() {

        }

        @Override
        public void onPrepared() {
            // Duration is taken only for the main video, not while an advert plays. If the player
            // reports 0, the current item's own duration is used instead.
            if (!mPlayerView.getVideoPlayer().isAdvertInPlayback()) {
                mDuration = mPlayerView.getVideoPlayer().getDuration();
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
        public void onStartLoading() {

        }

        @Override
        public void onLoadFail(LoadFailure loadFailure, int i, String s) {

        }

        @Override
        public void onLoadSuccess() {

        }

        @Override
        public void onSkipHeader() {

        }

        @Override
        public void onSkipTail() {

        }

        @Override
        public void onPlayOver(PlayItemBuilder nextItem) {
            // Auto advance is turned off in initPlayerView, so the fragment moves to the next list
            // position itself when an item ends.
            mPosition++;
            mPlayerView.getVideoPlayer().playIndex(mPosition);
        }

        @Override
        public void onComplete() {
            // After the whole list has played, a toast is shown and the host activity is closed.
            ToastUtils.showShortToast(getActivity(), "您的视频课已经学完了~");
            getActivity().finish();
        }

        @Override
        public void onProgressUpdated(int progress, int min) {
        }

        @Override
        public void onPlayItemChanged(PlayItemBuilder playItemBuilder, int index) {
        }

        @Override
        public void onPausedAdvertShown() {

        }

        @Override
        public void onBuffering(int i, boolean b, int i1) {

        }

        @Override
        public void onBufferingSize(int i) {

        }

        @Override
        public void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext) {
        }

        @Override
        public void onDefinitionChanged() {

        }
    };

    private PlayerControllerClickListener mPlayerControllerClickListener = new PlayerControllerClickListener() {
        @Override
        public void onBack() {
            getActivity().finish();
        }

        @Override
        public void onShare() {

        }

        @Override
        public void onPlayHistroy(int position) {

        }

        @Override
        public void onCollect(boolean isCollect) {

        }

        @Override
        public void onIndex(int position) {
            // Keeping mPosition in step with the user's choice makes onPlayOver carry on from the
            // item that was picked.
            mPosition = position;
            mPlayerView.getVideoPlayer().playIndex(mPosition);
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
        public void onStatisticsEvent(String source) {
        }

        @Override
        public void onPlayHistoryPos(VodPlayHistory history) {
            // When the section belongs to a known offline video, the bytes read from its saved
            // file are compared with its stored confusion bytes. If they differ, those bytes are
            // written at offset 0 of the file; a null video skips this step.
            OfflineVideo video = OfflineVideoManager.getInstance().findVideo(history.section_id);
            if(video != null){
            byte[] conf = FileUtil.readFile(video.savePath);
            //如果视频文件字节码不等于加密字节码,表示未被加密
            if(!Arrays.equals(conf,video.confusion))
            {
                FileUtil.coverContent(video.savePath,video.confusion,0);
            }
            }
            int position;
            try {
                // A play position that cannot be parsed falls back to the player's current
                // position divided by 1000.
                position = Integer.valueOf(history.getPlayPos());
            } catch (Exception e) {
                position = mPlayerView.getVideoPlayer().getCurrentPosition() / 1000;
            }
            // Progress of 5 or less is not saved. An index that cannot be parsed is stored as 0,
            // and the duration is stored as mDuration / 1000, in the same form that
            // getPlayItemList later compares against the position.
            if (position > 5) {
                int index = 0;
                try {
                    index = Integer.valueOf(history.index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PlayHistory data = new PlayHistory();
                data.index = index;
                data.position = position;
                data.duration = mDuration / 1000;
                data.sectionId = Long.parseLong(history.section_id);
                data.courseNumber = mNumber;
                PlayHistoryManager.getInstance().save(data);
            }
        }
    };
}
