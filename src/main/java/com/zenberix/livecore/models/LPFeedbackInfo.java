/*
 * Plain holder for feedback: app and device versions, phone, content, class info, room and partner
 * ids, and client type.
 */
package com.zenberix.livecore.models;

public class LPFeedbackInfo {

    public String appVersion;
    public String deviceVersion;
    public String telephone;
    public String content;
    public String clazzInfo;
    public String roomId;
    public String partnerId;
    public int clientType;

}
