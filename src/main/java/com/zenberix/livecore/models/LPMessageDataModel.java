/*
 * Message data fields: a type string, pixel width and height, URL, key and title.
 */
package com.zenberix.livecore.models;

/**
 * 聊天图片数据
 */
public class LPMessageDataModel {
    public String type;
    public int width;
    public int height;
    public String url;
    public String key;
    public String title;
}
