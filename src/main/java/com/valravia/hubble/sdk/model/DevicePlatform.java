/*
 * Enum of platforms; renaming a constant changes its getValue text and makes valueOf fail on text
 * built from the old name.
 */
package com.valravia.hubble.sdk.model;

/**
 * Platform an app runs on; getValue is the constant's name, which valueOf reads back.
 */
public enum DevicePlatform {
    AndroidPhone,
    AndroidPad,
    iOSPhone,
    iOSPad,
    PC;

    public String getValue() {
        return name();
    }
}
