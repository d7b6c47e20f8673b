/*
 * Lists the definitions a video can be offered in.
 */
package com.zenberix.wzzbvideoplayer.constant;

/**
 * Definitions a video can be played in, from the lowest to the highest; UNKNOWN when none is known.
 */
public enum VideoDefinition {
    SD, HD, SHD, _720P, _1080P, UNKNOWN
}
