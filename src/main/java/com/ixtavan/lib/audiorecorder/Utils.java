/*
 * Converts between 16-bit PCM samples and little-endian bytes and computes an RMS volume for a
 * block of samples.
 */
package com.ixtavan.lib.audiorecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Utils {
    // 将byte转化为short
    public static short[] byteToShort(byte[] data) {
        // Pairs bytes little-endian; an odd trailing byte is dropped.
        short[] retVal = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                .get(retVal);
        return retVal;
    }

    //计算音量
    public static int calculateRealVolume(short[] buffer, int readSize) {
        // For samples {3, 4}, sum is 25, mean 12.5 and the result (int) 3.53 = 3; readSize of zero
        // or below returns 0.
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            sum += buffer[i] * buffer[i];
        }
        if (readSize > 0) {
            double amplitude = sum / readSize;
            return (int) Math.sqrt(amplitude);
        }
        return 0;
    }

    public static byte[] shortArrayToByteArray(short[] data) {
        // Low byte first: 0x1234 becomes 0x34 then 0x12.
        byte[] byts = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            byts[i * 2] = (byte) (0xff & data[i]);
            byts[i * 2 + 1] = (byte) ((0xff00 & data[i]) >> 8);
        }
        return byts;
    }
}
