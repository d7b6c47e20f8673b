/*
 * Flat set of report fields: error code and message, network and connection statuses, addresses,
 * indexes, link type and engine type. All fields start null.
 */
package com.zenberix.livecore.wrapper.model;

import com.zenberix.livecore.context.LPConstants;

public class LPReportParams {
    /**
     * A StringBuffer rather than a String, so the value can be appended in place.
     */
    public StringBuffer ip;
    public String errorMsg;
    public String netStatus;
    public String errorCode;
    public String videoCodecType;
    public String playIndex;
    public String failureInfo;
    public String rsConnStatus;
    public String fastapiConnStatus;
    public String rsIndex;
    public LPConstants.LPLinkType linkType;
    public String rsAddress;
    public String interfaceName;
    public String roomEngineType;
    public String ls;
}
