/*
 * Models a paged comment listing made of CommentV1 entries, a pager, a comment summary and a
 * header block, all Serializable. Field names use snake_case, unlike most models here. CommentV1
 * holds further CommentV1 lists for additions and replies, so one entry can carry a whole thread.
 * The class takes part in ListData through getList only, because its pager is not handed back
 * through getPager.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.util.List;

public class CommentV1Model implements Serializable , ListData{
    public List<CommentV1> items;
    public Pager           pager;
    public CommentSummary comment_summary;
    public Head head;

    public static class User implements Serializable{
        public String  number;
        public String  url;
        public String  display_name;
        public String  avatar_url;
    }

    public static class CommentSummary implements Serializable{
        public String count;
        public String score;
        public String comment_status;
        public boolean is_free = false;
    }

    public static class Head implements Serializable{
        public String title;
        public String notice;
        public String scheme_url;
        public String user_avatar;
    }

    /**
     * Extends BaseItem so that a list of these can be returned from getList; the permission fields
     * such as can_modify and can_delete are ints, not booleans.
     */
    public static class CommentV1 extends BaseItem implements Serializable{
        public User    user;
        public String  id;
        public String  fr;
        public String  content;
        public int     anonymous;
        public int     can_modify;
        public int     can_delete;
        public int     can_addition;
        public int     can_replay;
        public String  create_time;
        public String  thumb_count;
        public boolean has_thumb_up;
        public String  appeal;
        public String  friend_time;
        public String  score;
        public CommentV1CourseModel
                comment_course;
        public List<CommentV1PhotoModel>
                photo_list;
        /**
         * Same type as the parent entry, so additions and replies can nest inside one another to
         * any depth.
         */
        public List<CommentV1>
                addition_comments;
        public List<CommentV1>
                reply_comments;
    }

    public static class Pager implements Serializable {
        public String current_page;
        public String total;
        public boolean has_more;
        public String next_page;
    }

    @Override
    public List getList() {
        return items;
    }

    @Override
    public PagerModel getPager() {
        // Returns null in every case; the pager field has the nested Pager type, not PagerModel,
        // and is not returned here.
        return null;
    }
}
