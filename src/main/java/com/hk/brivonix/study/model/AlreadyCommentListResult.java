/*
 * Carries one page of MyCommentResult.CommentItem entries for the shared list framework: getList
 * returns items and getPager returns pager unchanged, while status is only stored for callers to
 * read.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class AlreadyCommentListResult implements ListData {
    public int                      status;
    public Pager                    pager;
    public List<MyCommentResult.CommentItem> items;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }
}
