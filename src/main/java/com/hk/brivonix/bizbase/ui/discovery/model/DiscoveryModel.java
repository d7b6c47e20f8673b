/*
 * Holds the discovery page data: a list of groups, each with a style and its items, plus an entry
 * red point. getList exposes the groups to the list framework, and GroupItem reports its style as
 * the item type so a multi-type adapter can pick a view per group.
 */
package com.hk.brivonix.bizbase.ui.discovery.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.util.List;

public class DiscoveryModel implements ListData {
    public String loggerId;
    public List<GroupItem> group;
    public Enter enter;

    @Override
    public List<? extends BaseItem> getList() {
        return group;
    }

    @Override
    public IPager getPager() {
        // Returns null, so this model supplies no pager.
        return null;
    }

    public static class Item extends BaseItem{
        public String title;
        public String text1;
        public String text2;
        public String scheme;
        public String iconUrl;
        public String backgroundUrl;
        public boolean disable;
        public RedPointer red;
        public Button button;
        public List<Button> buttons;
    }

    public static class GroupItem extends BaseItem implements MultiItemEntity {
        public String name;
        public String loggerId;
        public List<Item> items;
        public int style;

        /**
         * The server-sent style doubles as the view type, so groups with equal style share one
         * view type.
         */
        @Override
        public int getItemType() {
            return style;
        }
    }

    public static class Enter{
        public RedPointer red;
    }

    public static class Button{
        public String name;
        public int type;
        public String scheme;
    }

    /**
     * id keys the cached entry, key is compared with the cached value to decide badge visibility,
     * and tip is the badge text when non-empty.
     */
    public static class RedPointer{
        public String id;
        public String key;
        public String tip;
    }

}
