/*
 * Categories passed to PlayerMonitor.onLoadFail along with a numeric code.
 */
package com.valravia.player.sdk;

public enum LoadFailure {

    UNREACHED, PLAY_CONTROL, NETWORK_FAILED, PREVIOUS_NOT_EXIST, NEXT_NOT_EXIST, NONETWORK, OTHER
}
