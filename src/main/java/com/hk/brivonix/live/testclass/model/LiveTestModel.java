/*
 * Response model for a live test: a test number, a pause time and its questions. Each question
 * holds rich-content lists for its stem, analysis and correct answer, plus its options. Two
 * setters derive state: setOptions builds a matching selection list, and setType turns the type
 * string into the numeric qTypeId.
 */
package com.hk.brivonix.live.testclass.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播测试题
 */
public class LiveTestModel {
    /*
       qTypeId表示 题型

       单选 - qTypeId：1
       多选 - qTypeId： 2
       随机选择 - qTypeId：3;
       填空题 - qTypeId：4;
       自由作答 - qTypeId：5;
     */

    // 问题的类型标识
    public static final String QUESTION_TYPE_SINGLE_CHOICE = "QUESTION_TYPE_SINGLE_CHOICE";// 单选
    public static final String QUESTION_TYPE_MULTI_CHOICE = "QUESTION_TYPE_MULTI_CHOICE";// 多选
    public static final String QUESTION_TYPE_RANDOM_CHOICE = "QUESTION_TYPE_RANDOM_CHOICE";// 随机选择
    public static final String QUESTION_TYPE_FILL = "QUESTION_TYPE_FILL";// 填空
    public static final String QUESTION_TYPE_CLOZE_FILL = "QUESTION_TYPE_CLOZE_FILL";// 完形填空
    public static final String QUESTION_TYPE_VIDEO = "QUESTION_TYPE_VIDEO";// 视频
    public static final String QUESTION_TYPE_VOICE = "QUESTION_TYPE_VOICE";// 语音
    public static final String QUESTION_TYPE_COMPOSITE = "QUESTION_TYPE_COMPOSITE";// 合成
    public static final String QUESTION_TYPE_WRITE = "QUESTION_TYPE_WRITE";// 手写
    public static final String QUESTION_TYPE_TRUE_FALSE_CHOICE = "QUESTION_TYPE_TRUE_FALSE_CHOICE";// 对错选择
    public static final String QUESTION_TYPE_FREE_RESPONSE = "QUESTION_TYPE_FREE_RESPONSE";
    public static final String QUESTION_TYPE_MULTI_QUESTION_AND_CHOICE = "QUESTION_TYPE_MULTI_QUESTION_AND_CHOICE";// 多题和选择

    public long number;// 测试题 id
    public int pauseTime;
    public List<QuestionListItem> questions;

    public static class QuestionListItem {

        public long fromId;// 问题 id
        public int qTypeId;// 用来判断题目类型     1单选题 2多选题 3随机选择题 4填空题 5自由作答
        public long number;// 测试题 id
        public String type;// 测试题类型
        public String typeName;// 问题的类型描述
        public List<QuestionItem> content;
        public List<QuestionItem> analysis;// 问题分析
        public List<QuestionItem> correctAnswer;// 正确答案
        public List<QuestionOptionModel> options;// 选项
        /**
         * Starts null and is filled by setOptions in option order with isSelected false, so after
         * the first call entry i matches options entry i.
         */
        public List<Item> qSelectionList; // 用户选择的答案

        /**
         * Stores options even when they are null or empty, then returns before touching the
         * selection list. New entries are appended to any existing list, so calling this twice
         * with four options leaves eight items.
         */
        public void setOptions(List<QuestionOptionModel> options) {
            this.options = options;
            if (options == null || options.isEmpty()) {
                return;
            }

            if (qSelectionList == null) {
                qSelectionList = new ArrayList<>();
            }

            for (int i = 0; i < options.size(); i++) {
                Item stuAnswerItem = new Item();
                stuAnswerItem.optionIndex = options.get(i).optionIndex;
                qSelectionList.add(stuAnswerItem);
            }
        }


        /**
         * null returns early because a switch on a null string throws. The mapping runs in two
         * steps, string to 0–4 and then to qTypeId 1–5; for example QUESTION_TYPE_FILL gives 3 and
         * then qTypeId 4. Any other string, such as QUESTION_TYPE_CLOZE_FILL, stays at -1 and
         * leaves qTypeId unchanged.
         */
        public void setType(String type) {
            this.type = type;
            if (type == null) {
                return;
            }
            int questionType = -1;
            switch (type) {
                case QUESTION_TYPE_SINGLE_CHOICE:
                    questionType = 0;
                    break;
                case QUESTION_TYPE_MULTI_CHOICE:
                    questionType = 1;
                    break;
                case QUESTION_TYPE_RANDOM_CHOICE:
                    questionType = 2;
                    break;
                case QUESTION_TYPE_FILL:
                    questionType = 3;
                    break;
                case QUESTION_TYPE_FREE_RESPONSE:
                    questionType = 4;
                    break;
            }
            switch (questionType) {
                case 0:
                    qTypeId = 1;
                    break;
                case 1:
                    qTypeId = 2;
                    break;
                case 2:
                    qTypeId = 3;
                    break;
                case 3:
                    qTypeId = 4;
                    break;
                case 4:
                    qTypeId = 5;
                    break;
            }
        }
    }


    /**
     * One selectable answer slot, keyed by option index; isSelected starts false.
     */
    public static class Item {
        public String optionIndex;
        public boolean isSelected;
    }

}
