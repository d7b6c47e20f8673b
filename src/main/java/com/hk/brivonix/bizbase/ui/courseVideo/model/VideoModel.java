/*
 * Carries one page of videos for a channel. VideoModel hands its item list and its Pager to the
 * shared list code through ListData and IPager. VideoItem holds the per-video data that list rows
 * bind and that tracking reads. Every class here is Serializable, so a whole model can be
 * serialized.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.model;

import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.List;

public class VideoModel implements ListData, Serializable {

    public String channelName;
    public String title;
    public String msg;
    public String videoDataKey;
    public List<VideoItem> videoList;
    public Pager pager;
    public boolean isApiSuccess = true;

    @Override
    public List<VideoItem> getList() {
        return videoList;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    /**
     * Serializable so items can travel between pages. VideoAccount is Serializable as well, so
     * a non-null videoAccount travels with the item.
     */
    public static class VideoItem extends BaseItem implements Serializable {
        public String fid;
        public String number;
        public String name;
        public String cover;
        public String verticalCover;
        public String firstFrame;
        public String url;
        public String sign;
        /**
         * These counts are boxed, so they are null when absent, unlike the primitive fields, which
         * default to 0 or false.
         */
        public Long playCount;
        public Long likeCount;
        public boolean hadLiked;
        public String partnerId;
        public String isEncrypted;

        public String courseName;
        public List<String> issuesNames;

        public VideoAccount videoAccount;

        public int times;

        public CourseV1Model.MasterTeacher masterTeacher;

        // 是否在登录.
        public boolean isLogin;

        // 是否用户手动暂停.
        public boolean isUserPause;

        // 频道id
        public String channelID;

        public boolean isCloseSign;

        /**
         * Only values set through this method are decoded, and a direct write to the public url
         * field stays raw. The platform default charset is used. "+" becomes a space and "%2F"
         * becomes "/", so "a%2Fb+c" turns into "a/b c". A null url or a malformed escape such as a
         * trailing "%" throws.
         */
        public void setUrl(String url) {
            // 对下发的 url 进行 URLDecode
            this.url = URLDecoder.decode(url);
        }

        /**
         * ShortVideoHelper.hubble reports its clazzName as source_page when this field is
         * non-null.
         */
        public CourseV1Model.CourseV1 cellClazz;
    }


    public static class Pager implements IPager, Serializable {
        public boolean hasMore;
        public int pageSize;
        public int total;
        public long cursor;
        public int status;

        @Override
        public boolean isMore() {
            return hasMore;
        }

        @Override
        public long fetchCursor() {
            return cursor;
        }

        @Override
        public int fetchStatus() {
            return status;
        }

        /**
         * Always returns 0, whatever the server sent. Only hasMore, cursor, status and total come
         * from the fields.
         */
        @Override
        public int fetchNext() {
            return 0;
        }

        @Override
        public int fetchTotal() {
            return total;
        }
    }

    public static class VideoAccount implements Serializable {
        public String number;
        public String avatar;
        public String name;
        public String detailUrl;
    }

}
