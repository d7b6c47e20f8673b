/*
 * Model for a teacher list response that feeds the list framework through ListData. getList
 * returns items as they arrived, and may return null. getPager returns the response pager. Teacher
 * extends BaseItem so each entry can be a list row.
 */
package com.hk.brivonix.bizbase.ui.search.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class TeacherListResult implements ListData {
    public List<Teacher> items;
    public Pager pager;
    public String traceId;

    /**
     * One teacher row with display names, numbers, a link, a schema string and a related course
     * count.
     */
    public static class Teacher extends BaseItem {
        public String description;
        public int relatedCourseCount;
        public String remarkName;
        public String schema;
        public int subjectLevel1;
        public String teacherNickname;
        public int teacherNumber;
        public String url;
    }

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }
}
