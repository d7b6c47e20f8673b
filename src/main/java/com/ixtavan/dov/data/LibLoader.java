/*
 * Interface that lets the way the native library is loaded be swapped. Both load methods let the
 * platform's link and security errors pass through.
 */
package com.ixtavan.dov.data;

import java.io.IOException;

/**
 * Loads the native data source library, from a file path or by name.
 */
public interface LibLoader {
    void load(String libFilePath) throws UnsatisfiedLinkError, SecurityException;

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;

    /** A path to load instead of the library by name, or null. */
    String updateLibrary() throws IOException;
}
