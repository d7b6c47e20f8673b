/*
 * Holds one page of credit records and hands items and pager to the ListData contract. Each record
 * holds only strings except isVirtual, so times, day counts and numbers come as text and need
 * parsing before any date or arithmetic use.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class CreditRecordModel implements ListData {

    public List<CreditRecordItem> items;

    public Pager pager;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class CreditRecordItem extends BaseItem {
        public String typeName;
        public String entityName;
        public String createTime;
        public String entityNumber;
        public String effectiveDay;
        public String logisticsNumber;
        public boolean isVirtual;
        public String coverUrl;
        public String trackNumber;
        public String expireTime;
    }
}
