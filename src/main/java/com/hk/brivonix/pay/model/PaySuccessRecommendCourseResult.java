/*
 * Data for the pay-success page: detail schemes, the paid price and a list of recommended courses.
 */
package com.hk.brivonix.pay.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PaySuccessRecommendCourseResult {
    public static class Recommend implements MultiItemEntity {
        public String name;
        public String coverUrl;
        public String clazzNumber;

        @Override
        public int getItemType() {
            // Every recommendation reports item type 0, so a multi-type adapter treats them all as
            // one kind.
            return 0;
        }
    }

    public String classDetailScheme;
    public String orderDetailScheme;
    public List<Recommend> recommend;
    public String payPrice;
}
