/*
 * Generic response wrapper that exposes the payload as a raw JSON object.
 */
package com.zenberix.log;

import com.google.gson.JsonObject;

public class ResponseModel {

    public JsonObject data;

}
