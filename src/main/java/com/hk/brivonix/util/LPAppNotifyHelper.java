/*
 * Holds one process-wide LiveSDKWithUI.LPAppNotify listener in a static field and forwards events,
 * operations and dialog clearing to it. Setting a new listener replaces the old one. Each
 * forwarding call does nothing while the field is null, whether before any listener is set or
 * after null is set.
 */
package com.hk.brivonix.util;

import com.baijiahulian.live.ui.LiveSDKWithUI;

public class LPAppNotifyHelper {

    private static LiveSDKWithUI.LPAppNotify instance;

    public static void setLPAppNotify(LiveSDKWithUI.LPAppNotify l){
        instance = l;
    }
    public static LiveSDKWithUI.LPAppNotify getLPAppNotify() {
        return instance;
    }

    public static void notifyEvent(LiveSDKWithUI.LPEvent event) {
        if (instance != null) {
            instance.onEvent(event);
        }
    }

    public static void sendOperation(String event, String data) {
        if (instance != null) {
            instance.sendOperation(event, data);
        }
    }

    public static void clearAllDialogFragment(){
        if (instance != null) {
            instance.clearAllDialogFragment();
        }
    }
}
