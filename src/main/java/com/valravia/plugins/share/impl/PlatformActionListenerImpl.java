/*
 * Forwards each of the three PlatformActionListener callbacks to a wrapped listener on the Android
 * main thread. Each call captures its arguments in a Runnable and posts it to a Handler bound to
 * the main Looper. Because of this, the callback runs later, even when it is invoked from the main
 * thread itself. A null wrapped listener makes every callback a no-op.
 */
package com.valravia.plugins.share.impl;

import android.os.Handler;
import android.os.Looper;

import com.valravia.plugins.share.interfac.PlatformActionListener;

public class PlatformActionListenerImpl implements PlatformActionListener {
    private PlatformActionListener mListener;
    private Handler                mHandler;

    public PlatformActionListenerImpl(PlatformActionListener mListener) {
        this.mListener = mListener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCancel(final String platformName) {

        // Checked before posting, so nothing is queued when there is no listener to receive it.
        if (mListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onCancel(platformName);
            }
        });
    }

    @Override
    public void onComplete(final String platformName, final String json) {

        if (mListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onComplete(platformName, json);
            }
        });
    }

    @Override
    public void onError(final String platformName, final String errMsg) {

        if (mListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(platformName, errMsg);
            }
        });
    }
}
