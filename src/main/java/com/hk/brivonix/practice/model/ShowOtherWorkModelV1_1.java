/*
 * Only holds ThumbInfo, the like state of a piece of work: whether it was liked, who liked it and
 * the total count.
 */
package com.hk.brivonix.practice.model;

import java.io.Serializable;
import java.util.List;

/**
 * 查看他人作业的ui列表展示
 */
public class ShowOtherWorkModelV1_1 {

    public static class ThumbInfo implements Serializable{
        public boolean ifThumbed;
        public List<QuestionDetailSubmitSuccessModelV1_1.Student> thumbUsers;
        public int thumbCount;//总点赞次数

    }
}
