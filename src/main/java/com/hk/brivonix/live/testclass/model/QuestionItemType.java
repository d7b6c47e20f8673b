/*
 * String values for a content fragment's type. QuestionItem.setTypeEnum maps each one to a render
 * code, and latex and table also trigger size scaling.
 */
package com.hk.brivonix.live.testclass.model;

public class QuestionItemType {
    public static final String TEXT = "text"; //文字
    public static final String LATEX = "latex";// 公式
    public static final String HTML = "html"; //html 丰富文本
    public static final String IMAGE = "image";  //图片
    public static final String VIDEO = "video"; // 视频
    public static final String AUDIO = "audio"; // 音频
    public static final String TABLE = "table"; // 表格
    public static final String INDENT = "indent"; // 空格
    public static final String BR = "br"; // 换行
}
