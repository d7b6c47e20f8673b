/*
 * Expression entry exposed through IExpressionModel, where each getter returns its field
 * unchanged. Only nameEn and text have explicit JSON names ("name_en", "text"); key, url and name
 * bind by field name.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.imodels.IExpressionModel;

public class LPExpressionModel implements IExpressionModel {

    public String key;
    public String url;
    public String name;

    @SerializedName("name_en")
    public String nameEn;

    @SerializedName("text")
    public String text;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNameEn() {
        return nameEn;
    }

    @Override
    public String getText() {
        return text;
    }

}
