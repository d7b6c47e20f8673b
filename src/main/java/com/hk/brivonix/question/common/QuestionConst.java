/*
 * Integer codes shared across the question module, grouped by topic into nested holders. They
 * cover practice modes, question types, where a paper comes from, paper permission states and
 * request results. Values inside one group are compared against each other, but the same number
 * can mean different things in different groups.
 */
package com.hk.brivonix.question.common;

public class QuestionConst {
    public static class ExerciseCode {
        public static final int CHAPTER_MODE_FALSE = 0;
        public static final int CHAPTER_MODE_TRUE = 1;
        public static final int WRONG_MODE_FALSE = 0;
        public static final int WRONG_MODE_TRUE = 1;
        public static final int FAVORITE_MODE_FALSE = 0;
        public static final int FAVORITE_MODE_TRUE = 1;
        public static final int RECITE_MODE_FALSE = 0;
        public static final int RECITE_MODE_TRUE = 1;
        public static final int TEST_MODE_FALSE = 0;
        public static final int TEST_MODE_PRACTICE = 1;
        public static final int TEST_MODE_MEMORY = 2;
        public static final int TEST_MODE_TEST = 3;
        /**
         * Analysis mode uses -1 for off, because 0 already means analysis of all questions. Code
         * that treats 0 as off would switch on ALL instead.
         */
        public static final int ANALYSIS_MODE_FALSE = -1;
        public static final int ANALYSIS_MODE_ALL = 0;
        public static final int ANALYSIS_MODE_WRONG = 1;
        //*问题类型 1单选题  2多选题  3判断题  4案例题
        public static final int QUESTION_TYPE_ALL = 0;
        public static final int QUESTION_TYPE_ONE_CHOICE = 1;
        public static final int QUESTION_TYPE_MULTIPLE_CHOICE = 2;
        public static final int QUESTION_TYPE_JUDGE = 3;
        public static final int QUESTION_TYPE_CASE = 4;
        public static final int QUESTION_TYPE_ANSWER = 5;
    }
    //试卷来源,试卷类型 1章节练习用 2冲刺套卷 3历年真题 4专项/模拟考试 5考点预测 6真题活动
    public static class PaperSource {
        public static final int PAPER_SOURCE_CHAPTER = 1;
        public static final int PAPER_SOURCE_SPRINT = 2;
        public static final int PAPER_SOURCE_PAST_YEARS = 3;
        public static final int PAPER_SOURCE_SIMULATION = 4;
        public static final int PAPER_SOURCE_GUESS = 5;
        public static final int PAPER_SOURCE_ACTIVITY = 6;
    }
    //是否有权限获取 1有 0 无 -1过期
    public static class PaperPermissionState {
        /**
         * Zero means not bought and -1 means expired. Both states lack access, so any check that
         * only tests "not equal to 1" treats them the same.
         */
        public static final int NOT_PURCHASED = 0;
        public static final int HAVE_PERMISSION = 1;
        public static final int EXPIRED = -1;
    }
    public static class Result {
        /**
         * The failure paths in QuestionManager call setResult with FAILED. The success paths never
         * call setResult, so success events keep whatever result value QuestionEvent starts with.
         */
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;
    }
}
