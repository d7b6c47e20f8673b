/*
 * Adapts the Brotli decoder to the commons-compress CompressorInputStream type, forwarding each
 * call to the wrapped BrotliInputStream and adding byte counting on the read paths.
 */
package org.apache.commons.compress.compressors.brotli;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.CompressorInputStream;
import org.brotli.dec.BrotliInputStream;

/**
 * {@link CompressorInputStream} implementation to decode Brotli encoded stream.
 * Library relies on Google Brotli.
 *
 */
public class BrotliCompressorInputStream extends CompressorInputStream {

    /** The underlying stream wrapped */
    private final BrotliInputStream decIS;

    /**
     * Instantiates a new Brotli input stream.
     *
     * @param in
     *            the InputStream to wrap for decoding(decompression).
     * @throws IOException
     *             Brotli decoding errors
     */
    public BrotliCompressorInputStream(final InputStream in) throws IOException {
        // The wrapped decoder is owned by this stream; close, mark and reset act directly on it.
        decIS = new BrotliInputStream(in);
    }

    @Override
    public int available() throws IOException {
        return this.decIS.available();
    }

    @Override
    public void close() throws IOException {
        this.decIS.close();
    }

    @Override
    public void mark(final int readLimit) {
        this.decIS.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.decIS.markSupported();
    }

    @Override
    public int read(final byte[] buf) throws IOException {
        final int ret = this.decIS.read(buf);
        // The length returned by the decoder is added to this stream's running byte total.
        count(ret);
        return ret;
    }

    @Override
    public int read() throws IOException {
        final int ret = this.decIS.read();
        // Single-byte read returns the byte value, not a length, so it counts 1 per byte and 0 at
        // end of stream (-1).
        count(ret == -1 ? 0 : 1);
        return ret;
    }

    @Override
    public int read(final byte[] buf, final int off, final int len) throws IOException {
        final int ret = this.decIS.read(buf, off, len);
        count(ret);
        return ret;
    }

    @Override
    public void reset() throws IOException {
        this.decIS.reset();
    }

    @Override
    public long skip(final long n) throws IOException {
        // Skipped bytes do not go through count, so the running total covers only bytes returned
        // by read.
        return this.decIS.skip(n);
    }

    @Override
    public String toString() {
        return this.decIS.toString();
    }

}
