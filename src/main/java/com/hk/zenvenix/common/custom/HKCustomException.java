/*
 * Requires a cause. Exception(Throwable) sets the message to cause.toString() when the cause is
 * non-null.
 */
package com.hk.zenvenix.common.custom;

/**
 * Wraps a caught problem so it can be reported (CrashReport.postCatchedException) as one type.
 */
public class HKCustomException extends Exception {

    public HKCustomException(Throwable cause) {
        super(cause);
    }
}
