/*
 * Dispatches player work for a VodVideo across two Android handlers that share this one callback:
 * one runs on the main looper and one on a supplied HandlerThread. Each message's what code
 * selects a VodVideo method, or a method of its source for codes 1 and -2. That method runs on the
 * thread whose handler delivered the message. The send methods choose the thread, and
 * removeMessages cancels pending work by thread and by code.
 */
package com.ixtavan.dov.vod;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class Asyncer implements Handler.Callback {
    /**
     * Targets for removeMessages: CHILD and MAIN each pick one handler, and BOTH picks the two.
     */
    public final static int CHILD = 0;
    public final static int MAIN = 1;
    public final static int BOTH = 2;
    private Handler mMainHandler;
    private Handler mChildHandler;
    private VodVideo mVodVideo;

    /**
     * child must already be started, because HandlerThread.getLooper returns null for a thread
     * that is not alive.
     */
    Asyncer(VodVideo vod, HandlerThread child) {
        mVodVideo = vod;
        mMainHandler = new Handler(Looper.getMainLooper(), this);
        mChildHandler = new Handler(child.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                mVodVideo.createPlayer(msg);
                break;
            case 2:
                mVodVideo.preparePlayer(msg);
                break;
            case 3:
                mVodVideo.startPlayer(msg);
                break;
            case 4:
                mVodVideo.pausePlayer(msg);
                break;
            case 5:
                mVodVideo.resumePlayer(msg);
                break;
            case 6:
                mVodVideo.resetPlayer(msg);
                break;
            case 7:
                mVodVideo.stopPlayer(msg);
                break;
            case 8:
                mVodVideo.surfacePlayer(msg);
                break;
            case 9:
                mVodVideo.displayPlayer(msg);
                break;
            case 10:
                mVodVideo.parsedHost(msg);
                break;
            case 11:
                mVodVideo.setDataSource(msg);
                break;
            case -3:
                mVodVideo.reportError(msg);
                break;
            case 12:
                mVodVideo.releasePlayer(msg);
                break;
            case 1:
                mVodVideo.source.processParseMessage(msg);
                break;

            case -2:
                mVodVideo.source.processTimeoutMessage(msg);
                break;
            default:
                break;
        }
        // Returning false lets Handler fall back to its own handleMessage, which does nothing by
        // default.
        return false;
    }

    protected void sendChildMessage(int what, Object obj) {
        Message msg = mChildHandler.obtainMessage(what, obj);
        mChildHandler.sendMessage(msg);
    }

    protected void sendChildEmpty(int what) {
        sendChildMessage(what, null);
    }

    /**
     * delay is in milliseconds and counts from the moment of the call.
     */
    protected void sendChildMessageDelayed(int what, Object obj, int delay) {
        Message msg = mChildHandler.obtainMessage(what, obj);
        mChildHandler.sendMessageDelayed(msg, delay);
    }

    // the connect callback (-2) runs on the main thread, everything else on the child thread
    protected void sendEmptyDelayed(int what, Object obj, int delay) {
        if (what == -2) {
            mMainHandler.obtainMessage(what);
            mMainHandler.sendEmptyMessageDelayed(what, delay);
        } else {
            mChildHandler.obtainMessage(what);
            mChildHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * A what of -1 drops every pending message and runnable on the chosen handlers. Any other code
     * is removed from one handler only: CHILD picks the child handler, and MAIN or BOTH pick the
     * main handler.
     */
    protected void removeMessages(int where, int what) {
        if (what == -1) {
            if (where == CHILD || where == BOTH)
                mChildHandler.removeCallbacksAndMessages(null);
            if (where == MAIN || where == BOTH)
                mMainHandler.removeCallbacksAndMessages(null);
        } else {
            if (where == CHILD)
                mChildHandler.removeMessages(what);
            else
                mMainHandler.removeMessages(what);
        }
    }
}
