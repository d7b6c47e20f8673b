/*
 * Represents one piece of rich question content, such as text, an image, a formula, a table, HTML,
 * audio, video, an indent or a line break, and feeds it to RichTextLayout through IRichTextItem.
 * setTypeEnum maps the type string to a numeric richType, and getContent and getImageUrl use that
 * richType to pick which string to return. Sizes come from an optional Style, with 100dp defaults.
 * Image-like types have their style sizes scaled by screen density once both the style and the
 * type are set.
 */
package com.hk.brivonix.practice.model;

import android.text.TextUtils;

import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.DpPx;

import java.io.Serializable;

public class QuestionItem implements Serializable, RichTextLayout.IRichTextItem {

    private String content;
    private String source;
    private Style style;
    private String typeEnum;

    private int richType;

    /**
     * Each default is the result of DpPx.dip2px for 100 against the application. These statics are
     * computed once, when the class loads, so the application instance must exist before this
     * class is first used.
     */
    private static int defWidth = DpPx.dip2px(BaseApplication.getInstance(), 100);
    private static int defHeight = DpPx.dip2px(BaseApplication.getInstance(), 100);
    private static float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;

    public int getAudioDuration() {
        if (style == null) return 0;
        return style.duration;
    }

    @Override
    public String getContent() {
        // html 类型取原始内容
        if (4 == richType) {
            return source;
        } else {
            return content;
        }
    }

    @Override
    public int getHeight() {
        if (style != null && style.height > 0) {
            return style.height;
        }
        return defHeight;
    }

    @Override
    public String getImageUrl(){
        // Only richType 2 (image, table, latex) keeps its image address in content; every other
        // type yields an empty string, not null.
        return (richType==2 ? this.content : "");
    }

    @Override
    public int getRichType() {
        return richType;
    }

    public String getSource() {
        return source;
    }

    public String getTypeEnum() {
        return typeEnum;
    }

    @Override
    public int getWidth() {
        if (style != null && style.width > 0) {
            return style.width;
        }
        return defWidth;
    }

    @Override
    public int getImageResource() {
        return 0;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setHeight(int height) {
        // Creates a Style on demand, so a size can be set before setStyle; a later setStyle
        // replaces that Style.
        if (style == null) {
            style = new Style();
        }
        style.height = height;
    }

    @Override
    public void setRichType(int richType) {
        this.richType = richType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStyle(Style style) {
        this.style = style;
        // Scales the new style now if typeEnum is already set; otherwise scaling waits for
        // setTypeEnum.
        imageHandler();
    }

    public void setTypeEnum(String typeEnum) {
        this.typeEnum = typeEnum;
        // Switching on a String needs typeEnum to be non-null. An unknown type leaves richType as
        // it was, which is 0 for a new item.
        switch (typeEnum) {
            case "image":
            case "table":
                this.richType = 2;
                break;
            case "latex":
                this.richType = 2;
                break;
            case "text":
                this.richType = 1;
                break;
            case "html":
                this.richType = 4;
                break;
            case "indent":
                this.richType = 6;
                break;
            case "audio":
                this.richType = 3;
                break;
            case "video":
                this.richType = 7;
                break;
            case "br":
                this.richType = 5;
                break;
        }
        // Scales now if a style is already set, so one call to each of setStyle and setTypeEnum,
        // in either order, scales the sizes once.
        imageHandler();
    }

    @Override
    public void setWidth(int width) {
        if (style == null) {
            style = new Style();
        }
        style.width = width;
    }

    // 图片类内容按屏幕密度缩放到 0.8 倍
    private void imageHandler() {
        synchronized (this) {
            // Only positive sizes are scaled. With density 2.0, width 100 becomes (int)(2.0 * 100
            // * 0.8) = 160, while a width of 0 stays 0, so getWidth still falls back to the
            // default.
            if (style == null || TextUtils.isEmpty(typeEnum)) return;
            if ("latex".equals(typeEnum) || "table".equals(typeEnum)||"image".equals(typeEnum)) {
                if (style.width > 0) {
                    style.width = (int) (scale * style.width * 0.8);
                }
                if (style.height > 0) {
                    style.height = (int) (scale * style.height * 0.8);
                }
            }
        }
    }

    public static class Style implements Serializable {

        public int duration;//audio 音频时长
        public String id;//latex id
        public String display;//表达类型 display，in_line
        //单位：px
        public int width;
        //单位：px
        public int height;
    }
}
