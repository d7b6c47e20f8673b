/*
 * Converts between an InputStream and a byte array. input2byte copies the stream in 100-byte
 * chunks into a growing buffer, and byte2Input wraps an array in a ByteArrayInputStream.
 */
package com.valravia.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteToInputStreamUtils {
	
	public static final byte[] input2byte(InputStream inStream)  
            throws IOException {  
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();  
        byte[] buff = new byte[100];  
        int rc = 0;  
        // The loop ends when read returns 0 or -1. The stream is left open, so the caller still
        // owns it.
        while ((rc = inStream.read(buff, 0, 100)) > 0) {  
            swapStream.write(buff, 0, rc);  
        }  
        return swapStream.toByteArray();  
    }  
	
	public static final InputStream byte2Input(byte[] buf) {  
        return new ByteArrayInputStream(buf);  
    }  

}
