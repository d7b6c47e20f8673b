/*
 * Holds one emoticon: the text code it stands for, a drawable resource name that the adapter
 * resolves with getIdentifier, a display name, and an optional event type. All fields can be
 * changed through setters.
 */
package com.baijiahulian.liveplayer.keyboard;

/**
 * 表情实体类
 */
public class LPEmojEntity {

    //最终显示的字符
    private String mContent;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private long mEventType;
    //对应显示的图片资源
    private String mIconUri;
    //表情名字
    private String mName;

    public LPEmojEntity(String content, String iconUri, String name) {
        this.mContent = content;
        this.mIconUri = iconUri;
        this.mName = name;
    }

    /**
     * Fuller form that also sets the event type.
     */
    public LPEmojEntity(String content, long eventType, String iconUri, String name) {
        this.mContent = content;
        this.mEventType = eventType;
        this.mIconUri = iconUri;
        this.mName = name;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public long getEventType() {
        return mEventType;
    }

    public void setEventType(long eventType) {
        this.mEventType = eventType;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public void setIconUri(String iconUri) {
        this.mIconUri = iconUri;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

}
