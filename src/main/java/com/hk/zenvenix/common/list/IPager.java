/*
 * Paging state contract: cursor, status, total, next value and whether more pages follow.
 */
package com.hk.zenvenix.common.list;

public interface IPager {
    long fetchCursor();

    int fetchStatus();

    int fetchTotal();

    int fetchNext();

    boolean isMore();
}
