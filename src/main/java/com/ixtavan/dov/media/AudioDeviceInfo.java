/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.ixtavan.dov.media;

@SuppressWarnings("unused")
public class AudioDeviceInfo {
}
