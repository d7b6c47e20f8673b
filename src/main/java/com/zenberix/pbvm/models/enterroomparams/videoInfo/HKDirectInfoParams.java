/*
 * Describes a direct-play lesson of up to three segments, pre_class, in_class and post_class,
 * selected by targetSessionId. getCurrentItem resolves the target to a segment and caches it in
 * currentItem; getVideoPath resolves before reading, while getDuration and getClassId read
 * whatever was last cached. getNextSession walks the segments in that fixed order, and
 * resetSession sets the target directly.
 */
package com.zenberix.pbvm.models.enterroomparams.videoInfo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenberix.wzzbvideoplayer.bean.DirectVideoItem;
import com.zenberix.wzzbvideoplayer.bean.WzzbVideoParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class HKDirectInfoParams extends VideoInfoParams {


    public String roomNumber;
    public String subRoomNumber;
    public String sign;
    public String partnerId;
    public String entityNumber;
    public String entityType;
    public boolean isOffline;
    public String isEncrypted;

    public int targetSessionId;
    protected DirectVideoItem currentItem;
    public String userNumber;

    @SerializedName("pre_class")
    public DirectVideoItem preClass;
    @SerializedName("in_class")
    public DirectVideoItem inClass;
    @SerializedName("post_class")
    public DirectVideoItem postClass;


    @Override
    public String getEntityType() {
        // String.valueOf turns a null entityType into the text "null" rather than null.
        return String.valueOf(entityType);
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getSubRoomNumber() {
        return subRoomNumber;
    }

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

    public int getSessionId() {
        return targetSessionId;
    }

    public String getVideoId() {
        // Only entity type "2" has a video id; entityType must be non-null.
        return entityType.equals("2") ? entityNumber : "";
    }

    public String isEncrypted() {
        return isEncrypted;
    }

    @Override
    public String getCurRoomNumber() {
        // Target 0 means the big room; any other session uses the sub-room.
        return targetSessionId == 0 ? roomNumber : subRoomNumber;
    }

    @Override
    public String getBigRoomNumber() {
        return roomNumber;
    }

    @Override
    public boolean isDefPlay() {
        return isDefPlay;
    }

    public String getVideoPath() {
        // Resolves the segment first and returns its first URL, so that segment needs at least one
        // URL.
        return getCurrentItem() != null ? currentItem.urls[0] : "";
    }

    @Override
    public int getDuration() {
        // Reads the cached item without resolving it, so this is 0 until getCurrentItem has run;
        // getClassId behaves the same way.
        return currentItem == null ? 0 : currentItem.duration;
    }

    @Override
    public String getClassId() {
        return currentItem != null ? currentItem.getRoomId() : "";
    }
    @Override
    public boolean isCache() {
        return super.isCache();
    }

    @Override
    public String getHostName() {
        String url = getVideoPath();
        if (!TextUtils.isEmpty(url)) {
            // HttpUrl.get throws IllegalArgumentException for text that is not a well-formed http
            // or https URL.
            HttpUrl host = HttpUrl.get(url);
            return host.host();
        }
        return "";
    }


    @Override
    public String getTimeStamp() {
        return super.getTimeStamp();
    }

    @Override
    public String getExpiresIn() {
        return super.getExpiresIn();
    }

    public DirectVideoItem getCurrentItem() {
        // Looks for a segment whose sessionId equals the target, checking pre, in, then post; with
        // no match the previously cached item stays.
        if (preClass != null && targetSessionId == preClass.sessionId) {
            currentItem = preClass;
        } else if (inClass != null && targetSessionId == inClass.sessionId) {
            currentItem = inClass;
        } else if (postClass != null && targetSessionId == postClass.sessionId) {
            currentItem = postClass;
        }

        // If nothing is cached yet, falls back to the first non-null segment and moves the target
        // to it; e.g. segments 1, 2, 3 with target 5 select pre_class and set the target to 1.
        if (currentItem == null && preClass != null) {
            currentItem = preClass;
            targetSessionId = currentItem.sessionId;
        } else if (currentItem == null && inClass != null) {
            currentItem = inClass;
            targetSessionId = currentItem.sessionId;
        } else if (currentItem == null && postClass != null) {
            currentItem = postClass;
            targetSessionId = currentItem.sessionId;
        }
        return currentItem;
    }


    /**
     * 是否需要请求 preClass/inClass/postClass 的数据
     */
    public boolean needReq() {
        // A request is needed when no segment exists yet or any present segment reports needing
        // one.
        if ((preClass == null && inClass == null && postClass == null)) {
            return true;
        }
        if (preClass != null && preClass.needReq())
            return true;
        if (inClass != null && inClass.needReq())
            return true;
        if (postClass != null && postClass.needReq()) {
            return true;
        }
        return false;
    }

    @Override
    public int getNextSession(){
        // Only non-null segments are listed, in pre, in, post order.
        List<DirectVideoItem> items = new ArrayList<>();
        if (null != preClass) {
            items.add(preClass);
        }
        if (null != inClass) {
            items.add(inClass);
        }
        if (null != postClass) {
            items.add(postClass);
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null)
                break;
            if (items.get(i).getSessionId() == targetSessionId) {
                // Returns the next segment's session without changing the target; e.g. sessions 1,
                // 2, 3 with target 2 return 3.
                if (i != items.size() - 1) {
                    return items.get(i + 1).getSessionId();
                }
                // At the last segment the target wraps to the first and -1 means no next session,
                // e.g. target 3 becomes 1; a target matching no segment also gives -1.
                targetSessionId = items.get(0).getSessionId();
                return -1;
            }
        }
        return -1;
    }

    @Override
    public void resetSession(String session) {
        if (TextUtils.isEmpty(session)) {
            targetSessionId = 0;
        } else {
            targetSessionId = Integer.parseInt(session);
        }
    }

    @Override
    public WzzbVideoParams createVideoParams() {
        WzzbVideoParams params = new WzzbVideoParams();
        params.isEncrypted = isEncrypted;
        params.sign = sign;
        params.entityNumber = entityNumber;
        params.entityType = entityType;
        params.partnerId = partnerId;
        // Session is always sent as "0" whatever the target, and a new object is built on each
        // call.
        params.sessionId = "0";
        return params;
    }
}
