/*
 * One page of orders awaiting comment. getList and getPager return items and pager as they are,
 * and status carries the comment state described on its field.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class WaitCommentResult implements ListData {
    public int status;//status:0 -未评论 1:- 已经评论
    public List<WaitCommentItem> items;
    public Pager pager;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }
}
