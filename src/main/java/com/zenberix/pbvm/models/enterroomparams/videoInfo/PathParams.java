/*
 * Describes playback from a known path, using roomNumber as the sub, big and current room alike
 * and entityNumber as the class id. Every value comes from public fields set by the caller before
 * the player parameters are first built.
 */
package com.zenberix.pbvm.models.enterroomparams.videoInfo;

import com.zenberix.wzzbvideoplayer.bean.WzzbVideoParams;

public class PathParams extends VideoInfoParams {
    public String path;
    public String entityType;
    public String entityNumber;
    public String partnerId;
    public boolean isOffline;
    public String isEncrypted;
    public String sign;
    public String vid;
    public String roomNumber;
    /**
     * Cached result of createVideoParams; null until its first call.
     */
    private WzzbVideoParams params;

    public String getEntityType() {
        return entityType;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    @Override
    public String getSubRoomNumber() {
        return roomNumber;
    }

    @Override
    public String getClassId() {
        return entityNumber;
    }

    @Override
    public String getBigRoomNumber() {
        return roomNumber;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public String isEncrypted() {
        return isEncrypted;
    }

    @Override
    public String getCurRoomNumber() {
        return roomNumber;
    }

    @Override
    public boolean isDefPlay() {
        return isDefPlay;
    }

    @Override
    public String getVideoPath() {
        return path;
    }

    @Override
    public WzzbVideoParams createVideoParams() {
        // Built only on the first call and reused afterwards, so fields changed later are not
        // reflected in the returned object; the session is fixed at "0".
        if (params == null) {
            params = new WzzbVideoParams();
            params.isEncrypted = isEncrypted;
            params.sign = sign;
            params.entityNumber = entityNumber;
            params.entityType = entityType;
            params.partnerId = partnerId;
            params.path = path;
            params.vid = vid;
            params.sessionId = "0";
            params.roomNumber = roomNumber;
        }

        return params;
    }
}
