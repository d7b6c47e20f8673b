/*
 * Holds one level of the area picker as a ListData list of id and name items; PersonalInfoResult
 * reuses the same Area item for a province, a city and a district.
 */
package com.hk.brivonix.bizbase.ui.index.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.util.List;

/**
 * One level of the area list (provinces, or the cities or counties under an id); not paged.
 */
public class AreaModel implements ListData, Serializable {
    public List<Area> list;

    @Override
    public List<Area> getList() {
        return list;
    }

    @Override
    public IPager getPager() {
        // The whole level arrives in one list, so there is no pager, and getList returns the field
        // as it stands, null included.
        return null;
    }

    public static class Area extends BaseItem implements Serializable {
        public String id;
        public String name;
    }
}
