/*
 * Plays remote users' audio and video from a media room inside a live-class player, and places
 * each user's video into the full, left or right-top render slot of a holder view. For users other
 * than the teacher, room arrival callbacks and playAudio/playVideo each set flags in a per-user
 * arrival model. A source is requested from the room only once both have happened, in either
 * order. Stream-created, first-frame, updated and removed callbacks maintain the per-user stream
 * records and side-stream maps that bindStreamWithView and the unbind paths read. setSJEnv has to
 * supply the room and managers before callbacks or play calls use them, and setLinkType moves the
 * teacher's down-link between a CDN pull over TCP and a room rejoin over UDP.
 */
package com.zenberix.livecore.wrapper.impl;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsaro.devicemanager.DeviceManager;
import com.norsaro.rendermanager.RenderManager;
import com.norsaro.rendermanager.videoRender.VideoView;
import com.norsaro.room.Room;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.listener.OnXStreamPlayerCallback;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPVideoSizeModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPFileLog;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.utils.LPLogger;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.wrapper.listener.LPAVListener;
import com.zenberix.livecore.wrapper.listener.LPOnPlayReadyListener;
import com.zenberix.livecore.wrapper.model.LPAVMediaModel;
import com.zenberix.livecore.wrapper.model.LPMediaServerInfoModel;
import com.zenberix.livecore.wrapper.model.LPXStream;
import com.zenberix.livecore.wrapper.model.LPXStreamAVArrivedModel;
import com.zenberix.livecore.wrapper.model.LPXStreamReportInfo;
import com.zenberix.livecore.wrapper.model.LPXStreamStreamStatus;
import com.zenberix.livecore.wrapper.model.LPXStreamVideoOptionModel;
import com.zenberix.livecore.wrapper.util.LPMediaUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Package-private, so instances are created and wired (constructor, then setSJEnv and
 * setXStreamPlayerCallback) from within this package.
 */
class LPXStreamPlayerImpl extends LPPlayerBase {

    private final static String TAG = "LPXStreamPlayerImpl";

    /**
     * Media room used to request sources, start or stop a TCP pull and read status; in this class
     * it is only assigned by setSJEnv.
     */
    private Room sjRoom;
    /**
     * Server info given at construction: it supplies the initial down-link type, the room id, the
     * CDN domains keyed by index and the UDP down-link server list.
     */
    private LPMediaServerInfoModel mediaServerInfoModel;
    private Disposable subscriptionOfMediaPrePublish;
    /**
     * Counts onRemoteVideoStreamUpdated calls; the left and right-top renders are rebound only
     * when the count is even, and release resets it to 0.
     */
    private int switchCount = 0;
    /**
     * When false in the study template, the teacher's left view is taken off the holder and other
     * users' full views get media-overlay z-order; changeZOrderMediaOverlayByUserId sets it.
     */
    private boolean isNeedChangeTeacherZOrder = true;
    /**
     * Side slot that holds the extra log view; it is set when a camera source arrives on the left
     * or right top, flipped by a rebinding swap when a log view exists, and read on resize.
     */
    private LPConstants.NewLogType newLogLocation = LPConstants.NewLogType.Null;

    /**
     * Extra view stacked into the side slot named by newLogLocation; it is attached only if it was
     * set before that slot is bound.
     */
    private View newLogView ;
    private LPConstants.LPLinkType downLinkType; //与开启者的 linkType 可能不同
    private boolean canSwitchDownLinkType = true; //是否能切换downLinkType,由配置决定
    /**
     * Optional; while it is null, workshop handling is off, pull reports are dropped and switching
     * to UDP does not rejoin the room.
     */
    private OnXStreamPlayerCallback xStreamPlayerCallback;
    private DeviceManager deviceManager;
    private RenderManager renderManager;
    //key = userId
    private HashMap<String, LPXStream> streams = new HashMap<>();
    /**
     * Per user, the stream id and location ("righttop") of that user's right-top stream;
     * onRemoteVideoStreamRemoved clears the whole map when such a stream goes away.
     */
    private HashMap<String, Pair<String, String>> rightTopStreams = new HashMap<>();
    /**
     * Same shape as rightTopStreams but for the left stream; the first element is the stream id
     * that binding and removal compare against.
     */
    private HashMap<String, Pair<String, String>> leftStreams = new HashMap<>();
    private HashMap<String, LPXStreamAVArrivedModel> arrivedStatusHashMap = new HashMap<>();//key = userId
    /**
     * Caller-supplied side-slot layouts; while either is null, the matching getter computes a
     * default from the player view size.
     */
    private RelativeLayout.LayoutParams layoutParamsLeft,layoutParamsRight;

    /**
     * Users whose video has been asked to play; it may hold duplicates because playVideo adds on
     * every call, and the copy-on-write list lets removeFromPlayingHolder delete while iterating.
     */
    private List<String> playingHolder = new CopyOnWriteArrayList<>();

    /**
     * The link type is copied before initLinkTypeSwitchable reads the partner config, and
     * subscribing here collects teacher media models from the start, which setLinkType needs.
     */
    LPXStreamPlayerImpl(LPSDKContext sdkContext, LPMediaServerInfoModel mediaServerInfoModel) {
        super(sdkContext);
        this.downLinkType = mediaServerInfoModel.downLinkType;
        this.mediaServerInfoModel = mediaServerInfoModel;
        initLinkTypeSwitchable();
        subscribeObservers();
    }

