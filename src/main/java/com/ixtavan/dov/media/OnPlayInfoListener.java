/*
 * A single callback carrying an info type together with int, long and string payloads.
 */
package com.ixtavan.dov.media;

public interface OnPlayInfoListener {
    void onPlayInfo(int infoType, int msg1, long msg2, String msg3);
}
