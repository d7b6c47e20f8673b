/*
 * Handles the result of decoding an SVGA animation for a WzLoadingView. On success it wraps the
 * decoded entity in a drawable and shows it in the view's image view; decode errors are ignored.
 */
package com.hk.zenvenix.common.ui.view;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class LoadingParseCompletion implements SVGAParser.ParseCompletion {

    final WzLoadingView loadingView;

    LoadingParseCompletion(WzLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        loadingView.mSVGAImageView.setImageDrawable(drawable);
        // The auto-play flag is read only when decoding finishes, so a setAutoPlay call made after
        // that point has no effect on this decode.
        if (loadingView.mAutoPlay) {
            loadingView.mSVGAImageView.startAnimation();
        }
    }

    @Override
    public void onError() {

    }
}
