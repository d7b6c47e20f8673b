/*
 * Getters only: key and value strings, a user count and a flag.
 */
package com.zenberix.livecore.models.imodels;

/** One option of a survey question. */
public interface ISurveyOptionModel {

    String getKey();

    int getUserCount();

    boolean isAnswer();

    String getValue();
}
