/*
 * Builds SpeechError values from a code or a throwable, and reads a code back out of one. A
 * RecException keeps its own code, and any other throwable maps to ERROR_UNKNOWN.
 */
package com.ixtavan.lib.speech;

import com.ixtavan.lib.audiorecorder.RecException;

public class ErrorUtils {

    public static SpeechError create(int errorCode) {
        return new SpeechError(errorCode);
    }

    public static SpeechError create(Throwable throwable) {
        int code = -1;
        if (throwable instanceof RecException) {
            code = ((RecException) throwable).code;
            return new SpeechError(code, throwable);
        }
        return new SpeechError(SpeechCode.ERROR_UNKNOWN, throwable);
    }

    /**
     * A null throwable gives a SpeechError with no cause, the same as create(code).
     */
    public static SpeechError create(int code, Throwable throwable) {
        if (throwable == null) {
            return create(code);
        }
        return new SpeechError(code, throwable);
    }

    /**
     * Only SpeechError and RecException carry a code, so getErrorCode(new IllegalStateException(),
     * 3001) returns 3001.
     */
    public static int getErrorCode(Throwable throwable, int defaultCode) {
        int code = defaultCode;
        if (throwable instanceof SpeechError) {
            code = ((SpeechError) throwable).code;
        } else if (throwable instanceof RecException) {
            code = ((RecException) throwable).code;
        }
        return code;
    }

}
