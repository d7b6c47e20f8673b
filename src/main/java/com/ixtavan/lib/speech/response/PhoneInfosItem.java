/*
 * Leaf of the word breakdown: one phone inside a SyllableInfosItem, with its pronunciation content
 * string and BaseInfo score record. Unlike the other item types it holds no further list, so
 * traversal ends here.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

public class PhoneInfosItem {
    @SerializedName("pronunciation_content")
    private String pronunciationContent;
    @SerializedName("base_info")
    private BaseInfo baseInfo;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String getPronunciationContent() {
        return pronunciationContent;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setPronunciationContent(String pronunciationContent) {
        this.pronunciationContent = pronunciationContent;
    }

    /**
     * Prints the BaseInfo through its own toString.
     */
    @Override
    public String toString() {
        return "PhoneInfosItem{" +
                "pronunciation_content = '" + pronunciationContent + '\'' +
                ",base_info = '" + baseInfo + '\'' +
                "}";
    }
}
