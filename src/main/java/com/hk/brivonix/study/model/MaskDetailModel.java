/*
 * Serializable courseware data for one clazz lesson: each Courseware has a page count and its
 * detail pages, and each detail page has a URL, a second value as text, an int page time and state
 * codes.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

public class MaskDetailModel implements Serializable {
    public String clazzLessonNumber;
    public List<Courseware> courseWareDtos;

    public static class Courseware implements Serializable {
        public int totalPages;
        public List<CoursewareDetail> courseWareDetails;

    }

    public static class CoursewareDetail extends BaseItem implements Serializable {
        public String url;
        public String second;
        public int type;
        public String clazzLessonNumber;
        public int pageTime;
        public int playbackState;
        public int courseType;
    }
}
