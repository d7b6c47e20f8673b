/*
 * Holds one playback item's server fields and turns them into the player's video info params
 * through makeData. makeData must run before the IVideoInfoParams getters return anything. It
 * fills either CacheParams or PathParams depending on path, then always builds the BIZ params, and
 * returns this object. Several values are read from the nested bj_cloud_params object rather than
 * from this object's own fields.
 */
package com.hk.brivonix.playback.infomodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.CacheParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.PathParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

import java.io.Serializable;

public class PlayBackInfoModel implements Serializable , IVideoInfoParams {

    public int type;
    /**
     * Gson fills this field from a JSON key with a different name.
     */
    @SerializedName("is_baijiayun")
    public int serverStateCode;

    @Override
    public BIZParams getBIZParams() {
        return hkbizParams;
    }

    @Override
    public VideoInfoParams getVideoInfoParams() {
        // A non-null infoParams takes precedence over pathParams, so once a path-less makeData
        // call has set it, the cache params are returned even if pathParams is set later.
        if (infoParams != null){
            return infoParams;
        }
        return pathParams;
    }

    public PlayBackInfoModel bj_cloud_params;
    public String course_name;
    public String courseNumber;
    public String lessonId;

    /**
     * 以下两项标记是否可以回放，并告知原因
     */
    public CanPlayBack can_playback;
    public CanDownload can_download;
    public int index;//view列表点击的位置

    public String begin_time;
    public String end_time;
    public String suffix;//文件后缀
    public String path;//文件的路径
    public String cover;

    public String course_time;//时长
    public String course_cover_url;
    public String expire_time;//过期时间
    public int definition;//清晰度
    public String room_num;
    public String partnerId;
    public String fid;
    public String sessionId;
    public String userNumber;
    public boolean isDefPlay;//是否使用低清晰度播放
    public boolean isOffline;
    public boolean isVideo;
    public String token;

    public String title;
    public String sub_room_no;// 小班课的教室号
    public String offlinRoomNo;

    // 录播信息
    public CacheParams infoParams;
    public PathParams pathParams;
    public BIZParams hkbizParams;//扩展字段

    public static class CanDownload implements Serializable {
        public boolean flag;
        public String reason;
    }

    public static class CanPlayBack implements Serializable {
        public boolean flag;
        public String reason;
    }

    /**
     * 统一使用这调度方法获取
     */
    public IVideoInfoParams makeData() {
        //路径为空时使用缓存参数，否则使用路径参数
        if (TextUtils.isEmpty(path)){
            infoParams = new CacheParams();
            // sessionId must hold a decimal integer, or Integer.parseInt throws
            // NumberFormatException. bj_cloud_params must be non-null in both branches.
            infoParams.sessionId = Integer.parseInt(sessionId);
            infoParams.isEncrypted = "";
            infoParams.partnerId = partnerId;
            // Room numbers are taken crosswise from bj_cloud_params: its sub_room_no becomes
            // entityNumber and its offlinRoomNo becomes subRoomNumber. roomNumber comes from this
            // object's room_num.
            infoParams.entityNumber = bj_cloud_params.sub_room_no;
            infoParams.entityType = String.valueOf(type);
            infoParams.sign = "";
            infoParams.subRoomNumber = bj_cloud_params.offlinRoomNo;
            infoParams.roomNumber = room_num;
            infoParams.startTime = 0;
            infoParams.isOffline = isOffline;
            infoParams.isDefPlay = isDefPlay;
            // For type 2 the vid is offlinRoomNo parsed as a long, e.g. "12345" gives 12345L;
            // every other type gets 0.
            infoParams.vid = type == 2 ?Long.parseLong(bj_cloud_params.offlinRoomNo): 0L;
            infoParams.userNumber = userNumber;
        }else {
            pathParams = new PathParams();
            pathParams.isEncrypted = "";
            pathParams.partnerId = partnerId;
            // Type 2 sends entityNumber "0" and vid offlinRoomNo, e.g. "12345". Other types send
            // offlinRoomNo as entityNumber and vid "0". In this branch, roomNumber is
            // bj_cloud_params.sub_room_no.
            pathParams.entityNumber = type == 2 ? "0" : bj_cloud_params.offlinRoomNo;
            pathParams.entityType = String.valueOf(type);
            pathParams.sign = "";
            pathParams.roomNumber = bj_cloud_params.sub_room_no;
            pathParams.startTime = 0;
            pathParams.isOffline = isOffline;
            pathParams.isDefPlay = isDefPlay;
            pathParams.vid = type == 2 ? bj_cloud_params.offlinRoomNo: "0";
            pathParams.path = path;
        }
        hkbizParams = new BIZParams();
        hkbizParams.lessonId = bj_cloud_params.lessonId;
        hkbizParams.title = title;
        hkbizParams.courseNumber = courseNumber;
        // An empty course_time gives a duration of 0; otherwise it must parse as an int, e.g.
        // "3600" becomes 3600.
        hkbizParams.duration = TextUtils.isEmpty(bj_cloud_params.course_time) ? 0 : Integer.parseInt(bj_cloud_params.course_time);
        return this;
    }

}
