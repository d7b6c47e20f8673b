/*
 * Model for a search response: course lists, channel links, a pager and a trace id. As ListData,
 * getList hands the list screen the searched courses, or the recommended courses when the search
 * found none. getPager returns the response pager unchanged. The nested Channel, Course, Discount
 * and Subject types are plain field holders filled from the response.
 */
package com.hk.brivonix.bizbase.ui.search.model;

import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class SearchResult implements ListData {

    public List<Channel> channels;
    public List<CourseV1Model.CourseV1> searchCourses;
    public List<CourseV1Model.CourseV1> recommendCourses;
    public Pager pager;
    public String traceId;

    @Override
    public List<? extends BaseItem> getList() {
        // A null or empty search list falls back to recommendations. Example: no search hits and
        // three recommended courses means the list shows those three. If both lists are null, null
        // is returned.
        if (searchCourses != null && searchCourses.size() > 0) {
            return searchCourses;
        }
        return recommendCourses;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    /**
     * A named entry that pairs a display name with a scheme.
     */
    public static class Channel {
        public String scheme;
        public String name;
    }

    /**
     * A course row with price, counts, cover, discounts and main subject, usable wherever a
     * BaseItem is expected.
     */
    public static class Course extends BaseItem {
        public int category;
        public int type;
        public String number;
        public String name;
        public String scheme;
        public int price;
        public String coverUrl;
        public int studentCount;
        public String videoCourseScheme;
        public String arrangement;
        public int lessonCount;
        public List<Discount> discounts;
        public Subject masterSubject;
    }

    public static class Discount {
        public int type;
        public String number;
        public int price;
        public String currentTime;
        public String beginTime;
        public String endTime;
        public int showType;
    }

    public static class Subject {
        public int id;
        public String name;
    }
}
