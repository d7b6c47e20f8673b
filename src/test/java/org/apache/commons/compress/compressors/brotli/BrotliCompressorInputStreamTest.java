/*
 * Hand-builds a minimal Brotli stream around a known text, reads it back through
 * BrotliCompressorInputStream in 8-byte chunks and checks both the text and the count of decoded
 * bytes.
 */
package org.apache.commons.compress.compressors.brotli;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BrotliCompressorInputStreamTest {

    @Test
    public void decodesBrotliStreamAndCountsDecodedBytes() throws Exception {
        byte[] text = "jinyou course material, brotli packed".getBytes(StandardCharsets.UTF_8);
        // Brotli stream (RFC 7932): window bits 16, one uncompressed meta-block, empty last meta-block.
        int m = text.length - 1;
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        packed.write((m & 0xF) << 4);
        packed.write((m >> 4) & 0xFF);
        packed.write(((m >> 12) & 0xF) | 0x10);
        packed.write(text);
        packed.write(0x03);

        BrotliCompressorInputStream in = new BrotliCompressorInputStream(new ByteArrayInputStream(packed.toByteArray()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8];
        int n;
        while ((n = in.read(buf, 0, buf.length)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();

        assertEquals(new String(text, StandardCharsets.UTF_8), out.toString("UTF-8"));
        // getBytesRead counts decoded bytes, 37 here, not the 41 packed ones.
        assertEquals(text.length, in.getBytesRead());
    }
}
