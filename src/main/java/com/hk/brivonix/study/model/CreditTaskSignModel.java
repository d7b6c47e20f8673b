/*
 * Bundles three parts of a credit page in one object: newcomer tasks with a finishAll flag,
 * sign-in state, and the user's credit totals. The nested classes are plain field holders with no
 * logic, so any relation among total, useable, unreceived, used and expire is only what the data
 * source supplies.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.util.List;

public class CreditTaskSignModel {

    public NewTaskInfo newTaskInfo;

    public SignInfo signInfo;

    public UserCredit userCredit;

    public static class UserCredit {
        public String studentNumber;
        public int total;
        public int useable;
        public int unreceived;
        public int used;
        public boolean showExpire;
        public int expire;
        public String expireTime;
        public int virtualCount;
    }

    public static class SignInfo {
        public int credit;
        /**
         * Unlike CreditSignInfo.todaySign, this is a primitive boolean and defaults to false.
         */
        public boolean todaySign;

    }

    public static class NewTaskInfo {
        public List<CreditTaskItem> items;
        public boolean finishAll;
        public String scheme;

        /**
         * Has the same fields as CreditTaskResult.CreditTask, plus newbieTaskNumber.
         */
        public static class CreditTaskItem extends BaseItem {
            public boolean finish;
            public String name;
            public String description;
            public String buttonFont;
            public String icon;
            public String pop;
            public int credit;
            public String scheme;
            public String newbieTaskNumber;
        }
    }


}
