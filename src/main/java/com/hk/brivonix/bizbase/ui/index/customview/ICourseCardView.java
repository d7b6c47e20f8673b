/*
 * Setters a course card takes for search tracking and its click type.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

public interface ICourseCardView {
    void setSearchID(String searchID);

    void setSearchResultType(String searchTypeResult);

    void setType(int type);
}
