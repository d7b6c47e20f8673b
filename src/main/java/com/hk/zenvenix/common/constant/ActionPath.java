package com.hk.zenvenix.common.constant;

public class ActionPath {

    /**
     * Ends in "a=", so whatever action name is appended becomes the value of query parameter a.
     */
    public static final String ACTION_START_HEADER = "samplestudent://o.c?a=";

    /**
     * 模考-列表
     */
    public static final String EXAM_LIST = "examList";

    /**
     * 模考-解析
     */
    public static final String EXAM_EXPLANATION = "examExplanation";

    /**
     * 模考-试题详情
     */
    public static final String EXAM_QUESTION_DETAIL = "examQuestionDetail";

    /**
     * 模考-自评报告
     */
    public static final String EXAM_REPORT = "examReport";

    //学生主端首页
    public static final String STUDENT_MAIN_INDEX = "student_index";

    //退出登录
    public static final String STUDENT_MAIN_LOGIN = "studentMainLogin";

    //学生主端课程表
    public static final String STUDENT_MAIN_COURSE = "learnCenter";

    //直播间
    public static final String TO_LIVE_ROOM_V3 = "live_room3";

    //订单列表
    public static final String STUDY_ORDERLIST = "student_order_list";

    //直播回放
    public static final String PLAYBACK_COURSE = "playback_course";
    //课程评价
    public static final String STUDY_COMMENTHOME = "commentHome";
    //奇妙积分
    public static final String STUDY_CREDITHOME = "creditHome";
    //积分商城
    public static final String STUDY_CREDIT_STORE = "creditStore";

    //学习报告 -- 知识图谱
    public static final String KNOWLEDGE_GRAPH = "knowledgeGraph";

    //家庭作业&课本作业
    public static final String HOME_WORK_PAPER = "homeworkPaper";

    //阶段测试
    public static final String STAGE_TEST = "stageTestExplain";

    //错题本
    public static final String WRONG_BOOK = "wrongBook";

    /**
     * Values mix camelCase and snake_case literals, and any comparison has to match the exact,
     * case-sensitive string.
     */
    public static final String GOOD_CLASS_ROOM_CELL_COURSE_DETAIL = "classroomCellCourseDetail";
    public static final String GOOD_ENTER_LIVE_OR_BACK_ROOM = "cellClazzLessonPlay";//精品课 直播间
}
