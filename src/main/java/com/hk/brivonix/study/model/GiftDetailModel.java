/*
 * Describes one gift together with the viewer's context for it: gift type, delivery address,
 * student balance, timing, spec options and a rich intro. Intro entries implement MultiItemEntity
 * and report their own type field as the item type, so a multi-type adapter from that library
 * picks a layout per entry.
 */
package com.hk.brivonix.study.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftDetailModel {

    public GiftType giftType;

    public String giftTypeNumber;

    public Address address;

    public String name;

    public Student student;

    public boolean begin;

    public String styleUrl;

    public String coverUrl;

    public String beginTime;

    public String endTime;

    public ArrayList<Specs> specs;

    public List<IntroItem> intro;

    public int status;

    public int credit;

    public boolean hasExchanged;

    public String number;

    public static class IntroItem implements MultiItemEntity {

        public String giftNumber;

        public int type;

        public String content;

        public String color;

        public String entityUrl;

        public int fontSize;

        public String fontWeight;

        public String textAlign;

        /**
         * Returns the raw type field, so every distinct type value in intro needs a matching
         * layout in the adapter that shows it.
         */
        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * Specs is Serializable, unlike the other nested types here, and its credit is a string while
     * the top-level credit is an int.
     */
    public static class Specs implements Serializable {

        public String credit;

        public String effectiveDay;

        public String number;

    }

    public static class Student {
        public String studentNumber;

        public int useable;

    }

    public static class GiftType {
        public String name;

        public String number;

        /**
         * needPost is an int code, whereas isVirtual and isExchange are booleans.
         */
        public int needPost;

        public boolean isVirtual;

        public boolean isExchange;
    }

    public static class Address {

        public String number;
        public String name;
        public String phone;
        public String detailed;

        public String scheme;
    }
}
