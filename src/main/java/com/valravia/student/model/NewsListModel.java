/*
 * Holds one news list entry: ids, headline, subhead, covers, article form, link, creation time,
 * search form and a number. Getters cover the fields a list row shows.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

import java.util.List;

public class NewsListModel implements DBDataModel {

    public long id;
    public long qid;
    public String headline;
    public String subhead;
    /**
     * covers is a list, so an entry may carry any number of cover images, including none.
     */
    public List<String> covers;
    public String article_form;
    public String url;
    public String create_at;
    public String search_form;
    public long number;

    public long getNumber() {
        return number;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSubhead() {
        return subhead;
    }

    public List<String> getCovers() {
        return covers;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getSeqId() {
        // The seq id uses number rather than id or qid, so number 42 gives "42".
        return String.valueOf(number);
    }

    @Override
    public Class getDataClass() {
        return NewsListModel.class;
    }

    @Override
    public DBTableEntity convertToDBEntity() {
        return null;
    }

    @Override
    public Class getDBClass() {
        return DBTableEntity.class;
    }
}
