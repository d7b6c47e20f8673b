/*
 * Holds one page of a credit ranking: the ranked entries, the viewer's own entry, a separate
 * top-three list, a pager and extra links. getList and getPager hand only items and pager to the
 * ListData contract, so myRank and topThree are not part of that list.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class CreditRankModel implements ListData {

    public List<CreditRankItem> items;

    public CreditRankItem myRank;

    public Pager pager;

    public Ext ext;

    public List<CreditRankItem> topThree;


    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }


    public static class CreditRankItem extends BaseItem {
        public int rank;

        public String name;

        public String avatarUrl;

        public int credit;

    }

    /**
     * Ext is an inner non-static class, so creating one directly needs an enclosing
     * CreditRankModel instance.
     */
    public class Ext {

        public String shareQrCodeUrl;

        public String creditRuleUrl;

    }
}
