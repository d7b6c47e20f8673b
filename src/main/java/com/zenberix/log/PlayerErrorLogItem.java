/*
 * Key and JSON-object pair for player error logging, created only inside this package through the
 * package-private constructor and then filled through setters.
 */
package com.zenberix.log;

import com.google.gson.JsonObject;

public class PlayerErrorLogItem {
    private String key;
    private JsonObject value;

    PlayerErrorLogItem() {
    }

    public String getKey() {
        return key;
    }

    public JsonObject getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(JsonObject value) {
        this.value = value;
    }
}
