/*
 * Response model for one ranking page. The rows and pager feed the generic list contract, while
 * myRank carries the caller's own entry separately.
 */
package com.hk.brivonix.live.creditrank.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class LiveCreditRankModel implements ListData {
    public List<LiveCreditRankItem> items;
    public Pager pager;
    public LiveCreditRankItem myRank;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class LiveCreditRankItem extends BaseItem {
        public String name;
        public String number;
        /**
         * A rank of 0 or below is shown as having no rank.
         */
        public int rank;
        public int credit;
    }
}
