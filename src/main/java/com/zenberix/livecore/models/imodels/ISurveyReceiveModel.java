/*
 * A single getter wraps the sent ISurveyModel.
 */
package com.zenberix.livecore.models.imodels;

/** A survey question that the teacher sent. */
public interface ISurveyReceiveModel {

    ISurveyModel getSurvey();
}
