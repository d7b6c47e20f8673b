package com.zenberix.wzzbvideoplayer.cache;

/**
 * Task that follows the progress of a video cache; the player keeps a reference and drops it when
 * released.
 */
public class CacheProgressTask {
}
