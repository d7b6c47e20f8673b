/*
 * Adapts a course material response to the shared list framework: getList returns materialList,
 * made of CourseMaterialModelV1.CourseMaterialV1 entries, and getPager returns pager unchanged.
 * hasMaterial is an int flag kept alongside for callers.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 获取课包教材列表
 */

public class CourseMaterialModel implements ListData, Serializable{

    public int                         hasMaterial;
    public List<CourseMaterialModelV1.CourseMaterialV1> materialList;
    public Pager                       pager;


    @Override
    public List<? extends BaseItem> getList() {
        return materialList;
    }

    @Override
    public IPager getPager() {
        return pager;
    }
}
