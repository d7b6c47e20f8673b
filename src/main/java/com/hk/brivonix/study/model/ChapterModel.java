/*
 * Exposes a chapter and its lessons through IChapterModel by turning the schedules list into the
 * video-parameter list that interface expects.
 */
package com.hk.brivonix.study.model;

import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterModel implements Serializable, IChapterModel {
    public int index;
    public String number;
    public String title;
    public boolean collapsible;
    public boolean showTitle;
    public List<LessonModel> schedules;
    public String displayTitle;
    private List<IVideoInfoParams> params = new ArrayList<>();
    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getTitle() {
        // Returns displayTitle, not title, so only displayTitle is seen through IChapterModel.
        return displayTitle;
    }

    @Override
    public List<IVideoInfoParams> getParamsLists() {
        // Rebuilt from schedules on every call into the same list instance; schedules must be
        // non-null, or addAll throws NullPointerException.
        params.clear();
        params.addAll(schedules);
        return params;
    }

    @Override
    public void setParamsLists(List<IVideoInfoParams> paramsLists) {
        params = paramsLists;
    }
}
