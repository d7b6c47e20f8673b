/*
 * Holds two flags, both false until set.
 */
package com.baijiahulian.common.push;

/**
 * Settings handed to BJPushManager.init: debug logging, and whether repeated messages are
 * filtered out.
 */
public class BJPushOptions {

    private boolean debugMode;
    /**
     * The name is kept as the setter and getter spell it.
     */
    private boolean filtable;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setFiltable(boolean filtable) {
        this.filtable = filtable;
    }

    public boolean isFiltable() {
        return filtable;
    }
}
