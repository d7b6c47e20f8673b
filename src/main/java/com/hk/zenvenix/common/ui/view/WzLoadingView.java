/*
 * Shows a loading indicator built from an SVGA animation, with a settable text line. onCreate
 * inflates the layout and initialises the shared parser with the application context. It then
 * decodes the bundled asset on a pool thread and hands the result to LoadingParseCompletion, which
 * installs the drawable and starts it when auto-play is set. start and stop drive the image view's
 * playback.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

public class WzLoadingView extends BaseConstraintLayout {

    /**
     * Package-visible so that LoadingParseCompletion can set the decoded drawable and start
     * playback.
     */
    SVGAImageView mSVGAImageView;
    boolean mAutoPlay;

    @Override
    public void onCreate() {
        setContentView(R.layout.common_view_wz_loading);
        mSVGAImageView = findViewById(R.id.common_wz_loading_svga);
        SVGAParser.Companion.shareParser().init(getContext().getApplicationContext());
        MyThreadPool.execute(() -> {
            SVGAParser.Companion.shareParser().decodeFromAssets("common_wz_loading.svga", new LoadingParseCompletion(this));
        });
    }

    public WzLoadingView(Context context) {
        super(context);
    }

    public WzLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLoadingText(String text) {
        viewQuery.id(R.id.bizbase_index_loading_tip).text(text);
    }

    public void start() {
        mSVGAImageView.startAnimation();
    }

    public void stop() {
        mSVGAImageView.stopAnimation();
    }
}
