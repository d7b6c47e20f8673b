/*
 * Plain holder pairing an event name with its Gson JsonObject payload.
 */
package com.zenberix.pbvm.ppt.whiteboard.animppt;

import com.google.gson.JsonObject;
import com.zenberix.pbvm.models.BaseDataModel;

public class LPAnimPPTJSWrapperModel extends BaseDataModel {

    public String name;

    public JsonObject data;

}
