/*
 * Groups a list of media models under microllId with an integer rollingType.
 */
package com.zenberix.livecore.models;

import com.zenberix.livecore.models.imodels.IMediaModel;

import java.util.List;

public class LPMicrollActiveUserModel {
    public String microllId;
    public int rollingType;
    public List<IMediaModel> mediaModels;
}
