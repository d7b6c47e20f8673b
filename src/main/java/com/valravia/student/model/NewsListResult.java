/*
 * Holds the list of NewsBannerItem banners from a news list response.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.util.List;

public class NewsListResult implements BaseModel {
    public List<NewsBannerItem> banners;
}
