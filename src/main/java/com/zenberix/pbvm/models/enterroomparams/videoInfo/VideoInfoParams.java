/*
 * Base for the playback source descriptions: subclasses override the getters they can answer, and
 * the rest return neutral defaults such as "", "0", 0 or false. Callers read every source through
 * this type and may call createVideoParams, which yields null unless a subclass builds one.
 */
package com.zenberix.pbvm.models.enterroomparams.videoInfo;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.wzzbvideoplayer.bean.WzzbVideoParams;

import java.io.Serializable;

public abstract class VideoInfoParams implements Serializable{
    /**
     * Fixed so serialized subclasses stay readable; changing it breaks data serialized earlier.
     */
    private static final long serialVersionUID = -6622450871625479337L;
    /**
     * -1 is the initial value, and resetStartTime restores it.
     */
    public int startTime = -1;
    public LPConstants.PartnerType partnerType;
    public long syncTimestamp = 0;
    public boolean isDefPlay;

    public abstract boolean isOffline();

    public String getEntityType() {
        return "0";
    }

    public String getEntityNumber(){
        return "0";
    }

    public String getUserNumber() {
        return "";
    }

    public String getSubRoomNumber() {

        return "";
    }

    public String getSign() {
        return "";
    }

    public String getPartnerId() {
        return "";
    }


    public int getSessionId() {
        return 0;
    }

    public String getVideoId() {
        return "";
    }

    public String isEncrypted() {
        return "";
    }

    public String getCurRoomNumber() {
        return "";
    }

    public String getBigRoomNumber() {
        return "";
    }

    public String getVideoPath() {
        return "";
    }
    public void resetStartTime() {
        startTime = -1;
    }

    public int getDuration() {
        return 0;
    }

    public String getClassId() {
        return "";
    }
    public boolean isCache() {
        return false;
    }

    public String getTimeStamp() {
        return "";
    }

    public String getHostName() {
        return "";
    }

    public String getExpiresIn() {
        return "";
    }

    public abstract boolean isDefPlay();

    public int getNextSession(){
        // The base returns 0, whereas HKDirectInfoParams returns -1 when there is no next session.
        return 0;
    }

    /**
     * Does nothing by default, so a subclass without an override ignores the session change.
     */
    public void resetSession(String session) {

    }

    public WzzbVideoParams createVideoParams() {
        return null;
    }
}
