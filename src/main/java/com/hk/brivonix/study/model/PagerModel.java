/*
 * Paging state read from JSON, with fastjson mapping next_page to nextPage and has_more to
 * hasMore. Each IPager method returns one field unchanged, so isMore reports hasMore and fetchNext
 * reports nextPage.
 */
package com.hk.brivonix.study.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.hk.zenvenix.common.list.IPager;

public class PagerModel implements IPager {

    @JSONField(name = "next_page")
    public int nextPage;

    @JSONField(name = "has_more")
    public boolean hasMore;

    public int status;

    public long cursor;

    public int total;

    @Override
    public long fetchCursor() {
        return cursor;
    }

    @Override
    public int fetchNext() {
        return nextPage;
    }

    @Override
    public int fetchStatus() {
        return status;
    }

    @Override
    public int fetchTotal() {
        return total;
    }

    @Override
    public boolean isMore() {
        return hasMore;
    }
}
