/*
 * Builds every server endpoint the app uses as a string constant. getApiHost picks one base host
 * from the environment name that AppConfig reports and normalizes it, and each constant below is
 * that host plus a fixed path. All constants are computed once, when the class is first
 * initialized, so the environment must already be settled by then. A later change in what
 * AppConfig reports does not reach these strings. A few entries are absolute literals that don't
 * depend on the environment.
 */
package com.valravia.student.common;

import android.text.TextUtils;

import com.valravia.student.application.AppConfig;

public class UrlContainer {

    /**
     * Returns the base host with no trailing slash. The environment name is compared exactly and
     * case-sensitively: "official" and "beta" select their own hosts. Any other value, including
     * null, falls through to the development host, which uses plain http rather than https.
     */
    public static String getApiHost() {
        String result = "";
        if ("official".equals(AppConfig.getEnvironmentName())) {
            result = "https://api.edu-app.example";
        } else if ("beta".equals(AppConfig.getEnvironmentName())) {
            result = "https://beta-api.edu-app.example";
        } else {
            result = "http://dev-api.edu-app.example";
        }

        if (TextUtils.isEmpty(result)) {
            return "";
        } else if (result.endsWith("/")) {
            return result.substring(0, result.length() - 1);
        } else {
            return result;
        }
    }

    /**
     * Fixed absolute URL that is the same in every environment, because it is not built from
     * getApiHost.
     */
    public static final String CLUASE_URL = "https://m.edu-app.example/static/register_clause"; //登录 注册协议页面
    
    /**
     * Each constant calls getApiHost again during class initialization, so all of them share the
     * same host. Only the three constants here carry the /v1 prefix. LOGON_URL and AUTH_LOGIN_URL
     * end in the same path but differ by that prefix, so they are distinct endpoints.
     */
    public static final String LOGON_URL = getApiHost() + "/v1/account/auth/login"; //登录
    public static final String UPLOAD_IMAGE_URL = getApiHost() + "/v1/foundation/storage/upload-image"; //上传图片
    public static final String GET_PROFILE_URL = getApiHost() + "/v1/user-profile"; //获取信息

    /**
     * Endpoints from here on have no version prefix and are appended directly to the host.
     */
    public static final String ANONY_AUTH_LOGIN_URL = getApiHost() + "/account/token/anonymous"; //匿名登录
    public static final String AUTH_LOGIN_URL = getApiHost() + "/account/auth/login"; // 登录
    public static final String GET_GUIDE_PAGE = getApiHost() + "/startup/load_pic"; //获取引导图
    public static final String AUTH_LOGOUT_URL = getApiHost() + "/account/auth/logout"; //注销
    public static final String LOGIN_BY_SMS_SEND_CODE = getApiHost() + "/sms/send-verify-code";      //短信登陆发送验证码
    public static final String LOGIN_BY_SMS_URL = getApiHost() + "/account/auth/smslogin";    //短信登录
    public static final String STUDENT_REGISTER_URL = getApiHost() + "/account/registration/register"; //注册
    public static final String CAPTCHA = getApiHost() + "/captcha";
    public static final String FORGET_PASSWORD = getApiHost() + "/user/setPasswordByMobile"; //忘记密码
    public static final String REGISTER_SMS_CODE = getApiHost() + "/account/registration/send-captcha";
    public static final String REGISTER_SMS_CODE_VERIFY = getApiHost() + "/account/registration/verify-captcha";
    /**
     * PASSWORD_SMS_CODE and PASSWORD_SMS_CODE_VERIFY build exactly the same strings as
     * SEND_CAPTCHA_FORGET_PASS and VIRIFY_CAPTCHA_FORGET_PASS further down, so either name reaches
     * the same endpoint.
     */
    public static final String PASSWORD_SMS_CODE = getApiHost() + "/account/password/send-captcha";  //找回密码_发送验证码
    public static final String PASSWORD_SMS_CODE_VERIFY = getApiHost() + "/account/password/verify-captcha"; //找回密码_检测验证码
    public static final String PASSWORD_RESET = getApiHost() + "/account/password/reset";

