package com.zenberix.livecore.models;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Raw JSON payload with a cache flag; serializable for passing between components.
 */
public class LPJsonModel extends LPDataModel implements Serializable {

    public boolean isCache;

    public JsonObject data;

}
