// Stand-in for SVGAPlayer 2.5.x (com.github.yyued:SVGAPlayer-Android, a Kotlin library), which Maven Central does not serve.
// The SVGA renderer is not rebuilt: the parser decodes only a file holding one plain image (a one-frame
// movie) and reports any other file as not decodable; a player with no frames to step finishes at once.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads SVGA files from assets or streams. Decoding SVGA needs the renderer, which is not rebuilt:
 * a file holding one plain image (BitmapFactory decodes it) ends in
 * {@link ParseCompletion#onComplete} with a one-frame movie of it; any other or missing file ends
 * in {@link ParseCompletion#onError()}. Both are heard on the main thread.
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

    /**
     * Decodes on the calling thread, unlike the library, which parses on background threads; only
     * the callback is posted here.
     */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        Bitmap frame = null;
        if (context != null) {
            try (InputStream in = context.getAssets().open(name)) {
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
                // a missing file fails like an undecodable one
            }
        }
        complete(frame, callback);
    }

    /** closeInputStream says whether the stream is closed once the request is done. */
    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        // cacheKey is ignored, unlike the library, which caches parsed movies under that key.
        Bitmap frame = BitmapFactory.decodeStream(inputStream);
        if (closeInputStream) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                // all that is needed was read from it
            }
        }
        complete(frame, callback);
    }

    private static void complete(final Bitmap frame, final ParseCompletion callback) {
        if (callback != null) {
            MAIN.post(() -> {
                if (frame == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(frame));
                }
            });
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
