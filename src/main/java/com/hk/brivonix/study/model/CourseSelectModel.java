/*
 * Course filter options: type, subject and status as string lists, plus a local list model whose
 * items each hold their own isSelected state.
 */
package com.hk.brivonix.study.model;

import java.util.List;

public class CourseSelectModel {
    public List<String> type;
    public List<String> subject;
    public List<String> status;

    public static class LocalSelectListModel {
        public String description;
        public List<CourseSelectItem> list;
    }

    public static class CourseSelectItem {
        public String name;
        public boolean isSelected;
    }
}
