/*
 * Plain holder for heartbeat fields: user id and number, stream id, user type, link type,
 * upOrDownLink, ls and audio-only.
 */
package com.zenberix.livecore.models;

import com.zenberix.livecore.context.LPConstants;

public class LPHeartBeatModel {

    public String userId;

    public int  streamId;

    public String userNumber;

    public LPConstants.LPUserType userType;

    public LPConstants.LPLinkType linkType;

    public int upOrDownLink;

    public String ls;

    public boolean audioOnly;

}
