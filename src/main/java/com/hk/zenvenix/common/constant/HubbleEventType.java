package com.hk.zenvenix.common.constant;

/**
 * 事件类型
 */
public class HubbleEventType {
    /**
     * 浏览
     */
    public static final String BROWSE = "1";

    /**
     * 点击
     */
    public static final String CLICK = "2";

    /**
     * 播放
     */
    public static final String PLAY = "3";

    /**
     * 在不可视到可视
     */
    public static final String SHOW = "4";

    /**
     * 页面加载完成的事件类型
     */
    public static final String PAGE_LOADED = "6";
}
