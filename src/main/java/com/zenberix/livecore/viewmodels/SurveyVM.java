/*
 * Survey contract: streams deliver received surveys and answer statistics, previous surveys are
 * fetched on request, and answers go out with a type, url, token, answer list and elapsed value.
 */
package com.zenberix.livecore.viewmodels;

import com.zenberix.livecore.models.imodels.IPreviousSurveyModel;
import com.zenberix.livecore.models.imodels.ISurveyReceiveModel;
import com.zenberix.livecore.models.imodels.ISurveyStatisticModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * 问卷调查功能 ViewModel 接口
 */
public interface SurveyVM {

    /**
     * 问卷 Observable
     *
     * @return ISurveyReceiveModel
     */
    Observable<ISurveyReceiveModel> getObservableOfSurveyReceive();

    /**
     * 问卷统计结果 Observable
     *
     * @return ISurveyStatisticModel
     */
    Observable<ISurveyStatisticModel> getObservableOfAnswerStatistic();

    Observable<IPreviousSurveyModel> requestPreviousSurvey(String limit);

    /**
     * Answers are passed as a list of strings.
     */
    void sendAnswer(int type, String url, String vToken, List<String> answer, int elapsed);

    void destroy();
}
