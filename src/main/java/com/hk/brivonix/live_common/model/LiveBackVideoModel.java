/*
 * Nested data holding a lesson id, a class number and items; each item has a course type and a
 * play button with its type, button type and play info.
 */
package com.hk.brivonix.live_common.model;

import java.util.List;

public class LiveBackVideoModel {
    public String lessonId;
    public String cellClazzNumber;
    public List<ItemBean> itemLists;

    public static class ItemBean {
        public PlayButtonBean playButton;
        public String courseType;

        public static class PlayButtonBean {
            public int type;
            public int buttonType;
            public VideoInfoParamsImpl playInfo;
        }
    }
}
