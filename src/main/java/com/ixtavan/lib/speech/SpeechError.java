/*
 * Checked exception carrying a SpeechCode value, with an optional cause.
 */
package com.ixtavan.lib.speech;

public class SpeechError extends Exception {

    public int code;

    SpeechError(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    SpeechError(int code) {
        this.code = code;
    }

}
