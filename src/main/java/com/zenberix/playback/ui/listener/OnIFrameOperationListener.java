/*
 * Receives a JSON message with video info params for an iframe operation, and a dot model with two
 * string ids for point status.
 */
package com.zenberix.playback.ui.listener;

import com.google.gson.JsonObject;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.playback.model.PBDotModel;

public interface OnIFrameOperationListener {
    void onIFrameOperation(JsonObject msg,IVideoInfoParams videoInfoParams);
    void getPointStatus(PBDotModel dotModel, String goodDotId, String goodDotScore);
}
