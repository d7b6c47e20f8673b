/*
 * Getters only: the earlier questions as ISurveyModel items, plus two int counts.
 */
package com.zenberix.livecore.models.imodels;

import java.util.List;

/** The survey questions sent before the user came in, with the user's right and wrong counts. */
public interface IPreviousSurveyModel {

    List<ISurveyModel> getPreviousSurvey();

    int getRightCount();

    int getWrongCount();
}
