/*
 * Plays a GIF resource in a loop through android.graphics.Movie, and falls back to a plain
 * Drawable when the resource does not decode as a movie. setMovieResource chooses between the two
 * and resets the clock. onDraw then works out the frame from the time since the first draw,
 * stretches it to fill the view, and schedules the next frame while the view is shown.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop; a resource that is no GIF is drawn as it is.
 */
public class GifMovieView extends View {

    private Movie movie;
    private Drawable still;
    private long movieStart;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie is drawn on a software layer, because hardware-accelerated canvases do not support
        // Movie drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        movie = null;
        still = null;
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (Exception ignored) {
        }
        // && binds tighter than ||, so the fallback covers a failed decode, or a movie whose
        // duration and width are both zero; such a resource is loaded as an ordinary drawable.
        if (movie == null || movie.duration() == 0 && movie.width() == 0) {
            movie = null;
            still = getResources().getDrawable(resId, null);
        }
        // Zero marks the clock as unset, so the next onDraw starts playback from the first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // A movie that reports no duration gets a 1000ms loop, so the modulo below never
            // divides by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            // Position within the loop: 2500ms after the start with a 1000ms duration gives frame
            // time 500.
            movie.setTime((int) ((now - movieStart) % duration));
            canvas.save();
            // Scales each axis on its own to fill the view, so the aspect ratio is not kept; the
            // Math.max(1, ...) guards against an empty frame size.
            canvas.scale((float) getWidth() / Math.max(1, movie.width()), (float) getHeight() / Math.max(1, movie.height()));
            movie.draw(canvas, 0, 0);
            canvas.restore();
            // Redraws again only while the view is shown, so a hidden view stops the loop until it
            // is next drawn.
            if (isShown()) {
                postInvalidateOnAnimation();
            }
        } else if (still != null) {
            still.setBounds(0, 0, getWidth(), getHeight());
            still.draw(canvas);
        }
    }
}
