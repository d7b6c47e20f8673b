/*
 * Finds, configures and drives a hardware H.264 encoder through the platform MediaCodec API,
 * turning raw camera frames into encoded output buffers. findHwEncoder picks a codec by walking
 * the platform codec list and filtering on board, component-name prefix and color format. init
 * configures that codec and records the calling thread. After that, the caller loops encode() to
 * push frames in and dequeueOutputBuffer()/releaseOutputBuffer() to pull results out. release()
 * must come before another init, because init refuses while a thread is recorded. The error
 * callback, error count and last running instance are static, so every instance shares them.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

// Hardware H.264 encoder built on MediaCodec.
@SuppressWarnings("deprecation")
public class MediaCodecVideoEncoder {

	private static final String TAG = MediaCodecVideoEncoder.class.getSimpleName();
	
	/**
	 * Values for OutputBufferInfo.frameType: METAINFO marks codec config data, KEY a sync frame,
	 * SLICE any other frame, and UNKNOWN is used only by the failed-dequeue result.
	 */
	public static final int FRAME_TYPE_UNKNOWN = 0;
	public static final int FRAME_TYPE_METAINFO = 1;
	public static final int FRAME_TYPE_KEY = 2;
	public static final int FRAME_TYPE_SLICE = 3;

	/**
	 * Upper bound on how long release() waits for the helper thread that stops the codec.
	 */
	private static final int MEDIA_CODEC_RELEASE_TIMEOUT_MS = 5000; // Timeout for codec releasing.
	/**
	 * Zero makes every dequeue call return at once instead of blocking, so callers must expect
	 * "nothing available" results.
	 */
	private static final int DEQUEUE_TIMEOUT = 0; // Timeout for dequeue calls, in microseconds.
	/**
	 * Only isVp8HwSupported uses the VP8 MIME type; init always configures H.264.
	 */
	private static final String VP8_MIME_TYPE = "video/x-vnd.on2.vp8";
	private static final String H264_MIME_TYPE = "video/avc";
	// Prebuilt Android VP8/H.264 encoder list.
	private static final String[] supportedVp8HwCodecPrefixes = {
		"OMX.qcom.", "OMX.Intel." };
	/**
	 * A codec qualifies only if its component name starts with one of these prefixes.
	 */
	private static final String[] supportedH264HwCodecPrefixes = {
		"OMX.qcom.", "OMX.MTK.", "OMX.Exynos.", "OMX.IMG.TOPAZ.VIDEO.", "OMX.google.h264." };
	// Boards on which the H.264 hardware encoder is not used.
    private static final String[] H264_HW_EXCEPTION_BOARDS = {
            "MSM8953 Pro", "m3note", "PE-UL00", "SAMSUNG-SGH-I337",
            "Nexus 7","Nexus 4"
	};

	// Bitrate controlling mode.
	private static final int VIDEO_ControlRateVariable = 1;
	private static final int VIDEO_ControlRateConstant = 2;

	// Key associated with the bitrate control mode value (above).
	private static final String KEY_BITRATE_MODE = "bitrate-mode";

	// Color formats supported by encoder, in order of preference.
	private static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 0x7FA30C04;
	/**
	 * findHwEncoder walks this list in the outer loop, so the earliest entry the codec also
	 * reports wins. For example, a codec listing both planar and semi-planar formats gets
	 * semi-planar.
	 */
	private static final int[] supportedColorList = {
		MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,// yuv420sp,nv12,nv21
		MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,// yuv420p
		MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,//2141391872
		COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m//2141391876
		
	};

	/**
	 * Set by init to the calling thread. While non-null, init returns false, and
	 * checkOnMediaCodecThread compares callers against it.
	 */
	private Thread mediaCodecThread;
	private MediaCodec mediaCodec;//the real encoder
	/**
	 * Cached codec output buffers, indexed by the value dequeueOutputBuffer gets back; refreshed
	 * on INFO_OUTPUT_BUFFERS_CHANGED.
	 */
	private ByteBuffer[] outputBuffers;
	private VideoCodecType type;
	private int colorFormat;
	private int srcWidth;
	private int srcHeight;
	/**
	 * Target dimensions equal the source dimensions, except that init swaps them for a rotation of
	 * 90 or 270.
	 */
	private int targetWidth;
	private int targetHeight;
	private int rotation;
	/**
	 * Scratch buffer for the semi-planar conversion, allocated on the first encode and reused
	 * after that.
	 */
	private byte[] currentFrame;
	/**
	 * Holds each frame after conversion to I420; like currentFrame, it is sized from the source
	 * dimensions once.
	 */
	private byte[] i420Buffer;
	private ByteBuffer configData = null;
	/**
	 * Becomes true only after the codec starts successfully; encode and release do nothing while
	 * it is false.
	 */
	private boolean initialized = false;


	// --------------------------------------------------------------------------
	private static class EncoderProperties {
		/**
		 * Pairs the chosen component name with the first preferred color format that component
		 * reports.
		 */
		public EncoderProperties(String codecName, int colorFormat) {
			this.codecName = codecName;
			this.colorFormat = colorFormat;
		}
		public final String codecName; // OpenMax component name of the codec.
		public final int colorFormat;  // Color format supported by codec.
	}


	// Callback, which is used to pass H264 encoder failures.
	private static MediaCodecVideoEncoderErrorCallback errorCallback;
	// Number of H264 encoder errors.
	private static int codecErrors = 0;
	// The last created encoder, which is needed to perform print stack trace.
	private static MediaCodecVideoEncoder runningInstance = null;

	/**
	 * Runs the full search each call, including the board check and verbose logging of every
	 * codec.
	 */
	public static boolean isH264HwSupported() {
		return findHwEncoder(H264_MIME_TYPE, supportedH264HwCodecPrefixes) != null;
	}

	/**
	 * MediaCodec arrived in API 16 (JELLY_BEAN); findHwEncoder applies the same gate.
	 */
	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Any exception becomes null, so init can report failure with false instead of throwing.
	 */
	static MediaCodec createByCodecName(String codecName) {
		try {
			return MediaCodec.createByCodecName(codecName);
		} catch (Exception e) {
			return null;
		}
	}
	public static boolean isVp8HwSupported() {
		return findHwEncoder(VP8_MIME_TYPE, supportedVp8HwCodecPrefixes) != null;
	}

	/**
	 * Dumps the stack of the thread that last called init. This does nothing once release() has
	 * cleared runningInstance.
	 */
	public static void printStackTrace() {
		if (runningInstance != null && runningInstance.mediaCodecThread != null) {
			StackTraceElement[] mediaCodecStackTraces = runningInstance.mediaCodecThread.getStackTrace();
			if (mediaCodecStackTraces.length > 0) {
				AVLogger.d(TAG, "MediaCodecVideoEncoder stacks trace:");
				for (StackTraceElement stackTrace : mediaCodecStackTraces) {
					AVLogger.d(TAG, stackTrace.toString());
				}
			}
		}
	}

	/**
	 * The callback is static, so it covers every instance; release() invokes it when the codec
	 * fails to release in time.
	 */
	public static void setErrorCallback(MediaCodecVideoEncoderErrorCallback errorCb) {
		AVLogger.d(TAG, "Set error callback");
		errorCallback = errorCb;
	}

	// Converts YV12 to NV12 (interleaved U/V plane).
	private static byte[] YV12toYUV420PackedSemiPlanar(
			final byte[] input, final byte[] output, final int width, final int height) {
		/*
		 * COLOR_TI_FormatYUV420PackedSemiPlanar is NV12
		 * We convert by putting the corresponding U and V bytes together (interleaved).
		 */
		final int frameSize = width * height;
		// Each chroma plane is a quarter of the luma size. For example, 640x480 gives frameSize
		// 307200 and qFrameSize 76800, so output needs 460800 bytes.
		final int qFrameSize = frameSize / 4;

		System.arraycopy(input, 0, output, 0, frameSize); // Y

		for (int i = 0; i < qFrameSize; ++i) {
			// Even bytes take the second input chroma plane and odd bytes take the first,
			// interleaving them after the Y plane.
			output[frameSize + i * 2] = input[frameSize + i + qFrameSize]; // Cb (U)
			output[frameSize + i * 2 + 1] = input[frameSize + i]; // Cr (V)
		}
		return output;
	}

	private static byte[] YV12toYUV420Planar(
			byte[] input, byte[] output, int width, int height) {
		/*
		 * COLOR_FormatYUV420Planar is I420.
		 * We convert by swapping the U and V planes.
		 */
		final int frameSize = width * height;
		final int qFrameSize = frameSize / 4;

		System.arraycopy(input, 0, output, 0, frameSize); // Y
		// Together with the next copy, this swaps the two chroma planes: the input's first chroma
		// plane lands second in the output, and the second lands first.
		System.arraycopy(input, frameSize, output, frameSize + qFrameSize, qFrameSize); // Cb (U)
		System.arraycopy(input, frameSize + qFrameSize, output, frameSize, qFrameSize); // Cr (V)

		return output;
	}

	/**
	 * Only logs a warning and never throws. Before init, or after release, it does nothing.
	 */
	private void checkOnMediaCodecThread() {
		if (mediaCodecThread != null &&
			mediaCodecThread.getId() != Thread.currentThread().getId()) {
			AVLogger.w(TAG, "MediaCodecVideoEncoder previously operated on " + mediaCodecThread +
					" but is now called on " + Thread.currentThread());
		}
	}

	/**
	 * index must be handed back to releaseOutputBuffer, and buffer covers only the valid encoded
	 * bytes. index -1 with a null buffer marks a failed dequeue.
	 */
	public static class OutputBufferInfo {
		public final int index;
		public final ByteBuffer buffer;
		public final int frameType;
		public final long presentationTimestampUs;

		public OutputBufferInfo(int index, ByteBuffer buffer, int frameType, long presentationTimestampUs) {
			this.index = index;
			this.buffer = buffer;
			this.frameType = frameType;
			this.presentationTimestampUs = presentationTimestampUs;
		}
	}
	// Find HW encoder with given codec type.
	// Returns null if an HW encoder that supports
	// desired color format is not found.
	// Returns HW encoder info if suitable encoder is found.

	private static MediaCodecVideoEncoder.EncoderProperties findHwEncoder(
			String mime, String[] supportedHwCodecPrefixes) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return null;
		}

		// Check if device is in H.264 exception list.
		if (mime.equals(H264_MIME_TYPE)) {
			  // Matches Build.BOARD without regard to case. A hit makes both init and
			  // isH264HwSupported fail.
			  for (int i = 0; i < H264_HW_EXCEPTION_BOARDS.length; ++i) {
				  if (H264_HW_EXCEPTION_BOARDS[i].equalsIgnoreCase(Build.BOARD)) {
					  return null;
				  }
			  }
		}
		int codecCount = MediaCodecList.getCodecCount();
		AVLogger.d(TAG, "MediaCodecCount="+codecCount);
		for (int i = 0; i < codecCount; ++i) {
			MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
			if (!info.isEncoder()) {
				continue;
			}
			// This logging pass only prints types, colors and profiles. A type whose capabilities
			// throw is logged and does not affect selection.
			AVLogger.v(TAG, "-------- MediaCodecInfo["+i+"] "+info.getName()+" "+(info.isEncoder() ? "isEncoder" : "") + "-------");
			for(String type:info.getSupportedTypes()) {
				AVLogger.v(TAG, "   mimeType : "+type);
				CodecCapabilities cap = null;
				try {
					cap = info.getCapabilitiesForType(type);
				} catch (IllegalArgumentException e) {
					AVLogger.w(TAG, "getCapabilitiesForType IllegalArgumentException for "+type);
				}
				if (cap != null) {
					for(int c: cap.colorFormats) {
						AVLogger.v(TAG, "   color: 0x"+Integer.toHexString(c));
					}
						
					for(CodecProfileLevel l: cap.profileLevels) {
						AVLogger.v(TAG, "   profileLevel : "+l.profile+","+l.level);
					}
				}
			}

			String name = null;
			for (String mimeType : info.getSupportedTypes()) {
				// MIME types are compared case-insensitively; the component name is kept only if
				// it lists the wanted type.
				if (mimeType.toLowerCase().equals(mime.toLowerCase())) {
					name = info.getName();
					break;
				}
			}
			if (name == null) {
				continue; // No HW support in this codec; try the next one.
			}
			AVLogger.i(TAG, "Found candidate encoder " + name);

			// Check if codec name has one of the supported prefixes.
			boolean supportedCodec = false;
			for (String prefix : supportedHwCodecPrefixes) {
				if (name.startsWith(prefix)) {
					supportedCodec = true;
					break;
				}
			}
			if (!supportedCodec) {
				continue;
			}

			// Check if codec supports either yuv420 or nv12.
			CodecCapabilities capabilities;
			// If the capabilities query throws for the wanted MIME type, that codec is skipped and
			// the search moves on.
			try {
				capabilities = info.getCapabilitiesForType(mime);
			} catch (IllegalArgumentException e) {
				AVLogger.w(TAG, "getCapabilitiesForType IllegalArgumentException for "+mime);
				continue;
			}
			if (capabilities != null) {
				for(int c: capabilities.colorFormats) {
					AVLogger.v(TAG, "Color: 0x"+Integer.toHexString(c));
				}
				for(CodecProfileLevel l: capabilities.profileLevels) {
					AVLogger.v(TAG, "ProfileLevel : "+l.profile+","+l.level);
				}
				
			}
			
			// Check if encoder supports our desired color format.
			if (capabilities != null) {
				// The outer loop follows preference order, so the first listed format found in the
				// codec's colorFormats decides the result.
				for (int supportedColorFormat : supportedColorList) {
					for (int colorFormat : capabilities.colorFormats) {
						if (colorFormat == supportedColorFormat) {
							AVLogger.i(TAG, "Found target encoder for mime " + mime + " : " + name +
									". Color: 0x" + Integer.toHexString(colorFormat));
								return new EncoderProperties(name, colorFormat);
							}
                      }
                }
            }
        }
        return null; // No HW encoder.
    }


	/**
	 * Returns false if a thread is already recorded, no hardware encoder is found, the codec
	 * cannot be created, or configure/start throws IllegalStateException.
	 */
	public boolean init(
			int srcWidth,
			int srcHeight,
			int bitRate,
			int frameRate,
			int rotation) {
		AVLogger.d(TAG, "init: " + srcWidth + " x " + srcHeight +
				". @ " + bitRate / 1000 + " kbps" +
				". Fps: " + frameRate + ". Color: 0x" + Integer.toHexString(colorFormat) + ". Rotation: " + rotation);

		if (mediaCodecThread != null) {
			AVLogger.e(TAG, "Forgot to release()?");
			return false;
		}
		
		EncoderProperties properties = null;
		this.srcWidth = srcWidth;
		this.srcHeight = srcHeight;
		this.targetWidth = srcWidth;
		this.targetHeight = srcHeight;
		this.rotation = rotation;
		// Any other rotation, including 180, keeps the source dimensions. For example, 640x480 at
		// 90 configures the codec for 480x640.
		if (rotation==90 || rotation==270) {
			this.targetWidth = srcHeight;
			this.targetHeight = srcWidth;
		}

		String mime = null;
		this.type = VideoCodecType.VIDEO_CODEC_H264;
		mime = H264_MIME_TYPE;
		properties = findHwEncoder(mime, supportedH264HwCodecPrefixes);
		
		if (properties == null) {
			AVLogger.e(TAG, "Can not find HW encoder for "+this.type);
			return false;
		}
		
		// Published before configure so that printStackTrace can reach this encoder's thread.
		runningInstance = this; // Encoder is now running and can be queried for stack traces.
		//当前线程中取得当前线程的引用
		mediaCodecThread = Thread.currentThread();
		
		try {
			// The codec is sized to the rotated target dimensions, not to the source.
			MediaFormat format = MediaFormat.createVideoFormat(mime, targetWidth, this.targetHeight);
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);

			// Requests variable-bitrate control through the raw format key.
			format.setInteger(KEY_BITRATE_MODE, VIDEO_ControlRateVariable);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, properties.colorFormat);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
			// The I-frame interval is in seconds, so a key frame comes at least every 3 seconds
			// unless encode requests one sooner.
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
			format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
			
			AVLogger.d(TAG, "  Format: " + format);
			
			mediaCodec = createByCodecName(properties.codecName);
			if (mediaCodec == null) {
				AVLogger.e(TAG, "Can not create media encoder");
				return false;
			}
			
			// 参数1format 显式说明内容信息，
			//    参数2surface 给出要渲染到的surface信息
			//    参数3crypto 安全编码部分信息
			//    参数4flags 编码标记CONFIGURE_FLAG_ENCODE
			mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaCodec.start();
			// encode uses this to choose how the I420 frame is laid out in the input buffer.
			colorFormat = properties.colorFormat;
			// Fetched after start(), since the buffer arrays are only available once the codec is
			// running.
			outputBuffers = mediaCodec.getOutputBuffers();
			ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
			AVLogger.d(TAG, "Input buffers: " + inputBuffers.length +
					". Output buffers: " + outputBuffers.length);
			initialized = true;
			return true;
		} catch (IllegalStateException e) {
			AVLogger.e(TAG, "initEncode failed", e);
			return false;
		}
	}

	
	/**
	 * Stops the codec on a separate thread, so a codec that hangs can block the caller for no
	 * longer than the timeout.
	 */
	public void release() {
		AVLogger.d(TAG, "Java releaseEncoder");
		checkOnMediaCodecThread();
		if (!initialized) {
			return;
		}

		// The codec is released on a helper thread and waited for with a timeout.
		// CountDownLatch can makes the code continue to run only when the count reaches zero 
		final CountDownLatch releaseDone = new CountDownLatch(1);

		// Runnable is a task
		Runnable runMediaEncoderRelease = new Runnable() {
			@Override
			public void run() {
				try {
					AVLogger.d(TAG, "Java releaseEncoder on release thread");
					mediaCodec.stop();
					mediaCodec.release();
					AVLogger.d(TAG, "Java releaseEncoder on release thread done");
				} catch (Exception e) {
					AVLogger.e(TAG, "Media encoder release failed", e);
				} finally {
					   // Counting down in finally ends the wait even when stop or release throws.
					   releaseDone.countDown();
				}
			}
		};
		new Thread(runMediaEncoderRelease).start();

		// Waits if necessary for the codec to release,
		// or until the timeout MEDIA_CODEC_RELEASE_TIMEOUT_MS elapses
		if (!ThreadUtils.awaitUninterruptibly(releaseDone, MEDIA_CODEC_RELEASE_TIMEOUT_MS)) {
			AVLogger.e(TAG, "Media encoder release timeout");
			codecErrors++;
			if (errorCallback != null) {
				AVLogger.e(TAG, "Invoke codec error callback. Errors: " + codecErrors);
				errorCallback.onMediaCodecVideoEncoderCriticalError(codecErrors);
			}
		}

		// These fields are cleared even after a timeout, so init can run again while the old codec
		// may still be releasing.
		initialized = false;
		mediaCodec = null;
		mediaCodecThread = null;
		runningInstance = null;
		AVLogger.d(TAG, "Java releaseEncoder done");
	}

	/**
	 * Returns a free input buffer index. With zero timeout it returns INFO_TRY_AGAIN_LATER (-1)
	 * when none is free, and -2 if the codec throws IllegalStateException.
	 */
	public int dequeueInputBuffer() {
		checkOnMediaCodecThread();
		try {
			return mediaCodec.dequeueInputBuffer(DEQUEUE_TIMEOUT);
		} catch (IllegalStateException e) {
			AVLogger.e(TAG, "dequeueIntputBuffer failed", e);
			return -2;
		}
	}

	/**
	 * The rotation argument goes to the I420 conversion for this frame; it is separate from the
	 * rotation given to init.
	 */
	public boolean encode(
			byte[] data,
			int strides,
			int rotation,
			long presentationTimestampUs,
			boolean requestSync) {
		if (!initialized) {
			return false;
		}
		checkOnMediaCodecThread();
		AVLogger.d(TAG, "MeidaCodecEncoder, encode pts = "+presentationTimestampUs);
		if (currentFrame == null) {
			// YV12大小，width*height+2*((w/2)*(h/2))
			int currentFrameSize = CameraEnumerationAndroid.CaptureFormat.frameSize(srcWidth, srcHeight, ImageFormat.YV12);
			currentFrame = new byte[currentFrameSize];
	    }

		if (i420Buffer == null) {
			int frameSize = CameraEnumerationAndroid.CaptureFormat.frameSize(srcWidth, srcHeight, ImageFormat.YV12);
			i420Buffer = new byte[frameSize];
	  }
		// With no free input buffer, the frame is dropped and false is returned.
		int inputBufferIndex = dequeueInputBuffer();
		if (inputBufferIndex < 0) {
			return false;
		}
		
		ByteBuffer buffer = mediaCodec.getInputBuffers()[inputBufferIndex];
		// clear() resets the position to zero, so the put below writes from the start of the
		// buffer.
		buffer.clear();
		
		RTCPlayer.convertToI420(data, i420Buffer, strides, srcWidth, srcHeight, rotation);
		
		// A planar codec takes the I420 data as is. The semi-planar family gets a second
		// conversion into currentFrame at the target dimensions.
		if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
			buffer.put(i420Buffer, 0, i420Buffer.length);
		}
		else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar||colorFormat==MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
				|| colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar
				|| colorFormat == COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m) {
			RTCPlayer.convertFromI420(i420Buffer, currentFrame, 2, targetWidth, targetHeight);
			buffer.put(currentFrame, 0, currentFrame.length);
		}
		else {
			AVLogger.e(TAG, "encode UNSUPPORTED color format !!!");
			return false;
		}
			try {
			// Setting the sync-frame parameter before queueing asks the codec to emit a key frame
			// soon.
			if (requestSync) {
				AVLogger.d(TAG, "Sync frame request");
				Bundle params = new Bundle();
				params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
				mediaCodec.setParameters(params);
			}
			//queueInputBuffer offFset必须为0
			mediaCodec.queueInputBuffer(inputBufferIndex, 0, currentFrame.length, presentationTimestampUs, 0);
		} catch (IllegalStateException e) {
			AVLogger.e(TAG, "encode failed", e);
			return false;
		}
		return true;
	}

	/**
	 * Never blocks. It returns null when there is no codec or no output is ready yet, and an index
	 * -1 result when the codec throws IllegalStateException.
	 */
	public OutputBufferInfo dequeueOutputBuffer() {
		if(mediaCodec == null)
		{
			AVLogger.w(TAG, "dequeueOutputBuffer mediaCodec == null");
			return null;
		}
		
		try {
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int result = mediaCodec.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT);
			
			// Determine the frame type of a dequeued buffer.
			if (result >= 0) {
				// Duplicating leaves the cached buffer's position and limit alone. The slice then
				// gives a zero-based view; for example, offset 4 and size 100 yield a 100-byte
				// slice.
				ByteBuffer outputBuffer = outputBuffers[result].duplicate();
				outputBuffer.position(info.offset);
				outputBuffer.limit(info.offset + info.size);
					
				// The config flag is tested first, so a buffer carrying both flags is reported as
				// METAINFO.
				boolean isConfigFrame = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;// CONFIG=2
				boolean isKeyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;//I frame=1
				int frameType;
				
				if (isConfigFrame) {
					frameType = FRAME_TYPE_METAINFO;
					AVLogger.d(TAG, "isConfigFrame true");
				}
				else if (isKeyFrame) {
					frameType = FRAME_TYPE_KEY;
					AVLogger.d(TAG, "isKeyFrame true");
				}
				else {
					frameType = FRAME_TYPE_SLICE;
					// P/B frames
				}
				// The slice shares memory with the codec's buffer, so the caller must finish with
				// it before calling releaseOutputBuffer(index).
				return new OutputBufferInfo(result, outputBuffer.slice(), frameType, info.presentationTimeUs);
				}
			else if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				AVLogger.d(TAG, "result MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
				outputBuffers = mediaCodec.getOutputBuffers();
				return dequeueOutputBuffer();
			}
			else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				AVLogger.d(TAG, "result MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
				// The new output format is not read; the dequeue is simply retried.
				return dequeueOutputBuffer();
			}
			else if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
				AVLogger.d(TAG, "result MediaCodec.INFO_TRY_AGAIN_LATER");
				return null;
			}
			// Any other negative code throws a RuntimeException, which the IllegalStateException
			// handler below does not catch.
			throw new RuntimeException("dequeueOutputBuffer: " + result);
		}
		catch (IllegalStateException e) {
			AVLogger.e(TAG, "dequeueOutputBuffer failed", e);
			return new OutputBufferInfo(-1, null, FRAME_TYPE_UNKNOWN, -1);
		}
	}

	public boolean releaseOutputBuffer(int index) {
		try {
			// false means the buffer is returned to the codec without being rendered to a surface.
			mediaCodec.releaseOutputBuffer(index, false);
			return true;
		} catch (IllegalStateException e) {
			AVLogger.e(TAG, "releaseOutputBuffer failed", e);
		}
		return false;
	}

	// Sets encoder bitrate setting.
	public boolean setRates(int kbps, int frameRate) {
		// The value is converted to bits per second, so 800 kbps becomes 800000. frameRate is only
		// logged.
		checkOnMediaCodecThread();
		AVLogger.v(TAG, "setRates: "+kbps+" kbps. Fps: "+frameRate);
		try {
			Bundle params = new Bundle();
			params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, 1000 * kbps);//must k bps
			mediaCodec.setParameters(params);
			return true;
		} catch (IllegalStateException e) {
			AVLogger.e(TAG, "setRates failed", e);
			return false;
		}
	}

	// Interface for H.264 encoder error callback.
	public interface MediaCodecVideoEncoderErrorCallback {
		/**
		 * Receives the running static count of release timeouts.
		 */
		void onMediaCodecVideoEncoderCriticalError(int codecErrors);
	}

	/**
	 * init always selects VIDEO_CODEC_H264.
	 */
	public enum VideoCodecType {
		VIDEO_CODEC_VP8,
		VIDEO_CODEC_VP9,
		VIDEO_CODEC_H264
	}
}
