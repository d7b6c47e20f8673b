/*
 * Holds one page of lesson list entries with its own small Pager and clazz and chapter numbers.
 * Item implements MultiItemEntity but always reports item type 1, so every entry uses a single
 * layout whatever its entityType.
 */
package com.hk.brivonix.study.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class LessonResult implements Serializable {

    public List<Item> items;
    /**
     * This is the nested LessonResult.Pager, not the common list Pager, which is not imported
     * here.
     */
    public Pager pager;
    public String cellClazzNumber;
    public String cellChapterNumber;

    /**
     * Button exposes its text and type through the ButtonOptions getters.
     */
    public static class Button implements ButtonOptions {
        public String text;
        public int type;

        @Override
        public String getButtonText() {
            return text;
        }

        @Override
        public int getButtonType() {
            return type;
        }
    }

    public static class Item implements MultiItemEntity {

        public String name;// 字符串	课名
        public boolean canClick;// 布尔	是否可点击进入
        public String loggerId;// 字符串	打点编号
        public String cellChapterNumber;


        public int entityType;// 点击进入的类型，1，直播，3回放
        public String cellClazzLessonNumber;// 取值的参数
        public String beginTime;// 直播开始时间，yyyy-MM-dd HH:mm
        public String endTime;// 直播结束时间，yyyy-MM-dd HH:mm
        public int lengthMinute;// 时长，分钟
        public String strStatus;// 上课状态文字描述
        public String time;//时间文案
        public int regular;// 1  正式课，2 非正式课



        @Override
        public int getItemType() {
            // The item type is the constant 1 for all items, so a live or playback distinction has
            // to come from entityType.
            return 1;
        }


        public int idx;
        public CourseCenterModel.HomeWork homework;
        public Button button;//按钮
    }

    public static class Pager {
        public boolean hasMore;
        public int cursor;
        /**
         * size is 20 for a newly built pager unless it is overwritten.
         */
        public int size = 20;
    }

}
