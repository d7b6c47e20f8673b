/*
 * Handler that forwards each delivered Message to a single OnTransferListener. create binds it to
 * the main looper, or to the calling thread's looper if there is no main looper, and returns null
 * when neither exists.
 */
package com.ixtavan.dov.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class HandlerMsg extends Handler {
    interface OnTransferListener {
        void onEvent(Message msg);
    }
    OnTransferListener listener;

    private HandlerMsg(OnTransferListener l, Looper looper) {
        super(looper);
        listener = l;
    }

    public static HandlerMsg create(OnTransferListener l) {
        Looper looper = Looper.getMainLooper();

        if (null != looper) {
            return new HandlerMsg(l, looper);
        }

        looper =  Looper.myLooper();
        if (null != looper) {
            return new HandlerMsg(l, looper);
        }
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        // Reading the field once means the null check and the call use the same listener.
        OnTransferListener l = listener;

        if (null != l) {
            l.onEvent(msg);
        }
    }
}
