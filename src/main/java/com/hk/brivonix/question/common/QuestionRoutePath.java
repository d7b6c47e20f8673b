package com.hk.brivonix.question.common;

/**
 * Every value starts with "/question/", so all of these pages share one first path segment. Each
 * constant must stay unique, because the same string is used both where a page is opened and where
 * it is registered.
 */
public class QuestionRoutePath {
    /**
     * 题库类型选择页
     */
    public static final String QuestionChoseCategory = "/question/choseCategory";

    /**
     * 试卷详情
     */
    public static final String QuestionPaperDetail = "/question/paperDetail";

    /**
     * 冲刺、真题、活动试卷页
     */
    public static final String QuestionSprintPaper = "/question/sprintPaper";

    /**
     * 赠送试卷页面
     */
    public static final String QuestionGivenPaper = "/question/givenPaper";

    /**
     * 章节练习路由地址
     */
    public static final String QuestionChapterList = "/question/chapterList";

    /**
     * 知识点列表
     */
    public static final String QuestionKnowledgeList = "/question/knowledgeList";

    /**
     * 知识点文章
     */
    public static final String QuestionKnowledgeArticle = "/question/knowledgeArticle";

    /**
     * 练习记录
     */
    public static final String QuestionPracticeRecord = "/question/practiceRecord";

    /**
     * 练习设置页面
     */
    public static final String QuestionPracticeSetting = "/question/practiceSetting";

    /**
     * 开始练习页面
     */
    public static final String QuestionStartExercise = "/question/exercise";

    /**
     * 题库练习报告
     */
    public static final String QuestionPracticeReport = "/question/practiceReport";

    /**
     * 错题本问题
     */
    public static final String QuestionWrongSet = "/question/wrongSet";

    /**
     * 收藏列表
     */
    public static final String QuestionFavoriteList = "/question/favoriteList";
}
