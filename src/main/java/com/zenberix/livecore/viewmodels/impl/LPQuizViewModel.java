/*
 * Thin pass-through to the room server. The quiz start, result, solution and end streams come
 * straight from it, and requests and submissions are forwarded without keeping any state, so
 * destroy has nothing to release.
 */
package com.zenberix.livecore.viewmodels.impl;

import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.viewmodels.QuizVM;

import io.reactivex.Observable;

public class LPQuizViewModel extends LPBaseViewModel implements QuizVM {

    public LPQuizViewModel(LPSDKContext LPSDKContext) {
        super(LPSDKContext);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizEnd();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizRes() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizRes();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizSolution() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizSolution();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizStart() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizStart();
    }

    @Override
    public String getRoomToken() {
        return getLPSDKContext().getRoomToken();
    }

    @Override
    public void sendReq() {
        // The quiz request carries the current user's getNumber() value, not getUserId().
        String userId = getLPSDKContext().getCurrentUser().getNumber();
        getLPSDKContext().getRoomServer().sendQuizReq(userId);
    }

    @Override
    public void sendSubmit(String result) {
        // The result string is forwarded unchanged.
        getLPSDKContext().getRoomServer().sendQuizSubmit(result);
    }

    @Override
    public void destroy() {

    }
}
