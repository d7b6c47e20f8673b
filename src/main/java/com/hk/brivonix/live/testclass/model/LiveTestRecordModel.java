/*
 * Previous answer record: for each question, the option indexes chosen, plus an answer count.
 */
package com.hk.brivonix.live.testclass.model;

import java.util.List;

/**
 * 做题记录
 */

public class LiveTestRecordModel {

    public List<OldRecordItem> oldRecords;
    public int answerNum;

    public static class OldRecordItem {
        public int qId;
        public List<RecordItem> records;
    }

    public static class RecordItem {
        public String optionIndex;
    }

}
