/*
 * Shows a GLES 2.0 surface that is cleared to opaque black on every frame and then calls
 * handleSnapshot, which subclasses override to read the frame. The protected size fields start
 * from the Point given to the first constructor. The render thread overwrites them with the
 * surface size whenever the surface changes.
 */
package com.norsaro.rendermanager.videoRender;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The room engine's video view. The engine's renderer is native and not here, so this stand-in
 * draws no stream: each frame it clears the view to black and lets a subclass read it
 * (handleSnapshot). _oriViewWidth and _oriViewHeight hold the view's size.
 */
public class VideoView extends GLSurfaceView {

    /** How a stream's picture fills the view. */
    public enum RenderModel {
        RENDER_MODEL_FIT, RENDER_MODEL_FILL
    }

    protected int _oriViewWidth;
    protected int _oriViewHeight;
    private RenderModel renderModel = RenderModel.RENDER_MODEL_FILL;

    public VideoView(Context context, Point point, float x, float y, float z) {
        super(context);
        init(point);
    }

    public VideoView(Context context, AttributeSet attrs, float x, float y, float z) {
        super(context, attrs);
        // No Point is given here, so the size fields stay 0 until the surface first reports its
        // size.
        init(null);
    }

    private void init(Point point) {
        if (point != null) {
            _oriViewWidth = point.x;
            _oriViewHeight = point.y;
        }
        // Must come before setRenderer, which fixes the context version when it starts the render
        // thread.
        setEGLContextClientVersion(2);
        // setRenderer starts the render thread and may be called only once per view. The default
        // continuous mode calls onDrawFrame again and again.
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                _oriViewWidth = width;
                _oriViewHeight = height;
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // Clearing happens before handleSnapshot, so a subclass that reads pixels there
                // sees the black frame.
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                handleSnapshot();
            }
        });
    }

    public void setRenderModel(RenderModel renderModel) {
        this.renderModel = renderModel;
    }

    /** Called on the render thread after each frame. */
    protected void handleSnapshot() {
    }
}
