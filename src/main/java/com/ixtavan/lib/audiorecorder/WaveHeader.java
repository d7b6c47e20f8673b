/*
 * Mutable header fields that the caller fills in. getHeader serializes them in RIFF field order
 * through small little-endian writers.
 */
package com.ixtavan.lib.audiorecorder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The 44-byte RIFF/WAVE header that Pcm2Wav writes before the PCM data; numbers little-endian.
 */
public class WaveHeader {
    public final char[] fileID = {'R', 'I', 'F', 'F'};
    public int fileLength;
    public final char[] wavTag = {'W', 'A', 'V', 'E'};
    public final char[] FmtHdrID = {'f', 'm', 't', ' '};
    public int FmtHdrLeth;
    public short FormatTag;
    public short Channels;
    public int SamplesPerSec;
    public int AvgBytesPerSec;
    public short BlockAlign;
    public short BitsPerSample;
    public final char[] DataHdrID = {'d', 'a', 't', 'a'};
    public int DataHdrLeth;

    /**
     * Writes the fields in file order: 12 bytes of RIFF chunk, 24 of fmt chunk and 8 of data
     * header, 44 in all. Reordering these calls breaks the file.
     */
    public byte[] getHeader() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeChars(bos, fileID);
        writeInt(bos, fileLength);
        writeChars(bos, wavTag);
        writeChars(bos, FmtHdrID);
        writeInt(bos, FmtHdrLeth);
        writeShort(bos, FormatTag);
        writeShort(bos, Channels);
        writeInt(bos, SamplesPerSec);
        writeInt(bos, AvgBytesPerSec);
        writeShort(bos, BlockAlign);
        writeShort(bos, BitsPerSample);
        writeChars(bos, DataHdrID);
        writeInt(bos, DataHdrLeth);
        bos.flush();
        return bos.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream bos, int s) {
        bos.write(s & 0xff);
        // Low byte first, so 0x1234 is written as 34 12.
        bos.write((s >> 8) & 0xff);
    }

    private static void writeInt(ByteArrayOutputStream bos, int n) {
        writeShort(bos, n);
        // Low half first, then high half, so 44100 (0x0000AC44) becomes 44 AC 00 00.
        writeShort(bos, n >> 16);
    }

    private static void writeChars(ByteArrayOutputStream bos, char[] id) {
        for (char c : id) {
            // ByteArrayOutputStream.write keeps only the low eight bits, which is enough for these
            // ASCII tags.
            bos.write(c);
        }
    }
}
