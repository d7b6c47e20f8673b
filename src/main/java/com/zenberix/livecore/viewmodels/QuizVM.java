package com.zenberix.livecore.viewmodels;

import com.zenberix.livecore.models.LPJsonModel;

import io.reactivex.Observable;

/**
 * 测验功能 ViewModel 接口
 */
public interface QuizVM {
    /**
     * 开始测验,请求发送初始化测验的消息
     */
    void sendReq();
    /**
     * 老师下发测验消息 Observable
     *
     * @return
     */
    Observable<LPJsonModel> getObservableOfQuizRes();

    /**
     * 老师取消测验消息 Observable
     *
     * @return
     */
    Observable<LPJsonModel> getObservableOfQuizEnd();
    /**
     * 老师发布测验答案消息 Observable
     *
     * @return
     */
    Observable<LPJsonModel> getObservableOfQuizStart();

    /**
     * Carries the answers the teacher publishes, which are separate from the start and end events.
     */
    Observable<LPJsonModel> getObservableOfQuizSolution();
    /**
     * 发送测验答案
     *
     * @param index 选择的答案数字 0,1,2,3
     */
    void sendSubmit(String index);

    /**
     * The room token is needed by callers that make their own requests for this room.
     */
    String getRoomToken();

    void destroy();
}
