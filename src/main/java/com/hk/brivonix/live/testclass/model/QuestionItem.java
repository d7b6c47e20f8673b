/*
 * Rich-content fragment of a question, exposed to RichTextLayout through its item interface.
 * setTypeEnum turns the type string into a numeric render code, which decides what getContent and
 * getImageUrl return. Sizes fall back to 100dp when the style gives none. For latex and table
 * fragments, style sizes are multiplied by screen density once both a style and a type are set.
 */
package com.hk.brivonix.live.testclass.model;

import android.text.TextUtils;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.ui.view.RichTextLayout;
import com.hk.zenvenix.common.util.DpPx;

import java.io.Serializable;

/**
 * 问题
 */

public class QuestionItem implements Serializable, RichTextLayout.IRichTextDurationItem {
    /**
     * Render code: 1 text, 2 image, latex or table, 3 audio, 4 html, 5 line break, 6 indent, 7
     * video. It stays 0 until setTypeEnum matches a type.
     */
    private int richType;

    /**
     * Computed once, when the class loads, from BaseApplication's instance, so that instance must
     * exist before this class is first used.
     */
    private static int defWidth = DpPx.dip2px(BaseApplication.getInstance(), 100);
    private static int defHeight = DpPx.dip2px(BaseApplication.getInstance(), 100);

    // 比例因子
    private static float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;

    private String typeEnum; // 问题类型
    private String content; // 文字 或 图片地址

    private String source; // html 内容

    private Style style;

    @Override
    public String getContent() {
        if (4 == richType) {
            return source;
        }
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }


    @Override
    public String getImageUrl() {
        if (richType == 2) {
            return content;
        }
        return "";
    }

    @Override
    public int getImageResource() {
        return 0;
    }

    @Override
    public int getWidth() {
        int width = defWidth;
        if (style != null && style.width > 0) {
            width = style.width;
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height = defHeight;
        if (style != null && style.height > 0) {
            height = style.height;
        }
        return height;
    }

    @Override
    public int getRichType() {
        return richType;
    }

    @Override
    public void setRichType(int richType) {
        this.richType = richType;
    }

    @Override
    public void setHeight(int height) {
        if (style == null) {
            style = new Style();
        }
        style.height = height;
    }

    @Override
    public void setWidth(int width) {
        if (style == null) {
            style = new Style();
        }
        style.width = width;
    }

    @Override
    public int getAudioDuration() {
        if (style == null) {
            return 0;
        }
        return style.duration;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public static class Style implements Serializable {
        public int width;
        public int height;
        public String id;
        public int duration;
    }

    /**
     * Scaling also runs from setTypeEnum, so a type of latex plus a style of width 50 at density 2
     * yields 100 in either call order. Each further call to either setter multiplies the size
     * again.
     */
    public void setStyle(Style style) {
        this.style = style;
        imageHandler();
    }

    public String getTypeEnum() {
        return typeEnum;
    }

    /**
     * A null typeEnum throws in the switch, and a string that matches no case keeps the previous
     * richType.
     */
    public void setTypeEnum(String typeEnum) {
        this.typeEnum = typeEnum;
        switch (typeEnum) {
            case QuestionItemType.AUDIO:// 音频
                richType = 3;
                break;
            case QuestionItemType.VIDEO: // 视频
                richType = 7;
                break;
            case QuestionItemType.IMAGE://图片
            case QuestionItemType.LATEX: //公式
            case QuestionItemType.TABLE: // 表格
                richType = 2;
                break;
            case QuestionItemType.TEXT: // 文字
                richType = 1;
                break;
            case QuestionItemType.HTML: // 丰富文本
                richType = 4;
                break;

            case QuestionItemType.INDENT:// 空格
                richType = 6;
                break;
            case QuestionItemType.BR:// 换行
                richType = 5;
                break;
        }
        imageHandler();
    }

    /**
     * 主要是解决 latex  和 table 的大小的问题
     */
    private synchronized void imageHandler() {
        if (style == null) {
            return;
        }

        if (TextUtils.isEmpty(typeEnum)) {
            return;
        }

        // Only latex and table are scaled. The int cast truncates, so 33 at density 1.5 becomes
        // 49, and values of 0 or less are left alone.
        if ("latex".equals(typeEnum) || "table".equals(typeEnum)) {
            int valueWidth = style.width;
            int valueHeight = style.height;
            if (valueWidth > 0) {
                style.width = (int) (valueWidth * scale);
            }

            if (valueHeight > 0) {
                style.height = (int) (valueHeight * scale);
            }
        }
    }
}
