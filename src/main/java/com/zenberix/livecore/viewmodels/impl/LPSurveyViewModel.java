/*
 * Exposes the room server's survey streams under interface types and sends answers and history
 * requests. Received surveys and previous surveys pass through unchanged as their interface types,
 * while statistics are unwrapped from their wrapper. The previous-survey stream is built once and
 * reused until destroy() clears it.
 */
package com.zenberix.livecore.viewmodels.impl;

import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPSurveyAnswerModel;
import com.zenberix.livecore.models.imodels.IPreviousSurveyModel;
import com.zenberix.livecore.models.imodels.ISurveyReceiveModel;
import com.zenberix.livecore.models.imodels.ISurveyStatisticModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.zenberix.livecore.viewmodels.SurveyVM;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class LPSurveyViewModel extends LPBaseViewModel implements SurveyVM {

    private Observable<IPreviousSurveyModel> observableOfPreviousSurvey;

    public LPSurveyViewModel(LPSDKContext context) {
        super(context);
    }

    @Override
    public void destroy() {
        observableOfPreviousSurvey = null;
    }

    @Override
    public Observable<ISurveyReceiveModel> getObservableOfSurveyReceive() {

        // A new mapped Observable is built on every call; the map only widens the static type.
        return getLPSDKContext().getRoomServer().getObservableOfSurveyReceived()
                .map(new Function<LPResRoomSurveyReceiveModel, ISurveyReceiveModel>() {
                    @Override
                    public ISurveyReceiveModel apply(LPResRoomSurveyReceiveModel surveyReceiveModel) throws Exception {
                        return surveyReceiveModel;
                    }
                });
    }

    @Override
    public Observable<ISurveyStatisticModel> getObservableOfAnswerStatistic() {

        return getLPSDKContext().getRoomServer().getObservableOfSurveyStatistic()
                .map(new Function<LPResRoomSurveyStatisticWrapModel, ISurveyStatisticModel>() {
                    @Override
                    public ISurveyStatisticModel apply(LPResRoomSurveyStatisticWrapModel model) throws Exception {
                        // Subscribers see model.statisticModel rather than the wrapper; a null
                        // statisticModel would end the stream with an error, since an RxJava 2 map
                        // may not return null.
                        return model.statisticModel;
                    }
                });
    }


    @Override
    public void sendAnswer(int id, String text, String optionId, List<String> optionIdList, int state) {

        // Packs all five arguments into one answer model and sends it; nothing is checked here.
        getLPSDKContext().getRoomServer().sendSurveyAnswer(
                new LPSurveyAnswerModel(id, text, optionId, optionIdList, state));
    }

    @Override
    public Observable<IPreviousSurveyModel> requestPreviousSurvey(String currentId) {
        // The mapped stream is created on the first call and cached, so later calls return the
        // same instance; destroy() resets it so the next call builds a new one.
        if (observableOfPreviousSurvey == null) {
            observableOfPreviousSurvey = getLPSDKContext().getRoomServer().getObservableOfPreviousSurvey().map(new Function<LPResRoomPreviousSurveyModel, IPreviousSurveyModel>() {
                @Override
                public IPreviousSurveyModel apply(LPResRoomPreviousSurveyModel model) throws Exception {
                    return model;
                }
            });
        }
        // A request is sent on every call, even when the cached stream is reused; the reply
        // arrives through the returned stream.
        getLPSDKContext().getRoomServer().requestPreviousSurvey(currentId);

        return observableOfPreviousSurvey;
    }
}
