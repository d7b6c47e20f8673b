/*
 * Identifies each player component. Declaration order matters, because ComponentContainer stacks
 * views by ordinal, so reordering constants changes which views are drawn above others.
 */
package com.zenberix.playback.ui.component;

/**
 * 播放器组件标识
 */
public enum ComponentKey {
    /**
     * Ordinal 0, so this is the bottom layer.
     */
    ZENBERIX_VIDEO_VIEW,
    BUFFERING_COMPONENT,

    GESTURE_COMPONENT,

    PPT_COMPONENT,

    OLD_CHAT_COMPONENT,

    CHAT_COMPONENT,

    CUSTOM_COMPONENT,

    CONTROLLER_COMPONENT,

    EYE_CARE_COMPONENT,

    GUIDE_COMPONENT,
    // 加载控件
    LOADING_COMPONENT,
    // 播放完成
    FINISH_VIEW_COMPONENT,
    // 错误控件
    ERROR_COMPONENT,

    LOG_COMPONENT,

    VIDEO_INFO_COMPONENT,

    PLAY_RATE_COMPONENT,

    SETTING_COMPONENT,

    COURSE_LIST_COMPONENT,

    MARK_COMPONENT,

    MARK_LIST_COMPONENT,

    FEEDBACK_COMPONENT,

    SHARE_COMPONENT,
}
