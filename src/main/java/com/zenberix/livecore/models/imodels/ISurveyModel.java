/*
 * Getters only; getOrder is the number that ISurveyStatisticModel.getOrder refers back to.
 */
package com.zenberix.livecore.models.imodels;

import java.util.List;

/** One survey question with its options. */
public interface ISurveyModel {

    List<ISurveyOptionModel> getOptionList();

    int getOrder();

    String getQuestion();
}
