/*
 * Plain holder for partner id, numeric room id, user number, title, title type and session id.
 */
package com.zenberix.livecore.models;

public class LPDotInfo {
    public String partnerId;
    public long roomId;
    public String userNumber;
    public String title;
    public String titleType;
    public String sessionId;

}
