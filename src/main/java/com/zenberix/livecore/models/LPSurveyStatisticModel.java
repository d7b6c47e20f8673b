/*
 * Pairs a survey question's order with a map of counts keyed by string, and exposes both through
 * ISurveyStatisticModel.
 */
package com.zenberix.livecore.models;

import com.zenberix.livecore.models.imodels.ISurveyStatisticModel;

import java.util.Map;

public class LPSurveyStatisticModel implements ISurveyStatisticModel {
    public int order;
    public Map<String, Integer> result;

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public Map<String, Integer> getResult() {
        // Returns the map as held, not a copy.
        return result;
    }
}
