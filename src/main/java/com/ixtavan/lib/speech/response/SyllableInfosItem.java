/*
 * One syllable within a word, title, dynasty or author entry: a BaseInfo score record and the list
 * of PhoneInfosItem entries that make it up, forming the middle level between words and phones.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyllableInfosItem {
    @SerializedName("phone_infos")
    private List<PhoneInfosItem> phoneInfos;
    @SerializedName("base_info")
    private BaseInfo baseInfo;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public List<PhoneInfosItem> getPhoneInfos() {
        return phoneInfos;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setPhoneInfos(List<PhoneInfosItem> phoneInfos) {
        this.phoneInfos = phoneInfos;
    }

    /**
     * Prints base_info before phone_infos, unlike the sibling item types.
     */
    @Override
    public String toString() {
        return "SyllableInfosItem{" +
                "base_info = '" + baseInfo + '\'' +
                ",phone_infos = '" + phoneInfos + '\'' +
                "}";
    }
}
