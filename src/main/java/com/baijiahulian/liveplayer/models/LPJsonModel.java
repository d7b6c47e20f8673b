/*
 * Wraps a raw Gson JsonObject, leaving its contents unparsed here.
 */
package com.baijiahulian.liveplayer.models;

import com.google.gson.JsonObject;

/**
 * @PPT数据model
 */
public class LPJsonModel extends LPDataModel {

    public JsonObject data;

}
