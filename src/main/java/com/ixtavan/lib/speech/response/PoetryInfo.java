/*
 * Poetry-specific part of a result, reached through ContentInfo: three lists of title, dynasty and
 * author entries, each entry holding a BaseInfo and its syllables. Any list absent from the JSON
 * stays null rather than empty, so readers need to check each one before iterating.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoetryInfo {
    @SerializedName("title_infos")
    private List<TitleInfosItem> titleInfos;
    @SerializedName("dynasty_infos")
    private List<DynastyInfosItem> dynastyInfos;
    @SerializedName("author_infos")
    private List<AuthorInfosItem> authorInfos;

    public List<AuthorInfosItem> getAuthorInfos() {
        return authorInfos;
    }

    public List<DynastyInfosItem> getDynastyInfos() {
        return dynastyInfos;
    }

    public List<TitleInfosItem> getTitleInfos() {
        return titleInfos;
    }

    public void setAuthorInfos(List<AuthorInfosItem> authorInfos) {
        this.authorInfos = authorInfos;
    }

    public void setDynastyInfos(List<DynastyInfosItem> dynastyInfos) {
        this.dynastyInfos = dynastyInfos;
    }

    public void setTitleInfos(List<TitleInfosItem> titleInfos) {
        this.titleInfos = titleInfos;
    }

    /**
     * Concatenating a null list prints the word null, so toString still works on partial replies.
     */
    @Override
    public String toString() {
        return "PoetryInfo{" +
                "title_infos = '" + titleInfos + '\'' +
                ",dynasty_infos = '" + dynastyInfos + '\'' +
                ",author_infos = '" + authorInfos + '\'' +
                "}";
    }
}
