/*
 * Paging state for list responses, implementing IPager. It holds a total count, a more-data flag
 * and the next page number; fastjson maps the last two from the JSON keys has_more and next_page.
 * The IPager fetch methods return these fields, except fetchCursor and fetchStatus, which always
 * return 0.
 */
package com.hk.brivonix.question.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.hk.zenvenix.common.list.IPager;

public class Pager implements IPager{
    private int count;
    @JSONField(name = "has_more")
    private boolean hasMore;
    @JSONField(name = "next_page")
    private int nextPage;

    public int getCount() {
        return count;
    }

    public int getNextPage() {
        return nextPage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    @Override
    public boolean isMore() {
        return hasMore;
    }

    @Override
    public int fetchTotal() {
        return count;
    }

    @Override
    public int fetchNext() {
        return nextPage;
    }

    @Override
    public long fetchCursor() {
        return 0;
    }

    @Override
    public int fetchStatus() {
        return 0;
    }
}
