/*
 * A single method is called once the detection completes and its result is ready.
 */
package com.zenberix.livecore.listener;

import com.zenberix.livecore.models.LPDetectResultModel;

/**
 * Gets the result of a network detection that the room asked its host for.
 */
public interface OnDetectResultCallBack {

    void complete(LPDetectResultModel detectResultModel);
}
