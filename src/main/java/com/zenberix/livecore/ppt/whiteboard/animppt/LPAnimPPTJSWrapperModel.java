/*
 * Envelope serialized to JSON for the page bridge: a message name plus its JSON payload.
 */
package com.zenberix.livecore.ppt.whiteboard.animppt;

import com.google.gson.JsonObject;
import com.zenberix.livecore.models.LPDataModel;

public class LPAnimPPTJSWrapperModel extends LPDataModel {

    public String name;

    public JsonObject data;
}
