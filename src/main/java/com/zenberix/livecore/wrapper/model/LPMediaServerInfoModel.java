/*
 * Groups a link type and a server list for each direction (up and down), with a room id and CDN
 * entries.
 */
package com.zenberix.livecore.wrapper.model;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPLoginModel;

import java.util.ArrayList;
import java.util.TreeMap;

public class LPMediaServerInfoModel {
    public LPConstants.LPLinkType upLinkType;
    public ArrayList<LPIpAddress> upLinkServerList;
    public LPConstants.LPLinkType downLinkType;
    public ArrayList<LPIpAddress> downLinkServerList;
    public long roomId;
    /**
     * TreeMap iterates entries by ascending integer key.
     */
    public TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnDomains;
}
