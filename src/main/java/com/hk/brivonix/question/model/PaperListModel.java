/*
 * Paper list response that carries the items along with a purchase flag, an expiry flag, course
 * info, a major category id and a playback day count. fastjson maps the snake_case keys to the
 * camelCase fields. assignationItemType turns each item's free and opened flags and the list's
 * purchase state into a view type. Unlike ActivityPaperListModel, getList does not call it, so it
 * must run after the fields are filled. getPager returns null.
 */
package com.hk.brivonix.question.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.util.List;

/**
 * 真题列表实体（兼容所有真题列表）
 */
public class PaperListModel implements ListData, Serializable {
    @JSONField(name = "course_info")
    private BuySubjectCourseInfoModel courseInfo;
    @JSONField(name = "has_purchased")
    private boolean hasPurchased;
    @JSONField(name = "is_expired")
    private boolean isExpired;
    private List<PaperResultItemModel> list;
    @JSONField(name = "major_category_id")
    private int majorCategoryId;
    private long playbackDay;

    /**
     * Free items get 0. Otherwise, items get 2 when the list is not purchased or is expired. When
     * it is purchased and not expired, opened items get 0 and the rest get 1. For example, with
     * hasPurchased true and isExpired false, an item with is_free false and has_opened false gets
     * 1. A null or empty list is left alone.
     */
    public void assignationItemType() {
        if (list == null || list.size() == 0) return;
        for (PaperResultItemModel resultItemModel : list) {
            if (resultItemModel.is_free()) {
                resultItemModel.setItemType(0);
            } else {
                if (hasPurchased) {
                    if (isExpired) {
                        resultItemModel.setItemType(2);
                    } else {
                        if (resultItemModel.isHas_opened()) {
                            resultItemModel.setItemType(0);
                        } else {
                            resultItemModel.setItemType(1);
                        }
                    }
                } else {
                    resultItemModel.setItemType(2);
                }
            }
        }
    }

    public BuySubjectCourseInfoModel getCourseInfo() {
        return courseInfo;
    }

    @Override
    public List<PaperResultItemModel> getList() {
        return list;
    }

    public int getMajorCategoryId() {
        return majorCategoryId;
    }

    public long getPlaybackDay() {
        return playbackDay;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isHasPurchased() {
        return hasPurchased;
    }

    public void setCourseInfo(BuySubjectCourseInfoModel courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setHasPurchased(boolean hasPurchased) {
        this.hasPurchased = hasPurchased;
    }

    public void setList(List<PaperResultItemModel> list) {
        this.list = list;
    }

    public void setMajorCategoryId(int majorCategoryId) {
        this.majorCategoryId = majorCategoryId;
    }

    public void setPlaybackDay(long playbackDay) {
        this.playbackDay = playbackDay;
    }

    @Override
    public IPager getPager() {
        return null;
    }
}
