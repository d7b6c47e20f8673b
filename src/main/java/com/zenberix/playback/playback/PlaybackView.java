/*
 * Plays a list of recorded sessions in a video view. A presenter holds the list of video-info
 * parameters and tracks which entry is current. A PBRoom, bound to the shared player, loads the
 * room data for that entry. attachPlaybackEngine must run first: it takes the player and the
 * parameter list from the engine singleton. After that, load and the navigation overrides call
 * enterRoom, which creates or resets the room and rebinds the PPT and chat components. UI requests
 * come back through onCustomEvent and go to host-supplied listeners, while navigation state is
 * pushed to the components as play events.
 */
package com.zenberix.playback.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.PBRoom;
import com.zenberix.pbvm.PBRoomImpl;
import com.zenberix.pbvm.ZenbeRixPlayBackEngine;
import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.HKDirectInfoParams;
import com.zenberix.playback.controller.PBControllerComponent;
import com.zenberix.playback.model.PBDotModel;
import com.zenberix.playback.model.PBSession;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.component.chat.ChatComponent;
import com.zenberix.playback.ui.component.controller.ControllerComponent;
import com.zenberix.playback.ui.component.oldchat.OldChatComponent;
import com.zenberix.playback.ui.component.ppt.PPTComponent;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.LiveBackQuitListener;
import com.zenberix.playback.ui.listener.OnAsyncLoadMoreDataListener;
import com.zenberix.playback.ui.listener.OnAttachPlaybackEngineCallback;
import com.zenberix.playback.ui.listener.OnBackPressedListener;
import com.zenberix.playback.ui.listener.OnCatalogClickListener;
import com.zenberix.playback.ui.listener.OnCommentListener;
import com.zenberix.playback.ui.listener.OnIFrameOperationListener;
import com.zenberix.playback.ui.listener.OnPlayCompleteListener;
import com.zenberix.playback.ui.listener.OnPlayCurrListener;
import com.zenberix.playback.ui.listener.OnPlaySwitchListener;
import com.zenberix.playback.ui.listener.OnPlayerReRequestListener;
import com.zenberix.playback.ui.listener.OnProjectionScreenListener;
import com.zenberix.playback.ui.listener.OnShareListener;
import com.zenberix.playback.ui.widget.BaseVideoView;
import com.zenberix.playback.util.NetWatchUtil;
import com.zenberix.playback.util.PBShareDialog;
import com.zenberix.playback.util.SkinAnalysisEngine;
import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.wzzbvideoplayer.listeners.OnDecodeListener;
import com.zenberix.wzzbvideoplayer.listeners.OnFirstFrameListener;
import com.zenberix.wzzbvideoplayer.player.ijk.IjkPlayer;
import com.zenberix.wzzbvideoplayer.statistics.PlayerStatisticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaybackView extends BaseVideoView implements PlayBackViewContract.View {

    /**
     * Assigned only through setPresenter. Many methods check it for null, but rePlay, doRePlay,
     * doPlayComplete, attachPlaybackEngine, initPPT, initChat and initSessionListener use it
     * directly, so it must be set before they run.
     */
    private PlayBackViewContract.Presenter presenter;

    /**
     * Kept only as a flag; this class reads it back through isSupportBackgroundPlay and does
     * nothing else with it.
     */
    private boolean isSupportBackgroundPlay;

    private OnBackPressedListener backPressedListener;

    private OnPlaySwitchListener playSwitchListener;

    private OnPlayCurrListener playCurrListener;

    private OnShareListener shareListener;

    private OnCatalogClickListener catalogClickListener;

    private OnIFrameOperationListener iframeOperationListener;

    private OnPlayCompleteListener playCompleteListener;

    private OnProjectionScreenListener projectionScreenListener;

    private OnCommentListener commentListener;

    private OnAttachPlaybackEngineCallback attachPlaybackEngineCallback;

    private OnAsyncLoadMoreDataListener asyncLoadMoreDataListener;

    private OnFirstFrameListener firstFrameListener;

    private OnDecodeListener decodeListener;

    private LiveBackQuitListener liveBackQuitListener;

    private OnPlayerReRequestListener playerReRequestListener;

    /**
     * Created on the first attach or enterRoom and reused after that through reset. destroy quits
     * it and sets it to null, so the next entry builds a new room.
     */
    private PBRoom pbRoom;

    /**
     * Only assigned here, so getPartnerType reports HK and doPlayComplete always takes its non-GT
     * branch.
     */
    private LPConstants.PartnerType partnerType = LPConstants.PartnerType.HK;

    private HashMap<String, Integer> skinPackage;

    public PlaybackView(@NonNull Context context) {
        super(context);
    }

    public PlaybackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied when the view is
        // inflated from XML.
        super(context, attrs, 0);
    }

    public PlaybackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlaybackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initPresenter() {
        // The new instance is not stored here; the presenter field stays null until setPresenter
        // is called.
        new PlaybackViewPresenter(this);
    }

    @Override
    public void setPresenter(PlayBackViewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing when no presenter exists yet, so the list is dropped rather than queued.
     */
    public void initVideoInfoParams(List<IVideoInfoParams> list) {
        if (presenter != null) {
            presenter.initVideoInfoParams(list);
        }
    }

    @Override
    protected void setTaOnly(boolean taOnly) {
        // Before a room exists the flag is dropped, not stored for later.
        if(pbRoom!=null){
            pbRoom.setTaOnly(taOnly);
        }
    }

    @Override
    public void load() {
        // A player must already be attached through attachPlaybackEngine, otherwise load fails at
        // once.
        if (zenbeRixVideoPlayer == null) {
            throw new IllegalArgumentException("must attach playback engine before load");
        }

        // Without a presenter no room is entered, but the navigation events below are still sent.
        if (presenter != null) {
            this.presenter.startLoad();
            enterRoom(presenter.getCurrentParams());
        }
        // When the host supplies an async loader, it gets the current entry, and the navigation
        // events wait for a later updateVideoInfoParams or updateChapterVideoInfoParams, whose
        // notifyData re-sends them. Without a loader they are sent now.
        if (asyncLoadMoreDataListener != null && presenter != null) {
            asyncLoadMoreDataListener.onLoadMoreData(presenter.getCurrentParams());
        } else {
            reloadNotifyEvent();
        }
    }

    /**
     * Joins the chapters' parameter lists in chapter order and skips chapters whose list is null
     * or empty; for example, chapters with 2, 0 and 3 entries give a list of 5. chapterModelList
     * itself must not be null.
     */
    public void updateChapterVideoInfoParams(List<IChapterModel> chapterModelList) {
        List<IVideoInfoParams> paramsList = new ArrayList<>();
        for (IChapterModel chapterModel : chapterModelList) {
            if (chapterModel.getParamsLists() != null && chapterModel.getParamsLists().size() > 0) {
                paramsList.addAll(chapterModel.getParamsLists());
            }
        }
        notifyData(paramsList);
    }


    public void updateVideoInfoParams(List<IVideoInfoParams> list) {
        notifyData(list);
    }

    /**
     * Navigation events are re-sent after the engine and presenter receive the new list, so they
     * reflect the updated list.
     */
    private void notifyData(List<IVideoInfoParams> list) {
        // The engine's list is replaced even when no presenter exists.
        ZenbeRixPlayBackEngine.getInstance().resetHKParams(list);
        if (presenter != null) {
            presenter.notifyData(list);
        }
        reloadNotifyEvent();
    }

    public IVideoInfoParams getCurrVideoInfoParams() {
        if (presenter != null) {
            return presenter.getCurrentParams();
        }
        return null;
    }

    /**
     * Returns 0 before a player is attached; exit reports this value as the position.
     */
    private int getCurrPos() {
        return zenbeRixVideoPlayer != null ?
                zenbeRixVideoPlayer.getCurrentPosition() :
                0;
    }

    public void startVideo() {
        requestPlay();
    }

    public void pauseVideo() {
        requestPause();
    }

    /**
     * Replays by entering the room again for the current entry rather than restarting the player
     * in place; presenter must be non-null.
     */
    public void rePlay() {
        enterRoom(presenter.getCurrentParams());
    }


    private void rePlay(IVideoInfoParams videoInfoParams) {
        // For direct-info entries, the player's video info is reset to that entry's current item
        // before the base replay runs.
        if (videoInfoParams.getVideoInfoParams() instanceof HKDirectInfoParams) {
            resetVideoInfo(((HKDirectInfoParams) videoInfoParams.getVideoInfoParams()).getCurrentItem());
        }
        super.doRePlay();
    }

    public boolean isSupportBackgroundPlay() {
        return isSupportBackgroundPlay;
    }

    public void supportBackgroundPlay(boolean supportBackgroundPlay) {
        isSupportBackgroundPlay = supportBackgroundPlay;
    }

    public void changeHubbleReportStatus(Boolean isHubbleReportOpen) {
        // Stores the flag in the private preferences file rock_Info under isHubbleReportOpen.
        // apply writes it in the background. A null Boolean fails when it is unboxed for
        // putBoolean.
        SharedPreferences.Editor edit = context.getSharedPreferences("rock_Info", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isHubbleReportOpen", isHubbleReportOpen);
        edit.apply();
    }

    @Override
    protected void doPlayComplete() {
        // Base handling runs first. The host listener then gets the entry that just finished,
        // before the presenter moves on.
        super.doPlayComplete();
        if (playCompleteListener != null) {
            playCompleteListener.onPlayComplete(getCurrVideoInfoParams());
        }

        // Non-GT partners advance on their own. A next session id jumps to that session. An empty
        // one shows the completion toast and the loading component, then moves to the next entry
        // in the list.
        if (partnerType == null || partnerType != LPConstants.PartnerType.GT) {
            String recordId = presenter.getNextSession();

            if (TextUtils.isEmpty(recordId)) {
                UIToastUtil.getInstance().showToast(getContext(), getContext().getResources().getString(R.string.liveback_play_complete_tip));
                componentContainer.addComponentByKey(ComponentKey.LOADING_COMPONENT);
                doPlayNext();
            } else {
                doPlaySession(recordId);
            }
        } else {
            // For GT partners, only a custom-info entity type of "3" shows the finish view; any
            // other type just stops.
            if (getCustomInfo() != null && getCustomInfo().entityType.equals("3")) {
                componentContainer.addComponentByKey(ComponentKey.FINISH_VIEW_COMPONENT);
            }
        }
    }

    private void notifyPlayComplete() {}

    @Override
    protected void doRePlay() {
        // Enters the room again instead of calling the base replay.
        enterRoom(presenter.getCurrentParams());
    }

    @Override
    protected void doPlayPre() {
        // All four navigation overrides follow the same order. The outgoing entry is reported to
        // the switch listener, the presenter moves its cursor, the room is re-entered for the new
        // entry, and the current-entry listener is told. Swapping the first two steps would report
        // the new entry as the one being left.
        super.doPlayPre();
        if (presenter != null) {
            notifyPlaySwitch(presenter.getCurrentParams());
            presenter.doPlayPrevious();
            enterRoom(presenter.getCurrentParams());
            notifyPlayCurrent(presenter.getCurrentParams());
        }
    }

    @Override
    protected void doPlayNext() {
        // Same order as doPlayPre, but the presenter moves forward instead of back.
        super.doPlayNext();
        if (presenter != null) {
            notifyPlaySwitch(presenter.getCurrentParams());
            presenter.doPlayNext();
            enterRoom(presenter.getCurrentParams());
            notifyPlayCurrent(presenter.getCurrentParams());
        }
    }


    @Override
    protected void doPlaySession(String playRecordId) {
        // Same order as doPlayPre; here the presenter picks the new entry from playRecordId.
        super.doPlaySession(playRecordId);
        if (presenter != null) {
            notifyPlaySwitch(presenter.getCurrentParams());
            presenter.doPlaySession(playRecordId);
            enterRoom(presenter.getCurrentParams());
            notifyPlayCurrent(presenter.getCurrentParams());
        }
    }

    @Override
    protected void doPlaySelect(String entityNumber) {
        // Same order as doPlayPre; here the presenter picks the new entry from entityNumber.
        super.doPlaySelect(entityNumber);
        if (presenter != null) {
            notifyPlaySwitch(presenter.getCurrentParams());
            presenter.doPlaySelect(entityNumber);
            enterRoom(presenter.getCurrentParams());
            notifyPlayCurrent(presenter.getCurrentParams());
        }
    }

    @Override
    protected List<PBSession> getSessions() {
        // Returns null when there is no presenter, and callers receive that null as it is.
        if (presenter != null) {
            return presenter.getSessions();
        }
        return null;
    }

    @Override
    protected void onCustomEvent(int event, Bundle bundle) {
        // Turns component requests into host listener calls. A request with no registered listener
        // is dropped, and an unknown code does nothing.
        switch (event) {
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_SHARE:
                if (shareListener != null) {
                    PBShareDialog dialog = PBShareDialog.newInstance(shareListener.getShareList());
                    // The lambda reads the shareListener field when the user picks a type, not
                    // when the dialog is built.
                    dialog.setListener(shareType -> shareListener.onShareClicked(getContext(), shareType));
                    showDialogFragment(getContext(), dialog);
                }
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_CATALOG_CLICK:
                if (catalogClickListener != null) {
                    catalogClickListener.click();
                }
                break;
            // The braces give this case its own scope, so the next case can declare pbDotModel
            // again.
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_IFRAME_OPERATION: {
                // The bundle must hold a PBDotModel under serializable_data.
                PBDotModel pbDotModel = (PBDotModel) bundle.getSerializable("serializable_data");
                if (iframeOperationListener != null) {
                    iframeOperationListener.onIFrameOperation(pbDotModel.message, presenter.getCurrentParams());
                }
                break;
            }
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_IFRAME_OPERATION_STATUS:
                PBDotModel pbDotModel = (PBDotModel) bundle.getSerializable("serializable_data");
                if (iframeOperationListener != null) {
                    // Passes the dot model along with the current entry's lesson id and entity
                    // number, so a current entry must exist.
                    iframeOperationListener.getPointStatus(pbDotModel, getCurrVideoInfoParams().getBIZParams().lessonId, getCurrVideoInfoParams().getVideoInfoParams().getEntityNumber());
                }
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_COMMON:
                if (commentListener != null) {
                    commentListener.showComment(context);
                }
                break;
            case UIEventKey.CUSTOM_CODE_REQUEST_SETTING_PROJECTION_SCREEN:
                // The status is read from int_data_2 even when no listener is set. The listener
                // returns the dialog to show.
                int status = bundle.getInt("int_data_2");
                if (projectionScreenListener != null) {
                    showDialogFragment(context, projectionScreenListener.projectionScreenGuideIconClick(context, status));
                }
                break;
            // On the first frame the host is told first. Then, if a comment listener exists, the
            // controller component's comment state is refreshed from that listener's status for
            // the player's current lesson.
            case UIEventKey.CUSTOM_CODE_REQUEST_FIRST_FRAME:

                if (firstFrameListener != null) {
                    firstFrameListener.onFirstFrame();
                }

                if (commentListener != null) {
                    ControllerComponent controllerComponent = ((ControllerComponent) componentContainer.getComponentByKey(ComponentKey.CONTROLLER_COMPONENT));
                    controllerComponent.componentStatus(commentListener.getCurrentCommentStatus(zenbeRixVideoPlayer.getCustomParams().lessonId));
                }
                break;
        }
    }

    public void attachPlaybackEngine() {
        // With no player in the engine singleton, the host's error callback fires and nothing is
        // set up.
        if (ZenbeRixPlayBackEngine.getInstance().getPlayer() == null) {
            if (attachPlaybackEngineCallback != null) {
                attachPlaybackEngineCallback.error();
            }
            return;
        }

        // The player is installed first and the engine's parameter list handed to the presenter
        // next, so the room created below is built from the new current entry and bound to this
        // player.
        initPlayer(ZenbeRixPlayBackEngine.getInstance().getPlayer());
        initVideoInfoParams(ZenbeRixPlayBackEngine.getInstance().getParams());
        if (getContext() instanceof ComponentActivity) {
            // 播放器跟随 Activity 生命周期
            ((ComponentActivity) getContext()).getLifecycle().addObserver(zenbeRixVideoPlayer);
        }
        // Playback starts here without calling enterRoom. On this path the room is created or
        // reset, but never entered.
        zenbeRixVideoPlayer.play();

        if (pbRoom == null) {
            pbRoom = PBRoomImpl.createPBRoom(context, presenter.getCurrentParams());
            pbRoom.bindVideoPlayer(zenbeRixVideoPlayer);
        } else {
            pbRoom.reset(presenter.getCurrentParams());
        }

        // Only STEP_11 is stamped on this path; enterRoom also clears earlier steps and stamps
        // STEP_0.
        PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_11, System.currentTimeMillis());

        initPPT();
        initChat();
        notifyEvent();

        // Same choice as in load: an async loader delays the navigation events, otherwise they go
        // out now.
        if (asyncLoadMoreDataListener != null && presenter != null) {
            asyncLoadMoreDataListener.onLoadMoreData(presenter.getCurrentParams());
        } else {
            reloadNotifyEvent();
        }

        // Session wiring runs after the components are bound, and the success callback comes last,
        // once the view is fully set up.
        initSessionListener();

        if (attachPlaybackEngineCallback != null) {
            attachPlaybackEngineCallback.success();
        }
    }

    private void enterRoom(IVideoInfoParams params) {
        // The controller component is cleared before the switch. The cast assumes the controller
        // key holds a PBControllerComponent.
        if (componentContainer != null) {
            PBControllerComponent pbControlComponent = ((PBControllerComponent) componentContainer.getComponentByKey(ComponentKey.CONTROLLER_COMPONENT));
            pbControlComponent.clear();
        }

        if (pbRoom == null) {
            pbRoom = PBRoomImpl.createPBRoom(context, params);
            pbRoom.bindVideoPlayer(zenbeRixVideoPlayer);
        } else {
            pbRoom.reset(params);
        }
        // Statistics restart for each entry: the first-report flag is lowered, old steps are
        // cleared, then STEP_0 and STEP_11 are stamped with the current time.
        PlayerStatisticsHelper.isFirstReport = false;
        PlayerStatisticsHelper.clearStep();
        PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_0, System.currentTimeMillis());
        PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_11, System.currentTimeMillis());

        // The room must be created or reset before enterRoom. PPT and chat are rebound after it
        // because both depend on the new entry's entity type.
        pbRoom.enterRoom();
        initPPT();
        initChat();
        notifyEvent();
    }

    private void clearChat() {
        // With no room, both the room's chat model and the chat component are left untouched.
        if (pbRoom != null) {
            pbRoom.getChatVM().clearChat();
            ChatComponent chat = (ChatComponent) componentContainer.getComponentByKey(ComponentKey.CHAT_COMPONENT);
            if (chat != null) {
                chat.clearChat();
            }
        }
    }

    private void initPPT() {
        // Entity type "1" binds the PPT component to the room and any other type unbinds it;
        // getEntityType must not return null.
        if (presenter.getCurrentParams().getVideoInfoParams().getEntityType().equals("1")) {
            ((PPTComponent) componentContainer.getComponentByKey(ComponentKey.PPT_COMPONENT)).bindPBRoom(pbRoom);
        } else {
            ((PPTComponent) componentContainer.getComponentByKey(ComponentKey.PPT_COMPONENT)).unBindPBRoom();
        }
    }

    private void initSessionListener() {

        // When the player has a cached session id, it is applied to the current entry and the
        // session list is pushed out at once.
        if (zenbeRixVideoPlayer.getCacheDataSourceSessionId() != null) {
            presenter.getCurrentParams().getVideoInfoParams().resetSession(zenbeRixVideoPlayer.getCacheDataSourceSessionId());
            notifySessions(getSessions());
        }

        // Each data-load status change publishes the sessions again. Every attach adds another
        // listener.
        zenbeRixVideoPlayer.addOnDataLoadStatusListener(() -> notifySessions(getSessions()));

        ((ControllerComponent) componentContainer.getComponentByKey(ComponentKey.CONTROLLER_COMPONENT)).initSessions(getSessions());
    }

    private void initChat() {
        OldChatComponent oldChat = (OldChatComponent) componentContainer.getComponentByKey(ComponentKey.OLD_CHAT_COMPONENT);
        ChatComponent chat = (ChatComponent) componentContainer.getComponentByKey(ComponentKey.CHAT_COMPONENT);
        // At most one chat component is fed from the room: "1" uses the old one, "3" the new one,
        // and any other type disconnects both.
        if (presenter.getCurrentParams().getVideoInfoParams().getEntityType().equals("1")) {
            oldChat.loadMessage(pbRoom.getChatVM());
            chat.disConnect();
        } else if (presenter.getCurrentParams().getVideoInfoParams().getEntityType().equals("3")) {
            chat.loadMessage(pbRoom.getChatVM());
            oldChat.disConnect();
        } else {
            oldChat.disConnect();
            chat.disConnect();
        }
    }

    private void notifyEvent() {

        // Sends the current entity number first, then the same navigation events as
        // reloadNotifyEvent. It also sends the entity type when a current entry exists.
        onPlayEvent(UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_CURRENT, BundlePool.obtain(presenter.getEntityNumber()));
        onPlayEvent(UIEventKey.CUSTOM_CODE_DATA_RELOAD_OVER, BundlePool.obtain());
        // NO_PRE is sent when isHavePre is true and NO_NEXT when isHaveNext is true. CENTER is
        // sent only when both are false.
        if (presenter != null && presenter.isHavePre()) {
            onPlayEvent(UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_NO_PRE, BundlePool.obtain());
        }
        if (presenter != null && presenter.isHaveNext()) {
            onPlayEvent(UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_NO_NEXT, BundlePool.obtain());
        }

        if (presenter != null && !presenter.isHaveNext() && !presenter.isHavePre()) {
            onPlayEvent(UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_CENTER, BundlePool.obtain());
        }

        if (presenter != null && presenter.getCurrentParams() != null) {
            onPlayEvent(UIEventKey.CUSTOM_CODE_DISPATCH_ENTITY_TYPE, BundlePool.obtain(presenter.getCurrentParams().getVideoInfoParams().getEntityType()));
        }
    }


    private void reloadNotifyEvent() {
        onPlayEvent(UIEventKey.CUSTOM_CODE_DATA_RELOAD_OVER, BundlePool.obtain());
        if (presenter != null && presenter.isHavePre()) {
            onPlayEvent(UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_NO_PRE, BundlePool.obtain());
        }
        if (presenter != null && presenter.isHaveNext()) {
            onPlayEvent(UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_NO_NEXT, BundlePool.obtain());
        }

        if (presenter != null && !presenter.isHaveNext() && !presenter.isHavePre()) {
            onPlayEvent(UIEventKey.CUSTOM_CODE_DISPATCH_PLAY_CENTER, BundlePool.obtain());
        }
    }


    private void notifyPlaySwitch(IVideoInfoParams params) {
        // The outgoing entry's start time is reset before the switch listener sees it.
        params.getVideoInfoParams().resetStartTime();
        if (playSwitchListener != null) {
            playSwitchListener.onSwitch(params);
        }

        if (pbRoom != null) {
            // The room's memory helper is updated at once, before the presenter moves to a new
            // entry.
            pbRoom.memoryHelperUpdateImmediately();
        }
    }


    private void notifyPlayCurrent(IVideoInfoParams currentParams) {
        if (playCurrListener != null) {
            playCurrListener.onCurrParams(currentParams);
        }
    }

    public Bitmap getSnapshot() {
        if (zenbeRixVideoPlayer != null) {
            // Returns null before a player is attached.
            return zenbeRixVideoPlayer.takeSnapshot();
        }
        return null;
    }

    //退出
    @Override
    protected void exit(boolean fromBack) {
        // Exit only reports: the host receives the entry, position and duration. With no listener
        // or no presenter nothing happens, and fromBack is not read.
        if (backPressedListener != null) {
            if (presenter != null) {
                backPressedListener.onBackPressed(presenter.getCurrentParams(), getCurrPos(), getDuration());
            }
        }
    }

    @Override
    public void destroy() {
        // The room is quit before the base teardown and set to null, so a later attach builds a
        // new one.
        if (pbRoom != null) {
            pbRoom.quitRoom();
            pbRoom = null;
        }

        super.destroy();
        if (presenter != null) {
            presenter.destroy();
        }

        // Also releases the network watcher singleton.
        NetWatchUtil.getInstance().release();

        releaseListeners();
    }

    private void releaseListeners() {
        playSwitchListener = null;
        playCurrListener = null;
        projectionScreenListener = null;
        backPressedListener = null;
        iframeOperationListener = null;
    }

    public void setBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public void setPlaySwitchListener(OnPlaySwitchListener playSwitchListener) {
        this.playSwitchListener = playSwitchListener;
    }

    public void setPlayCurrListener(OnPlayCurrListener playCurrListener) {
        this.playCurrListener = playCurrListener;
    }

    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setCatalogClickListener(OnCatalogClickListener catalogClickListener) {
        this.catalogClickListener = catalogClickListener;
    }

    public void setProjectionScreenListener(OnProjectionScreenListener projectionScreenListener) {
        this.projectionScreenListener = projectionScreenListener;
    }

    public void setIframeOperationListener(OnIFrameOperationListener iframeOperationListener) {
        this.iframeOperationListener = iframeOperationListener;
    }

    public void setCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setAttachPlaybackEngineCallback(OnAttachPlaybackEngineCallback attachPlaybackEngineCallback) {
        this.attachPlaybackEngineCallback = attachPlaybackEngineCallback;
    }

    public void setOnAsyncLoadMoreDataListener(OnAsyncLoadMoreDataListener asyncLoadMoreDataListener) {
        this.asyncLoadMoreDataListener = asyncLoadMoreDataListener;
    }

    public void setFirstFrameListener(OnFirstFrameListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
    }

    /**
     * The listener goes to a static setter on IjkPlayer, so it is set at class level, not per
     * view.
     */
    public void setDecodeListener(OnDecodeListener decodeListener) {
        IjkPlayer.setOnDecodeListener(decodeListener);
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener) {
        this.playCompleteListener = onPlayCompleteListener;
    }

    public void setLiveBackQuitListener(LiveBackQuitListener listener) {
        this.liveBackQuitListener = listener;
    }

    public void setPlayerReRequestListener(OnPlayerReRequestListener playerReRequestListener) {
        this.playerReRequestListener = playerReRequestListener;
    }


    @Override
    public LPConstants.PartnerType getPartnerType() {
        return partnerType;
    }

    public void setSkinPackage(HashMap<String, Integer> skinPackage) {
        // The map is handed to the skin engine singleton.
        SkinAnalysisEngine.getInstance().setSkinPackage(skinPackage);
    }
}
