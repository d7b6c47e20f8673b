/*
 * Empty timestamp type, handed to discontinuity listeners and returned by getTimestamp.
 */
package com.ixtavan.dov.media;

public class MediaTimestamp {
}
