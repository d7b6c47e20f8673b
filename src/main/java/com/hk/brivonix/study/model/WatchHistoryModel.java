/*
 * One page of watch history for the list framework. Here the items live in a field named list
 * rather than items, and getList returns it. Each WatchHistoryItem holds the lesson position and
 * duration plus a nested CellClass with the class name, cover, schema and toast.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class WatchHistoryModel implements ListData {

    public Pager pager;
    public List<WatchHistoryItem> list;

    @Override
    public List<? extends BaseItem> getList() {
        return list;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class WatchHistoryItem extends BaseItem {

        public int courseType;                  //课程类型 1:点播 2:直播
        public int type;                        //课节类型 1:编号 2:自定义 3:归档
        public String cellClazzLessonNumber;    //课节编号
        public String subjectName;              //直播-课程名称 点播-科目名称
        public String updateTime;
        public int chapterIdx;
        public int lessonIdx;
        public int lengthSecond;
        public CellClass cellClazz;
        public String loggerId;
        public String schema;
        public String toast;


        /**
         * Keeps a public copy of the logger id in this item's own field, in addition to passing it
         * to BaseItem.
         */
        @Override
        public void setLoggerId(String loggerId) {
            super.setLoggerId(loggerId);
            this.loggerId = loggerId;
        }
    }

    public static class CellClass extends BaseItem {

        public String name;
        public String coverUrl;
        public int chapterMode;
        public String schema;
        public String toast;
    }

}
