/*
 * Holds the display-name strings that identify share targets, which SharePlatform matches exactly
 * in its switch, plus one global flag with a getter and setter. The flag is a plain static field
 * with no synchronization, and every caller shares it.
 */
package com.valravia.plugins.share.common;

public class ShareSDK {
    // 微信好友
    public static final String WECHAT = "微信好友";


    //微信朋友圈
    public static final String WECHATMOMENTS = "朋友圈";
    public static final String WEIBO = "新浪微博";
    public static final String QZONE = "QQ空间";
    public static final String QQ = "QQ";
    public static final String SMS = "短信";
    public static final String EMAIL = "邮件";
    public static final String SYSTEM = "系统分享";
    public static final String COPY = "复制链接";
    private static boolean isReadingModel;

    public static boolean isReadingModel() {
        return isReadingModel;
    }

    public static void setReadingModel(boolean readingModel) {
        isReadingModel = readingModel;
    }
}
