/*
 * Tracks a TCP and a UDP index, each starting at -1, below any valid list index.
 */
package com.zenberix.livecore.wrapper.model;

public class LPSwitchModel {
    public int tcpIndex = -1;
    public int udpIndex = -1;
}
