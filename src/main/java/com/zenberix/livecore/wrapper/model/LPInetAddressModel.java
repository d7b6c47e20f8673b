/*
 * Holds a list of InetAddress values; the list stays null until assigned.
 */
package com.zenberix.livecore.wrapper.model;

import java.net.InetAddress;
import java.util.List;

public class LPInetAddressModel {
    public List<InetAddress> inetAddressList;

}
