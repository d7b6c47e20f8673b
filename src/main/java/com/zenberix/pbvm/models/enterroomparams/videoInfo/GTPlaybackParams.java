/*
 * Describes a playback source whose session is held as a string: sessions "1" and "2" resolve to
 * the sub-room, any other to the big room. It overrides neither createVideoParams nor
 * resetSession, so those keep the base behaviour of returning null and doing nothing.
 */
package com.zenberix.pbvm.models.enterroomparams.videoInfo;

import android.text.TextUtils;

public class GTPlaybackParams extends VideoInfoParams{
    public String bigRoomId;
    public String subRoomId;
    public String path;
    public String entityType;
    public String expiresIn;
    public String partnerId;
    public String sessionId;
    public String videoId;
    public boolean isOffline;
    public String isEncrypted;
    public String sign;
    public String timestamp;
    public String userNumber;

    @Override
    public String getEntityType() {
        return entityType;
    }

    public String getEntityNumber(){
        // sessionId must be non-null here; e.g. "2" yields subRoomId, while "0" or "3" yields
        // bigRoomId. getCurRoomNumber applies the same rule.
        return sessionId.equals("1") || sessionId.equals("2") ?  subRoomId : bigRoomId;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public int getSessionId() {
        // Null or empty maps to 0 and "5" gives 5; non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(sessionId) ? 0 : Integer.parseInt(sessionId) ;
    }

    @Override
    public String getSubRoomNumber() {
        return subRoomId;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getTimeStamp() {
        return timestamp;
    }

    @Override
    public boolean isOffline() {
        return isOffline;
    }

    public String isEncrypted() {
        return isEncrypted;
    }

    @Override
    public String getVideoPath() {
        return path;
    }

    @Override
    public String getCurRoomNumber() {
        return sessionId.equals("1") || sessionId.equals("2") ?  subRoomId : bigRoomId;
    }

    @Override
    public String getBigRoomNumber() {
        return bigRoomId;
    }

    @Override
    public String getUserNumber() {
        return userNumber;
    }

    @Override
    public boolean isDefPlay() {
        return isDefPlay;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }
}
