// Stand-in for SVGAPlayer 2.5.x (com.github.yyued:SVGAPlayer-Android, a Kotlin library), which Maven Central does not serve.
// The SVGA renderer is not rebuilt: the parser reports every file as not decodable, and a player with
// nothing to draw finishes at once.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads SVGA files from assets or streams. Decoding needs the SVGA renderer, which is not
 * rebuilt, so each request ends in {@link ParseCompletion#onError()} on the main thread.
 */
public class SVGAParser {
    public static final Companion Companion = new Companion();

    private static SVGAParser shared;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        if (context != null) {
            try {
                context.getAssets().open(name).close();
            } catch (IOException ignored) {
                // a missing file fails like an undecodable one
            }
        }
        fail(callback);
    }

    /** closeInputStream says whether the stream is closed once the request is done. */
    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                // nothing was read from it
            }
        }
        fail(callback);
    }

    private static void fail(final ParseCompletion callback) {
        if (callback != null) {
            MAIN.post(callback::onError);
        }
    }

    /** Result of one parse request. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Holder of the parser shared by the whole app. */
    public static final class Companion {
        private Companion() {
        }

        public SVGAParser shareParser() {
            synchronized (SVGAParser.class) {
                if (shared == null) {
                    shared = new SVGAParser(null);
                }
                return shared;
            }
        }
    }
}
