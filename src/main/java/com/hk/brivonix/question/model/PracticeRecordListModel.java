/*
 * Paged list of PracticeRecordItemModel rows, with flat count, has_more and next_page fields and a
 * list-wide permission state. getPager folds the three paging fields into a Pager, so callers of
 * the shared ListData interface get them through IPager.
 */
package com.hk.brivonix.question.model;

import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.util.List;

public class PracticeRecordListModel implements ListData, Serializable {
    private int count;
    private boolean has_more;
    private List<PracticeRecordItemModel> list;
    private int next_page;
    private int permission_state;

    public int getCount() {
        return this.count;
    }

    public List<PracticeRecordItemModel> getList() {
        return this.list;
    }

    public int getNext_page() {
        return this.next_page;
    }

    public IPager getPager() {
        // A fresh Pager is built on each call, so edits to a returned pager do not reach this
        // model, and permission_state is not carried over. For example, count 25, has_more true
        // and next_page 3 give isMore true, fetchTotal 25 and fetchNext 3.
        Pager pager = new Pager();
        pager.setCount(count);
        pager.setHasMore(has_more);
        pager.setNextPage(next_page);
        return pager;
    }

    public int getPermission_state() {
        return this.permission_state;
    }

    public boolean isHas_more() {
        return this.has_more;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public void setList(List<PracticeRecordItemModel> list) {
        this.list = list;
    }


    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }

    public void setPermission_state(int permission_state) {
        this.permission_state = permission_state;
    }
}
