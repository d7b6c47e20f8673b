/*
 * Shows a camera preview through OpenGL and optionally passes each frame to a video encoder and a
 * beauty filter. Camera frames reach an external OES texture through a SurfaceTexture whose frame
 * callback requests a render, since the view only redraws on demand. Each onDrawFrame latches the
 * frame, moves the recording state machine, applies any pending beauty-level change, draws it,
 * hands the drawn texture to the encoder, and serves a pending snapshot. Size, rotation and crop
 * settings arrive from the caller's thread and are turned into vertex and texture coordinates by
 * adjustSize. Snapshot pixels are read on the GL thread and turned into a Bitmap on a separate
 * thread.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.ixtavan.wenzaizhibo.liveplayer.listener.OnSnapshotRenderOverListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private final static String TAG = CameraGLSurfaceView.class.getSimpleName();

    /**
     * States of the recording machine in onDrawFrame; RECORDING_RESUMED means the encoder was
     * still recording when a new GL surface was created.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;
    private SurfaceTexture surfaceTexture;
    private CameraInputFilter cameraInputFilter;
    private MagicBeautyFilter beautyFilter; //美颜 filter
    /**
     * -1 means no OES texture exists for the current EGL context.
     */
    private int textureId = -1;
    private int imageWidth;
    private int imageHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private int rotation;
    private boolean surfaceCreated = false;
    private int bitrate;
    private boolean recordingEnabled = false;
    private TextureMovieEncoder videoEncoder;
    /**
     * Stays -1 until onSurfaceCreated runs with an encoder present; while videoEncoder is null the
     * state machine never reads it.
     */
    private int recordingStatus = -1;
    private int beautyLevel = 0;
    /**
     * Set by setBeautyLevel or setCaptureInfo and cleared by checkBeautyLevel, so a change is
     * applied once, on the next drawn frame.
     */
    private boolean beautyLevelChanged = false;
    /**
     * Becomes true once a camera frame has arrived and is cleared in surfaceDestroyed; until then
     * the texture transform is not passed to the input filter.
     */
    private boolean renderRequested = false;
    private boolean isFront;
    /**
     * Set by takeSnapShot and cleared by onDrawFrame after one frame has been read.
     */
    private boolean isSnapShot = false;
    private Context context;
    private int snapWidth;
    private int snapHeight;
    private Bitmap snapShot;
    private IntBuffer snapBuffer;
    private int[] pixelArray;
    private OnSnapshotRenderOverListener snapShotRenderOverListener;
    private boolean isCropMode = false;
    /**
     * Direct, native-order buffers, as GL reads them; they start with the unrotated quad and are
     * rewritten in place by adjustSize.
     */
    protected final FloatBuffer glCubeBuffer;
    protected final FloatBuffer glTextureBuffer;
    protected ScaleType scaleType = ScaleType.CENTER_INSIDE;
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener;

    public CameraGLSurfaceView(Context context) {
        this(context, null);
    }

    /**
     * The view is its own renderer and redraws only when requested, so without camera frames or
     * explicit requests nothing is drawn.
     */
    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        glCubeBuffer.put(TextureRotationUtil.CUBE).position(0);
        glTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        glTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
        this.context = context;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // May run on a thread other than the GL thread; requestRender is what makes onDrawFrame
        // run for the new frame.
        onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                requestRender();
                renderRequested = true;
            }
        };
        // Without hardware codec support videoEncoder stays null, and every recording and encoder
        // step is then skipped.
        if (videoEncoder == null && LivePlayer.sSupportHardwareCodec) {
            videoEncoder = new TextureMovieEncoder(context);
        }
    }

    /**
     * Runs on the GL thread because creating or destroying the filter needs the current EGL
     * context. A level above 0 creates the filter once; a level of 0 destroys it; the encoder gets
     * the same level, as it receives the unfiltered texture.
     */
    private void checkBeautyLevel() {
        if(!beautyLevelChanged){
            return;
        }
        AVLogger.i(TAG, "checkBeautyLevel:" + beautyLevel + ", beautyLevelChanged:" + beautyLevelChanged);
        if (beautyLevel > 0 && beautyFilter == null) {//添加滤镜
            beautyFilter = new MagicBeautyFilter(context);
            beautyFilter.init();
        } else if (beautyLevel == 0 && beautyFilter != null) {//去除滤镜
            beautyFilter.destroy();
            beautyFilter = null;
        }

        if (beautyFilter != null) {
            beautyFilter.setBeautyLevel(beautyLevel);
        }

        if (videoEncoder != null) {
            videoEncoder.setBeautyLevel(beautyLevel);
        }

        onFilterChanged();
        beautyLevelChanged = false;
    }

    /**
     * Sizes the filters for the current surface and preview sizes; it must run after any filter is
     * added or removed and after a surface size change.
     */
    protected void onFilterChanged() {
        if (beautyFilter != null) {
            beautyFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            beautyFilter.onInputSizeChanged(imageWidth, imageHeight);
        }

        if (cameraInputFilter != null) {
            cameraInputFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            if (beautyFilter != null) {
                // With a beauty filter the input filter draws into a framebuffer of preview size,
                // whose texture feeds the beauty filter; without one it draws straight to the
                // screen, so the framebuffer is freed.
                cameraInputFilter.initCameraFrameBuffer(imageWidth, imageHeight);
            } else {
                cameraInputFilter.destroyFrameBuffers();
            }
        }
    }

    /**
     * Finishes a snapshot off the GL thread, using the pixels copied into pixelArray and the
     * buffer left in snapBuffer by onDrawFrame.
     */
    private class SnapShotThread extends Thread{
        public void run(){
            if(snapBuffer != null){
                int[] ptr = pixelArray;
                // glReadPixels returns rows bottom-up, so rows y and snapHeight-1-y are swapped
                // per column; with a height of 4 rows 0 and 3 and rows 1 and 2 swap, and with 5
                // the middle row stays.
                for (int x = 0; x < snapWidth; x++) {
                    for (int y = 0; y < snapHeight / 2; y++) {
                        int color_tmp = ptr[y * snapWidth + x];
                        ptr[y * snapWidth + x] = ptr[(snapHeight - 1 - y) * snapWidth + x];
                        ptr[(snapHeight - 1 - y) * snapWidth + x] = color_tmp;
                    }
                }

                snapBuffer.clear();
                snapBuffer.put(pixelArray);
                // The bitmap is reused between snapshots and recreated after it was recycled or
                // when the surface size, and so the snapshot's, has changed.
                if (snapShot == null || snapShot.isRecycled() || snapShot.getWidth() != snapWidth || snapShot.getHeight() != snapHeight) {
                    snapShot = Bitmap.createBitmap(snapWidth, snapHeight, Bitmap.Config.ARGB_8888);
                }
                snapBuffer.rewind();
                snapShot.copyPixelsFromBuffer(snapBuffer);
            }
            // The listener is called on this thread, not the UI or GL thread.
            if (snapShotRenderOverListener != null) {
                snapShotRenderOverListener.onSnapshotRenderOver(snapShot);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        AVLogger.d(TAG, "onSurfaceCreated");
        GLES30.glDisable(GLES30.GL_DITHER);
        GLES30.glClearColor(0f, 0f, 0f, 0f);
        // An encoder still recording across a surface recreation is marked RECORDING_RESUMED, so
        // onDrawFrame hands it the new EGL context instead of starting again.
        if (videoEncoder != null) {
            recordingEnabled = videoEncoder.isRecording();
            if (recordingEnabled) {
                recordingStatus = RECORDING_RESUMED;
            } else {
                recordingStatus = RECORDING_OFF;
            }
        }
        if (cameraInputFilter == null) {
            cameraInputFilter = new CameraInputFilter();
        }
        cameraInputFilter.init();
        if (imageWidth != 0 && imageHeight != 0) {
            cameraInputFilter.onInputSizeChanged(imageWidth, imageHeight);
        }
        // Each call comes with a new EGL context, in which a texture id of the lost one names
        // nothing, so the OES texture is created again and a SurfaceTexture left from the lost
        // context is replaced. textureId stays -1 if creation failed, in which case no
        // SurfaceTexture exists and onDrawFrame draws nothing.
        textureId = OpenGlUtils.getExternalOESTextureID();

        if (textureId != -1) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
        }

        surfaceCreated = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        AVLogger.d(TAG, "onSurfaceChanged, width=" + width + ",height=" + height);
        GLES30.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;

        // Only a front camera at 90 or 270 degrees is mirrored horizontally and left unflipped
        // vertically; e.g. back camera at 90 gives mirror false and vertical true, front at 270
        // gives mirror true and vertical false.
        boolean reversed = rotation == 90 || rotation == 270;
        boolean mirror = reversed && isFront;
        boolean virtical = !reversed || !isFront;
        adjustSize(rotation, mirror, virtical);

        // Covers a surface that was destroyed and recreated while the EGL context and textureId
        // survived, so onSurfaceCreated did not run.
        if (textureId != -1 && surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
        }

        surfaceCreated = true;
        onFilterChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AVLogger.d(TAG, "surfaceDestroyed");
        // Drops the beauty filter while the GL thread still runs; after recreation the level stays
        // 0 until the caller sets it again.
        if (beautyLevel > 0) {
            setBeautyLevel(0);
            checkBeautyLevel();
        }
        renderRequested = false;
        surfaceCreated = false;
        super.surfaceDestroyed(holder);
        // Releases the SurfaceTexture, if one was made, after the GL thread has stopped. It is
        // recreated in onSurfaceCreated with a new EGL context, else in onSurfaceChanged because
        // textureId still holds its value.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public SurfaceTexture getSurfaceTexture(){
        return surfaceTexture;
    }

    public TextureMovieEncoder getVideoEncoder(){
        return videoEncoder;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES30.glClearColor(0f, 0f, 0f, 0f);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);

        if (surfaceTexture == null) {
            return;
        }

        // Called before updateTexImage, so whatever the encoder waits for completes before the
        // texture gets the next camera frame.
        if (videoEncoder != null && videoEncoder.isRecording() && LivePlayer.sSupportHardwareFilter) {
            videoEncoder.waitEncoder();
        }

        // A failed latch is only logged, and drawing goes on with the texture's previous content.
        try {
            surfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            AVLogger.d("RuntimeException", "RuntimeException");
        }
        // The frame is latched before this check, so frames arriving before setCaptureInfo are
        // still consumed.
        if (imageWidth == 0 || imageHeight == 0 || !surfaceCreated) {
            return;
        }

        if (videoEncoder != null) {
            if (recordingEnabled) {
                // Starting happens here, not in changeRecordingState, because the encoder config
                // needs the GL thread's current EGL context.
                switch (recordingStatus) {
                    case RECORDING_OFF:
                        videoEncoder.setPreviewSize(imageWidth, imageHeight);
                        videoEncoder.setViewSize(surfaceWidth, surfaceHeight);
                        videoEncoder.adjustSizeEncoder(rotation, isFront, true);
                        if(LivePlayer.sSupportHardwareFilter) {
                            // With hardware filtering the encoder shares this EGL context so it
                            // can read the texture; otherwise it gets null.
                            videoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(imageWidth, imageHeight, bitrate, rotation, EGL14.eglGetCurrentContext()));
                        } else {
                            videoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(imageWidth, imageHeight, bitrate, rotation, null));
                        }
                        recordingStatus = RECORDING_ON;
                        break;
                    case RECORDING_RESUMED:
                        if (LivePlayer.sSupportHardwareFilter) {
                            videoEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
                        }
                        recordingStatus = RECORDING_ON;
                        break;
                    case RECORDING_ON:
                        break;
                    default:
                        throw new RuntimeException("unknown status " + recordingStatus);
                }
            } else {
                // Covers a stop request that reached the flag but not changeRecordingState's own
                // stop.
                switch (recordingStatus) {
                    case RECORDING_ON:
                    case RECORDING_RESUMED:
                        videoEncoder.stopRecording();
                        recordingStatus = RECORDING_OFF;
                        break;
                    case RECORDING_OFF:
                        break;
                    default:
                        throw new RuntimeException("unknown status " + recordingStatus);
                }
            }
        }

        // Beauty changes requested from other threads take effect here, before the frame is drawn.
        checkBeautyLevel();
        float[] transform = new float[16];
        surfaceTexture.getTransformMatrix(transform);
        if (renderRequested) {
            cameraInputFilter.setTextureTransformMatrix(transform);
        }
        int renderTextureId = textureId;
        // Without beauty the OES texture is drawn to the screen; with beauty the input filter
        // first renders it into its framebuffer texture.
        if (beautyFilter == null) {
            cameraInputFilter.onDrawFrame(renderTextureId, glCubeBuffer, glTextureBuffer);
        } else {
            renderTextureId = cameraInputFilter.onDrawToTexture(renderTextureId);
            beautyFilter.onDrawFrame(renderTextureId, glCubeBuffer, glTextureBuffer);
        }

        // The encoder gets either the OES texture or the input filter's framebuffer texture, never
        // the beauty filter's screen output.
        if (videoEncoder != null) {
            videoEncoder.setTextureId(renderTextureId);
            videoEncoder.frameAvailable(surfaceTexture);
        }

        // Reads the whole surface, including any border left by CENTER_INSIDE, from the back
        // buffer just drawn and before the swap.
        if (isSnapShot) {
            snapWidth = surfaceWidth;
            snapHeight = surfaceHeight;
            int size = snapWidth * snapHeight;
            pixelArray = new int[size];
            IntBuffer intBuffer = IntBuffer.allocate(1);
            GLES30.glGenBuffers(1, intBuffer);
            int bufferId1 = intBuffer.array()[0];
            intBuffer = IntBuffer.allocate(1);
            GLES30.glGenBuffers(1, intBuffer);
            int bufferId2 = intBuffer.array()[0];

            // On Android N and above pixels are read through pixel-pack buffers; both are sized
            // size*4 bytes, four per RGBA pixel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, bufferId1);
                GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, size * 4, null, GLES30.GL_DYNAMIC_READ);

                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, bufferId2);
                GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, size * 4, null, GLES30.GL_DYNAMIC_READ);

                // Alignment 1 packs rows with no padding, so row y starts at y*snapWidth ints as
                // SnapShotThread expects.
                GLES30.glPixelStorei(GLES30.GL_PACK_ALIGNMENT, 1);
                GLES30.glReadBuffer(GLES30.GL_BACK);
                GLES30.glReadPixels(0, 0, snapWidth, snapHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, 0);
                // Maps the pixel-pack buffer bound last (bufferId2), so glReadPixels above wrote
                // into it at offset 0; snapBuffer views GPU-mapped memory until it is unmapped below.
                ByteBuffer mapedBuffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, size * 4, GLES30.GL_MAP_READ_BIT).rewind();
                snapBuffer = mapedBuffer.asIntBuffer();
            } else {
                // The client buffer is reused while the surface size, and so size, is unchanged.
                if (snapBuffer == null || size != snapBuffer.capacity()) {
                    snapBuffer = IntBuffer.allocate(size);
                }
                snapBuffer.rewind();
                GLES30.glReadPixels(0, 0, snapWidth, snapHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, snapBuffer);
            }
            // Copies the pixels out before the mapping is released, so SnapShotThread never reads
            // mapped memory.
            snapBuffer.get(pixelArray, 0, pixelArray.length);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // SnapShotThread gets a buffer of its own, laid out as the mapped one.
                GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
                snapBuffer = ByteBuffer.allocateDirect(size * 4).asIntBuffer();
            }
            // Both buffer ids are deleted each time, so every snapshot generates fresh ones.
            GLES30.glDeleteBuffers(2, new int[]{bufferId1, bufferId2}, 0);
            isSnapShot = false;
            new SnapShotThread().start();
        }
    }

    /**
     * Stopping happens at once here and sets RECORDING_OFF, so onDrawFrame does not stop again;
     * starting is left to onDrawFrame.
     */
    public void changeRecordingState(boolean isRecording) {
        AVLogger.d(TAG, "changeRecordingState : " + isRecording + ", recordingStatus : " + recordingStatus);
        recordingEnabled = isRecording;
        if (!recordingEnabled) {
            if (recordingStatus == RECORDING_ON || recordingStatus == RECORDING_RESUMED) {
                if(videoEncoder != null) {
                    videoEncoder.stopRecording();
                }
                recordingStatus = RECORDING_OFF;
            }
        }
    }

    /**
     * Builds the quad and texture coordinates from rotation, flips and scaleType and writes them
     * into the shared buffers that every draw uses. setCaptureInfo and onSurfaceChanged both call
     * it, so whichever runs last has both sizes.
     */
    public void adjustSize(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.fromInt(rotation), flipHorizontal, flipVertical);
        float[] cube = TextureRotationUtil.CUBE;
        // While a size is still 0 these ratios and the results below are non-finite; onDrawFrame
        // draws nothing then and a later call recomputes them.
        float ratioWidth = ((float) surfaceWidth / (float) imageWidth);
        float ratioHeight = ((float) surfaceHeight / (float) imageHeight);
        float scaleWidth, scaleHeight;
        scaleWidth = scaleHeight = Math.max(ratioWidth, ratioHeight);
        int scaledWidth = Math.round((float) imageWidth * scaleWidth);
        int scaledHeight = Math.round((float) imageHeight * scaleHeight);

        float ratioWidth2 = (float) scaledWidth / (float) surfaceWidth;
        float ratioHeight2 = (float) scaledHeight / (float) surfaceHeight;
        // Surface 1000x500 and image 500x500 give ratioWidth2 1 and ratioHeight2 2, so x
        // coordinates halve and y stay, a half-width quad with black sides.
        if (scaleType == ScaleType.CENTER_INSIDE) {
            cube = new float[]{
                    TextureRotationUtil.CUBE[0] / ratioHeight2, TextureRotationUtil.CUBE[1] / ratioWidth2,
                    TextureRotationUtil.CUBE[2] / ratioHeight2, TextureRotationUtil.CUBE[3] / ratioWidth2,
                    TextureRotationUtil.CUBE[4] / ratioHeight2, TextureRotationUtil.CUBE[5] / ratioWidth2,
                    TextureRotationUtil.CUBE[6] / ratioHeight2, TextureRotationUtil.CUBE[7] / ratioWidth2,
            };
        } else if (scaleType == ScaleType.FIT_XY) {
            // keeps the default cube and texture coordinates
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // With ratioWidth2 1 and ratioHeight2 2, distHorizontal is 0 and distVertical is
            // (1-0.5)/2 = 0.25, so x texture coordinates become 0.25 and 0.75 and only the middle
            // half is sampled.
            float distHorizontal = (1 - 1 / ratioWidth2) / 2;
            float distVertical = (1 - 1 / ratioHeight2) / 2;
            textureCords = new float[]{
                    addDistance(textureCords[0], distVertical), addDistance(textureCords[1], distHorizontal),
                    addDistance(textureCords[2], distVertical), addDistance(textureCords[3], distHorizontal),
                    addDistance(textureCords[4], distVertical), addDistance(textureCords[5], distHorizontal),
                    addDistance(textureCords[6], distVertical), addDistance(textureCords[7], distHorizontal),
            };
        } else if (scaleType == ScaleType.DOUBLE_CROP) {
            // Shrinks the quad as CENTER_INSIDE does and also crops the texture as CENTER_CROP
            // does.
            cube = new float[]{
                    TextureRotationUtil.CUBE[0] / ratioHeight2, TextureRotationUtil.CUBE[1] / ratioWidth2,
                    TextureRotationUtil.CUBE[2] / ratioHeight2, TextureRotationUtil.CUBE[3] / ratioWidth2,
                    TextureRotationUtil.CUBE[4] / ratioHeight2, TextureRotationUtil.CUBE[5] / ratioWidth2,
                    TextureRotationUtil.CUBE[6] / ratioHeight2, TextureRotationUtil.CUBE[7] / ratioWidth2,
            };

            float distHorizontal = (1 - 1 / ratioWidth2) / 2;
            float distVertical = (1 - 1 / ratioHeight2) / 2;
            textureCords = new float[]{
                    addDistance(textureCords[0], distVertical), addDistance(textureCords[1], distHorizontal),
                    addDistance(textureCords[2], distVertical), addDistance(textureCords[3], distHorizontal),
                    addDistance(textureCords[4], distVertical), addDistance(textureCords[5], distHorizontal),
                    addDistance(textureCords[6], distVertical), addDistance(textureCords[7], distHorizontal),
            };
        }
        glCubeBuffer.clear();
        glCubeBuffer.put(cube).position(0);
        glTextureBuffer.clear();
        glTextureBuffer.put(textureCords).position(0);
    }

    /**
     * Expects 0 or 1: 0 moves in to distance, anything else to 1 - distance, e.g. 0.25 gives 0.25
     * and 0.75.
     */
    private float addDistance(float coordinate, float distance) {
        return coordinate == 0.0f ? distance : 1 - distance;
    }

    /**
     * 设置美颜等级
     *
     * @param level 美颜等级
     */
    public void setBeautyLevel(int level) {
        AVLogger.d(TAG, "setBeautyLevel:" + level + "currentBeautyLevel:" + beautyLevel);
        // Without hardware filter support the request is ignored; an unchanged level sets no flag,
        // so no filter work is done.
        if (!LivePlayer.sSupportHardwareFilter) {
            return;
        }
        if (beautyLevel != level) {
            beautyLevel = level;
            beautyLevelChanged = true;
        }
    }

    /**
     * Stores preview size and orientation for the next draw and recording start and recomputes the
     * coordinates; unlike setBeautyLevel it records the level without checking hardware filter
     * support.
     */
    public void setCaptureInfo(int previewWidth, int previewHeight, int bitrate, int rotation, boolean isFront, int beautyLevel) {
        imageWidth = previewWidth;
        imageHeight = previewHeight;
        this.rotation = rotation;
        this.bitrate = bitrate;
        this.isFront = isFront;

        if (this.beautyLevel != beautyLevel) {
            this.beautyLevel = beautyLevel;
            beautyLevelChanged = true;
        }

        if (cameraInputFilter != null) {
            cameraInputFilter.onInputSizeChanged(previewWidth, previewHeight);
        }

        boolean reversed = rotation == 90 || rotation == 270;
        boolean mirror = reversed && isFront;
        boolean virtical = !reversed || !isFront;
        adjustSize(rotation, mirror, virtical);
    }

    /**
     * Values other than 0 to 2 leave scaleType as it was but still reach the encoder. adjustSize
     * is not called here, so the new scale type shows after the next setCaptureInfo or surface
     * change.
     */
    public void setCropMode(int mode) {
        // mode follows the order of CropMode
        switch (mode) {
            case 0:
                scaleType = ScaleType.CENTER_INSIDE;
                break;
            case 1:
                scaleType = ScaleType.CENTER_CROP;
                break;
            case 2:
                scaleType = ScaleType.DOUBLE_CROP;
                break;
        }
        if (videoEncoder != null) {
            videoEncoder.setCropMode(mode);
        }
    }

    public boolean getRenderRequested() {
        return renderRequested;
    }

    /**
     * The snapshot happens on the next drawn frame, which in this render mode normally follows the
     * next camera frame; a second call before then replaces the listener and only one snapshot is
     * made.
     */
    public void takeSnapShot(OnSnapshotRenderOverListener listener) {
        isSnapShot = true;
        snapShotRenderOverListener = listener;
    }

    public enum CropMode {
        CROP_MODE_NONE, CROP_MODE_PROTRAIT, CROP_MODE_LANDSCAPE
    }

    /**
     * FIT_XY keeps the default coordinates and is not reachable through setCropMode.
     */
    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP,
        FIT_XY,
        DOUBLE_CROP;
    }
}
