/*
 * Loads a native library by absolute path when getLibraryPath yields one, and otherwise by name
 * through System.loadLibrary. Here getLibraryPath always returns null, so the by-name route is
 * taken.
 */
package com.ixtavan.dov.media;

import java.io.IOException;

public class LibraryLoader {
    public LibraryLoader() {
    }

    public static void load(String name) {
        try {
            String path = getLibraryPath(name);
            if(path != null) {
                System.load(path);
            } else {
                System.loadLibrary(name);
            }
        } catch (Throwable throwable) {
            System.out.println(throwable);
            throwable.printStackTrace();
        }

    }

    protected static String getLibraryPath(String name) throws IOException {
        return null;
    }
}
