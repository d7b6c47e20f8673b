/*
 * Groups a titled, linked block with its list of DynamicItem entries.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.util.List;

public class DynamicModel implements BaseModel {
    public String title;
    public String url;
    public List<DynamicItem> list;
}
