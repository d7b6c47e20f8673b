/*
 * Empty MediaDrm class enclosing an empty inner KeyRequest class.
 */
package com.ixtavan.dov.media;

public class MediaDrm {

    class KeyRequest {
    }
}
