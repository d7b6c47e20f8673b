/*
 * One ranking page: a list of rank items, paging data and the caller's own rank. MyRank and
 * RankItem carry the same fields but are separate types, so neither can stand in for the other.
 */
package com.hk.brivonix.poetry.model;

import java.util.List;

public class RankModel {
    

    public List<RankItem> ranks;
    public Pager pager;
    public MyRank myRank;

    /**
     * Paging fields: a hasMore flag and an integer cursor.
     */
    public static class Pager {
        public boolean hasMore;
        public int cursor;
    }

    public static class MyRank {
        public int number;
        public String gradeTitle;
        public String avatarUrl;
        public int start;
        public String displayName;
        public int gold;
    }

    public static class RankItem {
        public int number;
        public String gradeTitle;
        public String avatarUrl;
        public int start;
        public String displayName;
        public int gold;
    }
}
