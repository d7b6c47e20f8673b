/*
 * Implemented by the caller, and the player asks it for URLInfo values.
 */
package com.ixtavan.dov.media;

/**
 * Gives the player the address to play and, after an error, the next one to try.
 */
public interface URLSource {
    URLInfo getCurUrl();

    URLInfo getNextUrl(int error, long hasChange);
}
