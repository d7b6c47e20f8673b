/*
 * A VideoView that can capture its rendered frame as a Bitmap. takeSnapShot only records a
 * request; the next time the base VideoView calls handleSnapshot, pixels are read with
 * glReadPixels, through a mapped pixel-pack buffer on Android N and later except N_MR1, otherwise
 * into a client IntBuffer. The pixels are then copied into a new array and handed to
 * SnapShotThread, which flips the rows, builds the bitmap off the GL thread and calls the
 * listener. setCorners clips the view to a rounded rectangle on Lollipop and later.
 */
package com.zenberix.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.norsaro.rendermanager.videoRender.VideoView;
import com.zenberix.livecore.listener.OnSnapshotListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

class LPXStreamSnapView extends VideoView {

    private int[] pixelArray;
    private IntBuffer snapBuffer;
    private int snapHeight;
    private int snapWidth;
    /**
     * Written by takeSnapShot on the caller's thread and read and cleared in handleSnapshot, so
     * volatile makes the request visible across threads.
     */
    private volatile boolean isSnapshot = false;
    private OnSnapshotListener avListener;
    private SnapShotType snapShotType = SnapShotType.FULL;

    public LPXStreamSnapView(Context context, Point point) {
        super(context, point, 0.0F, 0.0F, 0.0F);
    }

    /**
     * The outline uses the width and height of the view's global visible rect with a local origin;
     * below Lollipop nothing changes.
     */
    public void setCorners(final float radius) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect localRect = new Rect();
                    view.getGlobalVisibleRect(localRect);
                    Rect selfRect = new Rect(0, 0, localRect.right - localRect.left - 0, localRect.bottom - localRect.top - 0);
                    outline.setRoundRect(selfRect, radius);
                }
            });
            setClipToOutline(true);
        }
    }

    /**
     * A second call before handleSnapshot runs overwrites the type and listener, so only one
     * snapshot results.
     */
    public void takeSnapShot(SnapShotType snapShotType, OnSnapshotListener listener) {
        this.snapShotType = snapShotType;
        avListener = listener;
        isSnapshot = true;
    }

    public LPXStreamSnapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0.0F, 0.0F, 0.0F);
    }

    @Override
    protected void handleSnapshot() {
        if (isSnapshot) {
            // LEFT keeps the left three quarters of the width, e.g. 640 becomes 480; reading
            // starts at GL's origin, the bottom-left corner.
            snapWidth = snapShotType == SnapShotType.LEFT ? _oriViewWidth * 3 / 4 : _oriViewWidth;
            snapHeight = this._oriViewHeight;
            // A count of pixels; at four RGBA bytes each the GL buffers are bufferSize * 4 bytes,
            // e.g. 480x360 gives 172800 pixels and 691200 bytes.
            int bufferSize = snapWidth * snapHeight;
            pixelArray = new int[bufferSize];

            IntBuffer pboIds = IntBuffer.allocate(1);
            GLES30.glGenBuffers(1, pboIds);
            int pboA = pboIds.array()[0];
            pboIds = IntBuffer.allocate(1);
            GLES30.glGenBuffers(1, pboIds);
            int pboB = pboIds.array()[0];
            boolean mapped = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboA);
                GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, bufferSize * 4, null, GLES30.GL_DYNAMIC_READ);
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboB);
                GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, bufferSize * 4, null, GLES30.GL_DYNAMIC_READ);
                GLES30.glPixelStorei(GLES30.GL_PACK_ALIGNMENT, 1);
                GLES30.glReadBuffer(GLES30.GL_BACK);
                // With a pack buffer bound, the final 0 is an offset into that buffer (pboB, the
                // last one bound), not a client pointer.
                GLES30.glReadPixels(0, 0, snapWidth, snapHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, 0);
                Buffer byteBuffer = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, bufferSize * 4, GLES30.GL_MAP_READ_BIT);
                // If mapping fails, the pixels are read directly into an IntBuffer, which is
                // reused when its capacity already matches.
                if (byteBuffer != null) {
                    snapBuffer = ((ByteBuffer) byteBuffer.rewind()).asIntBuffer();
                    mapped = true;
                } else {
                    if (snapBuffer == null || bufferSize != snapBuffer.capacity()) {
                        snapBuffer = IntBuffer.allocate(bufferSize);
                    }
                    snapBuffer.rewind();
                    GLES20.glReadPixels(0, 0, snapWidth, snapHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, snapBuffer);
                }
            } else {
                if (snapBuffer == null || bufferSize != snapBuffer.capacity()) {
                    snapBuffer = IntBuffer.allocate(bufferSize);
                }
                snapBuffer.rewind();
                GLES20.glReadPixels(0, 0, snapWidth, snapHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, snapBuffer);
            }
            // Copies into pixelArray so the mapped memory can be released here; snapBuffer is
            // nulled because it pointed into that mapping.
            snapBuffer.get(pixelArray,0,bufferSize);
            if (mapped) {
                GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
                snapBuffer = null;
            }
            GLES30.glDeleteBuffers(2, new int[]{pboA, pboB}, 0);
            isSnapshot = false;
            // Each snapshot starts its own thread with its own pixels, size, listener and
            // bitmap.
            new SnapShotThread(pixelArray, snapWidth, snapHeight, avListener).start();
        }
    }

    private class SnapShotThread extends Thread {
        private final int[] pixelArray;
        private final IntBuffer snapBuffer;
        private final int snapWidth;
        private final int snapHeight;
        private final OnSnapshotListener avListener;
        private Bitmap snapShot;

        SnapShotThread(int[] pixels, int width, int height, OnSnapshotListener listener) {
            pixelArray = pixels;
            snapBuffer = IntBuffer.wrap(pixels);
            snapWidth = width;
            snapHeight = height;
            avListener = listener;
        }

        /**
         * Runs on its own thread, so the listener is called off both the GL and the UI thread.
         */
        @Override
        public void run() {
            if (snapBuffer != null) {
                int[] localArray = pixelArray;
                int col;
                // GL 读出的像素行序自下而上，这里上下翻转
                for (col = 0; col < snapWidth; col++) {
                    for (int row = 0; row < snapHeight / 2; row++) {
                        int tempForSwap = localArray[row * snapWidth + col];
                        localArray[row * snapWidth + col] = localArray[(snapHeight - 1 - row) * snapWidth + col];
                        localArray[(snapHeight - 1 - row) * snapWidth + col] = tempForSwap;
                    }
                }
                snapBuffer.clear();
                snapBuffer.put(pixelArray);
                // Each snapshot creates its own bitmap of the captured size.
                if (snapShot == null || snapShot.isRecycled()) {
                    snapShot = Bitmap.createBitmap(snapWidth, snapHeight, Bitmap.Config.ARGB_8888);
                }
                snapBuffer.rewind();
                snapShot.copyPixelsFromBuffer(snapBuffer);
            }
            if (avListener != null) {
                avListener.onSnapshot(snapShot);
            }
        }
    }

    /**
     * Selects how much of the width handleSnapshot reads: FULL the whole view, LEFT three
     * quarters.
     */
    enum SnapShotType {
        FULL,
        LEFT
    }

}
