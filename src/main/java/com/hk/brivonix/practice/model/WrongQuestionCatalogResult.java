/*
 * Paged catalog of wrong-question subjects, exposed to the list framework through ListData. Each
 * item carries per-subject counts of wrong and collected questions.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class WrongQuestionCatalogResult implements ListData {

    public Pager pager;
    public List<CatalogItem> items;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    /**
     * One subject row, which BaseItem makes usable as a list row.
     */
    public static class CatalogItem extends BaseItem{
        public int subjectId;
        public int type;
        public int collectionQuestionCount;
        public int wrongQuestionCount;
        public String subjectName;

    }
}
