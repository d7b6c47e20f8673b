/*
 * Drives one Android camera on a private HandlerThread. It opens the camera, picks the closest
 * supported preview size and frame rate, and binds the preview to the SurfaceTexture of a
 * CameraGLSurfaceView or CameraGLTextureView. Raw YV12 frames go, sometimes cropped, to an
 * OnFrameCapturedCallback. Public methods record requests and post work through
 * cameraThreadHandler; the *OnCameraThread methods assert they run on that thread, and the
 * camera's callbacks arrive there too. The stopped flag is shared between the caller and the
 * camera thread. setLocalPreview and the mode setters must run before startCapture, because
 * preview setup reads the view and both modes.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Camera capturer that renders the preview into a CameraGLSurfaceView or CameraGLTextureView
// and hands raw YV12 preview frames to an OnFrameCapturedCallback.
// All camera work runs on a dedicated camera thread.
public class VideoCapturerAndroid implements Camera.PreviewCallback {
    private final static String TAG = VideoCapturerAndroid.class.getSimpleName();
    /**
     * cameraObserver reposts itself at this interval, and its fps log divides by a literal 2000
     * that matches this value.
     */
    private static final int CAMERA_OBSERVER_PERIOD_MS = 2000; // Camera polling interval.

    /**
     * May be null, since the no-argument constructor passes null, so every use is null-checked.
     */
    private final CameraEventsHandler eventsHandler;
    /**
     * Bound to cameraThread's looper, so every Runnable posted here runs in order on the camera
     * thread.
     */
    private final Handler cameraThreadHandler;
    /**
     * Stored when capture starts; getDeviceOrientation reads it and switchCameraOnCameraThread
     * reuses it to reopen.
     */
    private Context applicationContext;
    /**
     * Set to null by release; isReleased tests it and checkIsOnCameraThread compares against it.
     */
    private HandlerThread cameraThread;

    private Camera camera;  // Only non-null while capturing.
    /**
     * Anything that is not a CameraGLSurfaceView is cast to CameraGLTextureView when preview
     * starts or stops.
     */
    private View cameraPreview;
    /**
     * Facing and mounting orientation of the open camera, refreshed on each open; getFrameRotation
     * and switchCamera's result read it.
     */
    private Camera.CameraInfo info;

    private final Object cameraIdLock = new Object();
    /**
     * Guarded by cameraIdLock. The constructor sets it to the default camera, and each switch
     * moves it to the next index.
     */
    private int id;

    private final CameraStatistics cameraStatistics = new CameraStatistics();

    // Remember the requested format in case we want to switch cameras.
    private int requestedWidth;
    private int requestedHeight;
    private int requestedFramerate;
    /**
     * Bitrate and beauty level are not given to the camera; they go to the view's setCaptureInfo.
     */
    private int requestedBitrate;
    private int requestedBeautyLevel;

    // The capture format will be the closest supported format to the requested format.
    private CameraEnumerationAndroid.CaptureFormat captureFormat;

    // |pendingCameraSwitchLock| guards |pendingCameraSwitch| while a camera switch is in progress.
    private final Object pendingCameraSwitchLock = new Object();
    /**
     * Written only under pendingCameraSwitchLock, so at most one switch is queued at a time.
     */
    private volatile boolean pendingCameraSwitch;
    private boolean dropNextFrame = false;

    private OnFrameCapturedCallback onFrameCapturedCallback;

    private OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback;

    /**
     * Set by stopCapture on the caller's thread before it posts, so the surface wait loop on the
     * camera thread can see it and exit.
     */
    private boolean stopped = false;

    /**
     * Rotation reported with each frame. It comes from the configuration orientation and the
     * camera facing, not from getFrameRotation: 90 for back and 270 for front in portrait, 0
     * otherwise.
     */
    private int currentFrameRotation = 0;

    private byte[] previewBuffer;
    /**
     * Cleared on every open, so onFirstFrameAvailable fires once per opened camera.
     */
    private boolean firstFrameReported;

    // Used as flashlight mode switch
    private boolean flashLightOpen = false;

    /**
     * Only the value 1 turns cropping on; both modes are read when capture starts and when preview
     * is configured.
     */
    private int portraitMode = 0;
    private int landscapeMode = 0; // 横屏模式 拉流 模式

    private VideoCapturerAndroid.OnPortraitVideoSizeCallback onPortraitVideoSizeCallback;
    private VideoCapturerAndroid.OnLandscapeVideoSizeCallback onLandscapeVideoSizeCallback;

    /**
     * Counts delivered frames and keeps a set of pending frame timestamps; each method first calls
     * threadChecker.checkIsOnValidThread.
     */
    private static class CameraStatistics {
        private final ThreadUtils.ThreadChecker threadChecker = new ThreadUtils.ThreadChecker();
        private int frameCount = 0;
        private final Set<Long> timeStampsNs = new HashSet<Long>();

        CameraStatistics() {
            threadChecker.detachThread();
        }

        public void addPendingFrame(long timeStamp) {
            threadChecker.checkIsOnValidThread();
            ++frameCount;
            timeStampsNs.add(timeStamp);
        }

        public void frameReturned(long timeStamp) {
            threadChecker.checkIsOnValidThread();
            // A timestamp may be returned only once; a second return, or one never added, throws.
            if (!timeStampsNs.contains(timeStamp)) {
                throw new IllegalStateException(
                        "CameraStatistics.frameReturned called with unknown timestamp " + timeStamp);
            }
            timeStampsNs.remove(timeStamp);
        }

        /**
         * Returns the frames counted since the previous call, which makes it a per-period counter
         * for cameraObserver.
         */
        public int getAndResetFrameCount() {
            threadChecker.checkIsOnValidThread();
            int count = frameCount;
            frameCount = 0;
            return count;
        }

        public int pendingFramesCount() {
            threadChecker.checkIsOnValidThread();
            return timeStampsNs.size();
        }

        /**
         * Converts nanoseconds to milliseconds for the log; HashSet gives no ordering, so the list
         * order is arbitrary.
         */
        public String pendingFramesTimeStamps() {
            threadChecker.checkIsOnValidThread();
            List<Long> timeStampList = new ArrayList<Long>();
            for (long timeStamp : timeStampsNs) {
                timeStampList.add(TimeUnit.NANOSECONDS.toMillis(timeStamp));
            }
            return timeStampList.toString();
        }
    }

    private void checkIsOnCameraThread() {
        // After release cameraThread is null, so every thread-checked method throws from then on.
        if (Thread.currentThread() != cameraThread) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    private int getCurrentCameraId() {
        synchronized (cameraIdLock) {
            return id;
        }
    }

    // Return the camera id of the default camera.
    private int getDefaultCameraId() {
        int numberOfCameras = Camera.getNumberOfCameras();
        AVLogger.d(TAG, "");
        // Holds the first index seen, which is 0 whenever any camera exists. With no cameras the
        // loop never runs and -1 is returned.
        int firstCameraId = -1;
        for (int i = 0; i < numberOfCameras; ++i) {
            if (firstCameraId < 0) {
                firstCameraId = i;
            }
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                // The first front-facing camera wins. An index whose getCameraInfo throws is
                // logged and skipped.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            } catch (Exception e) {
                AVLogger.e(TAG, "getCameraInfo() failed on index " + i, e);
            }
        }
        return firstCameraId;
    }

    private int getDeviceOrientation() {
        WindowManager wm = (WindowManager)
                applicationContext.getSystemService(Context.WINDOW_SERVICE);
        // Maps the display's Surface rotation constant to degrees; any value not listed counts as
        // 0.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }

    /**
     * Degrees the camera image must turn to appear upright for the current display rotation. For
     * example, a front camera mounted at 270 with the device at 90 gives (270+90)%360 = 0, and a
     * back camera at 90 with the device at 0 gives (90-0+360)%360 = 90.
     */
    private int getFrameRotation() {
        int deviceOrientation = getDeviceOrientation();
        int cameraOrientation = info.orientation;

        int rotation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (cameraOrientation + deviceOrientation) % 360;

            // On two device models matched by Build.MODEL the front result is mirrored, so 90
            // becomes (360-90)%360 = 270 and 0 stays 0.
            if (android.os.Build.MODEL.equals("Nexus 6P") || android.os.Build.MODEL.equals("Nexus 5x")) {
                rotation = (360 - rotation) % 360;
            }
        } else {
            rotation = (cameraOrientation - deviceOrientation + 360) % 360;

        }
        return rotation;
    }

    // Returns true if every byte of the frame is zero.
    private static boolean isBlankData(byte[] data) {
        // Stops at the first non-zero byte, so a normal frame usually exits early, while a blank
        // frame is scanned in full.
        for (byte b : data) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts consecutive all-zero frames; any frame with data resets both fields.
     */
    private int blankCount = 0;
    private boolean videoBlank = false;
    @Override
    public void onPreviewFrame(byte[] data, Camera callbackCamera) {
        // Preview callbacks are delivered on the looper of the thread that called Camera.open,
        // which is cameraThread.
        checkIsOnCameraThread();
        final Camera myCamera = camera;
        if (myCamera == null) {
            return;
        }

        // Drops frames from a camera other than the current one, such as one released during a
        // switch.
        if (myCamera != callbackCamera) {
            AVLogger.e(TAG, "Unexpected camera in callback!");
            return;
        }

        // A blank frame only raises the count. From the 51st consecutive blank frame on,
        // videoBlank is set.
        if (isBlankData(data)) {
            blankCount++;
            if (blankCount > 50) {
                videoBlank = true;
            }
        } else {
            blankCount = 0;
            videoBlank = false;
        }

        // While blank, each frame reports onCameraOpenFailed and returns before delivery, without
        // handing the buffer back to the camera.
        if (videoBlank) {
            AVLogger.w(TAG, "blank video detected");
            if (this.eventsHandler != null) {
                this.eventsHandler.onCameraOpenFailed();
            }
            return;
        }

        if (this.eventsHandler != null && !this.firstFrameReported) {
            this.eventsHandler.onFirstFrameAvailable();
            this.firstFrameReported = true;
        }

        long captureTimeMs = SystemClock.elapsedRealtime();

        // Portrait crop applies only when the reported rotation is sideways. A 640x480 preview
        // yields a 360x480 frame (480*3/4 wide), cut from the horizontal center and passed on with
        // rotation 90 or 270.
        if (portraitMode == 1) {
            if (currentFrameRotation == 90 || currentFrameRotation == 270) {
                int callWidth = this.camera.getParameters().getPreviewSize().width;
                int callbackHeigth = this.camera.getParameters().getPreviewSize().height;

                int width = callbackHeigth * 3 / 4;
                int height= callbackHeigth;
                // YV12 needs width*height luma bytes plus two quarter-size chroma planes, hence
                // *3/2: 360*480*3/2 = 259200 bytes.
                byte[] crop_dst_yuv=new byte[width*height*3/2];
                crop_yuv(data, crop_dst_yuv, callWidth, callbackHeigth, width, height);

                if (onFrameCapturedCallback != null) {
                    onFrameCapturedCallback.onFrameCaptured(crop_dst_yuv, captureTimeMs,
                            ImageFormat.YV12, currentFrameRotation);
                }
                // The cropped array, not the camera's own data array, is queued back to the camera
                // with addCallbackBuffer.
                myCamera.addCallbackBuffer(crop_dst_yuv);
                return;
            }
        }

        // 这种横屏模式，不进行裁剪，直接按 0 度输出
        if (landscapeMode == 1) {
            // Landscape mode passes the uncropped frame with rotation 0 when the reported rotation
            // is 0 or 180.
            if (currentFrameRotation == 0 || currentFrameRotation == 180) {
                int width= this.camera.getParameters().getPreviewSize().width;
                int height= this.camera.getParameters().getPreviewSize().height;

                if (onFrameCapturedCallback != null) {
                    onFrameCapturedCallback.onFrameCaptured(data, captureTimeMs,
                            ImageFormat.YV12, 0);
                }
                myCamera.addCallbackBuffer(data);
                return;
            }
        }

        // Default path: the frame goes on unchanged with currentFrameRotation, then its buffer is
        // returned to the camera.
        if (onFrameCapturedCallback != null) {
            onFrameCapturedCallback.onFrameCaptured(data, captureTimeMs,
                    ImageFormat.YV12, currentFrameRotation);
        }

        myCamera.addCallbackBuffer(data);
    }

    // Center-crops a YV12 frame of srcWidth x srcHeigth into width x height.
    int crop_yuv(byte[] src,byte[] dst,int srcWidth,int srcHeigth,int width,int height){
        // Offsets center the crop window. For 640x480 to 360x480, x = (640-360)/2 = 140 and y = 0.
        int x=(srcWidth - width) / 2;
        int y=(srcHeigth - height) / 2;

        // An odd offset is rounded down, for example 141 to 140, so x/2 and y/2 land on whole
        // chroma samples.
        if(x%2!=0)
            x=x-1;  //确保xoff为偶数，读取cb数据时更方便
        if(y%2!=0)
            y=y-1;  //确保yoff为偶数，done

        // Plane sizes: for 640x480 the luma plane is 307200 bytes and each chroma plane 76800; for
        // a 360x480 destination they are 172800 and 43200.
        int src_y_dis=srcWidth*srcHeigth;
        int src_u_dis=src_y_dis/4;

        int dst_y_dis=width*height;
        int dst_u_dis=dst_y_dis/4;

        // Copies each cropped luma row in one arraycopy: row i of the destination comes from
        // source row i+y, starting at column x.
        for (int i = 0; i < height; i++) {
            //copy Y
            int j = i + y;
            System.arraycopy(src, j*srcWidth+x, dst, i*width, width);
        }

        int offset_src=0,offset_dst=0;
        //copy both chroma planes
        offset_src=y*srcWidth/4+src_y_dis + x/2;
        offset_dst=dst_y_dis;
        for(int i=0;i<height/2;i++){
            for (int j=0;j<width/2;j++){
                // The first source chroma plane fills dst from dst_y_dis onward; the second,
                // src_u_dis further on in src, goes dst_u_dis further on in dst, keeping the YV12
                // plane order.
                dst[offset_dst]=src[offset_src+srcWidth/2*i+j];
                dst[dst_u_dis+offset_dst]=src[offset_src+src_u_dis+srcWidth/2*i+j];
                offset_dst++;
            }
        }
        // Always returns 0, so callers learn nothing from the result.
        return 0;
    }

    public void startCapture(
            final int width, final int height, final int framerate, final int bitrate, final int beautyLevel,
            final Context applicationContext) {
        AVLogger.d(TAG, "startCapture requested: " + width + "x" + height + "@" + framerate);
        // The only check done on the caller's thread. Every other failure shows up later through
        // eventsHandler.
        if (applicationContext == null) {
            throw new RuntimeException("applicationContext not set.");
        }

        // Kept so that switchCameraOnCameraThread can reopen the next camera with the same
        // request.
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.requestedFramerate = framerate;
        this.requestedBitrate = bitrate;
        this.requestedBeautyLevel = beautyLevel;
        // Cleared before posting, so the camera thread's surface wait loop does not see an earlier
        // stop and give up at once.
        this.stopped = false;

        // Returns at once; opening happens later on the camera thread, with onCameraOpenSuccess or
        // onCameraOpenFailed reporting the outcome.
        cameraThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startCaptureOnCameraThread(width, height, framerate, bitrate, applicationContext);
            }
        });
    }

    // (Re)start preview with the closest supported format to |width| x |height| @ |framerate|.
    private void startPreviewOnCameraThread(int width, int height, int framerate) {
        checkIsOnCameraThread();
        AVLogger.d(TAG, "startPreviewOnCameraThread requested: " + width + "x" + height + "@" + framerate);
        if (camera == null) {
            AVLogger.e(TAG, "Calling startPreviewOnCameraThread on stopped camera.");
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        // Frame rates are passed as fps*1000 because camera fps ranges use that scale, so a
        // request of 30 becomes 30000.
        int[] range = CameraEnumerationAndroid.getFramerateRange(parameters, framerate * 1000);
        android.hardware.Camera.Size previewSize =
                CameraEnumerationAndroid.getClosestSupportedSize(
                        parameters.getSupportedPreviewSizes(), width, height);
        CameraEnumerationAndroid.CaptureFormat newCaptureFormat = new CameraEnumerationAndroid.CaptureFormat(
                previewSize.width, previewSize.height,
                range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);

        // When the resolved format matches the active one, nothing is reapplied, including flash
        // mode and the view's capture info.
        if (newCaptureFormat.equals(this.captureFormat)) {
            return;
        }

        // Video stabilization calls exist only from API 15, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AVLogger.d(TAG, "isVideoStabilizationSupported: " + parameters.isVideoStabilizationSupported());
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }
        }

        // The fps range is applied only when the chosen range has a positive maximum.
        if (newCaptureFormat.maxFramerate > 0) {
            parameters.setPreviewFpsRange(newCaptureFormat.minFramerate, newCaptureFormat.maxFramerate);
        }
        for (Camera.Size size: parameters.getSupportedPreviewSizes()) {
            AVLogger.v(TAG, "Camera supported preview size : "+size.width+"x"+size.height);
            AVLogger.d("camdebug1", "Camera supported preview size : "+size.width+"x"+size.height);
        }
        parameters.setPreviewSize(newCaptureFormat.width, newCaptureFormat.height);
        // YV12 here matches the format onPreviewFrame reports and the plane layout crop_yuv
        // assumes.
        parameters.setPreviewFormat(ImageFormat.YV12);
        // A null flash mode means the camera has no flash, so flash settings are skipped entirely.
        if (parameters.getFlashMode() != null) {
            if (this.flashLightOpen) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

        }

        // This rotation goes to the view's setCaptureInfo and picks the crop mode; the frame
        // callback uses currentFrameRotation instead.
        int frameRotation = getFrameRotation();
        AVLogger.d(TAG, "frameRotation = " + frameRotation);

        Camera.Size pictureSize =
                CameraEnumerationAndroid.getClosestSupportedSize(
                        parameters.getSupportedPictureSizes(), width, height);
        for (Camera.Size size: parameters.getSupportedPictureSizes()) {
            AVLogger.v(TAG, "Camera supported picture size : "+size.width+"x"+size.height);
        }

        // A non-null captureFormat means a preview from an earlier call is running, so it is
        // stopped and its callback cleared before new parameters are set.
        if (captureFormat != null) {
            this.camera.stopPreview();
            this.dropNextFrame = true;

            this.camera.setPreviewCallbackWithBuffer(null);
        }
        AVLogger.d(TAG, "Start capturing: " + newCaptureFormat);

        // Stored before setParameters, so later calls with the same size and rate return early at
        // the equality check above.
        this.captureFormat = newCaptureFormat;

        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only if the camera lists it, since an unsupported mode
        // would make setParameters fail.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // When this runs inside startCaptureOnCameraThread, a RuntimeException here is caught
        // there, and the camera is released.
        camera.setParameters(parameters);

        // Crop modes: 0 = none, 1 = portrait, 2 = landscape (see CropMode).
        if (this.cameraPreview instanceof  CameraGLSurfaceView) {
            // The view gets display-oriented dimensions: at 90 or 270 degrees a 640x480 preview is
            // reported as 480x640.
            int videoWidth = newCaptureFormat.width;
            int videoHeight = newCaptureFormat.height;

            ((CameraGLSurfaceView)this.cameraPreview).setCropMode(0);
            // The view's crop mode is first reset to 0, so a crop from an earlier camera or
            // rotation does not carry over.
            if (frameRotation == 90 || frameRotation == 270) {
                videoWidth = newCaptureFormat.height;
                videoHeight = newCaptureFormat.width;

                if (this.portraitMode == 1) {
                    ((CameraGLSurfaceView)this.cameraPreview).setCropMode(1);
                }
            }

            // 判断是横屏 然后单独 处理是否需要 cropMode

            if (frameRotation == 0 || frameRotation == 180) {
                if (this.landscapeMode == 1) { // 单独处理 一下这种情况
                    ((CameraGLSurfaceView)this.cameraPreview).setCropMode(2);
                }
            }



            ((CameraGLSurfaceView)this.cameraPreview).setCaptureInfo(
                    videoWidth,
                    videoHeight,
                    this.requestedBitrate,
                    frameRotation,
                    info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT,
                    this.requestedBeautyLevel);

            // 等待 Surface 就绪
            SurfaceTexture surface = ((CameraGLSurfaceView) this.cameraPreview).getSurfaceTexture();
            // Polls every 200 ms on the camera thread until the view supplies a texture. Tasks
            // queued behind it wait too, which is why stop is signalled through the stopped flag
            // instead of only by posting.
            while (surface == null && !stopped) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                surface = ((CameraGLSurfaceView) this.cameraPreview).getSurfaceTexture();
            }

            // Returns without starting preview; the camera stays open until the queued
            // stopCaptureOnCameraThread releases it.
            if (stopped) {
                return;
            }

            // With hardware encoding the texture alone feeds the pipeline; otherwise
            // setPreviewCallback is also registered, so onPreviewFrame receives raw frames.
            if (LivePlayer.sSupportHardwareCodec)
            {
                try{
                    AVLogger.d("CameraGLSurfaceView","cameraPreview.getSurfaceTexture()="+((CameraGLSurfaceView) this.cameraPreview).getSurfaceTexture());
                    this.camera.setPreviewTexture(((CameraGLSurfaceView) this.cameraPreview).getSurfaceTexture());
                }catch (IOException ioe){
                    AVLogger.e(TAG, "camera setPreviewTexture throw " + ioe);
                    throw new RuntimeException(ioe);
                }
            } else {
                try {
                    this.camera.setPreviewTexture(((CameraGLSurfaceView) this.cameraPreview).getSurfaceTexture());
                } catch (IOException e) {
                    AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
                    throw new RuntimeException(e);
                }

                this.camera.setPreviewCallback(this);
            }

            // Preview starts only after the parameters and the texture are set, and the view is
            // then told that recording is active.
            this.camera.startPreview();

            ((CameraGLSurfaceView) this.cameraPreview).changeRecordingState(true);
        } else {
            // Same sequence as the branch above, for a preview that is not a CameraGLSurfaceView.
            int videoWidth = newCaptureFormat.width;
            int videoHeight = newCaptureFormat.height;

            ((CameraGLTextureView)this.cameraPreview).setCropMode(0);
            if (frameRotation == 90 || frameRotation == 270) {
                videoWidth = newCaptureFormat.height;
                videoHeight = newCaptureFormat.width;

                if (this.portraitMode == 1) {
                    ((CameraGLTextureView)this.cameraPreview).setCropMode(1);
                }
            }

            // 判断是横屏 然后单独 处理是否需要 cropMode

            if (frameRotation == 0 || frameRotation == 180) {
                if (this.landscapeMode == 1) { // 单独处理 一下这种情况
                    ((CameraGLTextureView)this.cameraPreview).setCropMode(2);
                }
            }

            ((CameraGLTextureView)this.cameraPreview).setCaptureInfo(
                    videoWidth,
                    videoHeight,
                    this.requestedBitrate,
                    frameRotation,
                    info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT,
                    this.requestedBeautyLevel);

            // 等待 Surface 就绪
            SurfaceTexture surface = ((CameraGLTextureView) this.cameraPreview).getSurfaceTexture();
            while (surface == null && !stopped) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                surface = ((CameraGLTextureView) this.cameraPreview).getSurfaceTexture();
            }

            if (stopped) {
                return;
            }

            if (LivePlayer.sSupportHardwareCodec)
            {
                try{
                    AVLogger.d("CameraGLSurfaceView","cameraPreview.getSurfaceTexture()="+((CameraGLTextureView) this.cameraPreview).getSurfaceTexture());
                    this.camera.setPreviewTexture(((CameraGLTextureView) this.cameraPreview).getSurfaceTexture());
                }catch (IOException ioe){
                    AVLogger.e(TAG, "camera setPreviewTexture throw " + ioe);
                    throw new RuntimeException(ioe);
                }
            } else {
                try {
                    this.camera.setPreviewTexture(((CameraGLTextureView) this.cameraPreview).getSurfaceTexture());
                } catch (IOException e) {
                    AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
                    throw new RuntimeException(e);
                }

                this.camera.setPreviewCallback(this);
            }

            this.camera.startPreview();

            ((CameraGLTextureView) this.cameraPreview).changeRecordingState(true);

        }
    }

    /**
     * Does nothing if a camera is already open. Blank detection is reset here; the stopped flag
     * is reset by startCapture.
     */
    private void startCaptureOnCameraThread(
            int width, int height, int framerate, int bitrate, Context applicationContext) {
        checkIsOnCameraThread();
        if (camera != null) {
            AVLogger.w(TAG, "Camera has already been started.");
            return;
        }

        // Blank detection restarts for each open, so a blank run on one camera cannot end capture
        // on the next.
        this.blankCount = 0;
        this.videoBlank = false;

        this.applicationContext = applicationContext;

        try {
            // Opened under cameraIdLock, so the id used for open and getCameraInfo cannot change
            // midway through a switch.
            synchronized (cameraIdLock) {
                AVLogger.d(TAG, "Opening camera " + id);
                this.firstFrameReported = false;
                if (eventsHandler != null) {
                    eventsHandler.onCameraOpening(id);
                }
                camera = Camera.open(id);
                info = new Camera.CameraInfo();
                Camera.getCameraInfo(id, info);
            }
            AVLogger.d(TAG, "Camera orientation: " + info.orientation +
                    " .Device orientation: " + getDeviceOrientation());
            // Routes camera service errors to eventsHandler.onCameraError.
            camera.setErrorCallback(cameraErrorCallback);

            Configuration mConfiguration = applicationContext.getResources().getConfiguration();
            int orientation = mConfiguration.orientation;

            // currentFrameRotation follows the resource configuration's portrait or landscape
            // flag, not the exact display rotation, so it is always 0, 90 or 270.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (this.info != null) {
                    if (this.info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {

                        currentFrameRotation = 90;
                    } else {
                        currentFrameRotation = 270;
                    }
                }

                // The size callbacks fire only when their mode equals 1, and before the preview
                // format is chosen.
                if (this.onPortraitVideoSizeCallback != null && this.portraitMode == 1) {
                    this.onPortraitVideoSizeCallback.onPortraitVideoSize();
                }
            } else {
                currentFrameRotation = 0;
                // 如果是 横屏
                if (this.onLandscapeVideoSizeCallback != null && this.landscapeMode == 1) {
                    this.onLandscapeVideoSizeCallback.onLandscapeVideoSize();
                }
            }

            startPreviewOnCameraThread(width, height, framerate);

            if (eventsHandler != null) {
                eventsHandler.onCameraOpenSuccess();
            }
        } catch (RuntimeException e) {
            AVLogger.e(TAG, e);
            AVLogger.e(TAG, "startCapture failed", e);
            // Make sure the camera is released.
            try {
                stopCaptureOnCameraThread();
            } catch (Exception exception) {
                AVLogger.e(TAG, exception);
            }
            camera = null;
            if (eventsHandler != null) {
                eventsHandler.onCameraOpenFailed();
            }
            return;
        }
    }

    private void stopCaptureOnCameraThread() {
        checkIsOnCameraThread();
        // stopped is set even when no camera is open, which cancels a pending surface wait.
        this.stopped = true;
        AVLogger.d(TAG, "stopCaptureOnCameraThread");
        if (camera == null) {
            AVLogger.e(TAG, "Calling stopCapture() for already stopped camera.");
            return;
        }
        // Removes any queued cameraObserver run and clears the frame count, so fps logging starts
        // fresh on the next camera.
        cameraThreadHandler.removeCallbacks(cameraObserver);
        cameraStatistics.getAndResetFrameCount();
        AVLogger.d(TAG, "Stop preview.");
        camera.stopPreview();
        camera.setPreviewCallback(null);
        // Clearing captureFormat makes the next startPreviewOnCameraThread apply the format in
        // full and skip the stopPreview step.
        this.captureFormat = null;
        AVLogger.d(TAG, "Release camera.");
        camera.release();
        camera = null;

        // The view is told recording stopped, with the same cast rule as preview start.
        if (this.cameraPreview instanceof  CameraGLSurfaceView) {
            ((CameraGLSurfaceView)this.cameraPreview).changeRecordingState(false);
        } else {
            ((CameraGLTextureView)this.cameraPreview).changeRecordingState(false);
        }

        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    /**
     * Blocks the caller until the camera thread has run the stop. It must not be called on the
     * camera thread, where the posted task could never run while await waits.
     */
    public void stopCapture() throws InterruptedException {
        AVLogger.d(TAG, "stopCapture");
        this.stopped = true;
        final CountDownLatch barrier = new CountDownLatch(1);
        cameraThreadHandler.post(new Runnable() {
            @Override public void run() {
                try {
                    stopCaptureOnCameraThread();
                } catch (Exception e) {
                    AVLogger.e(TAG, e);
                } finally {
                    // Counted down in finally, so a failing stop still releases the waiting
                    // caller.
                    barrier.countDown();
                }
            }
        });
        barrier.await();
        AVLogger.d(TAG, "stopCapture done");
    }

    /**
     * Only the camera format changes; the requested fields keep startCapture's values, so a later
     * camera switch reopens with those.
     */
    public void changeCaptureFormat(final int width, final int height, final int framerate) {
        cameraThreadHandler.post(new Runnable() {
            @Override public void run() {
                startPreviewOnCameraThread(width, height, framerate);
            }
        });
    }

    private void switchCameraOnCameraThread() {
        checkIsOnCameraThread();
        AVLogger.d(TAG, "switchCameraOnCameraThread");
        // stopCaptureOnCameraThread forces stopped to true. Restoring the earlier value stops the
        // reopen's surface wait from exiting at once.
        boolean wasStopped = stopped;
        try {
            stopCaptureOnCameraThread();
        } catch (Exception e) {
            AVLogger.e(TAG, e);
        }
        stopped = wasStopped;
        synchronized (cameraIdLock) {
            // Cycles through cameras by index: with two cameras the id goes 0, 1, 0.
            id = (id + 1) % Camera.getNumberOfCameras();
        }

        dropNextFrame = true;
        startCaptureOnCameraThread(requestedWidth, requestedHeight, requestedFramerate,
                this.requestedBitrate, this.applicationContext);
        AVLogger.d(TAG, "switchCameraOnCameraThread done");
    }

    public void switchCamera(final CameraSwitchHandler handler) {
        // With fewer than two cameras the handler gets an error on the caller's thread and nothing
        // is posted.
        if (Camera.getNumberOfCameras() < 2) {
            if (handler != null) {
                handler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        synchronized (pendingCameraSwitchLock) {
            if (pendingCameraSwitch) {
                // Only one camera switch request is handled at a time.
                AVLogger.w(TAG, "Ignoring camera switch request.");
                if (handler != null) {
                    handler.onCameraSwitchError("Pending camera switch already in progress.");
                }
                return;
            }
            pendingCameraSwitch = true;
        }

        // The switch runs on the camera thread, and the pending flag is cleared before the handler
        // is told the result.
        cameraThreadHandler.post(new Runnable() {
            @Override public void run() {
                if (camera == null) {
                    synchronized (pendingCameraSwitchLock) {
                        pendingCameraSwitch = false;
                    }
                    if (handler != null) {
                        handler.onCameraSwitchError("Camera is stopped.");
                    }
                    return;
                }
                switchCameraOnCameraThread();
                synchronized (pendingCameraSwitchLock) {
                    pendingCameraSwitch = false;
                }
                if (handler != null) {
                    // info now describes the camera opened by the switch, so the handler learns
                    // whether it faces front.
                    handler.onCameraSwitchDone(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
            }
        });
    }

    // Logs the requested output format on the camera thread.
    public void onOutputFormatRequest(final int width, final int height, final int framerate) {
        cameraThreadHandler.post(new Runnable() {
            @Override public void run() {
                onOutputFormatRequestOnCameraThread(width, height, framerate);
            }
        });
    }

    /**
     * Only validates that a camera is open and logs; the camera configuration is not changed.
     */
    private void onOutputFormatRequestOnCameraThread(int width, int height, int framerate) {
        checkIsOnCameraThread();
        if (camera == null) {
            AVLogger.e(TAG, "Calling onOutputFormatRequest() on stopped camera.");
            return;
        }
        AVLogger.d(TAG, "onOutputFormatRequestOnCameraThread: " + width + "x" + height + "@" + framerate);
    }

    public boolean isReleased() {
        return cameraThread == null;
    }

    private void release() {
        AVLogger.d(TAG, "release");
        if (isReleased()) {
            return;
        }
        // Runs the checks ahead of all queued tasks and throws if a camera is still open or frames
        // are still pending; the thread is quit and joined only after that.
        ThreadUtils.invokeAtFrontUninterruptibly(cameraThreadHandler, new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    throw new IllegalStateException("Release called while camera is running");
                }
                if (cameraStatistics.pendingFramesCount() != 0) {
                    throw new IllegalStateException("Release called with pending frames left");
                }
            }
        });

        cameraThread.quit();
        ThreadUtils.joinUninterruptibly(cameraThread);
        cameraThread = null;
    }

    private final Runnable cameraObserver = new Runnable() {
        @Override
        public void run() {
            // Turns a 2000 ms frame count into rounded fps: 59 frames gives (59000+1000)/2000 =
            // 30.
            int cameraFps = cameraStatistics.getAndResetFrameCount();
            AVLogger.d(TAG, "Camera fps: " + (cameraFps * 1000 + 1000) / 2000
                    + ". Pending buffers: " + cameraStatistics.pendingFramesTimeStamps());
            // With zero frames in a period the observer logs a freeze and stops rescheduling
            // itself.
            if (cameraFps == 0) {
                AVLogger.e(TAG, "Camera freezed.");
            } else {
                cameraThreadHandler.postDelayed(this, CAMERA_OBSERVER_PERIOD_MS);
            }
        }
    };

    public interface OnPortraitVideoSizeCallback {
        void onPortraitVideoSize();
    }

    public interface OnLandscapeVideoSizeCallback {
        void onLandscapeVideoSize();
    }


    /**
     * rotation is currentFrameRotation, or 0 on the landscape-mode path; imageFormat is always
     * ImageFormat.YV12 here.
     */
    public interface OnFrameCapturedCallback {
        void onFrameCaptured(byte[] data, long captureTimeMs, int imageFormat, int rotation);
    }



    public interface OnFrameEncodeCompleteCallback {
        void onFrameEncodeComplete(ByteBuffer buffer, long presentationTimeUs, int flags, int size);
    }

    public interface CameraEventsHandler {
        // Camera error handler - invoked when any camera error is reported.
        void onCameraError(int errorCode, String errorDescription);

        // Called when the camera was opened and preview started.
        void onCameraOpenSuccess();

        // Callback invoked when first camera frame is available after camera is started.
        void onFirstFrameAvailable();

        // Callback invoked when camera is opening.
        void onCameraOpening(int cameraId);

        // Callback invoked when camera is closed.
        void onCameraClosed();

        // Called when opening failed or only blank frames arrive.
        void onCameraOpenFailed();
    }

    // Camera switch handler - one of these functions are invoked with the result of switchCamera().
    // The callback may be called on an arbitrary thread.
    public interface CameraSwitchHandler {
        // Invoked on success. |isFrontCamera| is true if the new camera is front facing.
        void onCameraSwitchDone(boolean isFrontCamera);

        // Invoked on failure, e.g. camera is stopped or only one camera available.
        void onCameraSwitchError(String errorDescription);
    }

    /**
     * Declaration order gives ordinals 0, 1 and 2, the same integers startPreviewOnCameraThread
     * passes to setCropMode for none, portrait and landscape.
     */
    public enum CropMode {
        CROP_MODE_NONE,
        CROP_MODE_PROTRAIT,
        CROP_MODE_LANDSCAPE,
    }

    public void setOnFrameCapturedCallback(VideoCapturerAndroid.OnFrameCapturedCallback callback) {
        this.onFrameCapturedCallback = callback;
    }

    public void setOnFrameEncodeCompleteCallback(VideoCapturerAndroid.OnFrameEncodeCompleteCallback callback) {
        this.onFrameEncodeCompleteCallback = callback;
        // Besides storing it, the callback goes to VideoEncoderCore's static setter.
        VideoEncoderCore.setOnFrameEncodeCompleteCallback(callback);
    }

    /**
     * No events handler, so every camera event is dropped.
     */
    public VideoCapturerAndroid() {
        this(null);
    }

    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats() {
        // Formats come from whichever camera id is current, so they change after a switch.
        return CameraEnumerationAndroid.getSupportedFormats(getCurrentCameraId());
    }

    public void setOnPortraitVideoSizeCallback(VideoCapturerAndroid.OnPortraitVideoSizeCallback callback) {
        this.onPortraitVideoSizeCallback = callback;
    }

    public void setOnLandscapeVideoSizeCallback(VideoCapturerAndroid.OnLandscapeVideoSizeCallback callback) {
        this.onLandscapeVideoSizeCallback = callback;
    }

    /**
     * Takes effect the next time capture starts or preview is configured; only 1 enables portrait
     * cropping.
     */
    public void setPortraitMode(int isOpen) {
        this.portraitMode = isOpen;
    }

    public void setLandscapeMode(int isOpen) {
        this.landscapeMode = isOpen;
    }

    /**
     * Picks the default camera and starts the camera thread, which keeps running until release
     * quits it.
     */
    public VideoCapturerAndroid(CameraEventsHandler eventsHandler) {
        // Create capture thread.
        AVLogger.d(TAG, "VideoCapturerAndroid");
        this.id = getDefaultCameraId();
        this.eventsHandler = eventsHandler;
        cameraThread = new HandlerThread(TAG);
        cameraThread.start();
        cameraThreadHandler = new Handler(cameraThread.getLooper());
    }

    // Camera error callback.
    private final Camera.ErrorCallback cameraErrorCallback =
            new Camera.ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    String errorMessage = "Camera error: " + error;
                    // The server-died error gets its own message; every other code is reported by
                    // number.
                    if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                        errorMessage = "Camera server died!";
                    }
                    AVLogger.e(TAG, errorMessage);
                    if (eventsHandler != null) {
                        eventsHandler.onCameraError(error, errorMessage);
                    }
                }



            };

    /**
     * Must be set before startCapture, because preview setup casts and calls into this view.
     */
    public void setLocalPreview(View preview) {
        this.cameraPreview = preview;
    }

    // 手动开关闪光灯
    public void setFlashLight(boolean isOpen) {
        this.flashLightOpen = isOpen;
    }

    /**
     * With no open camera, this opens the current id on the calling thread just to read the flash
     * mode, then releases it. Camera.open throws a RuntimeException if the camera is in use.
     */
    public String getFlashMode() {
        if (this.camera != null) {
            return this.camera.getParameters().getFlashMode();
        } else {
            this.camera = Camera.open(id);
            String mode = this.camera.getParameters().getFlashMode();
            this.camera.release();
            this.camera = null;

            return mode;
        }
    }
}
