/*
 * Holds one page of study journal data for the shared list framework: getList and getPager expose
 * listData and pager, and each StudyJournalItem groups the articles sent together with one cover
 * image and a send timestamp.
 */
package com.hk.brivonix.bizbase.ui.studyjournal.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

public class StudyJournalModel implements ListData, Serializable {

    public Pager pager;
    /**
     * getList returns only listData, so indexData never reaches the list adapter through this
     * model.
     */
    public List<StudyJournalArticle> indexData;
    public List<StudyJournalItem> listData;

    @Override
    public List<? extends BaseItem> getList() {
        return  listData;
    }

    @Override
    public IPager getPager() {
        return  pager;
    }

    public static class StudyJournalItem extends BaseItem implements Serializable {
        public List<StudyJournalArticle> articles;
        public String coverUrl;
        public String sendTimestamp;
    }

    public static class StudyJournalArticle extends BaseItem implements Serializable {
        public String id;
        public String contentUrl;
        public String articleTitle;
        public String number;
        public String sendNumber;
        public String articleTag;
        public String idx;
        public String learnStage;

    }
}
