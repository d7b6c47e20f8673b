/*
 * Carries the content block of a request: the text to be read plus language and question-type
 * codes. MetaRequestBuilder.createContent fills spokenText, lang and questionType from the
 * caller's parameters and leaves the two other string fields null.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

public class Content {
    /**
     * Never set by the builder, so it stays null on builder-made requests, as does notationTags.
     */
    @SerializedName("auxiliary_content")
    private String auxiliaryContent;
    /**
     * lang and questionType are primitives, so an unset value is sent as 0 rather than omitted.
     */
    @SerializedName("lang")
    private int lang;
    @SerializedName("notation_tags")
    private String notationTags;
    @SerializedName("question_type")
    private int questionType;
    /**
     * Taken verbatim from MetaRequestBuilder.setSpokenText, with no trimming or validation here.
     */
    @SerializedName("spoken_text")
    private String spokenText;

    public String getAuxiliaryContent() {
        return auxiliaryContent;
    }

    public int getLang() {
        return lang;
    }

    public String getNotationTags() {
        return notationTags;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getSpokenText() {
        return spokenText;
    }

    public void setAuxiliaryContent(String auxiliaryContent) {
        this.auxiliaryContent = auxiliaryContent;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setNotationTags(String notationTags) {
        this.notationTags = notationTags;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setSpokenText(String spokenText) {
        this.spokenText = spokenText;
    }

    @Override
    public String toString() {
        return "Content{" +
                "question_type = '" + questionType + '\'' +
                ",auxiliary_content = '" + auxiliaryContent + '\'' +
                ",spoken_text = '" + spokenText + '\'' +
                ",notation_tags = '" + notationTags + '\'' +
                ",lang = '" + lang + '\'' +
                "}";
    }
}
