/*
 * Holds headline news: a title, a link, a picture, an interval value, and a list of title and link
 * pairs.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.util.List;

public class NewsModel implements BaseModel {
    public String title;
    public String url;
    public String pic_url;
    public long interval;
    public List<NewsItem> list;

    public static class NewsItem{
        public String title;
        public String url;
    }
}
