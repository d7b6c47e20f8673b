/*
 * Holds infoCodes, a fixed int table whose non-zero entries repeat MediaPlayer's MEDIA_INFO_*
 * values, with 0 in the slots that carry none.
 */
package com.ixtavan.dov.media;

public class PlayerConstValue {
    /**
     * Being final fixes only the array reference; the elements can still be changed by code in the
     * package or in subclasses.
     */
    protected static final int[] infoCodes = {
            10000,  10001,  10002,  10003,  10004,  0,
            3,  701,    702,    10005,  10006,  10006,
            10006,  0,      0,      0,      10007,  10008,
            10009,  10010,   0,   10011,  10012,  10013,
            10014,  10015,
    };

}
