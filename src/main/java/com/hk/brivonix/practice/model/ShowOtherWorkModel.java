/*
 * Describes a paged list of other users' work for one question: a title, the responder, a Pager
 * and the answer items, plus the question type and options. Answer is the item type, and Praise
 * holds like totals.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.Pager;
import com.hk.zenvenix.common.model.AnswerModel;

import java.io.Serializable;
import java.util.List;

/**
 * 查看他人作业的ui列表展示
 */
public class ShowOtherWorkModel {

    public String title;
    public ShareTaskModel.User responder;
    public Pager pager;
    public List<Answer> items;
    //服务端添加的数据字段（题型，题目，选项，答案）
    public int questionType;
    public List<QuestionOptionModel> selections;
    public List<Answer> answers;

    /**
     * One answer in the list. Its dates double as flags: excellentTime and thumbedTime are null
     * when false. Its body is empty for choice questions.
     */
    public static class Answer extends BaseItem implements Serializable {

        public String number; //答案id
        public int type;
        public int status;

        public String excellentTime;//是否优秀作业 日期表示是，null表示否
        public int thumbCount;//点赞次数
        public String thumbedTime;//日期表示点赞过，null为否

        public String index;//序号1,2,3等
        public ShareTaskModel.User responder;//回答者
        public String publishTime;//发表日期


        public List<AnswerModel> body;//选择题则body为空

        //服务端添加的数据字段（题型，题目，选项，答案）
        public int questionType;
        public List<QuestionOptionModel> selections;
        public List<ShareTaskModel.User> thumbUsers;

    }

    /**
     * Like summary: the total count, the users who liked and the time the current user liked.
     */
    public static class Praise implements Serializable{
        public int thumbCount;//总点赞次数
        public List<ShareTaskModel.User> thumbUsers;
        public String thumbedTime;
    }
}
