/*
 * Wraps the course endpoints: live, video and group course details, play and download addresses,
 * replay info, enrolment, redeem codes, study history and comments. Every method builds a new
 * RequestParams, sets the method, URL and string fields, and passes it to the ServiceApi
 * singleton. All methods except fetchDownloadUrl report through a listener. Numeric ids become
 * text through String.valueOf, so a long 1024 is sent as "1024". Several endpoints put different
 * kinds of id under the same key, number, so the URL rather than the key tells them apart.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

/** 课程相关的接口 */
public class CourseApi {

    /** 获取直播课程详情页面数据 */
    public static void fetchLiveCourseDetail(long courseId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.LIVE_COURSE_DETAIL);
        params.put("number", String.valueOf(courseId));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 获取直播课程的课时信息 */
    public static void fetchLiveCourseSection(long courseId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.LIVE_COURSE_SECTION);
        // Sends the same number field as fetchLiveCourseDetail; only the URL differs, and it
        // selects section data instead of detail data.
        params.put("number", String.valueOf(courseId));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 获取点播课程详情页面数据 */
    public static void fetchVideoCourseDetail(long courseId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.VIDEO_COURSE_DETAIL);
        params.put("number", String.valueOf(courseId));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 获取点播播放地址 */
    public static void fetchVideoInfo(long courseId, long sectionId, int type, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.VIDEO_COURSE_PLAY_INFO);
        params.put("number", String.valueOf(courseId));
        params.put("section_id", String.valueOf(sectionId));
        // type is sent as given under video_type; fetchDownloadUrl reuses this URL with the value
        // fixed at 1.
        params.put("video_type", String.valueOf(type));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 获取点播下载地址 */
    public static HttpResponse fetchDownloadUrl(long courseId, long sectionId) {
        // Takes no listener and returns the HttpResponse from doSyncHttpRequest, so the caller
        // gets the result directly instead of through a callback.
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.VIDEO_COURSE_PLAY_INFO);
        params.put("number", String.valueOf(courseId));
        params.put("section_id", String.valueOf(sectionId));
        // Fixing video_type at 1 makes this the same request as fetchVideoInfo(courseId,
        // sectionId, 1, ...), except that the response is returned rather than handed to a
        // listener.
        params.put("video_type", "1");
        return ServiceApi.getInstance().doSyncHttpRequest(params);
    }

    /** 获取回放信息 */
    public static void fetchReplayInfo(long classId, long courseId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.REPLAY_INFO);
        // classId fills number and courseId fills schedule_id, so the argument names do not match
        // the keys; swapping the arguments would ask for a different replay.
        params.put("number", String.valueOf(classId));
        params.put("schedule_id", String.valueOf(courseId));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 获取小班课程详情页面数据 */
    public static void fetchGroupCourseDetail(long courseId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GROUP_COURSE_DETAIL);
        params.put("number", String.valueOf(courseId));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 试听课添加到我的课程 */
    public static void addCourse(long numbuer, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.COURSE_ADD);
        // Sent as a GET, with numbuer placed in the number field.
        params.put("number", String.valueOf(numbuer));
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 课程兑换码添加 */
    public static void exchangeCourseCode(String code, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.EXCHANGE_COURSE_CODE);
        // The redeem code is posted under the key code exactly as the caller supplies it; no
        // trimming or checking happens here.
        params.put("code", code);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /** 学习记录 */
    public static void setStudyHistory(String courseNumber, int courseType, long sectionNumber, HttpListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setHttpMethod(RequestParams.HttpMethod.POST);
        requestParams.setUrl(UrlContainer.SET_STUDY_HISTORY);
        // courseNumber is already a string and goes out unchanged, while courseType and
        // sectionNumber are turned into text, so courseType 2 is sent as "2".
        requestParams.put("course_number", courseNumber);
        requestParams.put("course_type", String.valueOf(courseType));
        requestParams.put("section_number", String.valueOf(sectionNumber));
        ServiceApi.getInstance().doHttpRequest(requestParams, listener);
    }

    /** 评论点赞 */
    public static void commentThumbUp(String commentId, HttpListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setHttpMethod(RequestParams.HttpMethod.GET);
        requestParams.setUrl(UrlContainer.THUMB_UP);
        // A GET whose only field is comment_id.
        requestParams.put("comment_id", commentId);
        ServiceApi.getInstance().doHttpRequest(requestParams, listener);
    }

    public static void addComment(String orderId, String content, String score, String anony, HttpListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setHttpMethod(RequestParams.HttpMethod.POST);
        requestParams.setUrl(UrlContainer.ADD_COMMENT);
        // All four values are strings passed through as is: orderId becomes purchase_id and anony
        // becomes anonymous, so callers must format score and anony themselves.
        requestParams.put("purchase_id", orderId);
        requestParams.put("content", content);
        requestParams.put("score", score);
        requestParams.put("anonymous", anony);
        ServiceApi.getInstance().doHttpRequest(requestParams, listener);
    }

    public static void getMyComment(String orderId, HttpListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setHttpMethod(RequestParams.HttpMethod.GET);
        requestParams.setUrl(UrlContainer.MY_COMMENT);
        // Looks up the comment by the same purchase_id key that addComment posts.
        requestParams.put("purchase_id", orderId);
        ServiceApi.getInstance().doHttpRequest(requestParams, listener);
    }
}
