/*
 * One page of study reminder notifications for the list framework; getList returns items and
 * getPager returns pager unchanged. Each Notify is a message record with sender, receiver, raw
 * body, time values and extra display fields. MessageBodyModel is a separate type and content pair
 * that nothing here links to Notify.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

public class StudyRemindNotifyModel implements Serializable, ListData {

    public List<Notify> items;

    public Pager pager;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class Notify extends BaseItem {

        public String msgId;
        public String sendFrom;
        public String sendTo;
        /**
         * Kept as a raw string; nothing in this code parses it.
         */
        public String body;
        public int traceCode;
        public String msg;
        public long createdAt;    // 消息创建时间
        public String chartType;  // C2G C2C
        public int timestamp;
        public int msgType;
        public String extImage;
        public String extTitle;   // 班课名称
        public String extDate;    // 上课日期
        public String extUrl;     // 跳转页面
        public String extType;    // 新老悟空模式
    }

    public static class MessageBodyModel {
        public String type;
        public String content;
    }
}
