/*
 * Public MediaFormat class with no fields or methods.
 */
package com.ixtavan.dov.media;

public class MediaFormat {
}
