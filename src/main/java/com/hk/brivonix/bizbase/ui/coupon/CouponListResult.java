/*
 * Response model for one page of coupons. ListData exposes the items and pager to the list
 * framework, and each CouponItem also carries fold state that the adapter fills in.
 */
package com.hk.brivonix.bizbase.ui.coupon;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.List;

/**
 * 优惠券列表数据
 */
public class CouponListResult implements ListData {
    public Pager pager;
    public List<CouponItem> items;

    public static class CouponItem extends BaseItem {
        public String number;
        public String couponActiveNumber;
        public String name;
        public List<String> tips;
        public String createTime;
        /**
         * couponMoney and suitPrice are divided by 100 before display.
         */
        public int couponMoney;
        public int suitPrice;
        public String beginTime;
        public String endTime;
        public String scheme;
        /**
         * Null until the adapter has measured the course-name text; isCollapse then says whether
         * the text shows one line.
         */
        public Boolean hasEllipsis;
        public boolean isCollapse;
    }

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }
}
