/*
 * Puts a raw Map inside a Serializable holder so it can be passed where only Serializable values
 * are accepted.
 */
package com.hk.zenvenix.common.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map through a Bundle; the map's keys and values must be serializable themselves.
 */
public class SerializableMap implements Serializable {

    private Map map;

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }
}
