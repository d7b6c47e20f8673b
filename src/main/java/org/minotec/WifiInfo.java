/*
 * Plain holder of a Wi-Fi network's SSID and its access point's BSSID.
 */
package org.minotec;

/**
 * A Wi-Fi network as SystemInfo reports it: its name and the address of its access point.
 */
public class WifiInfo {
    public String SSID;
    public String BSSID;
}
