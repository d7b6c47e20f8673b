// Stand-in for SVGAPlayer 2.5.x (com.github.yyued:SVGAPlayer-Android, a Kotlin library), which Maven Central does not serve.
// The SVGA renderer is not rebuilt: the parser decodes only a file holding one plain image (a one-frame
// movie) and reports any other file as not decodable; a player with no frames to step finishes at once.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that plays an SVGA drawable. With no renderer there are no frames to show, so a
 * started animation ends at once: the callback hears onFinished on the next main-loop turn, and
 * the view is cleared if clearsAfterStop is set.
 */
public class SVGAImageView extends ImageView {
    public enum FillMode {
        Backward,
        Forward
    }

    private int loops;
    private boolean clearsAfterStop = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private final Runnable finish = this::onAnimationEnded;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Number of plays; 0 or less means play until stopped. */
    public void setLoops(int loops) {
        // Never read: the movie is not repeated and onRepeat is never called, unlike the library,
        // which plays it this many times.
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setFillMode(FillMode fillMode) {
        // Never read either; the library uses it to pick the frame left showing when
        // clearsAfterStop is false.
        this.fillMode = fillMode;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, dynamicItem));
    }

    public void startAnimation() {
        removeCallbacks(finish);
        // onStep is never called, unlike the library, which reports each frame as it plays.
        post(finish);
    }

    /** Shows the given frame; with andPlay the animation then plays on from it. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (getDrawable() instanceof SVGADrawable) {
            ((SVGADrawable) getDrawable()).setCurrentFrame(frame);
        }
        if (andPlay) {
            startAnimation();
        } else {
            stopAnimation(false);
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        if (clear) {
            setImageDrawable(null);
        }
    }

    private void onAnimationEnded() {
        if (clearsAfterStop) {
            setImageDrawable(null);
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation(clearsAfterStop);
        super.onDetachedFromWindow();
    }
}
