/*
 * Plain IPager backed by public fields, which the getters return exactly as they were set.
 */
package com.hk.zenvenix.common.list;

public class Pager implements IPager {

    public long cursor;
    public int total;
    public boolean hasMore;
    public int status;

    @Override
    public long fetchCursor() {
        return cursor;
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
    public int fetchNext() {
        // No field backs a next value, so this always returns 0.
        return 0;
    }

    @Override
    public boolean isMore() {
        return hasMore;
    }
}