    public static final String HOMEPAGE_URL = getApiHost() + "/homepage"; //首页
    /**
     * Live (class) course endpoints sit under /courses/class-courses and recorded (video) course
     * endpoints under /courses/video-courses. REPLAY_INFO and VIDEO_COURSE_PLAY_INFO share the
     * get-play-info name but belong to different course kinds.
     */
    public static final String LIVE_COURSE_DETAIL = getApiHost() + "/courses/class-courses/get-course-detail"; //直播课程详情
    public static final String LIVE_COURSE_SECTION = getApiHost() + "/courses/class-courses/get-course-schedules"; //直播课程章节
    public static final String VIDEO_COURSE_DETAIL = getApiHost() + "/courses/video-courses/detail"; //录播课程详情
    public static final String VIDEO_COURSE_PLAY_INFO = getApiHost() + "/courses/video-courses/get-play-info"; //录播课程回放信息
    public static final String COURSE_ADD = getApiHost() + "/courses/video-courses/add-free"; //领取视频课程
    public static final String REPLAY_INFO = getApiHost() + "/courses/class-courses/get-play-info"; //回放链接信息获取
    public static final String GROUP_COURSE_DETAIL = getApiHost() + "/courses/package-courses/detail"; //课程包课程详情
    public static final String PUSH_CALLBACK_STATISTIC = getApiHost() + "/messages/callback"; //推送点击反馈
    public static final String GET_SIMPLE_TEACHER_LIST = getApiHost() + "/teachers/list-simple"; //专家课堂 老师列表
    /**
     * GET_SUBJECT_LIST and SUBJECT_LIST further down point to different paths, /subject/list and
     * /foundation/subjects/list.
     */
    public static final String GET_SUBJECT_LIST = getApiHost() + "/subject/list";
    public static final String TEACHER_LIST = getApiHost() + "/teachers/list-by-subject";
    public static final String GET_COURSE_LIST_BY_SUBJECT_OF_TEACHER = getApiHost() + "/courses/all-courses/list"; //根据课程科目获取课程列表 和这个课程科目下的老师列表
    /**
     * Third-party account endpoints for login, captcha and binding share the /account/socialite
     * prefix, as do the binding constants further down.
     */
    public static final String SOCIALLITE_LOGIN = getApiHost() + "/account/socialite/login";
    public static final String SOCIALLITE_SEND_CAPTCHA = getApiHost() + "/account/socialite/send-captcha";
    public static final String SOCIALLITE_BIND = getApiHost() + "/account/socialite/bind";

    public final static String UPDATE_USER_INFO = getApiHost() + "/student/update"; // 更新学生信息
    public final static String SUBJECT_LIST = getApiHost() + "/foundation/subjects/list"; // 科目列表
    public final static String UPDATE_EXAM_INFO = getApiHost() + "/student/save-exam-information"; // 更新生源信息
    /**
     * Same path as UPLOAD_IMAGE_URL except for the /v1 prefix, so the two constants name different
     * endpoints.
     */
    public final static String UPLOAD_IMAGE = getApiHost() + "/foundation/storage/upload-image"; // 上传图片

    public final static String UPDATE_NO_DISTURB = getApiHost() + "/setting/update-no-disturb"; // 更新免打扰设置
    public final static String GET_SETTING = getApiHost() + "/setting/get"; // 获取设置

    public final static String GET_NEWS_LIST = getApiHost() + "/news"; // 获取新闻列表

    public final static String GET_MY_LIVE_COURSE = getApiHost() + "/my/live-courses"; // 获取我的直播课程列表
    public final static String GET_MY_VIDEO_COURSE = getApiHost() + "/my/video-courses"; // 获取我的录播课程列表
    public final static String SEND_CAPTCHA_FORGET_PASS = getApiHost() + "/account/password/send-captcha"; // 忘记密码_发送验证码
    public final static String VIRIFY_CAPTCHA_FORGET_PASS = getApiHost() + "/account/password/verify-captcha"; // 忘记密码_验证验证码

