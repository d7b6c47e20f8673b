/*
 * Models a paged course-material response: a list of lessons, each holding its material files,
 * plus a Pager. Through ListData it hands the lesson list and the pager to the shared list code.
 * Each material item reports its own itemType, so a multi-type adapter can pick a layout for it.
 * VideoMaterialModel separately describes one video to play; it derives its ids from fid and
 * returns fixed values for most other properties.
 */
package com.hk.zenvenix.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

/**
 * 课程资料
 *
 */

public class CourseMaterialModelV1 implements ListData, Serializable {
    public List<CourseMaterialList> clazzAndClazzLessonList;
    public Pager                    pager;

    @Override
    public List<? extends BaseItem> getList() {
        // Returned as is, so it is null when the response had no list.
        return clazzAndClazzLessonList;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class CourseMaterialList extends BaseItem implements Serializable {
        public String                 lessonName;
        public String                 lessonNumber;

        /**
         * The material files listed under this lesson.
         */
        public List<CourseMaterialV1> datumDtoList;
    }

    public static class CourseMaterialV1 extends BaseItem implements Serializable, MultiItemEntity {
        public String     clazzLessonNumber;
        public String     fid;
        public String     name;
        public String     rawFileUrl;
        public long       totalSize;
        public int        type;
        public int        fileType;

        public String     lessonName;
        //自定义的类型
        public int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    public static class VideoMaterialModel implements Serializable {
        public String  userNumber;
        public String  fid;
        public String  title;
        public boolean isOffline;
        public int     isEncrypted;
        public int entityType;
        public String sessionId;

        public String getUserNumber() {
            return userNumber;
        }

        public String getEntityNumber() {
            // fid also serves as the room number and, once parsed, as the vid.
            return fid;
        }

        public String getTitle() {
            return title;
        }

        public String isEncrypted() {
            // The int flag as text, for example 1 gives "1".
            return String.valueOf(isEncrypted);
        }

        public void resetStartTime() {

        }

        public int getStartTime() {
            return 0;
        }

        public boolean isDefPlay() {
            return true;
        }

        public int getDuration() {
            return 0;
        }

        public String getExpiresIn() {
            return null;
        }

        public String getTimeStamp() {
            return null;
        }

        public String getVideoPath() {
            return null;
        }

        public String getLessonId() {
            return null;
        }

        public String getSessionId() {
            return null;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getRoomNumber() {
            return fid;
        }

        public String getCourseNumber() {
            return null;
        }

        public String getDeviceId() {
            return null;
        }

        public  long getVid() {
            // Long.parseLong throws NumberFormatException when fid is null or not a decimal long;
            // for example "123" gives 123, while "abc" throws.
            return Long.parseLong(fid);
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String partnerId;

        public boolean isOffline() {
            return isOffline;
        }

        public String getSuffix() {
            return "";
        }

        public String getSign() {
            return sign;
        }

        public String sign;
    }
}
