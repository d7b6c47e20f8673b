/*
 * Drives BJPlayerView's second video view for head and tail videos. The constructor makes this
 * presenter the view's prepared, will-play, completion and error listener. playAd records which
 * kind of ad is loading and starts it. Each video-view callback then goes to AdPlayListener with
 * that kind, so the player view knows which ad reached which stage.
 */
package com.baijiahulian.player.playerview;

import android.content.Context;

import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.videoview.BJVideoView;

/**
 * Plays the head or tail video of a course on BJPlayerView's second video view and tells the
 * player view when the ad is prepared, about to play and finished (an error finishes it too).
 */
public class AdPlayerPresenter implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnWillPlayListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

    public interface AdPlayListener {
        /** @param type BJPlayerView.VIDEO_CONTENT_TYPE_HEAD or _TAIL */
        void onAdPlayFinish(int type, boolean isSuccess);

        void onAdWillPlay(int adType);

        void onAdPrepared(int type);
    }

    private final AdPlayListener listener;
    private final BJVideoView videoView;
    private long partnerId;
    /**
     * Set by each playAd call and read by every callback, so a callback always refers to the ad
     * most recently started.
     */
    private int adType;

    public AdPlayerPresenter(AdPlayListener listener, BJVideoView videoView) {
        this.listener = listener;
        this.videoView = videoView;
        // The setters return the view, which allows the chain.
        videoView.setOnPreparedListener(this)
                .setOnWillPlayListener(this)
                .setOnCompletionListener(this)
                .setOnErrorListener(this);
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * @param autoPlay false only prepares the ad (a tail loaded ahead); start plays it later
     * @param position where to start, in ms
     */
    public void playAd(String url, boolean autoPlay, Context context, int type, int position) {
        adType = type;
        videoView.setAutoPlay(autoPlay);
        videoView.setVideoPath(url);
        videoView.play(position);
    }

    public int getPlayPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        listener.onAdPrepared(adType);
    }

    @Override
    public void onWillPlay(IMediaPlayer mp) {
        listener.onAdWillPlay(adType);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        listener.onAdPlayFinish(adType, true);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // An error reports the ad as finished with isSuccess false, through the same callback as a
        // normal end.
        listener.onAdPlayFinish(adType, false);
        return true;
    }
}
