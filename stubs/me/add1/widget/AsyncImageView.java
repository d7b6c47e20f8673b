/*
 * Stand-in for the me.add1 image library (not served by a registry): an ImageView that shows its
 * default drawable, loads the resource's image (http(s) on a worker thread, other addresses
 * through setImageURI), and draws it clipped to a
 * circle or rounded corners.
 */
package me.add1.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.add1.resource.ImageResource;
import me.add1.resource.ResourceHandler;

public class AsyncImageView extends ImageView {

    public enum Shape {
        RECT, CIRCLE;

        public static Shape valueOf(int value) {
            return value == 1 ? CIRCLE : RECT;
        }
    }

    private Shape shape = Shape.RECT;
    private float radius;
    private Drawable defaultDrawable;
    private ImageResource resource;
    private final Path clip = new Path();

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setDefaultDrawable(Drawable drawable) {
        defaultDrawable = drawable;
        if (resource == null) {
            setImageDrawable(drawable);
        }
    }

    public ImageResource getResource() {
        return resource;
    }

    /** Shows the default drawable, then the resource's image once loaded; null clears it. */
    public void setResource(final ImageResource resource) {
        this.resource = resource;
        setImageDrawable(defaultDrawable);
        if (resource == null || resource.uri == null) {
            return;
        }
        final String scheme = resource.uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            setImageURI(resource.uri);
            return;
        }
        final String key = resource.uri.toString();
        ResourceHandler handler = ResourceHandler.getInstance();
        Bitmap cached = handler == null ? null : handler.getCached(key);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(key).openConnection();
                    InputStream in = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null || AsyncImageView.this.resource != resource) {
                            return;
                        }
                        ResourceHandler handler = ResourceHandler.getInstance();
                        if (handler != null) {
                            handler.putCached(key, loaded);
                        }
                        setImageBitmap(loaded);
                    }
                });
            }
        }, "AsyncImageView").start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == Shape.CIRCLE || radius > 0) {
            clip.reset();
            RectF bounds = new RectF(0, 0, getWidth(), getHeight());
            if (shape == Shape.CIRCLE) {
                clip.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
            } else {
                clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            }
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
