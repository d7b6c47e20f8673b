/*
 * Serializable set of display and course options used when entering a room, read and written as
 * plain public fields.
 */
package com.zenberix.pbvm.models.enterroomparams.biz;

import java.io.Serializable;

public class BIZParams implements Serializable {
    /**
     * Fixed so serialized instances keep deserializing as the class changes; altering it makes
     * data serialized earlier unreadable.
     */
    private static final long serialVersionUID = 805222241464238390L;

    //   room
    public String title;
    public boolean isShowShare;                // 是否显示分享按钮
    /**
     * The emoji, mark and label tools default to shown; the other flags start false, strings null
     * and numbers 0 until set.
     */
    public boolean isShowEmoji = true;               // 是否支持授课互动工具中的表情功能
    public boolean isShowMark = true;                // 是否支持互动工具中授课互动工具中的画笔功能
    public boolean isShowLabel = true;               // 是否支持互动工具中授课互动工具中的标签功能(滚动消息 头像側 默认显示在右侧)
    public String playBackVersion;
    public String session;                // 多课时内保持播放器界面一致
    public String lessonId;               // 显示课时id
    public String courseNumber;           // 用于区分课程。
    public int courseType;
    public String sessionTitle;           // 用于区分课时。
    public boolean isShowTopCatalog;           // 是否显示目录和听课按钮等
    public boolean canMarkPoint;               // 是否显示打点

    //   board
    public String cover;                  // 大网的默认背景图。
    public int duration;
    public String summary;
    public String type;                   // 课程分类 例如英语

    // 是否是免费课
    public boolean isFreeCourse;

    public boolean isInformationVideo = false;

}
