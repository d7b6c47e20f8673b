/*
 * Callbacks that MediaPlayer calls from its event handler on that handler's looper thread.
 * Durations and positions arrive in whole seconds, and each error comes as two onErrorReport
 * calls: a generic code, then a MediaPlayer.Error code.
 */
package com.baijiahulian.avsdk.mediaplayer;

public interface MediaPlayerListener {

    // ready for start play
    public void onWillPlay();

    public void onVideoSizeChanged(int videoWidth, int videoHeight);

    public void onPrepared();

    public void onSeekComplete();

    public void onBufferingUpdate(int percent);

    /**
     * isSeek is true when the buffering comes from a seekTo call.
     */
    public void onBufferingStart(boolean isSeek);

    public void onBufferingEnd(boolean isSeek);

    public void onBufferingSize(int size);

    public void onComplete();

    public void onUpdateDuration(int second);

    public void onUpdatePlayPosition(int second);

    public void onErrorReport(int iErrorId, int iParam);

    public void onOpenSucess();

    public void onCatonAnalysis(String venderIp);

    public void onDecodeTypeChange(int decodeType);

    public void onUpdateSegments(int totalSegments, int curIdx);

    public void onUpdateSegmentInfo(int segment, String url);
}
