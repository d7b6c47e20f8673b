/*
 * Builds the marker list for the ListData contract, filling in each marker's cover URL and
 * courseStatus before returning it. getList uses the flat dotLog with the top-level
 * snapshotPrefix; only when that prefix is empty or dotLog is null or empty does it merge the
 * PreClass, InClass and SufClass sections, in that order. Each cover is the matching prefix, then
 * the second value left-padded with zeros to five characters, then ".jpg". getList changes the
 * markers on every call, and getPager returns null, so this model has no paging.
 */
package com.hk.brivonix.study.model;

import android.text.TextUtils;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.util.ArrayList;
import java.util.List;

public class MarkDetailModel implements ListData {

    public PreClass preClass;
    public InClass inClass;
    public SufClass sufClass;
    public String snapshotPrefix;
    public List<MarkDetail> dotLog;

    @Override
    public List<? extends BaseItem> getList() {
        if (!TextUtils.isEmpty(snapshotPrefix)
                && (dotLog != null && !dotLog.isEmpty())) {
            // In the flat path every marker gets courseStatus -1, which differs from the 1, 0 and
            // 2 given to the three sections below.
            for (int i = 0; i < dotLog.size(); i++) {
                // 秒数左侧补零至 5 位作为截图文件名
                StringBuffer strBuffer = new StringBuffer();
                // The pad count is 5 minus the length, so a second of five or more characters gets
                // no zeros: "75" gives "00075.jpg" and "123456" gives "123456.jpg"; a null second
                // throws NullPointerException here.
                for (int j = 0; j < (5 - dotLog.get(i).second.length()); j++) {
                    strBuffer.append(0);
                }
                strBuffer.append(dotLog.get(i).second).append(".jpg");
                // cover is rebuilt from second each time rather than appended to, so calling
                // getList again gives the same values on the same list objects.
                dotLog.get(i).cover = snapshotPrefix + strBuffer.toString();
                dotLog.get(i).courseStatus = -1;
            }
            return dotLog;
        } else {
            // The sectioned path builds a new list; a section is skipped if it is null, if its
            // prefix is empty or if its dotLog is empty.
            List<BaseItem> list = new ArrayList<>();
            // A section with a non-empty snapshotPrefix must also have a non-null dotLog, because
            // isEmpty is called on it directly.
            if (preClass != null && !TextUtils.isEmpty(preClass.snapshotPrefix)
                    && !preClass.dotLog.isEmpty()) {
                for (int i = 0; i < preClass.dotLog.size(); i++) {
                    StringBuffer strBuffer = new StringBuffer();
                    for (int j = 0; j < (5 - preClass.dotLog.get(i).second.length()); j++) {
                        strBuffer.append(0);
                    }
                    strBuffer.append(preClass.dotLog.get(i).second).append(".jpg");
                    preClass.dotLog.get(i).cover = preClass.snapshotPrefix + strBuffer.toString();
                    // courseStatus 1 marks PreClass markers.
                    preClass.dotLog.get(i).courseStatus = 1;
                }
                // Sections are appended as PreClass, InClass, then SufClass, which fixes their
                // order in the returned list; their courseStatus values 1, 0 and 2 do not follow
                // that order.
                list.addAll(preClass.dotLog);
            }

            if (inClass != null && !TextUtils.isEmpty(inClass.snapshotPrefix)
                    && !inClass.dotLog.isEmpty()) {
                for (int i = 0; i < inClass.dotLog.size(); i++) {
                    StringBuffer strBuffer = new StringBuffer();
                    for (int j = 0; j < (5 - inClass.dotLog.get(i).second.length()); j++) {
                        strBuffer.append(0);
                    }
                    strBuffer.append(inClass.dotLog.get(i).second).append(".jpg");
                    inClass.dotLog.get(i).cover = inClass.snapshotPrefix + strBuffer.toString();
                    // courseStatus 0 marks InClass markers.
                    inClass.dotLog.get(i).courseStatus = 0;
                }
                list.addAll(inClass.dotLog);
            }
            if (sufClass != null && !TextUtils.isEmpty(sufClass.snapshotPrefix)
                    && !sufClass.dotLog.isEmpty()) {
                for (int i = 0; i < sufClass.dotLog.size(); i++) {
                    StringBuffer strBuffer = new StringBuffer();
                    for (int j = 0; j < (5 - sufClass.dotLog.get(i).second.length()); j++) {
                        strBuffer.append(0);
                    }
                    strBuffer.append(sufClass.dotLog.get(i).second).append(".jpg");
                    sufClass.dotLog.get(i).cover = sufClass.snapshotPrefix + strBuffer.toString();
                    // courseStatus 2 marks SufClass markers.
                    sufClass.dotLog.get(i).courseStatus = 2;
                }
                list.addAll(sufClass.dotLog);
            }
            return list;
        }
    }

    @Override
    public IPager getPager() {
        // Returns null, so users of the ListData contract get no pager for this model.
        return null;
    }

    public static class MarkDetail extends BaseItem {
        /**
         * second is text, and getList uses it as the stem of the cover file name.
         */
        public String second;
        public String cover;
        public int type;
        public String title;
        public int titleType;
        public int courseStatus;
    }

    public static class PreClass {
        public String snapshotPrefix;
        public List<MarkDetail> dotLog;
    }

    public static class InClass {
        public String snapshotPrefix;
        public List<MarkDetail> dotLog;
    }

    public static class SufClass {
        public String snapshotPrefix;
        public List<MarkDetail> dotLog;
    }
}
