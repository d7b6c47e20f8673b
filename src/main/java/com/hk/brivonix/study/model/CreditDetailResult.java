/*
 * Paged credit-detail response: items holds the record rows and pager a cursor pager that also
 * reports a total. Record rows are expandable level-0 entries with item type 0, and LoadMoreItem
 * rows with item type -1 can share the same multi-type list. The CREDIT_RECORD_TYPE constants give
 * the full string values for a record's type.
 */
package com.hk.brivonix.study.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:积分明细对象
 */
public class CreditDetailResult implements Serializable {
    public List<CreditDetailedItem> items;
    public Pager                    pager;

    public static class CreditDetailedItem extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

        public static final String CREDIT_RECORD_TYPE_REWORD = "CREDIT_RECORD_TYPE_REWORD";
        public static final String CREDIT_RECORD_TYPE_RECEIVE = "CREDIT_RECORD_TYPE_RECEIVE";
        public static final String CREDIT_RECORD_TYPE_EXCHANGE = "CREDIT_RECORD_TYPE_EXCHANGE";
        public static final String CREDIT_RECORD_TYPE_EXPIRE = "CREDIT_RECORD_TYPE_EXPIRE";
        public static final String CREDIT_RECORD_TYPE_INVITE_AWARD = "CREDIT_RECORD_TYPE_INVITE_AWARD";
        public static final String CREDIT_RECORD_TYPE_NEWBIE_TASK = "CREDIT_RECORD_TYPE_NEWBIE_TASK";
        public static final String CREDIT_RECORD_TYPE_SIGN = "CREDIT_RECORD_TYPE_SIGN";

        public int    credit;
        public String createTime;
        public String typeName;
        public String trackNumber;
        public String entityNumber;
        public String entityName;
        public String type;
        /**
         * A per-row flag that nothing in this class sets or reads.
         */
        public boolean isLoading;
        /**
         * A string flag that starts as "0", not a boolean, so it has to be compared with equals.
         */
        public String isShowExpand = "0";

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }

    /**
     * Paging row with item type -1 that holds a number, a pager and an isLoading flag.
     */
    public static class LoadMoreItem implements MultiItemEntity,Serializable {

        public String number;
        public boolean isLoading;
        public Pager pager;

        @Override
        public int getItemType() {
            return -1;
        }
    }

    /**
     * Unlike the paging classes in the course models, this one also carries total.
     */
    public static class Pager implements Serializable {
        public int    cursor;
        public int    size;
        public int    total;
        public boolean hasMore;
    }
}
