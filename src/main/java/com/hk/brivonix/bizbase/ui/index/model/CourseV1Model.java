package com.hk.brivonix.bizbase.ui.index.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

/**
 * One page of channel courses (public or good courses) with the cursor of the next page.
 */
public class CourseV1Model extends BaseItem {

    public List<CourseV1> items;
    public Pager pager;
    public String record;
    public ABTest abTest;

    public static class Pager extends com.hk.zenvenix.common.list.Pager {
    }

    public static class ABTest {
        public String flowId;
        public int belong;
    }

    public static class CourseV1 extends BaseItem implements Serializable {
        public String channelId;
        public String flowId;
        public int belong;
    }

    public static class MasterTeacher implements Serializable {
    }
}
