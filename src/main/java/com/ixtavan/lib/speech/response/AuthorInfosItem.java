/*
 * One entry of PoetryInfo's author_infos list, pairing a BaseInfo score record for the author text
 * with a per-syllable breakdown. Its shape matches TitleInfosItem, DynastyInfosItem and
 * WordInfosItem, so syllables are read the same way in each.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorInfosItem {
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

    /**
     * Prints nested lists through each SyllableInfosItem's own toString, so output grows with the
     * number of syllables and phones.
     */
    @Override
    public String toString() {
        return "AuthorInfosItem{" +
                "syllable_infos = '" + syllableInfos + '\'' +
                ",base_info = '" + baseInfo + '\'' +
                "}";
    }
}
