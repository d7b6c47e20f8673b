/*
 * Common score record attached at every level of a response: the whole result, each word, syllable
 * and phone, and each poetry title, dynasty or author entry. It pairs the recognized text with a
 * pronunciation score and CharRange and FrameRange positions, all filled by Gson from the response
 * JSON.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

public class BaseInfo {
    @SerializedName("char_range")
    private CharRange charRange;
    @SerializedName("text_content")
    private String textContent;
    /**
     * Primitive int, so a response that omits pronunciation_score reads back as 0 rather than
     * null.
     */
    @SerializedName("pronunciation_score")
    private int pronunciationScore;
    @SerializedName("frame_range")
    private FrameRange frameRange;

    public CharRange getCharRange() {
        return charRange;
    }

    public FrameRange getFrameRange() {
        return frameRange;
    }

    public int getPronunciationScore() {
        return pronunciationScore;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setCharRange(CharRange charRange) {
        this.charRange = charRange;
    }

    public void setFrameRange(FrameRange frameRange) {
        this.frameRange = frameRange;
    }

    public void setPronunciationScore(int pronunciationScore) {
        this.pronunciationScore = pronunciationScore;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public String toString() {
        return "BaseInfo{" +
                "char_range = '" + charRange + '\'' +
                ",text_content = '" + textContent + '\'' +
                ",pronunciation_score = '" + pronunciationScore + '\'' +
                ",frame_range = '" + frameRange + '\'' +
                "}";
    }
}
