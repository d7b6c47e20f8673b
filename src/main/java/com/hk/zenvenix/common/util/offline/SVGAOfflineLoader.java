/*
 * Plays an SVGA animation in an SVGAImageView, taking it from an offline file when OfflineManager
 * has one for the base name and from app assets otherwise. The public handleSvgaView chooses the
 * source, and the private overload resets the view and decodes with a new SVGAParser. Decoding
 * finishes in a callback, which installs the drawable and starts playback, so the view shows
 * nothing until parsing completes.
 */
package com.hk.zenvenix.common.util.offline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.hk.zenvenix.offline.common.OfflineManager;
import com.hk.zenvenix.offline.util.LogUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SVGAOfflineLoader {
    public SVGAOfflineLoader() {
    }

    public void handleSvgaView(final Context context, final SVGAImageView view, String fileName) {
        if (!TextUtils.isEmpty(fileName) && view != null) {
            // fileName must contain a dot, or substring(0, -1) throws; "gift.svga" is looked up as
            // "gift".
            int lastIndex = fileName.indexOf(".");
            String offlineName = fileName.substring(0, lastIndex);
            String offlinePath;
            if (!TextUtils.isEmpty(offlineName)) {
                offlinePath = OfflineManager.getInstance().loadRes(offlineName);
            } else {
                offlinePath = null;
            }
            this.handleSvgaView(context, view, !TextUtils.isEmpty(offlinePath) ? offlinePath : fileName, !TextUtils.isEmpty(offlinePath));
        }
    }

    /**
     * Clearing the old drawable first stops a previous animation from staying visible while the
     * new one parses.
     */
    private void handleSvgaView(final Context context, final SVGAImageView view, String fileName, boolean isFromOffline) {
        view.clearAnimation();
        view.setImageDrawable(null);
        // Forward fill keeps the last frame on screen once playback stops.
        view.setFillMode(SVGAImageView.FillMode.Forward);
        view.setLoops(0);
        view.setVisibility(View.VISIBLE);
        SVGAParser parser = new SVGAParser(context);

        try {
            if (!isFromOffline) {
                // Here fileName is an asset path relative to the assets folder.
                parser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        view.setImageDrawable(drawable);
                        view.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else {
                // The path doubles as the parser's cache key, and the final true has the parser
                // close the stream.
                parser.parse(new FileInputStream(fileName), fileName, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        view.setImageDrawable(drawable);
                        view.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // A parse failure only logs, so the view stays visible but empty.
                        LogUtil.log(context.getClass(),"错误了");
                    }
                }, true);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.log(context.getClass(),"异常了");
        }

    }
}
