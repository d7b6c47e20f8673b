/*
 * getResult maps each option, keyed by a String, to an Integer count of the users who chose it.
 */
package com.zenberix.livecore.models.imodels;

import java.util.Map;

/** How many users chose each option of the survey question of the given order. */
public interface ISurveyStatisticModel {

    int getOrder();

    Map<String, Integer> getResult();
}
