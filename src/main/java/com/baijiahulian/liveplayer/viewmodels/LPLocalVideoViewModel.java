/*
 * Owns the local user's publishing state as one LPMediaModel and keeps it in step with three
 * things: the UI through LPLocalVideoInterface, the router's local-video visibility, and the room
 * server through publish or republish requests. start builds or restores the model and registers
 * this object as the video view model's local-video listener, so open/close, remote-control,
 * re-login and server-switch callbacks arrive here; stop unregisters it. Most state changes pass
 * through handle, which refreshes the UI from the model. Static fields carry the model into a
 * later instance and allow the teacher's automatic video start only once per room entry.
 */
package com.baijiahulian.liveplayer.viewmodels;

import android.graphics.Rect;

import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.listener.LPLocalVideoListener;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiahulian.liveplayer.utils.LPMediaUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPLocalVideoViewModel extends LPBaseViewModel implements LPLocalVideoListener {

    /**
     * This flag is static, so all instances share it. It is set false when the teacher's video is
     * auto-opened and is reset to true only by onRoomExit, so recreating this view model in the
     * same room does not open video again.
     */
    private static boolean isFirstInClass = true;

    private LPVideoViewModel videoViewModel;
    private LPGlobalViewModel globalViewModel;

    private LPLocalVideoInterface localInterface;

    private LPMediaModel localMedialModel;

    // UDP多服务器备份（备份IP地址在MasterInfo中）
    private int currentUdpUpLinkIpAddrIndex;

    // copy
    private static LPMediaModel copyOfLocalMediaModel;
    /**
     * Static slots written by saveInstance and consumed once by initLocalVideoModel, so a
     * replacement instance resumes with the same model and UDP server index.
     */
    private static int copyOfCurrentUdpUpLinkIpAddrIndex;

    public LPLocalVideoViewModel(LPSDKContext context, LPLocalVideoInterface localInterface,
                                 LPGlobalViewModel globalViewModel, LPVideoViewModel videoViewModel) {
        super(context);
        this.globalViewModel = globalViewModel;
        this.videoViewModel = videoViewModel;
        this.localInterface = localInterface;
    }

    public void start() {
        // The model is built before this object becomes the listener, because the listener
        // callbacks dereference it.
        initLocalVideoModel();

        videoViewModel.setLocalVideoListener(this);

        // teacher open local audio at first
        if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher) {
            videoViewModel.openLocalAudio();

            // Auto-opens video only in a video-type room with the video feature enabled, and only
            // on the first start since the room was entered. The 2-second timer delays
            // openLocalVideo and delivers it on the main thread.
            if (getLPSDKContext().getRoomInfo().mediaType == LPConstants.LPMediaType.Video
                    && getLPSDKContext().getFeatureConfig().isEnableVideoOn() && isFirstInClass) {
                isFirstInClass = false;
                Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                videoViewModel.openLocalVideo();
                            }
                        });
            }
        }
    }

    /**
     * A saved copy takes priority and is cleared so that it is used only once. Otherwise a fresh
     * model is filled from the current user: publishIndex starts at 0, link_type comes from the
     * master info's uplink type, and the publish server is the CDN for TCP or the first uplink
     * server for UDP. With no current user the model keeps its defaults. With no master info,
     * link_type stays at its default and no UDP server is set.
     */
    private void initLocalVideoModel() {
        if (copyOfLocalMediaModel != null) {
            localMedialModel = copyOfLocalMediaModel;
            currentUdpUpLinkIpAddrIndex = copyOfCurrentUdpUpLinkIpAddrIndex;
            copyOfLocalMediaModel = null;
            return;
        }

        localMedialModel = new LPMediaModel();

        if (getLPSDKContext().getCurrentUser() != null) {
            localMedialModel.user = getLPSDKContext().getCurrentUser();
            localMedialModel.publishIndex = 0;
            if (getLPSDKContext().getMasterInfo() != null) {
                localMedialModel.link_type = getLPSDKContext().getMasterInfo().config.uplinkType;
            }

            if (localMedialModel.link_type == LPConstants.LPLinkType.TCP) {
                localMedialModel.setPublishServerInfo(getLPSDKContext().getNetworkConfig().cdn);
            } else if (localMedialModel.link_type == LPConstants.LPLinkType.UDP) {
                currentUdpUpLinkIpAddrIndex = 0;
                if (getLPSDKContext().getMasterInfo() != null) {
                    localMedialModel.publishServer = getLPSDKContext().getMasterInfo().uplinkServerList.get(currentUdpUpLinkIpAddrIndex);
                }
            }
        }
    }

    @Override
    public void onMediaRepublish(LPMediaModel lpMediaModel) {
        // The pushed model is applied to the UI only while the player is not already publishing;
        // otherwise the event is ignored.
        if (!videoViewModel.getLivePlayer().isPublishing()) {
            handle(lpMediaModel);
        }
    }

    @Override
    public void onMediaPublish(LPMediaModel lpMediaModel) {
        if (!videoViewModel.getLivePlayer().isPublishing()) {
            handle(lpMediaModel);
        }
    }

    /**
     * After a reconnect, a teacher re-announces the model, tears down any running publish by
     * detaching the attached tracks and closing it, and then lets handle reapply the model. A
     * student does the same teardown but applies the model first and announces it afterwards.
     * Users of other types are left unchanged. The method returns early when no model was ever
     * built.
     */
    @Override
    public void onReLoginSuccess() {
        if (localMedialModel == null) {
            return;
        }

        if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher) {
            getLPSDKContext().getRoomServer().requestMediaPublish(localMedialModel);

            if (videoViewModel.getLivePlayer().isPublishing()) {
                if (videoViewModel.getLivePlayer().isVideoAttached()) {
                    videoViewModel.getLivePlayer().detachVideo();
                }

                if (videoViewModel.getLivePlayer().isAudioAttached()) {
                    videoViewModel.getLivePlayer().detachAudio();
                }

                videoViewModel.getLivePlayer().publishAVClose();
            }
            handle(localMedialModel);

            // activity in background: announce video off and detach the video shortly after
            if (!((LPLivePlayerActivity) getLPSDKContext().getContext()).isRunning() &&
                    localMedialModel.videoOn ) {
                localMedialModel.videoOn = false;
                getLPSDKContext().getRoomServer().requestMediaPublish(localMedialModel);
                localMedialModel.videoOn = true;
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                getLPSDKContext().getLivePlayer().detachVideo();
                            }
                        });
            }

        } else if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Student) {
            if (videoViewModel.getLivePlayer().isPublishing()) {
                if (videoViewModel.getLivePlayer().isVideoAttached()) {
                    videoViewModel.getLivePlayer().detachVideo();
                }

                if (videoViewModel.getLivePlayer().isAudioAttached()) {
                    videoViewModel.getLivePlayer().detachAudio();
                }

                videoViewModel.getLivePlayer().publishAVClose();
            }
            handle(localMedialModel);
            getLPSDKContext().getRoomServer().requestMediaPublish(localMedialModel);
        }
    }

    /**
     * Copies the remote video and audio flags into the model. Audio going from on to off calls
     * resumeBuffer, as closeLocalAudio does. If both flags end up off, the user is told speaking
     * was closed and the router's speak status is cleared. The model is re-announced to the room
     * server even when nothing changed.
     */
    @Override
    public void onRemoteControl(LPResRoomMediaControlModel lpResRoomMediaControlModel) {
        localMedialModel.videoOn = lpResRoomMediaControlModel.video_on;
        if (localMedialModel.audioOn && !lpResRoomMediaControlModel.audio_on) {
            videoViewModel.resumeBuffer();
        }
        localMedialModel.audioOn = lpResRoomMediaControlModel.audio_on;
        handle(localMedialModel);

        if (!lpResRoomMediaControlModel.video_on && !lpResRoomMediaControlModel.audio_on) {
            localInterface.speakClosedByTeacher();
            getRouterViewModel().changeSpeakStatus(false);
        }
        getLPSDKContext().getRoomServer().requestMediaPublish(localMedialModel);
    }

    /**
     * Each of the four open/close methods is a no-op when the model already has the requested
     * state, so repeated calls send no duplicate publish request.
     */
    @Override
    public void openLocalVideo() {
        if (!localMedialModel.videoOn) {
            getRouterViewModel().changeLocalVideoVisibility(true); // hide or show
            localMedialModel.videoOn = true;
            handle(localMedialModel);
            getLPSDKContext().getRoomServer().requestMediaPublish(localMedialModel);
        }
    }

    @Override
    public void closeLocalVideo() {
        if (localMedialModel.videoOn) {
            getRouterViewModel().changeLocalVideoVisibility(false); // hide or show
            localMedialModel.videoOn = false;
            handle(localMedialModel);
            getLPSDKContext().getRoomServer().requestMediaPublish(localMedialModel);
        }

    }

    @Override
    public void openLocalAudio() {
        if (!localMedialModel.audioOn) {
            // Opening audio calls clearBuffer, while closing it, both here and in onRemoteControl,
            // calls resumeBuffer.
            videoViewModel.clearBuffer();
            localMedialModel.audioOn = true;
            handle(localMedialModel);
            getLPSDKContext().getRoomServer().requestMediaPublish(localMedialModel);
        }
    }

    @Override
    public void closeLocalAudio() {
        if (localMedialModel.audioOn) {
            videoViewModel.resumeBuffer();
            localMedialModel.audioOn = false;
            handle(localMedialModel);
            getLPSDKContext().getRoomServer().requestMediaPublish(localMedialModel);
        }
    }

    /**
     * Resets the static flag so that the next room entry can auto-open the teacher's video again.
     */
    @Override
    public void onRoomExit() {
        isFirstInClass = true;
    }

    /**
     * link_type is switched even when nothing is publishing; only an active publish is torn down
     * and restarted on the CDN.
     */
    @Override
    public void switchTCPServer() {
        localMedialModel.link_type = LPConstants.LPLinkType.TCP;

        if (videoViewModel.getLivePlayer().isPublishing()) {
            // The attach states are captured before detaching so that the same tracks can be
            // reattached to the new publish.
            boolean isVideoAttached = videoViewModel.getLivePlayer().isVideoAttached();
            boolean isAudioAttached = videoViewModel.getLivePlayer().isAudioAttached();

            if (isAudioAttached) {
                videoViewModel.getLivePlayer().detachAudio();
            }

            if (isVideoAttached) {
                videoViewModel.getLivePlayer().detachVideo();
            }

            videoViewModel.getLivePlayer().publishAVClose();

            // republish
            String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSDKContext().getRoomInfo().roomId),
                    String.valueOf(getLPSDKContext().getCurrentUser().userId),
                    ++localMedialModel.publishIndex);
            // The pre-increment gives every republish a new stream name: with publishIndex at 0,
            // the name is built with 1 and the field stays at 1. The TCP URL combines the CDN with
            // that name, and publishAV receives 0 and an empty string as its other arguments.
            String publishUrl = LPMediaUtil.getTcpPublishUrl(getLPSDKContext().getNetworkConfig().cdn, streamName);
            videoViewModel.getLivePlayer().publishAV(publishUrl, 0, "");

            if (isVideoAttached) {
                videoViewModel.getLivePlayer().attachVideo();
            }

            if (isAudioAttached) {
                videoViewModel.getLivePlayer().attachAudio();
            }

            // The server info is updated only after the new publish starts, and then the room
            // server gets a republish request rather than a publish request.
            localMedialModel.setPublishServerInfo(getLPSDKContext().getNetworkConfig().cdn);
            getLPSDKContext().getRoomServer().requestMediaRepublish(localMedialModel);
        }
    }

    /**
     * Follows the same steps as switchTCPServer for a UDP target given by ip and port, but
     * detaches video before audio.
     */
    @Override
    public void switchUDPServer(String ip, int port) {
        localMedialModel.link_type = LPConstants.LPLinkType.UDP;

        if (videoViewModel.getLivePlayer().isPublishing()) {
            boolean isVideoAttached = videoViewModel.getLivePlayer().isVideoAttached();
            boolean isAudioAttached = videoViewModel.getLivePlayer().isAudioAttached();

            if (isVideoAttached) {
                videoViewModel.getLivePlayer().detachVideo();
            }

            if (isAudioAttached) {
                videoViewModel.getLivePlayer().detachAudio();
            }

            videoViewModel.getLivePlayer().publishAVClose();

            String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSDKContext().getRoomInfo().roomId),
                    String.valueOf(getLPSDKContext().getCurrentUser().userId),
                    ++localMedialModel.publishIndex);
            String publishUrl = LPMediaUtil.getUdpPlayUrl(ip, port);
            // Here the stream name goes to publishAV along with the user id parsed as an int, so a
            // non-numeric userId throws NumberFormatException.
            videoViewModel.getLivePlayer().publishAV(publishUrl, Integer.parseInt(getLPSDKContext().getCurrentUser().userId), streamName);

            if (isVideoAttached) {
                videoViewModel.getLivePlayer().attachVideo();
            }

            if (isAudioAttached) {
                videoViewModel.getLivePlayer().attachAudio();
            }

            // The new address replaces publishServer; currentUdpUpLinkIpAddrIndex is not changed
            // here.
            localMedialModel.publishServer = new LPIpAddress(ip, port);
            getLPSDKContext().getRoomServer().requestMediaRepublish(localMedialModel);
        }
    }

    /**
     * Pushes the model's flags to the UI, audio first and then video. For video, the router
     * visibility is set before the view opens and after it closes. Finally, the video view model's
     * local-video observable receives the videoOn value.
     */
    private void handle(LPMediaModel lpMediaModel) {
        if (lpMediaModel.audioOn) {
            localInterface.openLocalAudio(lpMediaModel);
        } else {
            localInterface.closeLocalAudio(lpMediaModel);
        }

        if (lpMediaModel.videoOn) {
            getRouterViewModel().changeLocalVideoVisibility(true); // hide or show
            localInterface.openLocalVideo(lpMediaModel);
        } else {
            localInterface.closeLocalVideo(lpMediaModel);
            getRouterViewModel().changeLocalVideoVisibility(false); // hide or show
        }

        videoViewModel.setLocalVideoObservable(lpMediaModel.videoOn);
    }

    @Override
    public void onBufferChanged(int buffer) {
    }

    @Override
    public void switchStream(int streamId) {
    }

    public LPVideoViewModel getVideoViewModel() {
        return videoViewModel;
    }

    @Override
    public LPMediaModel getLocalVideoModel() {
        return localMedialModel;
    }

    /**
     * Unregisters the listener so that video view model callbacks stop reaching this instance; the
     * static copies are left as they are.
     */
    public void stop() {
        videoViewModel.setLocalVideoListener(null);
    }

    public void switchFullScreen(int type, Rect rect) {
        getRouterViewModel().switchFullScreen(type, rect);
    }

    public interface LPLocalVideoInterface {
        void openLocalVideo(LPMediaModel lpMediaModel);

        void closeLocalVideo(LPMediaModel lpMediaModel);

        void openLocalAudio(LPMediaModel lpMediaModel);

        void closeLocalAudio(LPMediaModel lpMediaModel);

        void speakClosedByTeacher();

    }

    /**
     * Stores the model reference itself in the static slot, so later changes made through this
     * instance also appear in the restored model.
     */
    public void saveInstance() {
        copyOfLocalMediaModel = localMedialModel;
        copyOfCurrentUdpUpLinkIpAddrIndex = currentUdpUpLinkIpAddrIndex;
    }

    /**
     * Announces video off to the room server without touching the UI or the player, then sets
     * videoOn to true whatever its earlier value was.
     */
    public void sendVideoCloseSignalOnly() {
        localMedialModel.videoOn = false;
        getLPSDKContext().getRoomServer().requestMediaPublish(localMedialModel);
        localMedialModel.videoOn = true;
    }
}