    public final static String GET_MY_MESSAGE_LIST = getApiHost() + "/messages/list"; // 获取我的消息列表
    public final static String GET_UNREAD_MESSAGE = getApiHost() + "/messages/un-read-count"; // 获取未读消息数
    public final static String SEND_PUSH_INFO = getApiHost() + "/account/auth/callback"; // 上传推送信息
    public final static String GET_TEACHER_DETAIL = getApiHost() + "/teachers/get-teacher"; // 获取老师详情
    public final static String EXCHANGE_CODE_LIST = getApiHost() + "/course-codes/history"; // 我的学习卡兑换历史

    public final static String GET_ORDER_LIST = getApiHost() + "/orders/list"; // 获取我的订单列表
    public final static String CANCLE_ORDER = getApiHost() + "/orders/cancel-order"; // 取消订单
    public final static String EXCHANGE_COURSE_CODE = getApiHost() + "/course-codes/redeem"; // 学习码兑换
    public final static String GET_PARSE = getApiHost() + "/qr-code/parse"; // 解析学习卡
    public final static String GET_SCAN_VIDEO = getApiHost() + "/vyanke/video"; // 获取视颜课视频使用码
    public final static String GET_SCAN_QUESTION = getApiHost() + "/vyanke/question"; // 获取视颜课配套练习解析

    public final static String FOLLOW_TEACHER = getApiHost() + "/follow/add"; // 关注老师
    public final static String UN_FOLLOW_TEACHER = getApiHost() + "/follow/remove"; // 取消关注老师
    public final static String FOLLOW_LIST = getApiHost() + "/follow/list"; // 关注列表

    /**
     * Favorite endpoints come in add/delete pairs for each item kind: article, live course, video
     * course and package. The two list endpoints return courses and articles separately.
     */
    public final static String FAVORITE_ADD_ARTICLE = getApiHost() + "/favorites/add-article"; // 收藏文章
    public final static String FAVORITE_DELETE_ARTICLE = getApiHost() + "/favorites/delete-article"; // 删除收藏文章
    public final static String FAVORITE_ADD_LIVE_COURSE = getApiHost() + "/favorites/add-class-course"; // 收藏直播课程
    public final static String FAVORITE_DELETE_LIVE_COURSE = getApiHost() + "/favorites/delete-class-course"; // 删除收藏直播课程
    public final static String FAVORITE_ADD_VIDEO_COURSE = getApiHost() + "/favorites/add-video-course"; // 收藏录播课程
    public final static String FAVORITE_DELETE_VIDEO_COURSE = getApiHost() + "/favorites/delete-video-course"; // 删除收藏录播课程
    public final static String FAVORITE_ADD_PACKAGE_COURSE = getApiHost() + "/favorites/add-package-course"; // 收藏套餐
    public final static String FAVORITE_DELETE_PACKAGE_COURSE = getApiHost() + "/favorites/delete-package-course"; // 删除收藏套餐
    public final static String FAVORITE_COURSE_LIST = getApiHost() + "/favorites/course-list"; // 获取收藏课程列表
    public final static String FAVORITE_ARTICLE_LIST = getApiHost() + "/favorites/article-list"; // 获取收藏文章列表

    public final static String GET_TEACHER_DYNAMIC = getApiHost() + "/dynamic/list"; // 获取老师动态

    public final static String GET_UPDATE = getApiHost() + "/config/sync"; // 更新检测

    //pubmed 相关
    public final static String GET_PUBMED_NEWS_CATEGORY = getApiHost() + "/news/category"; // pubmed新闻分类
    /**
     * This news list uses /news/index2, a different path from GET_NEWS_LIST, which uses /news.
     */
    public final static String GET_PUBMED_NEWS_LIST = getApiHost() + "/news/index2"; // pubmed新闻列表
    public final static String GET_PUBMED_NEWS_IS_FAVORITE = getApiHost() + "/favorites/has-favorite-article"; // 是否是收藏文章

