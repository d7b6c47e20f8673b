package com.ixtavan.dov.media;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Random-access byte source. Subclasses override the readAt variant that matches nio(), because
 * MediaDataSourceInput calls only that one and the other throws IOException.
 */
public abstract class MediaDataSource {
	
	public boolean nio() {
		return false;
	}
	
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
    	throw new IOException("no sub");
    }
	
    public int readAt(long position, ByteBuffer buffer) throws IOException {
    	throw new IOException("no sub");
    }

    public abstract long getSize();
}
