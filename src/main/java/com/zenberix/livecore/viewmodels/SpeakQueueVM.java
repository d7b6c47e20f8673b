package com.zenberix.livecore.viewmodels;

import com.zenberix.livecore.listener.OnSpeakApplyCountDownListener;
import com.zenberix.livecore.models.LPMicrollActiveUserModel;
import com.zenberix.livecore.models.imodels.IMediaControlModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.imodels.IUserModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteAllModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteCacheModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollApplyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollOrderUpdate;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollPickModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomStageListModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * 发言功能 ViewModel 接口
 */
public interface SpeakQueueVM {
    /**
     * 获取当前发言列表
     *
     * @return 当前发言列表
     */
    List<IMediaModel> getSpeakQueueList();

    /**
     * 获取讲师 id
     *
     * @return 讲师 id 拼接,比如 '1,2'
     */
    String getPresenter();

    /**
     * 发言队列中发生变化的 Observable
     *
     * @return List<IMediaModel>
     */
    Observable<List<IMediaModel>> getObservableOfActiveUsers();

    /**
     * 请求发言中状态的 Observable
     *
     * @return IMediaControlModel
     */
    Observable<IMediaControlModel> getObservableOfMediaControl();

    /**
     * 请求发言 Observable
     *
     * @return IMediaControlModel
     */
    Observable<IMediaControlModel> getObservableOfSpeakResponse();

    /**
     * 同意发言 Observable
     *
     * @return IMediaModel
     */
    Observable<IMediaModel> getObservableOfSpeakApply();

    /**
     * 关闭所有音视频后 Observable
     *
     * @return null
     */
    Observable<IMediaModel> getObservableOfMediaClose();

    /**
     * 新人上麦后 Observable
     *
     * @return IMediaModel
     */
    Observable<IMediaModel> getObservableOfMediaNew();

    /**
     * 自己或他人发布成功 Observable
     *
     * @return IMediaModel
     */
    Observable<IMediaModel> getObservableOfMediaPublish();

    /**
     * ICE 连接状态改变 Observable
     *
     * @return IMediaModel
     */
    Observable<IMediaModel> getObservableOfMediaChange();

    /**
     * 全体禁言 Observable
     *
     * @return LPResMuteAllModel
     */
    Observable<LPResMuteAllModel> getObservableOfMuteAll();

    /**
     * 获取全体禁言缓存 Observable
     *
     * @return LPResMuteCacheModel
     */
    Observable<LPResMuteCacheModel> getObservableOfMuteCache();

    /**
     * 禁言单个用户 Observable
     *
     * @return LPResMuteUserModel
     */
    Observable<LPResMuteUserModel> getObservableOfMuteUser();

    /**
     * 获取小班课讲台列表缓存
     *
     * @return
     */
    Observable<LPResRoomStageListModel> getObservableOfStageCache();

    /**
     * 讲台列表发生变化
     *
     * @return
     */
    Observable<LPResRoomStageListModel> getObservableOfStageChange();

    /**
     * 主讲人变化
     *
     * @return
     */
    Observable<String> getObservableOfPresenterChange();

    /**
     * Takes the applicant's user number, not the internal user id used by requestMuteUser.
     */
    void agreeSpeakApply(String userNumber);

    void cancelSpeakApply();

    void closeOtherSpeak(String userNumber);

    void disagreeSpeakApply(String userNumber);

    /**
     * 请求发言或者连麦人数,同时会开播放流
     */
    void requestSpeakApply(OnSpeakApplyCountDownListener listener);

    /**
     * 请求禁言/解禁用户语音
     *
     * @param uid 用户 id
     * @param type 操作类型
     */
    void requestMuteUser(String uid, String type);

    /**
     * 请求小班课排队列表
     */
    void requestMicrollApply(int type);

    /**
     * 取消小班课上台申请
     */
    void requestMicrollApplyCancel();

    /**
     * 老师同意上台
     *
     * @param type 2-直接上台，4-以最快速度（保持界面原样,此时老师需要另外控制旁听生流的上下）
     * @param index
     */
    void requestMicrollPick(int type, int index);

    /**
     * 请求活动视频信息
     */
    void requestActiveUsers();

    /**
     * 请求资源回收
     */
    void destroy();

    /**
     * The result is emitted through getObservableOfStageChange.
     */
    void requestStageList();

    List<IUserModel> getApplyList();

    /**
     * Call this before media playback is needed, because requestSpeakApply also starts playback
     * streams.
     */
    void setPlayer();

    /**
     * 提醒所有发言用户切换横竖屏
     */
    Observable<LPMicrollActiveUserModel> getObservableOfMicrollType();

    Observable<LPResRoomMicrollApplyModel> getObservableOfMicrollApply();

    Observable<LPResRoomMicrollPickModel> getObservableOfMicrollPick();

    Observable<LPResRoomMicrollOrderUpdate> getObservableOfMicrollOrderUpdate();

    Observable<LPResRoomMicrollPickModel> getObservableOfMicrollPickNotice();

    /**
     * Call start so the observables above begin emitting; the interface declares no other starter.
     */
    void start();
}
