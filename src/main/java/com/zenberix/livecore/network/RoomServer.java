/*
 * Declares the room messaging contract as two groups of methods: getters that hand out RxJava
 * streams, each emitting one kind of room message as a typed model, and senders that push requests
 * and replies to the room. Every sender returns void, so nothing comes back from a send call
 * itself; results can only be observed through the streams. Several senders accept the exact model
 * types that streams emit, so a received shape, deletion, gift or media-control model can be
 * handed straight back. getCurrentIpAddress is the only member that returns data directly.
 */
package com.zenberix.livecore.network;

import com.google.gson.JsonElement;
import com.zenberix.livecore.models.LPDocumentModel;
import com.zenberix.livecore.models.LPGraffitiShapeModel;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPPresenterChangeModel;
import com.zenberix.livecore.models.LPSpeakInviteModel;
import com.zenberix.livecore.models.LPSurveyAnswerModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.responsedebug.LPResRoomDebugModel;
import com.zenberix.livecore.models.roomresponse.LPMockClearCacheModel;
import com.zenberix.livecore.models.roomresponse.LPReqTeamInfoForbidOneModel;
import com.zenberix.livecore.models.roomresponse.LPResClassDirectModel;
import com.zenberix.livecore.models.roomresponse.LPResHandsUpModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteAllModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteCacheModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomBrushAuthInfo;
import com.zenberix.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollApplyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollOrderUpdate;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollPickModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollStartModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomStageListModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserInModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserMoreModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserStateModel;
import com.zenberix.livecore.models.roomresponse.LPResTeamInfoModel;
import com.zenberix.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.zenberix.livecore.models.roomresponse.LPRoomRollCallModel;
import com.zenberix.livecore.models.roomresponse.LPSetNextStageModel;
import com.zenberix.livecore.models.roomresponse.LPStopStreamModel;
import com.zenberix.livecore.ppt.whiteboard.shape.Shape;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 *
 * IM 消息监听类，外部需要处理的消息
 */
public interface RoomServer {
    /******************* Observable for Message *****************/

    Flowable<LPMediaModel> getObservableOfCommonMediaPublish();

    /**
     * The getters mix Flowable and Observable: Flowable carries RxJava backpressure, so a slow
     * subscriber can buffer or drop items, while Observable has no such handling, so check each
     * return type before choosing operators.
     */
    Flowable<LPMockClearCacheModel> getObservableOfMockClearCache();

    Flowable<LPMediaModel> getObservableOfMedia();

    Flowable<LPMediaModel> getObservableOfMediaRepublish();

    Flowable<LPResRoomPageChangeModel> getObservableOfPageChange();

    /**
     * Laser and shape-add both emit LPResRoomShapeSingleModel, the type requestShapeAdd accepts,
     * so the stream an item arrives on is all that separates a laser point from an added shape.
     */
    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeLaser();

    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAdd();

    Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate();

    /**
     * Shape updates and the full shape set both carry LPResRoomShapeMultipleModel, but this one is
     * an Observable rather than a Flowable and so has no backpressure handling.
     */
    Observable<LPResRoomShapeMultipleModel> getObservableOfShapeAll();

    /**
     * Emits LPResRoomShapeDelModel, the same type requestShapeDel takes, so a received deletion
     * model can be passed back unchanged.
     */
    Flowable<LPResRoomShapeDelModel> getObservableOfShapeDel();

    Flowable<LPResRoomDocAllModel> getObservableOfDocAll();

    Flowable<LPResRoomDocAddModel> getObservableOfDocAdd();

    Flowable<LPResRoomDocDelModel> getObservableOfDocDel();

    Observable<LPResRoomLoginModel> getObservableOfJoinTeamRes();

    Observable<LPResTeamInfoModel> getObservableOfTeamInfoRes();

    Observable<LPResTeamInfoModel> getObservableOfTeamInfoChange();

    Observable<LPPresenterChangeModel> getObservableOfPresenterChange();

    /**
     * Presenter clear and class switch emit only the base LPResRoomModel, with no message-specific
     * fields in the type.
     */
    Observable<LPResRoomModel> getObservableOfPresenterClear();

    /**
     * Hands-up request and cancel share LPResHandsUpModel; which of the two streams was subscribed
     * to is what distinguishes them.
     */
    Observable<LPResHandsUpModel> getObservableOfUserHandsUpReq();

    Observable<LPResHandsUpModel> getObservableOfUserHandsUpCancel();

    /**
     * User stage and user stage change both emit LPResRoomStageListModel.
     */
    Observable<LPResRoomStageListModel> getObservableOfUserStage();

