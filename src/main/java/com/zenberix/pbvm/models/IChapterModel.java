/*
 * Serializable chapter view: a title, an index and a replaceable list of video-info parameters.
 */
package com.zenberix.pbvm.models;

import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.io.Serializable;
import java.util.List;

public interface IChapterModel extends Serializable {

    List<IVideoInfoParams> getParamsLists();

    void setParamsLists(List<IVideoInfoParams> paramsLists_sdk);

    String getTitle();

    int getIndex();
}
