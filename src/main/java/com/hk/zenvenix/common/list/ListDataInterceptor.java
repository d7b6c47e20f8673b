/*
 * Returns the list for a given pager and exposes a pager; BaseListDataInterceptor's getList blocks
 * until data arrives.
 */
package com.hk.zenvenix.common.list;

import java.util.List;

public interface ListDataInterceptor {

    List getList(IPager pager);
    IPager getPager();
}
