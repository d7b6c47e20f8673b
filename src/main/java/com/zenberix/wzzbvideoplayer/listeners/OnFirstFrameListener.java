/*
 * Declares one no-argument callback that implementers receive through onFirstFrame.
 */
package com.zenberix.wzzbvideoplayer.listeners;

//首帧回调接口
public interface OnFirstFrameListener {
    void onFirstFrame();
}
