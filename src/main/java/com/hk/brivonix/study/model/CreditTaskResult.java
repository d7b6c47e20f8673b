/*
 * Task list result with one top-level scheme and CreditTask entries, each holding a finish flag,
 * display texts, an icon, popup text, an int credit and its own scheme.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.util.List;

public class CreditTaskResult {
    public String scheme;

    public List<CreditTask> items;

    public static class CreditTask extends BaseItem {
        public boolean finish;
        public String name;
        public String description;
        public String buttonFont;
        public String pop;
        public String icon;
        public int credit;
        public String scheme;
    }
}
