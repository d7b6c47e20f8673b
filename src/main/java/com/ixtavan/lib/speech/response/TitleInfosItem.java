/*
 * One entry of PoetryInfo's title_infos list: a BaseInfo for the title text and the syllables it
 * contains, mirroring the dynasty, author and word items.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TitleInfosItem {
    /**
     * Null when the reply omits syllable_infos for this title.
     */
    @SerializedName("syllable_infos")
    private List<SyllableInfosItem> syllableInfos;
    @SerializedName("base_info")
    private BaseInfo baseInfo;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public List<SyllableInfosItem> getSyllableInfos() {
        return syllableInfos;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setSyllableInfos(List<SyllableInfosItem> syllableInfos) {
        this.syllableInfos = syllableInfos;
    }

    @Override
    public String toString() {
        return "TitleInfosItem{" +
                "syllable_infos = '" + syllableInfos + '\'' +
                ",base_info = '" + baseInfo + '\'' +
                "}";
    }
}
