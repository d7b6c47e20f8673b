/*
 * Ranking page model that plugs into the shared list framework through ListData. The framework
 * pages through ranks with the Pager, while myRank sits outside the paged list.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

/**
 * 排行页model
 */
public class WorkRankModel implements Serializable, ListData {
    /**
     * The current user's own entry, kept apart from ranks so it is not part of the paged list.
     */
    public WorkRank myRank;
    public Pager page;
    public List<WorkRank> ranks;

    @Override
    public List<? extends BaseItem> getList() {
        return ranks;
    }

    @Override
    public IPager getPager() {
        return page;
    }

    public static class Student implements Serializable {
        public String realName;
        public Image headImage;
        public String userStatus;
        public String nickName;
        public String phoneNumber;
        public String userNumber;
        public String token;
    }

    /**
     * Extends BaseItem so the entries can be returned from getList and rendered as list rows.
     */
    public static class WorkRank extends BaseItem implements Serializable {
        public Student student;
        public String createTime;
        public String paperNumber;
        public String score;
        public int index;
    }

    public static class Image implements Serializable{
        public String weight;
        public String height;
        public String url;
    }

}
