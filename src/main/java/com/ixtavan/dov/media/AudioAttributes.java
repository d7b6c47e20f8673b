/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.ixtavan.dov.media;

public class AudioAttributes {
}
