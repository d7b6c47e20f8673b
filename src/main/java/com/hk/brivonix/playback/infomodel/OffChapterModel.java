/*
 * Chapter entry that satisfies IChapterModel from public fields, with its video params list
 * starting empty. getTitle returns displayTitle rather than title. getParamsLists returns the held
 * list itself, so callers that modify it change this chapter.
 */
package com.hk.brivonix.playback.infomodel;

import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OffChapterModel implements Serializable, IChapterModel {

    public String title;
    public String displayTitle;
    public String number;
    public int index;
    public boolean showTitle;
    public boolean collapsible;
    private List<IVideoInfoParams> params = new ArrayList<>();

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public List<IVideoInfoParams> getParamsLists() {
        return params;
    }

    @Override
    public String getTitle() {
        return displayTitle;
    }

    @Override
    public void setParamsLists(List<IVideoInfoParams> params) {
        this.params = params;
    }
}
