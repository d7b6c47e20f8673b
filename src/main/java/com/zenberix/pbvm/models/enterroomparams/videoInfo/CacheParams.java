/*
 * Supplies playback parameters for a cached video from public fields that callers fill in,
 * answering the VideoInfoParams getters and building a WzzbVideoParams for the player. The session
 * is kept as an int, set through resetSession, and turned back into a string when the player
 * parameters are built.
 */
package com.zenberix.pbvm.models.enterroomparams.videoInfo;

import android.text.TextUtils;

import com.valravia.android.zenberix_download.model.SessionInfo;
import com.zenberix.wzzbvideoplayer.bean.WzzbVideoParams;

import java.util.List;

public class CacheParams extends VideoInfoParams {
    public String roomNumber;
    public String subRoomNumber;
    public String sign;
    public String partnerId;
    public boolean isOffline;
    public String entityType;
    public String entityNumber;
    public long vid;
    public String isEncrypted;
    public List<SessionInfo> sessionInfos;
    public String userNumber;

    private WzzbVideoParams params;

    public int sessionId;

    @Override
    public String getEntityType() {
        return entityType;
    }

    @Override
    public String getEntityNumber() {
        return entityNumber;
    }

    @Override
    public String getUserNumber() {
        return userNumber;
    }

    @Override
    public String getSubRoomNumber() {
        return subRoomNumber;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getPartnerId() {
        return partnerId;
    }

    @Override
    public boolean isOffline() {
        return isOffline;
    }

    @Override
    public int getSessionId() {
        return sessionId;
    }

    /**
     * The video id here is the entity number itself.
     */
    @Override
    public String getVideoId() {
        return entityNumber;
    }

    @Override
    public String isEncrypted() {
        return isEncrypted;
    }

    /**
     * The current room is always the sub-room; the big room comes from roomNumber.
     */
    @Override
    public String getCurRoomNumber() {
        return subRoomNumber;
    }

    @Override
    public String getBigRoomNumber() {
        return roomNumber;
    }

    @Override
    public boolean isDefPlay() {
        return isDefPlay;
    }

    /**
     * A null or empty string selects session 0; any other value must be a decimal integer, because
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    @Override
    public void resetSession(String session) {
        if (TextUtils.isEmpty(session)) {
            sessionId = 0;
        } else {
            sessionId = Integer.parseInt(session);
        }
    }

    /**
     * Builds a fresh object on every call and keeps it in params, replacing the previous one; e.g.
     * sessionId 3 becomes "3". Only the entity, encryption, sign, partner, offline, session and
     * user fields are copied.
     */
    @Override
    public WzzbVideoParams createVideoParams() {
        params = new WzzbVideoParams();
        params.entityType = getEntityType();
        params.entityNumber = getEntityNumber();
        params.isEncrypted = isEncrypted();
        params.sign = getSign();
        params.partnerId = getPartnerId();
        params.isOffline = isOffline();
        params.sessionId = String.valueOf(getSessionId());
        params.userNumber = userNumber;
        return params;
    }
}
