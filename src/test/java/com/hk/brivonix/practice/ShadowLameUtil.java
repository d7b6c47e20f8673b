/*
 * Stands in for LameUtil's native MP3 encoder under Robolectric, encoding with jump3r instead. The
 * empty static initializer replaces the library load, so the class can be used with no native code
 * at all. init builds one LameEncoder held in a static field and shared by every later call. The
 * calls must come in the order init, any number of encode calls, flush, then close: before init
 * the encoder is null, and flush drains the frames jump3r still holds.
 */
package com.hk.brivonix.practice;

import com.ixtavan.mp3recorder.util.LameUtil;

import de.sciss.jump3r.lowlevel.LameEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.sound.sampled.AudioFormat;

/**
 * LameUtil is the JNI face of the MP3 encoder (native library gtmp3lame, no .so under Robolectric). This shadow
 * skips the library load and encodes with jump3r, LAME's Java port, with the settings that init is given
 * (input rate and channels, output rate, kbit/s, quality).
 */
@Implements(LameUtil.class)
public class ShadowLameUtil {

    private static LameEncoder encoder;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void init(int inSampleRate, int inChannels, int outSampleRate, int outBitrate, int quality) {
        // The format is signed 16-bit little-endian PCM, which is the byte order that encode
        // writes its samples in.
        encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, inChannels, true, false), outBitrate,
                inChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_STEREO, quality, false);
    }

    @Implementation
    protected static int encode(short[] left, short[] right, int samples, byte[] mp3) {
        // Each sample becomes two bytes, low byte first: 0x1234 gives 0x34 then 0x12.
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            pcm[2 * i] = (byte) left[i];
            pcm[2 * i + 1] = (byte) (left[i] >> 8);
        }
        // The result is the number of MP3 bytes written into mp3, which is passed straight back to
        // the recorder.
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3);
    }

    @Implementation
    protected static int flush(byte[] mp3) {
        return encoder.encodeFinish(mp3);
    }

    @Implementation
    protected static void close() {
        encoder.close();
    }
}
