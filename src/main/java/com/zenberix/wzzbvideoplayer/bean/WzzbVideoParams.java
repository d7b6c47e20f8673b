/*
 * Plain implementation of IVideoParams. Callers assign the public fields directly and the
 * interface getters return them unchanged. isEncrypted is a String rather than a boolean, and path
 * is exposed through getVideoPath. Every field stays null or false until assigned.
 */
package com.zenberix.wzzbvideoplayer.bean;

public class WzzbVideoParams implements IVideoParams {

    public String vid;
    public String entityType;
    public String entityNumber;
    public String sign;
    public String partnerId;
    public String isEncrypted;
    public boolean isOffline;
    public String path;
    public String sessionId;
    public String roomNumber;
    public String userNumber;

    @Override
    public String getEntityNumber() {
        return entityNumber;
    }

    @Override
    public String getEntityType() {
        return entityType;
    }

    @Override
    public String getPartnerId() {
        return partnerId;
    }

    @Override
    public String getRoomNumber() {
        return roomNumber;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getUserNumber() {
        return userNumber;
    }

    @Override
    public String getVid() {
        return vid;
    }

    /**
     * Returns the string exactly as set, with no parsing into true or false.
     */
    @Override
    public String isEncrypted() {
        return isEncrypted;
    }

    @Override
    public boolean isOffline() {
        return isOffline;
    }

    @Override
    public String getVideoPath() {
        return path;
    }
}
