/*
 * One page of course cards plus the Pager for the next page and an A/B test tag. Each CourseV1
 * answers getItemType from its own cardType and belong, so a multi-type adapter can choose a card
 * layout per item without further lookups.
 */
package com.hk.brivonix.bizbase.ui.index.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

/**
 * One page of channel courses (public or good courses) with the cursor of the next page.
 */
public class CourseV1Model extends BaseItem {

    public List<CourseV1> items;
    /**
     * The page cursor; record and abTest come with the same page.
     */
    public Pager pager;
    public String record;
    public ABTest abTest;

    /**
     * Adds nothing to the common Pager, so this model has a pager type of its own.
     */
    public static class Pager extends com.hk.zenvenix.common.list.Pager {
    }

    public static class ABTest implements Serializable {
        public String flowId;
        /**
         * Test group of the user; 2 is the B group, which getItemType checks.
         */
        public int belong;
    }

    /**
     * One course card. cardType 1 is a public (free) course and 2 a good (paid) course; a public
     * course of the A/B test's B group (belong 2) takes the new card.
     */
    public static class CourseV1 extends BaseItem implements Serializable, MultiItemEntity {
        public String channelId;
        public String flowId;
        public int belong;
        public int cardType;
        public String clazzNumber;
        public String subClazzNumber;
        public String clazzName;
        public int clazzType;
        public String category;
        public String clazzDetailSchema;
        public String liveClazzLessonNumber;
        public String arrangement;
        public String linkClazzTag;
        public String clazzOriginalPrice;
        /**
         * Seconds.
         */
        public long latelyBeginTime;
        /**
         * studentCount, hasBuy, canBuy and isLiving are plain flags and counts from the server;
         * this class never derives them.
         */
        public int studentCount;
        public boolean hasBuy;
        public boolean canBuy;
        public boolean isLiving;
        public MasterSubject masterSubject;
        public List<MasterTeacher> masterTeachers;
        public Discount discount;
        public ABTest abTest;

        @Override
        public int getItemType() {
            // Only a public card in group B maps to the extra type 4; every other card keeps its
            // cardType. Examples: cardType 1, belong 2 gives 4; cardType 1, belong 1 gives 1;
            // cardType 2, belong 2 gives 2.
            return cardType == 1 && belong == 2 ? 4 : cardType;
        }
    }

    public static class MasterSubject implements Serializable {
        public String name;
    }

    /**
     * Prices in cents; a nested discount holds the reduced price and its type (1 time-limited).
     */
    public static class Discount implements Serializable {
        public int price;
        public int type;
        /**
         * One level deeper holds the reduced offer, for example price 9900 with discount.price
         * 4900 and discount.type 1.
         */
        public Discount discount;
    }

    public static class MasterTeacher extends BaseItem implements Serializable {
        public String name;
        public String tags;
        public String avatar;
        public String posterUrl;
        public String detailUrl;
    }
}
