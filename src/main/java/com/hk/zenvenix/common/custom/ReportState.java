/*
 * Three report states, with ordinals in declaration order starting at TRY_NONE.
 */
package com.hk.zenvenix.common.custom;

/**
 * How far a caught crash has been reported: not yet, once on the first try, or once more after
 * a second catch.
 */
public enum ReportState {
    TRY_NONE,
    TRY_ALREADY,
    CATCH_ALREADY
}
