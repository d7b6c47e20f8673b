/*
 * Holds one page of personality tags for a list screen. getList and getPager return the items and
 * pager fields directly, so a null field reaches the list framework as null; Item is plain data
 * with no logic.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class MyPersonalityTagModel implements ListData {

    public List<Item> items;
    public Pager pager;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class Item extends BaseItem {
        public String name;
        public String number;
        public String coverUrl;
        public String trackNumber;
        public String styleUrl;
        public boolean isExpire;
        public String expireTime;
        public boolean isSelect;
    }
}
