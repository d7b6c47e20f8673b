package com.baijiahulian.avsdk.liveplayer;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.ixtavan.wenzaizhibo.liveplayer.CameraEnumerationAndroid;
import com.ixtavan.wenzaizhibo.liveplayer.RTCPlayer;
import com.ixtavan.wenzaizhibo.liveplayer.VideoCapturerAndroid;

/**
 * createInputSurface and signalEndOfInputStream need API level 18.
 */
@TargetApi(18)
public class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";
    private static final boolean VERBOSE = false;

    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 15;
    private static final int IFRAME_INTERVAL = 3;
    private static final int VIDEO_ControlRateVariable = 1;
    private static final int VIDEO_ControlRateConstant = 2;
    private static final int DEQUEUE_TIMEOUT = 0;
    private static final int FRAME_TYPE_UNKNOWN = 0;
    private static final int FRAME_TYPE_METAINFO = 1;
    private static final int FRAME_TYPE_KEY = 2;
    private static final int FRAME_TYPE_SLICE = 3;
    private static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 0x7FA30C04;

    private static final int[] supportedColorList = {
            21,
            19,
            0x7FA30C00,
            COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m
    };

    // parameters for the encoder
    private MediaCodec.BufferInfo mBufferInfo; // encoder output buffer info
    private MediaCodec mEncoder;
    private Surface mInputSurface;

    private int mEncoderColorFormat;

    private int mWidth;
    private int mHeight;
    private int mRotation;
    private boolean mInitialized;

    private byte[] mCurrentFrame;
    private byte[] mI420Buffer;
    private boolean mNeedSurface;
    /**
     * Static, so one callback is shared by every encoder instance and replaced by each call to the
     * setter.
     */
    private static VideoCapturerAndroid.OnFrameEncodeCompleteCallback mOnFrameEncodeCompleteCallback;

    public static void setOnFrameEncodeCompleteCallback(VideoCapturerAndroid.OnFrameEncodeCompleteCallback callback) {
        mOnFrameEncodeCompleteCallback = callback;
    }

    /**
     * Configures encoder, and prepares the input Surface if one is needed.
     */
    public VideoEncoderCore(int width, int height, int bitRate, int mRotation, boolean needSurface) {
        this.mWidth = width;
        this.mHeight = height;
        this.mRotation = mRotation;
        this.mNeedSurface = needSurface;
        mBufferInfo = new MediaCodec.BufferInfo();

        MediaFormat format = null;
        try {
            format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

            // Set some properties.  Failing to specify some of these can cause the MediaCodec
            // configure() call to throw an unhelpful exception.
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, VIDEO_ControlRateVariable);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
            try {
                mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mEncoderColorFormat = findSupportedColorFormat();
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mEncoderColorFormat);
            // configure or start throwing IllegalStateException is caught below and leaves the
            // encoder uninitialized.
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            if (needSurface) {
                // The input surface must be created after configure and before start.
                mInputSurface = mEncoder.createInputSurface();
            }
            mEncoder.start();
            mInitialized = true;
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "new VideoEncoderCore() error: " + e);
            mInitialized = false;
        }

        if (mCurrentFrame == null) {
            mCurrentFrame = new byte[CameraEnumerationAndroid.CaptureFormat.frameSize(mWidth, mHeight,
                    ImageFormat.YV12)];
        }

        if (mI420Buffer == null) {
            mI420Buffer = new byte[CameraEnumerationAndroid.CaptureFormat.frameSize(mWidth, mHeight,
                    ImageFormat.YV12)];
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Releases encoder resources.
     */
    public void release() {
        AVLogger.d(TAG, "releasing encoder objects");

        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }

        // After release encodeFrame returns false, since it checks this flag first.
        mInitialized = false;
    }

    /**
     * Extracts all pending data from the encoder and hands it to the frame callback.
     * <p>
     * If endOfStream is not set, this returns when there is no more data to drain.  If it
     * is set, EOS is sent to the encoder (surface input only), and then, for surface input,
     * we iterate until we see EOS on the output.
     */
    public void drainEncoder(boolean endOfStream) {
        AVLogger.d(TAG, "drainEncoder(" + endOfStream + ")");
        // End of input can be signalled this way only for surface input; buffer input gets no
        // end-of-stream signal here.
        if (endOfStream && mNeedSurface) {
            AVLogger.d(TAG, "sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }

        try {
            ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
            while (true) {
                // Each poll waits up to 40000 µs (40 ms). Without endOfStream, or with buffer
                // input, the first empty poll ends the drain; with it on surface input, the loop
                // keeps polling until a buffer carries the end-of-stream flag.
                int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 40000);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    if (!endOfStream || !mNeedSurface) {
                        break; // out of while
                    } else {
                        AVLogger.d(TAG, "no output available, spinning to await EOS");
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not expected for an encoder
                    encoderOutputBuffers = mEncoder.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // should happen before receiving buffers, and should only happen once
                    MediaFormat newFormat = mEncoder.getOutputFormat();
                    AVLogger.d(TAG, "encoder output format changed: " + newFormat);
                } else if (encoderStatus < 0) {
                    AVLogger.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                            encoderStatus);
                } else { // encoderStatus >= 0
                    // Indexes into the array last fetched, which is refreshed when the codec
                    // reports its output buffers changed.
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                                " was null");
                    }

                    // Zero-size buffers, such as one carrying only the end-of-stream flag, skip
                    // the callback but are still released below.
                    if (mBufferInfo.size != 0) {
                        // adjust the ByteBuffer values to match BufferInfo
                        encodedData.position(mBufferInfo.offset);
                        encodedData.limit(mBufferInfo.offset + mBufferInfo.size);

                        AVLogger.d(TAG, "mBufferInfo.offset=" + mBufferInfo.offset + ",mBufferInfo.size=" + mBufferInfo.size + ",mBufferInfo.presentationTimeUs=" + mBufferInfo.presentationTimeUs);

                        int frameType = FRAME_TYPE_UNKNOWN;
                        boolean isConfigFrame = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                        boolean isKeyFrame = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;

                        // The config flag is tested first, so a buffer flagged both as config and
                        // as key frame is reported as meta info.
                        if (isConfigFrame) {
                            frameType = FRAME_TYPE_METAINFO;
                            AVLogger.d(TAG, "isConfigFrame true");
                        } else if (isKeyFrame) {
                            frameType = FRAME_TYPE_KEY;
                            AVLogger.d(TAG, "isKeyFrame true");
                        } else {
                            frameType = FRAME_TYPE_SLICE;
                        }

                        if (mOnFrameEncodeCompleteCallback != null) {
                            // 在 MediaCodec 中 publishTime 以微秒为单位
                            mOnFrameEncodeCompleteCallback.onFrameEncodeComplete(encodedData, mBufferInfo.presentationTimeUs / 1000, frameType, mRotation);
                        }

                        AVLogger.d(TAG, "sent " + mBufferInfo.size + " bytes to muxer, ts=" +
                                mBufferInfo.presentationTimeUs);
                    }

                    // The callback gets the codec's own output buffer, which is handed back to the
                    // codec here, so the callback must use its contents before returning.
                    mEncoder.releaseOutputBuffer(encoderStatus, false);

                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!endOfStream) {
                            AVLogger.w(TAG, "reached end of stream unexpectedly");
                        } else {
                            AVLogger.d(TAG, "end of stream reached");
                        }
                        break; // out of while
                    }
                }
            }
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "drainEncoder exception: ", e);
        }
    }

    /**
     * find a supported color format for current encoder
     *
     * @return supported color format
     */
    private int findSupportedColorFormat() {
        int colorFormat = -1;
        // With surface input the codec reads frames from the Surface, so the color format must be
        // the surface format.
        if (mNeedSurface) {
            colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        } else {
            MediaCodecInfo codecInfo = mEncoder.getCodecInfo();
            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MIME_TYPE);

            // no surface, select color format
            for (int supportedColor : supportedColorList) {
                for (int i : capabilities.colorFormats) {
                    if (i == supportedColor) {
                        colorFormat = i;
                        return colorFormat;
                    }
                }
            }

            colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        }
        return colorFormat;
    }

    /**
     * dequeue input buffer
     */
    private int dequeueInputBuffer() {
        // Stays negative if dequeueing throws, so the caller treats it as no buffer available.
        int inputBufferIndex = -2;
        try {
            // A zero timeout means no waiting: if no input buffer is free, the call returns a
            // negative value and the frame is dropped.
            inputBufferIndex = mEncoder.dequeueInputBuffer(DEQUEUE_TIMEOUT);
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "dequeueIntputBuffer failed", e);
        }
        return inputBufferIndex;
    }

    /**
     * encode one frame
     * @param data 待编码帧
     * @param pts 时戳
     * @param imageFormat 输入图像格式
     */
    public boolean encodeFrame(byte[] data, long pts, int imageFormat, int cameraRotation) {
        if (!mInitialized) {
            return false;
        }

        int inputBufferIndex = dequeueInputBuffer();
        if (inputBufferIndex < 0) {
            return false;
        }

        ByteBuffer[] inputBuffers = mEncoder.getInputBuffers();
        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
        inputBuffer.clear();

        int width = mWidth;
        int height = mHeight;

        // For a quarter-turn rotation the width and height are swapped before conversion, e.g. a
        // 640x480 encoder gets 480x640.
        if (mRotation == 90 || mRotation == 270) {
            width = mHeight;
            height = mWidth;
        }

        // 输入帧分辨率、camera rotation 和 encoder rotation 可能不一致，
        // 在执行 convert 时把帧转成正确分辨率
        RTCPlayer.convertToI420(data, mI420Buffer, RTCPlayer.ImageFormatToRTCColorFormat(imageFormat),
                width, height, mRotation);

        // I420 is already planar and is copied as is; semi-planar (the vendor ones of the
        // supported list too) and packed planar encoders first get the frame converted into
        // mCurrentFrame.
        if (mEncoderColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            inputBuffer.put(mI420Buffer, 0, mI420Buffer.length);
        } else if (mEncoderColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ||
                mEncoderColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar ||
                mEncoderColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar ||
                mEncoderColorFormat == COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m) {
            RTCPlayer.convertFromI420(mI420Buffer, mCurrentFrame,
                    2, mWidth, mHeight);
            inputBuffer.put(mCurrentFrame, 0, mCurrentFrame.length);
        } else {
            AVLogger.e(TAG, "encode UNSUPPORTED color format !!!");
            return false;
        }

        // pts 为毫秒，encoder 所需为微秒
        try {
            // The size is always mCurrentFrame.length, even on the planar path; both arrays have
            // the same YV12 frame size for mWidth x mHeight, so it matches either copy. Example:
            // pts 40 ms is queued as 40000 µs.
            mEncoder.queueInputBuffer(inputBufferIndex, 0, mCurrentFrame.length, pts * 1000, 0);
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "encode failed", e);
            return false;
        }

        return true;
    }
}
