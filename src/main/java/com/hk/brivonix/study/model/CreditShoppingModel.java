/*
 * Holds one page of credit shop items for the ListData contract, together with the STATUS_
 * constants that give meaning to each item's int status.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

public class CreditShoppingModel implements ListData {

    /**
     * These four constants are the values that CreditShoppingItem.status takes, so comparisons
     * against status can use them instead of bare numbers.
     */
    public static final int STATUS_NORMAL = 0;//正常
    public static final int STATUS_HAS_CONVERTED = 1;//	已兑换
    public static final int STATUS_NOT_BEGIN = 2;//	未开始
    public static final int STATUS_HAS_OVER = 3;//活动结束

    public Pager pager;

    public List<CreditShoppingItem> items;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class CreditShoppingItem extends BaseItem {
        public String coverUrl;//	字符串	封面图片
        public String name;//	字符串	名称
        /**
         * credit is a string here, unlike the int credit on the ranking and task models, so any
         * arithmetic on it needs parsing first.
         */
        public String credit;//	字符串	所需学分
        public int status;//	整数	状态 0：正常,1：已兑换,2：未开始,3：结束
        public String beginTime;//	字符串	开始时间
        public String endTime;//	字符串	结束时间
        public String number;//	字符串	礼品编号
        public String loggerId;

        /**
         * Passes the value to the BaseItem setter and also stores it in the public loggerId field,
         * so both hold the same value when set through this method; assigning the field directly
         * does not reach the parent.
         */
        @Override
        public void setLoggerId(String loggerId) {
            super.setLoggerId(loggerId);
            this.loggerId = loggerId;
        }
    }
}
