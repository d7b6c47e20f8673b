/*
 * A chapter of a course playlist that holds its lessons in schedules and exposes them to the
 * player as an IChapterModel; getTitle returns displayTitle, not title.
 */
package com.hk.brivonix.live_common.model;

import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterModel implements Serializable, IChapterModel {

    public List<LessonModel> schedules;
    public boolean showTitle;
    public int index;
    public String title;
    public String number;
    public String displayTitle;
    public boolean collapsible;
    private List<IVideoInfoParams> params = new ArrayList<>();

    /**
     * Copies schedules into params only while params is empty, so the first call fills it and
     * later calls return the same list. A list set through setParamsLists is returned as is unless
     * it is empty.
     */
    @Override
    public List<IVideoInfoParams> getParamsLists() {
        if (params.isEmpty()) {
            params.addAll(schedules);
        }
        return params;
    }

    @Override
    public void setParamsLists(List<IVideoInfoParams> list) {
        this.params = list;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getTitle() {
        return displayTitle;
    }

}
