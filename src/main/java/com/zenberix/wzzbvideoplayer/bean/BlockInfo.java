/*
 * Pairs a long start position with an int length; both fields are public and mutable.
 */
package com.zenberix.wzzbvideoplayer.bean;

public class BlockInfo {
    public long start;
    public int len;

    public BlockInfo(long start, int len) {
        this.start = start;
        this.len = len;
    }
}
