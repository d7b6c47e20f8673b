/*
 * Receives the opening bytes of a local file whenever it is read from offset zero.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Given the start of a local file when it is read from offset 0.
 */
public interface OnDecodeListener {
    void onDecode(byte[] buffer);
}