    /**
     * Broadcast, multicast and cached broadcast deliver LPJsonModel rather than a typed model,
     * leaving each subscriber to read the JSON payload; they are separate streams, matching the
     * isMulticast and needCache flags of requestBroadcastSend.
     */
    Observable<LPJsonModel> getObservableOfBroadcastReceive();

    Observable<LPJsonModel> getObservableOfMultiCastReceive();

    Flowable<LPJsonModel> getObservableOfBroadcastCache();

    /**
     * Quiz start, result, end and solution also arrive as raw LPJsonModel, one stream per phase.
     */
    Observable<LPJsonModel> getObservableOfQuizStart();

    Observable<LPJsonModel> getObservableOfQuizRes();

    Observable<LPJsonModel> getObservableOfQuizEnd();

    Observable<LPJsonModel> getObservableOfQuizSolution();

    Observable<LPResRoomClassStartModel> getObservableOfClassStart();

    Observable<LPResRoomClassEndModel> getObservableOfClassEnd();

    Observable<LPResRoomDebugModel> getObservableOfCommandReceive();

    /**
     * Speak-apply results and remote media control share LPResRoomMediaControlModel, which is also
     * what requestMediaRemoteControlTrigger accepts.
     */
    Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyRes();

    Observable<LPSpeakInviteModel> getObservableOfSpeakInvite();

    Flowable<LPResRoomUserCountModel> getObservableOfUserCountChange();

    Observable<LPResRoomActiveUserListModel> getObservableOfUserActive();

    Observable<LPResRoomUserMoreModel> getObservableOfUserMore();

    Observable<LPResRoomStageListModel> getObservableOfUserStageChange();

    Observable<LPResRoomUserStateModel> getObservableOfUserState();

    Flowable<LPResRoomUserInModel> getObservableOfUserIn();

    Flowable<LPResRoomUserOutModel> getObservableOfUserOut();

    Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApply();

    Observable<LPResRoomMicrollStartModel> getObservableOfMicrollStart();

    Observable<LPResRoomMicrollPickModel> getObservableOfMicrollPick();

    /**
     * Pick and pick notice share LPResRoomMicrollPickModel.
     */
    Observable<LPResRoomMicrollPickModel> getObservableOfMicrollPickNotice();

    Observable<LPResRoomMicrollApplyModel> getObservableOfMicrollApplyRes();

    Observable<LPResRoomMicrollOrderUpdate> getObservableOfMicrollOrderUpdate();

    Observable<LPResRoomNoticeModel> getObservableOfNotice();

    Observable<LPResRoomSurveyReceiveModel> getObservableOfSurveyReceived();

    Observable<LPResRoomSurveyStatisticWrapModel> getObservableOfSurveyStatistic();

    /**
     * Notice and notice change share LPResRoomNoticeModel.
     */
    Observable<LPResRoomNoticeModel> getObservableOfNoticeChange();

    Observable<LPResClassDirectModel> getObservableOfClassDirect();

    Observable<LPResMuteUserModel> getObservableOfMuteUser();

    Observable<LPResMuteAllModel> getObservableOfMuteAll();

    Observable<LPSetNextStageModel> getObservableOfSetNextStage();

    Observable<LPResMuteCacheModel> getObservableOfMuteCache();

    Observable<LPStopStreamModel> getObservableOfStopStream();

    Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl();

    Observable<LPResRoomPreviousSurveyModel> getObservableOfPreviousSurvey();

    Observable<LPResRoomLinkTypeChangeModel> getObservableOfLinkTypeChange();

    Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict();

    Observable<LPRoomForbidChatModel> getObservableOfForbidChat();

    Observable<LPResRoomGiftReceiveModel> getObservableOfGiftReceive();

    Observable<LPResRoomBrushAuthInfo> getObservableOfBrushAuth();

    /**
     * Brush auth and brush auth info both emit LPResRoomBrushAuthInfo.
     */
    Observable<LPResRoomBrushAuthInfo> getObservableOfBrushAuthInfo();

    Observable<LPResRoomModel> getObservableOfClassSwitch();

    Observable<LPResRoomCodeOnlyModel> getObservableOfCallService();

    Observable<LPRoomRollCallModel> getObservableOfRollCall();

    /**
     * Hubble events arrive as plain strings, not as models.
     */
    Observable<String> getObservableOfHubbleEvent();

    /**
     * A ReplaySubject hands callers the subject itself, so they can emit into it as well as
     * subscribe, and a late subscriber first receives every item the subject has kept before any
     * new one.
     */
    ReplaySubject<String> getObservableOfJSCommandNotifier();

