/*
 * Enum of three states, declared in the order Init, NeedToPlay, Playing.
 */
package com.zenberix.livecore.wrapper.model;

public enum LPXStreamStatus {
    Init, NeedToPlay, Playing
}
