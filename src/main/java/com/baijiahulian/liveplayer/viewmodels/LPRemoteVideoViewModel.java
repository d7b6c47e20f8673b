/*
 * Tracks the one remote user whose audio and video fill the remote video area, and keeps that
 * user's playback stream in step with media events. start() registers this object as the video
 * view model's LPRemoteVideoListener and stop() removes it; through that listener come publish,
 * republish, buffer, server-switch and relogin events. Each handler updates remoteVideoModel's
 * fields, closes or reopens the LivePlayer stream for that user id and records the new stream id
 * in the video view model. It then tells LPRemoteVideoInterface to open or close the view, and the
 * router to show or hide the remote video area. A static copy carries the current model between
 * instances: saveInstance stores it and the next start() restores it.
 */
package com.baijiahulian.liveplayer.viewmodels;

import android.graphics.Rect;
import android.util.Log;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.listener.LPRemoteVideoListener;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomActiveUserModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiahulian.liveplayer.utils.LPMediaUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPRemoteVideoViewModel extends LPBaseViewModel implements LPRemoteVideoListener {

    private LPVideoViewModel videoViewModel;
    private LPGlobalViewModel globalViewModel;

    private LPRemoteVideoInterface studentVideoInterface;
    private LPResRoomActiveUserModel remoteVideoModel;
    /**
     * Static, so it is shared across instances and outlives this object; it holds a model from
     * saveInstance until the next start(), and closeRemoteVideo uses it only briefly before
     * clearing it.
     */
    private static LPResRoomActiveUserModel copyOfRemoteVideoModel;

    public LPRemoteVideoViewModel(LPSDKContext sdkContext, LPRemoteVideoInterface videoInterface,
                                  LPGlobalViewModel globalViewModel, LPVideoViewModel videoViewModel) {
        super(sdkContext);
        this.studentVideoInterface = videoInterface;
        this.globalViewModel = globalViewModel;
        this.videoViewModel = videoViewModel;
    }

    public void start(){

        // Restored once and then cleared, so a later start() on another instance does not bring
        // back the same model.
        if (null != copyOfRemoteVideoModel){
            remoteVideoModel = copyOfRemoteVideoModel;
            copyOfRemoteVideoModel = null;
        }
        // Events only reach this object while it is registered here.
        videoViewModel.setRemoteVideoListener(this);
    }

    public void saveInstance(){
        copyOfRemoteVideoModel = remoteVideoModel;
    }

    public void stop(){
        videoViewModel.setRemoteVideoListener(null);
    }

    //切换全屏
    public void switchFullScreen(int id,Rect targetRect){
        getRouterViewModel().switchFullScreen(id, targetRect);
    }

    /**
     * Replaces the model without opening or closing any stream.
     */
    public void setRemoteVideoModel(LPResRoomActiveUserModel remoteVideoModel) {
        this.remoteVideoModel = remoteVideoModel;
    }

    public LPVideoViewModel getVideoViewModel(){return videoViewModel;}

    @Override
    public LPResRoomActiveUserModel getRemoteVideoModel(){return remoteVideoModel;}

    @Override
    public void onMediaRepublish(LPMediaModel lpMediaModel) {
        //异常,先关流,更新音视讯状态,再重新拉流
        int streamId = videoViewModel.getStreamId(lpMediaModel.user.userId);
        // Requires remoteVideoModel to be set, since its fields are written below. The old stream
        // is closed and its id dropped before the new state is applied.
        getLPSDKContext().getLivePlayer().playAVClose(streamId);
        videoViewModel.removeSteamId(lpMediaModel.user.userId);
        remoteVideoModel.audioOn = lpMediaModel.audioOn;
        remoteVideoModel.videoOn = lpMediaModel.videoOn;
        remoteVideoModel.publishServer = lpMediaModel.publishServer;
        remoteVideoModel.publishIndex = lpMediaModel.publishIndex;
        remoteVideoModel.linkType = lpMediaModel.link_type;
        // Three outcomes: audio only goes through closeRemoteVideo, which also puts the user back
        // in the queue; neither on closes the view only; otherwise the view is reopened with the
        // updated model.
        if (remoteVideoModel.audioOn && !remoteVideoModel.videoOn) {
            closeRemoteVideo();
        }else if(!remoteVideoModel.audioOn && !remoteVideoModel.videoOn){
            videoViewModel.removeSteamId(remoteVideoModel.userId);
            studentVideoInterface.closeRemoteVideo();
        } else {
            studentVideoInterface.openRemoteVideo(remoteVideoModel);
        }
    }

    @Override
    public void onMediaPublish(LPMediaModel lpMediaModel) {
        //同步音视讯状态,只处理关闭音视频和完全离开麦
        remoteVideoModel.audioOn = lpMediaModel.audioOn;
        // Copies the same five media fields as onMediaRepublish, but here no stream is closed or
        // reopened.
        remoteVideoModel.videoOn = lpMediaModel.videoOn;
        remoteVideoModel.publishServer = lpMediaModel.publishServer;
        remoteVideoModel.publishIndex = lpMediaModel.publishIndex;
        remoteVideoModel.linkType = lpMediaModel.link_type;
        // No branch reopens the view, so when video stays on only the fields change.
        if (remoteVideoModel.audioOn && !remoteVideoModel.videoOn) {
            closeRemoteVideo();
        }else if(!remoteVideoModel.audioOn && !remoteVideoModel.videoOn){
            videoViewModel.removeSteamId(remoteVideoModel.userId);
            studentVideoInterface.closeRemoteVideo();
            // The remote area is hidden 300 ms after the view is closed, on the main thread. The
            // timer is not kept, so stop() does not cancel it.
            Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    getRouterViewModel().changeRemoteVideoVisibility(false);
                }
            });
        }
    }

    @Override
    public void onReLoginSuccess() {
        // Closes the view and hides the area after the same 300 ms delay; remoteVideoModel itself
        // is left as it was.
        studentVideoInterface.closeRemoteVideo();
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                getRouterViewModel().changeRemoteVideoVisibility(false);
            }
        });
    }

    @Override
    public void switchTCPServer(){
        // The TCP stream name is built from the room id, the user id and publishIndex, with the
        // CDN host passed as both hosts. Integer.parseInt throws NumberFormatException if the user
        // id is not numeric.
        String userId = remoteVideoModel.userId;
        //切回TCP服务器
        LivePlayer livePlayer = getLPSDKContext().getLivePlayer();
        livePlayer.playAVClose(videoViewModel.getStreamId(userId));
        String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSDKContext().getRoomInfo().roomId), userId, remoteVideoModel.publishIndex);
        String AVUrl = LPMediaUtil.getTcpPlayUrl(getLPSDKContext().getNetworkConfig().cdn, getLPSDKContext().getNetworkConfig().cdn, streamName);
        int streamId = getLPSDKContext().getLivePlayer().playAV(AVUrl, false, Integer.parseInt(userId), "", 0);
        videoViewModel.setStreamId(userId, streamId);
    }

    @Override
    public void switchUDPServer(String ipAddr, int port) {
        // Only runs when the link type is unset or not TCP; a user on a TCP link keeps its current
        // stream.
        if (remoteVideoModel.linkType == null || remoteVideoModel.linkType != LPConstants.LPLinkType.TCP){
            String userId = remoteVideoModel.userId;
            //推流列表中的用户这里需要关闭播放
            LivePlayer livePlayer = getLPSDKContext().getLivePlayer();
            livePlayer.playAVClose(videoViewModel.getStreamId(userId));

            String AVUrl = LPMediaUtil.getUdpPlayUrl(ipAddr, port);
            // The publish server's address and port go to playAV along with the UDP play URL.
            int streamId = getLPSDKContext().getLivePlayer().playAV(AVUrl, false, Integer.parseInt(userId), remoteVideoModel.publishServer.ipAddr, remoteVideoModel.publishServer.port);
            videoViewModel.setStreamId(userId, streamId);
        }
    }

    @Override
    public void onBufferChanged(int buffer) {
        // With no remote user this does nothing. Otherwise the stream is closed, the new buffering
        // time is set, and the stream is reopened so the setting applies.
        if (null != remoteVideoModel){
            String userId = remoteVideoModel.userId;
            LivePlayer livePlayer = getLPSDKContext().getLivePlayer();
            livePlayer.playAVClose(videoViewModel.getStreamId(userId));
            livePlayer.playSetBufferingTime(buffer);
            // The route is chosen from the video view model's downlink type, not from
            // remoteVideoModel.linkType.
            if(videoViewModel.getDownLinkType() == LPConstants.LPLinkType.TCP){
                String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSDKContext().getRoomInfo().roomId), userId, remoteVideoModel.publishIndex);
                String AVUrl = LPMediaUtil.getTcpPlayUrl(getLPSDKContext().getNetworkConfig().cdn, getLPSDKContext().getNetworkConfig().cdn, streamName);
                int streamId = getLPSDKContext().getLivePlayer().playAV(AVUrl, false, Integer.parseInt(userId), "", 0);
                videoViewModel.setStreamId(userId, streamId);
            }else{
                String AVUrl = LPMediaUtil.getUdpPlayUrl(videoViewModel.getDownUDPLinkServer().ipAddr, videoViewModel.getDownUDPLinkServer().port);
                int streamId = getLPSDKContext().getLivePlayer().playAV(AVUrl, false, Integer.parseInt(userId), remoteVideoModel.publishServer.ipAddr, remoteVideoModel.publishServer.port);
                videoViewModel.setStreamId(userId, streamId);
            }
        }
    }

    @Override
    public void switchStream(int streamId) {
        // UDP servers are picked round-robin by the user's switch count, e.g. count 5 with 3
        // downlink servers picks index 5 % 3 = 2. Both switch methods then act on
        // remoteVideoModel, not on activeUser.
        LPResRoomActiveUserModel activeUser = videoViewModel.getActiveUserByStreamId(streamId);
        if(videoViewModel.getDownLinkType() == LPConstants.LPLinkType.TCP){
            this.switchTCPServer();
        }else{
            int udpCount = videoViewModel.getHmUDPServerSwitchCount().get(activeUser.userId);
            int downServerCount = getLPSDKContext().getMasterInfo().downlinkServerList.size();
            LPIpAddress ipAddr = getLPSDKContext().getMasterInfo().downlinkServerList.get(udpCount % downServerCount);
            this.switchUDPServer(ipAddr.ipAddr, ipAddr.port);
        }
    }

    @Override
    public boolean isRemoteVideoUser(LPUserModel user) {
        // False when no remote user is set; otherwise the result rests on the model's equals.
        return((null != remoteVideoModel) && remoteVideoModel.equals(user));
    }

    @Override
    public void closeRemoteVideo() {
        // The model is queued through the static copy, and then both fields are cleared. A
        // saveInstance call after this stores null.
        copyOfRemoteVideoModel = remoteVideoModel;
        studentVideoInterface.closeRemoteVideo();
        videoViewModel.addRemoteVideoToQueue(copyOfRemoteVideoModel);
        copyOfRemoteVideoModel = null;
        remoteVideoModel = null;
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                getRouterViewModel().changeRemoteVideoVisibility(false);
            }
        });
    }

    @Override
    public void openRemoteVideo(LPResRoomActiveUserModel remoteVideoModel) {
        // The router is told to show the area before any stream change.
        Log.e("remoteVideo open", remoteVideoModel.userId+":"+ remoteVideoModel.videoOn+" "+ remoteVideoModel.audioOn);
        getRouterViewModel().changeRemoteVideoVisibility(true);
        // A different user already shown has its stream closed and its id removed, then goes back
        // to the queue before the new model replaces it.
        if (null != this.remoteVideoModel){
            LivePlayer livePlayer = getLPSDKContext().getLivePlayer();
            livePlayer.playAVClose(videoViewModel.getStreamId(this.remoteVideoModel.userId));
            videoViewModel.removeSteamId(this.remoteVideoModel.userId);
            videoViewModel.addRemoteVideoToQueue(this.remoteVideoModel);
        }
        this.remoteVideoModel = remoteVideoModel;
        studentVideoInterface.openRemoteVideo(this.remoteVideoModel);
    }

    @Override
    public void closeSpeak(){
        // Asks the room server to turn off both audio and video with speak_state 1; the local
        // model is not cleared here.
        LPResRoomMediaControlModel  mediaControlModel = new LPResRoomMediaControlModel();
        mediaControlModel.user = remoteVideoModel.getUser();
        mediaControlModel.audio_on = false;
        mediaControlModel.video_on = false;
        mediaControlModel.speak_state = 1;

        getLPSDKContext().getRoomServer().requestMediaRemoteControlTrigger(mediaControlModel);
        studentVideoInterface.closeRemoteVideo();

        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                getRouterViewModel().changeRemoteVideoVisibility(false);
            }
        });
    }

    public interface LPRemoteVideoInterface{
        void openRemoteVideo(LPResRoomActiveUserModel remoteVideoModel);
        void closeRemoteVideo();
    }
}
