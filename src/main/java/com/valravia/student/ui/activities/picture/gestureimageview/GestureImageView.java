/*
 * Keeps one Matrix and a zoom factor, mScale, measured against the fitted size, where 1 always
 * means the image as fitImage placed it. Pinch and double tap both go through zoomBy, which keeps
 * the zoom between 1 and 4 and scales about the focus point. Drags move the matrix only above zoom
 * 1. A new drawable or a size change resets the image to the fit. Each touch tells the parent view
 * whether it may take the gesture.
 */
package com.valravia.student.ui.activities.picture.gestureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view of the picture viewer: the image is fitted to the view, two fingers zoom it (1x to
 * 4x), one finger moves a zoomed image, a double tap zooms to 2x or back; taps and long presses
 * reach the view's click listeners.
 */
public class GestureImageView extends ImageView {

    /**
     * Upper bound of mScale, measured against the fitted image.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The factor takes the zoom to 2 from 1, or back to 1 from any zoom above 1; at 3x
                // the factor is 1/3.
                zoomBy((mScale > 1f ? 1f : 2f) / mScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At zoom 1 the fitted image stays centred and drags are ignored.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    /** Fits the image into the view, centred, at zoom 1. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout, or for a drawable with no intrinsic size, there is nothing to fit and the
        // matrix is left unchanged.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio fits both sides: a 2000x1000 image in a 1000x1000 view gets 0.5,
        // becomes 1000x500, and then moves down 250 to be centred.
        float fit = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(fit, fit);
        mMatrix.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The product is clamped to 1..4; for example, mScale 3 with factor 2 gives 4.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        // Reaching 1 refits instead of scaling, so the image comes back exactly centred.
        if (target == 1f) {
            fitImage();
            return;
        }
        // Scaling by the ratio of the new zoom to the current one about the focus point keeps the
        // spot under the fingers in place.
        mMatrix.postScale(target / mScale, target / mScale, focusX, focusY);
        mScale = target;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed, the pager behind must not take the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        }
        // The touch is always consumed so the detectors receive the whole gesture.
        return true;
    }
}
