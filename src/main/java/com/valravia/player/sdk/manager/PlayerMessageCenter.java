/*
 * Relays player events to listeners as a process-wide singleton. It implements both the play-event
 * and the display-event listener interfaces, and forwards each callback to every listener
 * registered for that kind, in registration order. Players report to the center, and UI or other
 * code registers and unregisters listeners. Play and display listeners sit in separate lists, so
 * one object must register once for each interface it wants.
 */
package com.valravia.player.sdk.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.valravia.player.sdk.player.BasePlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerMessageCenter implements PlayEvent.OnEventListener, DisplayEvent.OnEventListener {

    /**
     * Created on the first getInstance call; nothing in this class resets it afterwards.
     */
    private static PlayerMessageCenter mInstance;

    private List<PlayEvent.OnEventListener> mPELs;
    private List<DisplayEvent.OnEventListener> mDELs;

    private PlayerMessageCenter() {
        // The lists are copy-on-write, so the for-each loops below walk a snapshot; registering
        // or unregistering from another thread, or inside a callback, does not disturb the
        // event being dispatched.
        mPELs = new CopyOnWriteArrayList<PlayEvent.OnEventListener>();
        mDELs = new CopyOnWriteArrayList<DisplayEvent.OnEventListener>();
    }

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static PlayerMessageCenter getInstance() {

        if (null == mInstance) {
            synchronized (PlayerMessageCenter.class) {
                if (null == mInstance) {
                    mInstance = new PlayerMessageCenter();
                }
            }
        }

        return mInstance;
    }

    /**
     * The contains check makes registering the same listener twice a no-op, comparing by equals.
     */
    public void register(PlayEvent.OnEventListener listener) {
        if (mPELs.contains(listener))
            return;

        mPELs.add(listener);
    }

    /**
     * Removing a listener that was never registered leaves the list unchanged.
     */
    public void unRegister(PlayEvent.OnEventListener listener) {
        mPELs.remove(listener);
    }

    public void register(DisplayEvent.OnEventListener listener) {
        if (mDELs.contains(listener))
            return;

        mDELs.add(listener);
    }

    public void unRegister(DisplayEvent.OnEventListener listener) {
        mDELs.remove(listener);
    }

    /**
     * Empties both lists at once, so no event of either kind reaches anyone until listeners
     * register again.
     */
    public void unRegisterAll() {
        mPELs.clear();
        mDELs.clear();
    }

    @Override
    public void onRenderVideoFrame(Bitmap bitmap, Rect clipBound) {

        // Listeners are called in turn on the caller's thread; an exception from one propagates
        // out of this method and skips the listeners after it.
        for (DisplayEvent.OnEventListener listener : mDELs)
            listener.onRenderVideoFrame(bitmap, clipBound);
    }

    @Override
    public void onVideoSizeChanged(BasePlayer bp, int width, int height) {

        for (DisplayEvent.OnEventListener listener : mDELs)
            listener.onVideoSizeChanged(bp, width, height);
    }

    @Override
    public void onStartTimer() {

        for (PlayEvent.OnEventListener listener : mPELs)
            listener.onStartTimer();
    }

    @Override
    public void onStopTimer() {

        for (PlayEvent.OnEventListener listener : mPELs)
            listener.onStopTimer();
    }

    @Override
    public void onTimeReport(int period) {

        for (PlayEvent.OnEventListener listener : mPELs)
            listener.onTimeReport(period);
    }

    @Override
    public void onNotify(int what, int extra) {
        for (PlayEvent.OnEventListener listener : mPELs) {
            listener.onNotify(what, extra);
        }
    }

    @Override
    public void onError(int what, int extra) {

        for (PlayEvent.OnEventListener listener : mPELs)
            listener.onError(what, extra);
    }

    @Override
    public void onBuffering(int netLinkSpeed, boolean start, int percents) {

        for (PlayEvent.OnEventListener listener : mPELs)
            listener.onBuffering(netLinkSpeed, start, percents);
    }

    @Override
    public void onDecodeTypeChanged(boolean success, int userAction, int old2new) {

        for (PlayEvent.OnEventListener listener : mPELs)
            listener.onDecodeTypeChanged(success, userAction, old2new);
    }

    @Override
    public void onBufferingSize(int cutSec) {
        for (PlayEvent.OnEventListener listener : mPELs)
            listener.onBufferingSize(cutSec);
    }
}