    /**
     * Creates a snapshot view sized to the player view and binds it in one slot: the full slot for
     * the teacher in workshop mode, the left or right-top slot when streamId matches that user's
     * side stream, and otherwise the full slot. Full slots are bound by userId, side slots by
     * streamId.
     */
    private void bindStreamWithView(String userId,String streamId, LPPlayerView view) {
        LPFileLog.d(LPXStreamPlayerImpl.class,"bindStreamWithView:" + "userId = " + userId + "streamId = " + streamId);

        // Returns without binding when setSJEnv has not run or no stream record exists yet;
        // onFirstVideoFrameReceived calls this again for records that have a view but are unbound.
        if (renderManager == null || streams == null || streams.get(userId) == null)
            return;
        Point point = new Point(view.getWidth(), view.getHeight());
        LPXStreamSnapView snapView = new LPXStreamSnapView(sdkContext.getContext().getApplicationContext(),point);
        // Only Fit changes the render model; other ratios keep the snapshot view's default.
        if(view.getAspectRatio() == LPConstants.LPAspectRatio.Fit){
            snapView.setRenderModel(VideoView.RenderModel.RENDER_MODEL_FIT);
        }
        // Workshop teacher video goes to the full slot with media-overlay z-order, and the
        // side-slot lookup is skipped.
        if(xStreamPlayerCallback!=null && xStreamPlayerCallback.isWorkShop()&& sdkContext.getTeacherUser() != null && userId.equals(sdkContext.getTeacherUser().userId)){
            snapView.setZOrderMediaOverlay(true);
            ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).addFullView(snapView);
            LPFileLog.d(LPXStreamPlayerImpl.class,"bindStreamWithView fullView" + "userId = " + userId + "streamId = " + streamId);
            renderManager.bindRenderWithStream(((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getFullView(), userId);
            return;
        }
        // A left stream is matched by both the user and the exact stream id recorded by
        // onRemoteVideoStreamCreated or onRemoteVideoStreamUpdated.
        if (leftStreams.containsKey(userId) && leftStreams.get(userId).first.equals(streamId)){
            if (LiveSDK.templateType == LPConstants.ClassTemplateType.STUDY) {
               snapView.setZOrderMediaOverlay(true);
                }else {
                snapView.setZOrderMediaOverlay(false);
            }
            // Uses the caller's layout if one is set, otherwise a 4:3 box spanning the view
            // height.
            snapView.setLayoutParams(getLeftLayoutParams(view));
            ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).addLeftView(snapView);
            // The log view joins the left slot only if a left camera source set its location and
            // setNewLogView has already run.
            if (newLogLocation == LPConstants.NewLogType.Left && newLogView != null) {
                newLogView.setLayoutParams(getLeftLayoutParams(view));
                ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).addNewLogView(newLogView);
            }
            // Width and height are read back only for the log line.
            int width = snapView.getLayoutParams().width;
            int height = snapView.getLayoutParams().height;
            LPFileLog.d(LPXStreamPlayerImpl.class,"bindStreamWithView leftView" + "userId = " + userId + "streamId = " + streamId + " width = " + width + "height = " + height);
            renderManager.bindRenderWithStream(((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getLeftView(), streamId);
            // In the study template with the teacher z-order flag off, the left view is bound to
            // its stream and then taken off the holder, matching what
            // changeZOrderMediaOverlayByUserId does later.
            if (LiveSDK.templateType == LPConstants.ClassTemplateType.STUDY && !isNeedChangeTeacherZOrder) {
                ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).removeView(((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getLeftView());
            }
        }else if (rightTopStreams.containsKey(userId)&& rightTopStreams.get(userId).first.equals(streamId)){
            if (LiveSDK.templateType == LPConstants.ClassTemplateType.STUDY) {
                snapView.setZOrderMediaOverlay(true);
            }else {
                snapView.setZOrderMediaOverlay(false);
            }
            // The default right-top layout fills the width left over beside the 4:3 left box; see
            // getRighttopLayoutParams.
            snapView.setLayoutParams(getRighttopLayoutParams(view));
            ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).addRightTopView(snapView);
            //小窗口为 新log 控件
            if (newLogLocation == LPConstants.NewLogType.RightTop&& newLogView != null) {
                newLogView.setLayoutParams(getRighttopLayoutParams(view));
                ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).addNewLogView(newLogView);
            }
            int width = snapView.getLayoutParams().width;
            int height = snapView.getLayoutParams().height;
            LPFileLog.d(LPXStreamPlayerImpl.class,"bindStreamWithView rightView" + "userId = " + userId + "streamId = " + streamId + " width = " + width + "height = " + height);
            renderManager.bindRenderWithStream(((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getRightTopView(), streamId);
        }else {
            // In the study template the full view gets media-overlay z-order only while
            // isNeedChangeTeacherZOrder is false; in other templates it always gets it.
            if (LiveSDK.templateType == LPConstants.ClassTemplateType.STUDY) {
                snapView.setZOrderMediaOverlay(isNeedChangeTeacherZOrder ? false : true);//下面的
            }else {
                snapView.setZOrderMediaOverlay(true);// 全屏
            }
            ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).addFullView(snapView);
            LPFileLog.d(LPXStreamPlayerImpl.class,"bindStreamWithView fullView" + "userId = " + userId + "streamId = " + streamId);
            // Full slots are bound with the user id, not a stream id.
            renderManager.bindRenderWithStream(((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getFullView(), userId);
        }
    }

    /**
     * Parses the JSON options string from the room; callers treat a null result as the full-screen
     * case.
     */
    private LPXStreamVideoOptionModel convertOptions(String options) {
        return LPJsonUtils.parseString(options, LPXStreamVideoOptionModel.class);
    }

    /**
     * Lazily creates and stores one arrival model per user, so flags set by arrival callbacks and
     * by play calls land on the same object whichever comes first; playAVClose drops it, which
     * resets all flags.
     */
    private LPXStreamAVArrivedModel getAVArrivedModel(String userId) {
        LPXStreamAVArrivedModel model;
        LPFileLog.d(LPXStreamPlayerImpl.class,"getAVArrivedModel" + "arrivedStatusHashMap = " + arrivedStatusHashMap + "userId = " + userId);
        if (!arrivedStatusHashMap.containsKey(userId)) {
            LPFileLog.d(LPXStreamPlayerImpl.class,"getAVArrivedModel" + "arrivedStatusHashMap = " + arrivedStatusHashMap + "userId = " + userId);
            model = new LPXStreamAVArrivedModel();
            arrivedStatusHashMap.put(userId, model);
        } else {
            model = arrivedStatusHashMap.get(userId);
        }
        return model;
    }

    /**
     * With the consistency switch at 1, the publisher's link type is used as is; otherwise TCP
     * publishers stay on TCP and anything else follows the current down-link type. Example: switch
     * off, publisher UDP and downLinkType TCP gives TCP.
     */
    private LPConstants.LPLinkType getActualPlayLinkType(LPConstants.LPLinkType linkType) {
        if (sdkContext.getPartnerConfig().liveLinkTypeConsistency == 1) { // 开关打开
            return linkType;
        }
        if (linkType == LPConstants.LPLinkType.TCP) return LPConstants.LPLinkType.TCP; // 开关关闭,但是推流为 TCP
        return downLinkType;
    }

    /**
     * The default width is height/3*4 with the integer division done first, so a height of 600
     * gives 800 and a height of 601 also gives 800; the height matches the parent.
     */
    private RelativeLayout.LayoutParams getLeftLayoutParams(LPPlayerView view){
        if (layoutParamsLeft != null ){
            return layoutParamsLeft;
        }else {
            return new RelativeLayout.LayoutParams(view.getHeight()/3*4,RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * For TCP, builds the stream name from the room id, teacher id and publish index, and pairs it
     * with the pull domain of the CDN entry whose push equals pushUrl; an empty domain is used
     * when none matches. Any other type uses the first UDP down-link server, so that list must not
     * be empty.
     */
    private String getPlayUrl(LPConstants.LPLinkType actualLinkType, int teacherUserId, int publistIndex, String pushUrl) {
        if (actualLinkType == LPConstants.LPLinkType.TCP) {
            String streamName = LPMediaUtil.getStreamName(
                    String.valueOf(mediaServerInfoModel.roomId),
                    String.valueOf(teacherUserId),//直播rtcDownlink的userId是teacherUserId
                    publistIndex
            );
            String cdn = "";
            for (LPLoginModel.LPNetworkCDN networkCDN : mediaServerInfoModel.cdnDomains.values()) {
                if (pushUrl.equals(networkCDN.push)) {
                    cdn = networkCDN.pull;
                    break;
                }
            }
            return LPMediaUtil.getTcpPlayUrl(cdn, streamName);
        } else {
            return LPMediaUtil.getUdpPlayUrl(
                    mediaServerInfoModel.downLinkServerList.get(0).ipAddr,
                    mediaServerInfoModel.downLinkServerList.get(0).port);
        }
    }

    private RelativeLayout.LayoutParams getRighttopLayoutParams(LPPlayerView view){
        if (layoutParamsRight != null){
            return layoutParamsRight;
        }else {
            // By default the width is what remains to the right of the left box, the height is 3/4
            // of that, and the left margin equals the left box. Example: a 1280x600 view gives a
            // left box of 800, so the slot is 480 wide, 480/4*3 = 360 high, with a margin of 800.
            RelativeLayout.LayoutParams toFrontParams = new RelativeLayout.LayoutParams(view.getWidth() - view.getHeight()/3*4,(view.getWidth() - view.getHeight()/3*4)/4*3);
            toFrontParams.setMargins(view.getHeight()/3*4,0,0,0);
            return toFrontParams;
        }
    }

    /**
     * Returns the key of the first CDN entry, in ascending key order, whose push equals pushUrl,
     * or 0 when the map is null or empty or has no match.
     */
    private int getTcpOriginIndex(String pushUrl, TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnDomains) {

        if (cdnDomains != null && cdnDomains.size() > 0) {
            for (Map.Entry<Integer, LPLoginModel.LPNetworkCDN> entry : cdnDomains.entrySet()) {
                if (pushUrl.equals(entry.getValue().push)) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    private void initLinkTypeSwitchable() {
        // Switching is allowed only while the consistency switch is not 1; setLinkType checks this
        // flag first.
        canSwitchDownLinkType = sdkContext.getPartnerConfig().liveLinkTypeConsistency != 1; // 一致
    }

    /**
     * Removes every occurrence, since playVideo may have added the same user more than once.
     */
    private void removeFromPlayingHolder(String userId) {
        for (String id : playingHolder) {
            if (id.equals(userId)) {
                playingHolder.remove(id);
            }
        }
    }

    private void setBackgroundColor(View holderView) {
        // Only screens of large size or above in the standard template get the light background;
        // otherwise the holder's background is left untouched.
        if ((sdkContext.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
                LiveSDK.templateType == LPConstants.ClassTemplateType.STANDARD) {
            holderView.setBackgroundColor(Color.parseColor("#f3f4f5"));
        }
    }

    private void subscribeObservers() {
        // Keeps chmUserMediaModel, keyed by numeric user id, in step with pre-publish events;
        // setLinkType reads the teacher's entry for its link type and publish index.
        subscriptionOfMediaPrePublish = sdkContext.getMediaVM().getMediaPublishPreSubject()
                .subscribeWith(new LPErrorPrintSubscriber<LPMediaModel>() {
                    @Override
                    public void call(LPMediaModel mediaModel) {
                        // User ids must be numeric strings here, because they are parsed with
                        // Integer.parseInt.
                        final int uid = Integer.parseInt(mediaModel.getUser().getUserId());
                        // A user with both audio and video off is dropped; any other event
                        // replaces the stored model.
                        if (!mediaModel.audioOn && !mediaModel.videoOn) {
                            chmUserMediaModel.remove(uid);
                        } else {
                            chmUserMediaModel.put(uid, mediaModel);
                        }
                    }
                });
    }

    private void unSubscribeObservers() {
        LPRxUtils.unSubscribe(subscriptionOfMediaPrePublish);
    }

    /**
     * Marks the record unbound and unbinds and destroys every render slot that exists, but leaves
     * the views in the holder, unlike onRemoteVideoStreamRemoved.
     */
    private void unbindStreamWithView(LPXStream xStream) {
        if (renderManager == null || xStream == null|| xStream.view == null || xStream.view.getHolderView() == null)
            return;
        xStream.isBind = false;
        if (((LPXStreamVideoViews) xStream.view.getHolderView()).getLeftView() != null) {
            LPFileLog.d(LPXStreamPlayerImpl.class,"unbindStreamWithView " + "leftView");
            renderManager.unbindRenderWithStream(((LPXStreamVideoViews) xStream.view.getHolderView()).getLeftView());
            renderManager.destroyRender(((LPXStreamVideoViews) xStream.view.getHolderView()).getLeftView());
        }
        if (((LPXStreamVideoViews) xStream.view.getHolderView()).getRightTopView() != null) {
            LPFileLog.d(LPXStreamPlayerImpl.class,"unbindStreamWithView " + "rightView");
            renderManager.unbindRenderWithStream(((LPXStreamVideoViews) xStream.view.getHolderView()).getRightTopView());
            renderManager.destroyRender(((LPXStreamVideoViews) xStream.view.getHolderView()).getRightTopView());
        }
        if (((LPXStreamVideoViews) xStream.view.getHolderView()).getFullView() !=null){
            LPFileLog.d(LPXStreamPlayerImpl.class,"unbindStreamWithView " + "fullView");
            renderManager.unbindRenderWithStream(((LPXStreamVideoViews) xStream.view.getHolderView()).getFullView());
            renderManager.destroyRender(((LPXStreamVideoViews) xStream.view.getHolderView()).getFullView());
        }
    }


    /**
     * If the user has no record or no view yet, a fresh record flagged first-frame-arrived
     * replaces any viewless one, and playAVClose then keeps the teacher's record instead of
     * removing it. Otherwise an unbound record is bound now. Either way a first-frame event with
     * zero size is published.
     */
    void onFirstVideoFrameReceived(String userId, String streamId) {
        if (!streams.containsKey(userId) || streams.get(userId).view == null) {
            LPXStream xStream = new LPXStream();
            xStream.isFirstFrameArrived = true;
            streams.put(userId, xStream);
        } else {
            boolean isBind = streams.get(userId).isBind;
            if(!isBind){
                bindStreamWithView(userId,streamId, streams.get(userId).view);
                streams.get(userId).isFirstFrameArrived = false;
            }
        }
        LPConstants.FirstFrameType frameType = LPConstants.FirstFrameType.Null;
        // The frame is tagged by comparing the stream id with the recorded left and right-top
        // streams; anything else, including full streams, is tagged Null.
        if (leftStreams.get(userId) != null && streamId.equals(leftStreams.get(userId).first)) {
            frameType = LPConstants.FirstFrameType.Left;
        }else if (rightTopStreams.get(userId)!= null && streamId.equals(rightTopStreams.get(userId).first)) {
            frameType = LPConstants.FirstFrameType.RightTop;
        }
        publishFirstFrame(new LPVideoSizeModel(userId, 0, 0, frameType));
        LPFileLog.e(LPXStreamPlayerImpl.class, "first frame:" + streamId);
    }

    /**
     * Teacher audio and sources labelled with "mixer" are requested at once. Other users' audio is
     * stored and requested only if playAudio or playVideo was already called; otherwise those
     * calls request it later.
     */
    public void onRemoteAudioSourceAdded(String userId, String audioSource, String sourceLabel) {
        LPFileLog.d(LPXStreamPlayerImpl.class, "onRemoteVideoSourceAdded"+ (sdkContext.getTeacherUser()==null?"teacher is null":"teacher is not null") +userId+" "+audioSource);
        boolean isTeacher = (sdkContext.getTeacherUser() != null && userId.equals(sdkContext.getTeacherUser().userId));
        if (isTeacher) { //直接 请求
            sjRoom.requestAudioStream(audioSource);
        } else {
            if(sourceLabel != null && sourceLabel.contains("mixer")) { //mixer fullview
                sjRoom.requestAudioStream(audioSource);
            }else {
                LPXStreamAVArrivedModel model = getAVArrivedModel(userId);
                model.isAudioArrived = true;
                model.audioSsrc = audioSource;
                LPFileLog.d(LPXStreamPlayerImpl.class, "onRemoteAudioSourceAdded " + "userid = " + userId + " isAudioPlayCalled = " + model.isAudioPlayCalled + " model = " + model);
                if (model.isAudioPlayCalled) {
                    LPFileLog.d(LPXStreamPlayerImpl.class, "onRemoteAudioSourceAdded " + "prepare call userid = " + userId);
                    sjRoom.requestAudioStream(model.audioSsrc);
                }
            }
        }
    }

    /**
     * Teacher video is requested at once, while other users wait for playVideo as with audio; a
     * step56 timestamp is reported in both cases.
     */
    public void onRemoteVideoSourceAdded(String userId, String videoSource) {
        LPFileLog.d(LPXStreamPlayerImpl.class, "onRemoteVideoSourceAdded"+ (sdkContext.getTeacherUser()==null?"teacher is null":"teacher is not null") +userId+" "+videoSource);
        if (sdkContext.getTeacherUser()!=null && userId.equals(sdkContext.getTeacherUser().userId)) {
            sjRoom.requestVideoStream(videoSource);
        } else {
            LPXStreamAVArrivedModel model = getAVArrivedModel(userId);
            model.isVideoArrived = true;
            model.videoSsrc = videoSource;
            if (model.isVideoPlayCalled) {
                sjRoom.requestVideoStream(model.videoSsrc);
            }
        }
        HashMap<String, String> ele = new HashMap<>();
        ele.put("step56",String.valueOf(System.currentTimeMillis()));
        if (xStreamPlayerCallback != null){
            xStreamPlayerCallback.onXStreamPullReport(ele);
        }
    }

    /**
     * The third argument is the JSON options string. A left or right-top location records the
     * stream in the matching side map without creating a stream record. Full or unparsable options
     * make sure a record exists for later playVideo and first-frame handling.
     */
    public void onRemoteVideoStreamCreated(String userId, String streamId, String sourceType) {
        LPXStreamVideoOptionModel model = convertOptions(sourceType);
        LPFileLog.d(LPXStreamPlayerImpl.class, "onRemoteVideoStreamCreated:" + "userId = " + userId + "streamId = " + streamId + "sourceLocation = " + (model == null?"full": model.sourceLocation));
        if (model != null && !model.sourceLocation.equals("full")) {
            if (model.sourceLocation.equals("left")){
                leftStreams.put(userId, Pair.create(streamId,model.sourceLocation));
                // A camera source on a side moves the log view to that side.
                if (model.sourceType.equals("camera")){
                    newLogLocation = LPConstants.NewLogType.Left;
                }
            }else if (model.sourceLocation.equals("righttop")){
                if (model.sourceType.equals("camera")) {
                    newLogLocation = LPConstants.NewLogType.RightTop;
                }
                rightTopStreams.put(userId,  Pair.create(streamId,model.sourceLocation));
            }
        } else {
            if (!streams.containsKey(userId)) {
                streams.put(userId, new LPXStream());
            }
        }
        HashMap<String, String> ele = new HashMap<>();
        ele.put("step68",String.valueOf(System.currentTimeMillis()));
        // Reports the step68 timestamp and the source type, or "default" when the options did not
        // parse.
        ele.put("source_name",model == null ?"default":model.sourceType);
        if (xStreamPlayerCallback != null){
            xStreamPlayerCallback.onXStreamPullReport(ele);
        }
    }

    /**
     * Marks the record unbound even when no view is attached, then tears down whichever side slot
     * the stream id matches; the full slot is torn down on every removal that finds one, whatever
     * the stream id.
     */
    void onRemoteVideoStreamRemoved(String userId, String streamId) {
        LPXStream xStream = streams.get(userId);
        if (xStream == null)
            return;
        streams.get(userId).isBind=false;
        if (renderManager ==null || xStream.view == null || xStream.view.getHolderView() == null)
            return;

        if (leftStreams.containsKey(userId) && leftStreams.get(userId).first.equals(streamId) ){
            if (((LPXStreamVideoViews) xStream.view.getHolderView()).getLeftView() != null) {
                renderManager.unbindRenderWithStream(((LPXStreamVideoViews) xStream.view.getHolderView()).getLeftView());
                renderManager.destroyRender(((LPXStreamVideoViews) xStream.view.getHolderView()).getLeftView());
                ((LPXStreamVideoViews) xStream.view.getHolderView()).removeView(((LPXStreamVideoViews) xStream.view.getHolderView()).getLeftView());
                if(newLogLocation == LPConstants.NewLogType.Left){
                    ((LPXStreamVideoViews) xStream.view.getHolderView()).removeView(((LPXStreamVideoViews) xStream.view.getHolderView()).getNewLogView());
                }
                // Clears the left map for every user, not only this one.
                leftStreams.clear();
            }
            LPFileLog.d(LPXStreamPlayerImpl.class,"onRemoteVideoStreamRemoved:" + "userId = " + userId + "streamId = " + streamId + " left");
        }

        if (rightTopStreams.containsKey(userId)&& rightTopStreams.get(userId).first.equals(streamId)){
            if (((LPXStreamVideoViews) xStream.view.getHolderView()).getRightTopView() != null) {
                renderManager.unbindRenderWithStream(((LPXStreamVideoViews) xStream.view.getHolderView()).getRightTopView());
                renderManager.destroyRender(((LPXStreamVideoViews) xStream.view.getHolderView()).getRightTopView());
                ((LPXStreamVideoViews) xStream.view.getHolderView()).removeView(((LPXStreamVideoViews) xStream.view.getHolderView()).getRightTopView());
                if(newLogLocation == LPConstants.NewLogType.RightTop){
                    ((LPXStreamVideoViews) xStream.view.getHolderView()).removeView(((LPXStreamVideoViews) xStream.view.getHolderView()).getNewLogView());
                }
                // Likewise clears the right-top entries of all users.
                rightTopStreams.clear();
            }
            LPFileLog.d(LPXStreamPlayerImpl.class,"onRemoteVideoStreamRemoved:"  + "userId = " + userId + "streamId = " + streamId + " right");
        }
        if (((LPXStreamVideoViews) xStream.view.getHolderView()).getFullView()!=null){
            LPLogger.e("LPXStreamPlayerImpl","stream remove:unbindRenderWithStream");
            renderManager.unbindRenderWithStream(((LPXStreamVideoViews) xStream.view.getHolderView()).getFullView());
            renderManager.destroyRender(((LPXStreamVideoViews) xStream.view.getHolderView()).getFullView());
            ((LPXStreamVideoViews) xStream.view.getHolderView()).removeView(((LPXStreamVideoViews) xStream.view.getHolderView()).getFullView());
            LPFileLog.d(LPXStreamPlayerImpl.class,"onRemoteVideoStreamRemoved:" + "userId = " + userId + "streamId = " + streamId + " full");
        }
    }

    public void onRemoteVideoStreamUpdated(String userId, String streamId, String sourceLocation) {
        LPFileLog.d(LPXStreamPlayerImpl.class, "onRemoteVideoStreamUpdated:" + "userId = " + userId + "streamId = " + streamId );
        LPXStreamVideoOptionModel model = convertOptions(sourceLocation);
        // The count goes up before the null check, so unparsable updates still shift the even/odd
        // phase.
        switchCount ++;
        if (model == null)
            return;
        if (model.sourceLocation.equals("left")) {
            leftStreams.put(userId, Pair.create(streamId,"left"));
        }else if(model.sourceLocation.equals("righttop")){
            rightTopStreams.put(userId,  Pair.create(streamId,"righttop"));
        }

        // Rebinding happens only when both side views exist for the user; renderManager is used
        // directly here, so setSJEnv must have run.
        if (streams.containsKey(userId) && streams.get(userId).view != null &&
            streams.get(userId).view.getHolderView() != null && ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getRightTopView()
            != null && ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getLeftView() !=null) {
                final LPXStreamVideoViews lpXStreamVideoViews = (LPXStreamVideoViews) streams.get(userId).view.getHolderView();
                // On every second update, both side renders are unbound and rebound from the
                // current maps, and the log view moves to the other side. Example: the count goes
                // to 1 (only the mapping is stored), then to 2 (both slots are rebound).
                if (switchCount%2 == 0){
                    renderManager.unbindRenderWithStream(lpXStreamVideoViews.getLeftView());
                    renderManager.unbindRenderWithStream(lpXStreamVideoViews.getRightTopView());
                    if (lpXStreamVideoViews.getNewLogView()!=null){
                        if (newLogLocation == LPConstants.NewLogType.Left) {
                            lpXStreamVideoViews.getNewLogView().setLayoutParams(getRighttopLayoutParams(streams.get(userId).view));
                            lpXStreamVideoViews.addNewLogView(lpXStreamVideoViews.getNewLogView());
                            newLogLocation = LPConstants.NewLogType.RightTop;
                        }else {
                            lpXStreamVideoViews.getNewLogView().setLayoutParams(getLeftLayoutParams(streams.get(userId).view));
                            lpXStreamVideoViews.addNewLogView(lpXStreamVideoViews.getNewLogView());
                            newLogLocation = LPConstants.NewLogType.Left;
                        }
                    }
                    renderManager.bindRenderWithStream(lpXStreamVideoViews.getLeftView(),leftStreams.get(userId).first);
                    renderManager.bindRenderWithStream(lpXStreamVideoViews.getRightTopView(),rightTopStreams.get(userId).first);
                }
        }
    }

    /**
     * Forwards the lag in milliseconds; a null listener drops it.
     */
    public void onXStreamLag(int lagMilliSecond, LPAVListener listener) {
        if (listener != null) {
            listener.onXStreamPlayLag(lagMilliSecond);
        }
    }

    /**
     * Stores the flag for later binds, and outside the study template nothing else changes. In the
     * study template, the named user's left view is removed, or removed and re-added on top when
     * the flag is true. Every other user's full view gets media-overlay z-order only when the flag
     * is false. Users lacking that view are skipped.
     */
    @Override
    public void changeZOrderMediaOverlayByUserId(String userId,boolean isNeedChangeTeacherZOrder) {
        this.isNeedChangeTeacherZOrder = isNeedChangeTeacherZOrder;
        if (LiveSDK.templateType == LPConstants.ClassTemplateType.STUDY) {
            for (Map.Entry<String, LPXStream> xStreamHashMap : streams.entrySet()) {
                if (userId.equals(xStreamHashMap.getKey())){
                    if (((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).getLeftView() == null)
                        continue;
                    if (!isNeedChangeTeacherZOrder) {//需要下移
                        ((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).removeView(((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).getLeftView());
                    }else {
                        // 重新添加左侧视图,使其位于最上层
                        ((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).removeView(((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).getLeftView());
                        ((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).addView(((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).getLeftView());
                        ((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).getLeftView().invalidate();
                    }
                }else {
                    if (((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).getFullView() == null)
                        continue;
                    ((LPXStreamVideoViews) xStreamHashMap.getValue().view.getHolderView()).getFullView().setZOrderMediaOverlay(isNeedChangeTeacherZOrder ? false:true);
                }
            }
        }
    }

    @Override
    public void mute() {
        // Until setSJEnv supplies a device manager, mute and unMute do nothing.
        if (deviceManager != null) {
            deviceManager.muteSpeaker();
        }
    }

    @Override
    public void unMute() {
        if (deviceManager != null) {
            deviceManager.unMuteSpeaker();
        }
    }

    /**
     * Nulls restore the computed defaults; the values are applied at the next bind, resize or
     * swap.
     */
    @Override
    public void setLayoutParams(RelativeLayout.LayoutParams layoutParamsLeft, RelativeLayout.LayoutParams layoutParamsRight) {
        this.layoutParamsLeft = layoutParamsLeft;
        this.layoutParamsRight = layoutParamsRight;
    }

    /**
     * Returns a new empty map on each call, not the internal chmUserMediaModel.
     */
    @Override
    public ConcurrentHashMap<Integer, LPMediaModel> getChmUserMediaModel() {
        return new ConcurrentHashMap<>();
    }

    /**
     * Also returns a new empty map on each call.
     */
    @Override
    public ConcurrentHashMap<Integer, LPAVMediaModel> getChmUserStream() {
        return new ConcurrentHashMap<>();
    }

    /**
     * The current down-link type, which playVideo and setLinkType may change.
     */
    @Override
    public LPConstants.LPLinkType getLinkType() {
        return this.downLinkType;
    }

    /**
     * True from the time playVideo adds the user until playAVClose removes them.
     */
    @Override
    public boolean isVideoPlaying(String userId) {
        for (String id : playingHolder) {
            if (id.equals(userId)) return true;
        }
        return false;
    }

    /**
     * Acts only when the teacher is known and this is another user: it sets the audio play flag
     * and requests the source if it has already arrived; otherwise onRemoteAudioSourceAdded
     * requests it on arrival.
     */
    @Override
    public void playAudio(String userId) {
        Log.d("BJLog","playAudio userid = " + userId);
        if (sdkContext.getTeacherUser() != null && !userId.equals(sdkContext.getTeacherUser().userId)) {
            LPXStreamAVArrivedModel avArrivedModel = getAVArrivedModel(userId);
            avArrivedModel.isAudioPlayCalled = true;
            Log.d("BJLog", "playAudio " + "userid = " + userId + " isAudioPlayCalled = " + avArrivedModel.isAudioPlayCalled + " model = " + avArrivedModel);
            if (avArrivedModel.isAudioArrived) {
                Log.d("BJLog","playAudio"  + "have prepare");
                sjRoom.requestAudioStream(avArrivedModel.audioSsrc);
            }
        }

    }

    /**
     * Returns true when a record already existed and binding was tried now, and false when a new
     * record was created, so binding waits for onFirstVideoFrameReceived. Each call installs a
     * fresh holder view.
     */
    @Override
    public boolean playVideo(String userId, LPPlayerView view) {
        boolean isRefresh = true;
        // Unlike playAudio, an unknown teacher counts as another user here, and both the audio and
        // video flags are set.
        if (sdkContext.getTeacherUser() == null || !userId.equals(sdkContext.getTeacherUser().userId)) {
            LPXStreamAVArrivedModel model = getAVArrivedModel(userId);
            model.isAudioPlayCalled = true;
            model.isVideoPlayCalled = true;
            if (model.isVideoArrived) {
                sjRoom.requestVideoStream(model.videoSsrc);
            }
            if (model.isAudioArrived){
                sjRoom.requestAudioStream(model.audioSsrc);
            }
        }

        if (streams.containsKey(userId)) {
            streams.get(userId).view = view;
            streams.get(userId).view.setHolderView(new LPXStreamVideoViews(sdkContext.getContext()));
            setBackgroundColor(streams.get(userId).view.getHolderView());

            // With both side streams known, both side slots are bound and isBind stays as it was;
            // otherwise the record is marked bound before the full-slot bind.
            if (leftStreams.containsKey(userId) && rightTopStreams.containsKey(userId)){
                bindStreamWithView(userId,leftStreams.get(userId).first, streams.get(userId).view);
                bindStreamWithView(userId,rightTopStreams.get(userId).first, streams.get(userId).view);
            }else {
                streams.get(userId).isBind = true;
                bindStreamWithView(userId,"",streams.get(userId).view);
            }

            streams.get(userId).isFirstFrameArrived = false;
            LPFileLog.d(LPXStreamPlayerImpl.class,"playVideo leftorright:" + "userId = " + userId);
        }else {
            LPXStream xStream = new LPXStream();
            xStream.view = view;

            xStream.view.setHolderView(new LPXStreamVideoViews(sdkContext.getContext()));
            setBackgroundColor(xStream.view.getHolderView());
            streams.put(userId,xStream);
            // No binding has happened yet for this new record.
            isRefresh = false;
            LPFileLog.d(LPXStreamPlayerImpl.class,"playVideo fullView:" + "userId = " + userId);
        }

        playingHolder.add(userId);
        LPFileLog.d(LPXStreamPlayerImpl.class,"playVideo:" + "userId = " + userId);
        // For the teacher on TCP, downLinkType is set to UDP first, so setLinkType(TCP) sees a
        // change and restarts the TCP pull; if setLinkType refuses, TCP is restored.
        if (sdkContext.getTeacherUser() != null && userId.equals(sdkContext.getTeacherUser().userId)) {
            if (downLinkType == LPConstants.LPLinkType.TCP){
                LPFileLog.d(LPXStreamPlayerImpl.class,"playVideo:switch link" + userId);
                downLinkType = LPConstants.LPLinkType.UDP;
                if (!setLinkType(LPConstants.LPLinkType.TCP)) {
                    downLinkType = LPConstants.LPLinkType.TCP;
                }
            }
        }
        return isRefresh;
    }

    @Override
    public void playAVClose(String userId) {
        LPFileLog.d(LPXStreamPlayerImpl.class,"playAVClose:" + "userId = " + userId);
        // Dropping the arrival model resets the audio and video play flags for this user.
        arrivedStatusHashMap.remove(userId);
        LPXStream xStream = streams.get(userId);

        if (xStream == null ){
            return;
        }
        // The teacher's record is removed unless its first-frame flag is set, that is, unless a
        // frame arrived before any view was bound; other users' records are kept.
        if (sdkContext.getTeacherUser() != null && !xStream.isFirstFrameArrived && userId.equals(sdkContext.getTeacherUser().userId)){
            streams.remove(userId);
        }

        // Renders are released even when the record is kept, and the user stops counting as
        // playing.
        unbindStreamWithView(xStream);
        removeFromPlayingHolder(userId);
    }

    @Override
    public LPXStreamReportInfo getReportInfo() {
        // Falls back to an empty report when there is no room or the JSON does not parse.
        LPXStreamReportInfo report = sjRoom != null ? LPJsonUtils.parseString(sjRoom.getReportInfo(), LPXStreamReportInfo.class) : null;
        if (report == null) return new LPXStreamReportInfo();
        return report;
    }

    @Override
    public String getStreamInfo() {
        // The raw status JSON, or an empty string when there is no room.
        return sjRoom != null ? sjRoom.GetStreamStatus() : "";
    }

    @Override
    public LPXStreamStreamStatus getStreamStatus() {
        // The same status parsed, or an empty object on failure.
        LPXStreamStreamStatus info = sjRoom != null ? LPJsonUtils.parseString(sjRoom.GetStreamStatus(),LPXStreamStreamStatus.class):null;
        if (info == null) return new LPXStreamStreamStatus();
        return info;
    }

    /**
     * Returns false when switching is disabled, when the context, config or teacher id is missing,
     * or when no media model is stored for the teacher; an unchanged type returns true without
     * action.
     */
    @Override
    public boolean setLinkType(LPConstants.LPLinkType linkType) {
        if (!canSwitchDownLinkType)
            return false;//一致性开关

        if (sdkContext == null || sdkContext.getPartnerConfig() == null || sdkContext.getTeacherUser() == null || sdkContext.getTeacherUser().userId == null)
            return false;//未连接

        // The teacher id must be numeric to look up the model.
        LPMediaModel teacherModel = chmUserMediaModel.get(Integer.parseInt(sdkContext.getTeacherUser().userId));

        if (teacherModel == null)
            return false;

        if (downLinkType != linkType) {
            downLinkType = linkType;

            // Reached only if the switch was not 1 at construction but is 1 now; the type is
            // recorded without touching the room.
            if (sdkContext.getPartnerConfig().liveLinkTypeConsistency == 1) return true; //一致

            if (downLinkType == LPConstants.LPLinkType.TCP) {

                /**
                 * 1、停掉rtc拉流
                 * 2、播放直播tcp流
                 * */
                sjRoom.leaveRoom();
                // cdnDomains must not be empty. firstEntry gives the lowest-keyed CDN, and its
                // push domain is passed so getPlayUrl resolves that same entry's pull domain.
                // Because downLinkType is now TCP and the switch is not 1, getActualPlayLinkType
                // yields TCP, so the TCP URL is built.
                String originPullUrl = mediaServerInfoModel.cdnDomains.firstEntry().getValue().push;
                String playUrl = getPlayUrl(getActualPlayLinkType(teacherModel.link_type), Integer.parseInt(sdkContext.getTeacherUser().userId), teacherModel.publishIndex, originPullUrl);
                sjRoom.startMedia(sdkContext.getTeacherUser().userId, playUrl, true);

                //检验时间戳
                HashMap<String, String> ele = new HashMap<>();
                // The step62 timestamp and the chosen URL are reported for pull timing.
                ele.put("step62",String.valueOf(System.currentTimeMillis()));
                ele.put("switch_cdn",playUrl);
                if (xStreamPlayerCallback != null){
                    xStreamPlayerCallback.onXStreamPullReport(ele);
                }

            } else {
                /**
                 * 停掉直播tcp拉流,重新加入房间
                 * */
                sjRoom.stopMedia();
                // Without a callback, the TCP pull is stopped but the room is not rejoined.
                if (xStreamPlayerCallback != null){
                    xStreamPlayerCallback.joinRoom(Integer.parseInt(sdkContext.getTeacherUser().userId));
                }
            }
        }
        return true;
    }

    @Override
    public void setNewLogView(View view) {
        // Takes effect only when a side slot is next bound.
        newLogView = view;
    }

    /**
     * Has to run before room callbacks or play calls, which call the room directly.
     */
    void setSJEnv(Room sjRoom, DeviceManager deviceManager, RenderManager renderManager) {
        this.sjRoom = sjRoom;
        this.renderManager = renderManager;
        this.deviceManager = deviceManager;
    }

    /**
     * The callback drives workshop mode, pull reports and the UDP rejoin.
     */
    public void setXStreamPlayerCallback(OnXStreamPlayerCallback xStreamPlayerCallback) {
        this.xStreamPlayerCallback = xStreamPlayerCallback;
    }

    /**
     * Releases base state first, then every record's renders and view. It then stops the TCP pull
     * if one is active, clears the maps and the swap counter, and ends the media subscription.
     */
    @Override
    public void release() {
        super.release();
        for (LPXStream xStream : streams.values()) {
            unbindStreamWithView(xStream);
            LPBaseVideoView playerView = xStream.view;
            if (playerView != null) playerView.release();
        }
        if (downLinkType == LPConstants.LPLinkType.TCP){
            sjRoom.stopMedia();
        }
        streams.clear();
        leftStreams.clear();
        rightTopStreams.clear();
        LPFileLog.d(LPXStreamPlayerImpl.class,"release:");
        arrivedStatusHashMap.clear();
        switchCount = 0;
        unSubscribeObservers();
    }

    @Override
    public void onSizeChanged(String userId) {
        // onSizeChanged applies the caller-set params, falling back to the computed defaults when
        // they are null.
        if (streams == null || streams.get(userId) == null || streams.get(userId).view == null || streams.get(userId).view.getHolderView() == null) return ;
            // Each slot that exists is resized from the current layouts; the log view follows
            // newLogLocation, and any value other than Left takes the right-top layout.
            if (((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getRightTopView() != null) {
                ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getRightTopView().setLayoutParams(getRighttopLayoutParams(streams.get(userId).view));
            }
            if (((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getLeftView() != null) {
                ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getLeftView().setLayoutParams(getLeftLayoutParams(streams.get(userId).view));
            }
            if (((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getNewLogView() != null){
                if (newLogLocation == LPConstants.NewLogType.Left){
                    ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getNewLogView().setLayoutParams(getLeftLayoutParams(streams.get(userId).view));
                }else {
                    ((LPXStreamVideoViews) streams.get(userId).view.getHolderView()).getNewLogView().setLayoutParams(getRighttopLayoutParams(streams.get(userId).view));
                }
            }
    }

    @Override
    public void setOnPlayReadyListener(LPOnPlayReadyListener listener){
        //do nothing
    }
}