    //第三方绑定
    public final static String POST_BINDED_INFO = getApiHost() + "/account/socialite/binded"; // 是否已经绑定第三方
    public final static String POST_BIND_SNS = getApiHost() + "/account/socialite/bind-sns"; // 绑定第三方
    public final static String POST_UNBIND = getApiHost() + "/account/socialite/unbundling"; // 解除绑定

    //优惠券
    public final static String COUPON_LIST = getApiHost() + "/coupon/list"; // 优惠券列表

    //班级直播
    public final static String SET_STUDY_HISTORY = getApiHost() + "/courses/all_courses/set_study_history"; // 上报学习课程历史

    //课程评论
    public final static String COMMENT_LIST = getApiHost() + "/comment/list"; //课程 评论
    /**
     * Comment endpoints use underscore paths such as thumb_up and my_comment, unlike the
     * hyphenated paths most other groups use.
     */
    public final static String THUMB_UP = getApiHost() + "/comment/thumb_up"; //点赞
    public final static String CANCEL_THUMB_UP = getApiHost() + "/comment/cancel_up"; //取消点赞
    public final static String ADD_COMMENT = getApiHost() + "/comment/commit"; //添加评论
    public final static String MY_COMMENT = getApiHost() + "/comment/my_comment"; //我的评论

    //题库
    public final static String CATEGORY_LIST = getApiHost() + "/questions/category/list"; //获取题库列表
    /**
     * Question bank endpoints all share the /questions prefix and are grouped by resource:
     * category, homepage, knowledge, chapter, topic, practice and paper.
     */
    public final static String MY_CATEGORY_LIST = getApiHost() + "/questions/my/category_list"; //获取我的题库列表
    public final static String MY_SUBMIT_CATEGORY = getApiHost() + "/questions/my/submit_category"; //提交我的题库列表 考试，类似选择一个考试
    public final static String QUESTION_HOMEPAGE = getApiHost() + "/questions/homepage/index"; //获取我的题库首页
    public final static String QUESTION_KNOWLEDGE = getApiHost() + "/questions/knowledge/list"; //获取知识点列表
    public final static String CHAPTER_LIST = getApiHost() + "/questions/chapter/list"; //获取知识点下的章节
    public final static String QUESTION_TOPIC_LIST = getApiHost() + "/questions/topic/list"; //获取题目列表
    public final static String PRACTICE_SUBMIT = getApiHost() + "/questions/practice/submit"; //提交练习

    public final static String PRACTICE_LIST = getApiHost() + "/questions/practice/list"; //获取练习列表
    public final static String PRACTICE_DETAIL = getApiHost() + "/questions/practice/detail"; //获取练习详情

    public final static String PAPER_LIST = getApiHost() + "/questions/paper/list"; //获取试卷列表
    /**
     * Although it is grouped with the paper endpoints, this path sits under /questions/category
     * rather than /questions/paper.
     */
    public final static String PAPER_COURSE_LIST = getApiHost() + "/questions/category/courselist"; //获取推荐课程
    public final static String PAPER_DETAIL = getApiHost() + "/questions/paper/detail"; //获取试卷详情

    /**
     * Wrong-answer endpoints sit under /questions/topic and cover submit, list, detail and delete.
     */
    public final static String WRONG_OPTION = getApiHost() + "/questions/topic/wrong_option"; //提交错题
    public final static String WRONG_ITEMS = getApiHost() + "/questions/topic/wrong_list"; //错题列表
    public final static String WRONG_DETAIL = getApiHost() + "/questions/topic/wrong_detail"; //错题详情列表
    public final static String WRONG_DELETE = getApiHost() + "/questions/topic/delete_wrong"; //删除错题
}
