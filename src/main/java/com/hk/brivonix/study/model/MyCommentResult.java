package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

/**
 * Holds both written comments and comments still waiting, but only the commented section is
 * exposed through ListData. getList and getPager read commented without a null check, so it must
 * be set before either is called. waitingComments carries its own total, pager and items and is
 * not part of the ListData list.
 */
public class MyCommentResult implements ListData {

    public Commented commented;//已评价
    public WaitComment waitingComments;//待评价

    @Override
    public List<? extends BaseItem> getList() {
        // The items list is returned as it is and may itself be null.
        return commented.items;
    }

    @Override
    public IPager getPager() {
        return commented.pager;
    }

    public static class Commented {//已评价
        public int status;
        public Pager pager;
        public List<CommentItem> items;

    }

    public static class WaitComment {
        public int total;
        public Pager pager;
        public List<WaitCommentItem> items;
    }

    /**
     * CommentItem extends BaseItem so that commented.items can be returned as the ListData list.
     */
    public static class CommentItem extends BaseItem {
        public Creator creator;
        public Comment comment;
        public List<Comment> additionComments;//追评
        public List<Comment> replyComments;//回复
        public List<CommentLesson> commentLessonExt;
        public List<Teacher> masterTeachers;


    }

    public static class CommentLesson implements Serializable {//课次评价
        public int score;
        public String type;
    }

    public static class Creator {
        public String number;
        public String avatarUrl;
        public String displayName;
    }

    /**
     * The same Serializable Comment type holds the main comment, its follow-up comments and its
     * replies, and each one carries its own canAdd and canModify flags.
     */
    public static class Comment implements Serializable {
        public String number;
        public List<PhotoModel> photos;
        public boolean canAdd;
        public boolean canModify;
        public String content;
        public List<SectionCommentLabelModel> labels;
        public String updateTime;
        public int score;
        public boolean anonymous;
        public String createTime;
        public String orderNumber;
        public String entityNumber;
        /**
         * entityType is a string here, unlike the int entityType in the lesson models.
         */
        public String entityType;
        public String productName;
    }


}
