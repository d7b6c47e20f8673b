/*
 * Records which launch steps have run, as names in one list shared by the single instance created
 * when the class loads. execute appends a name, isExecuted tests whether the list contains a name,
 * and releaseProxyQueue empties the list.
 */
package com.zenberix.livecore.launch;

import java.util.ArrayList;

public class LaunchQueueExecuteProxy {

    public static final String PHP = "php";
    public static final String MS = "ms";
    public static final String RS = "rs";
    public static final String ENTER = "enter";
    public static final String ACTIVE_USER = "activeUser";
    public static final String MEDIA_PUBLISH = "mediaPublish";
    public static final String FIRST_FRAME = "firstFrame";

    private static LaunchQueueExecuteProxy proxy;
    private static ArrayList<String> proxyQueue;

    static {
        proxy = new LaunchQueueExecuteProxy();
        proxyQueue = new ArrayList<String>(6);
    }

    public static LaunchQueueExecuteProxy getInstance(){
        return proxy;
    }

    public void execute(String serviceName){
        // Duplicates are kept; a repeated name still counts as executed, and one clear removes
        // every copy.
        proxyQueue.add(serviceName);
    }

    public boolean isExecuted(String serviceName){
        return proxyQueue.contains(serviceName);
    }

    public void releaseProxyQueue(){
        if(proxyQueue != null){
            proxyQueue.clear();
        }
    }
}
