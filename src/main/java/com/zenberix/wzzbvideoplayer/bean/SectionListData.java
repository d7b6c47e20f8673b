/*
 * Response envelope with code and msg, whose data object holds the section_list array of
 * SectionItem.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 分小节数据
 */
public class SectionListData {


    /**
     * data : {"section_list":[{"partner_id":21,"video_id":24191,"serial_number":1,"title":"bhndha"}]}
     * code : 200
     * msg : 成功！
     */

    public SectionList data;
    public int code;
    public String msg;


    /**
     * Nesting mirrors the JSON: data, then section_list. Either level is null when its key is
     * missing.
     */
    public static class SectionList {
        @SerializedName("section_list")
        public SectionItem[] sectionList;
    }
}
