/*
 * Error categories delivered through PlayerMonitor.onError; NONETWORK also appears in LoadFailure.
 */
package com.valravia.player.sdk;

/**
 * Player error code .
 */
public enum PlayerError {
    NONETWORK,
    UNKNOWN, INTERNAL, NETWORK, FILESYSTEM
}
