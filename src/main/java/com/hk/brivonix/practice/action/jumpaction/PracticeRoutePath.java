/*
 * Route path constants for the practice module, grouped by feature. PracticeJumper hands these
 * strings to BJRouter.navigation to choose the destination page. Changing a value therefore
 * changes which page a jump from PracticeJumper reaches.
 */
package com.hk.brivonix.practice.action.jumpaction;

import com.hk.zenvenix.common.router.CommonRoutePath;

public class PracticeRoutePath extends CommonRoutePath {
    //video
    public static final String VideoPlayer = "/practice/video/player";
    public static final String LandscapeVideoPlayer = "/practice/landscape/video/player";

    //answerCard
    public static final String AnswerCardV2 = "/practice/AnswerCardV2";

    //题目
    public static final String HomeworkQuestionDetail = "/practice/questionDetail";
    public static final String HomeworkQuestionDetailV2 = "/practice/questionDetailV2";

    //作业详情
    public static final String HomeworkDetails = "/practice/details";

    //题目分析
    public static final String HomeworkQuestionAnalysis = "/practice/questionAnalysis";

    //题目错题统计
    public static final String HomeworkQuestionWrongDetail = "/practice/wrongQuestionDetail";
    /**
     * These two serve PracticeJumper.homeworkShareTask and homeworkShowOtherWork, although they
     * sit under the wrong-question heading.
     */
    public static final String HomeworkShareTask = "/practice/showTask";
    public static final String HomeworkShowOtherWork = "/practice/showOtherWork";

    public static final String WrongQuestionList = "/practice/wrongQuestion/list";



    //课程test 专用
    public static final String CourseTestExplain = "/practice/courseTestExplain";
    /**
     * The course-test pages all receive the theme id under the bundle key "clazzNumber".
     */
    public static final String CourseTestList = "/practice/courseTestList";
    public static final String CourseTestReport = "/practice/courseTestReport";

}
