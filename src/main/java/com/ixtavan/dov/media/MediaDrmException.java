/*
 * Checked exception whose package-private constructor only this package can call.
 */
package com.ixtavan.dov.media;

public class MediaDrmException extends Exception {

    MediaDrmException(String s) {
    }
}