    /**
     * Same ReplaySubject type as the JS command notifier, with the same emit-and-replay access.
     */
    ReplaySubject<String> getObservableOfAllNotify();

    /*****************sender*****************/

    void requestDocAll();

    /**
     * Adding a document takes the whole LPDocumentModel, while requestDocDel identifies a document
     * only by its file id.
     */
    void requestDocAdd(LPDocumentModel docItem);

    void requestDocDel(String fileId);

    /**
     * Page change and shape-all both address a page as a file id plus an int page index.
     */
    void requestPageChange(String fileId, int pageIndex);

    void requestShapeAll(String fileId, int pageIndex);

    void requestShapeAdd(LPResRoomShapeSingleModel shape);

    void requestShapeDel(LPResRoomShapeDelModel shape);

    /**
     * element accepts any Gson JsonElement, so the signature does not constrain the payload's
     * shape; needCache and isMulticast are independent flags.
     */
    void requestBroadcastSend(String method, JsonElement element, boolean needCache, boolean isMulticast);

    /**
     * The gift sender takes LPResRoomGiftReceiveModel, the same type the gift stream emits.
     */
    void requestGiftSend(LPResRoomGiftReceiveModel model);

    void requestStageUserList();

    void requestUserState(String userId);

    /**
     * Paging takes a plain int page number, with no page size in the signature.
     */
    void requestUserMore(int page);

    void requestUserActive();

    void requestUserHandsUp(String userId);

    void requestUserHandsUpCancel(String userId);

    void requestNotice();

    void requestMediaPublish(LPMediaModel mediaModel);

    void requestMediaRemoteControlTrigger(LPResRoomMediaControlModel model);

    void requestForbidChat(LPUserModel userModel, LPUserModel operatorModel, long until);

    /**
     * Brush-auth add, update and delete take three different shape forms: an LPGraffitiShapeModel,
     * a whiteboard Shape and an array of shape ids; all four brush-auth senders are keyed by
     * userId and lockedUserId.
     */
    void requestBrushAuthAdd(String userId, String lockedUserId, LPGraffitiShapeModel shape);

    void requestBrushAuthUpdate(String userId, String lockedUserId, Shape shape);

    void requestBrushAuthDelete(String userId, String lockedUserId, String[] shapeIds);

    void requestBrushAuthInfo(String userId, String lockedUserId);

    /**
     * Start and end are two raw longs; the signature does not check that start precedes end.
     */
    void sendClassTime(long start, long end);

    void sendRemoteControl(String videoId, boolean microphone, boolean camera);

    /**
     * The invite answer is a plain int rather than a boolean or a model.
     */
    void sendSpeakInviteRes(int inviteResult);

    void requestPreviousSurvey(String surveyId);

    void requestRecordCourse(boolean needRecord);

    void sendSwitchToBackgroundEvent();

    void sendQuizReq(String requestId);

    void sendQuizSubmit(String answer);

    void requestClassStart();

    void requestClassEnd();

    /**
     * forbidden is a boxed Boolean, so null can be passed here, unlike the primitive flags of the
     * other senders.
     */
    void requestWorkShopForbidAll(String userId, Boolean forbidden);

    void requestWorkShopForbidOne(LPReqTeamInfoForbidOneModel model);

    void requestWorkShopLeaderSwitch(String leaderId);

    /**
     * Apply and pick carry an int type, and pick also takes an int index, while
     * requestStuMicrollApplyCancel takes only the user.
     */
    void requestStuMicrollApply(LPUserModel user, int type);

    void requestStuMicrollApplyCancel(LPUserModel user);

    void requestStuMicrollPick(LPUserModel user, int index, int type);

    void requestStuSpeakApply(LPUserModel userModel);

    void responseStuSpeakApply(LPUserModel userModel, boolean isSpeaker);

    void requestNoticeChange(String title, String content);

    /**
     * Start-talk publish and republish take LPMediaModel, the type emitted by the common publish,
     * media and republish streams.
     */
    void requestStartTalkMediaPublish(LPMediaModel mediaModel);

    void requestMediaRepublish(LPMediaModel model);

    void requestBroadcastCache(String method);

    void sendSurveyAnswer(LPSurveyAnswerModel answerModel);

    void requestAudioMuteCache(String roomId, String userId);

    void requestTeamInfo();

    void joinTeam(String userId);

    void responseRollCall();

    /**
     * Sends only a method name, with no payload.
     */
    void sendCommonRequest(String method);

    /**
     * The only member that returns a value synchronously instead of through a stream.
     */
    String getCurrentIpAddress();


}
