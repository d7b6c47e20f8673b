/*
 * One page of list items paired with the IPager that holds its paging state.
 */
package com.hk.zenvenix.common.list;

import java.util.List;

public interface ListData {
    List<? extends BaseItem> getList();

    IPager getPager();

}
