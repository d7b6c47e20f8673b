/*
 * Handler.Callback that runs the main handler's own message handling inside a catch-all and
 * reports every message as handled.
 */
package com.valravia.jinyou.aop.hook;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * The callback that HookManager puts on the main thread's handler: each message is handled by
 * that handler as before, and an exception it throws (such as one from delivering a broadcast)
 * is logged instead of ending the process.
 */
public class ActivityThreadCallback implements Handler.Callback {
    private final Handler mainHandler;

    public ActivityThreadCallback(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            mainHandler.handleMessage(msg);
        } catch (Throwable t) {
            Log.w(ActivityThreadCallback.class.getSimpleName(), "main thread message " + msg.what + " failed", t);
        }
        // Returning true stops Handler.dispatchMessage from calling handleMessage a second time,
        // so the call above is the only handling each message gets.
        return true;
    }
}
