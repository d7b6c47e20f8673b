/*
 * Holds an announcement's content and link for IAnnouncementModel.
 */
package com.zenberix.livecore.models.roomresponse;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.imodels.IAnnouncementModel;

public class LPResRoomNoticeModel extends LPResRoomModel implements IAnnouncementModel {

    @SerializedName("content")
    public String content;

    @SerializedName("link")
    public String link;

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getLink() {
        // TextUtils.isEmpty treats null and "" alike, so a missing link reaches callers as "" and
        // never as null.
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        return link;
    }
}
