/*
 * Issues the GET requests behind the course-center screens. Each method puts the caller's
 * identifiers into an HttpParams, picks a URL from StudyUrlConstant and calls Request.get with the
 * model class to parse into. Most methods then return an ApiModel holding the request handle and
 * the params' logger id. Some endpoints are reached by two methods that differ in parameters or
 * result type, such as the class-data pair and the comment-permission pair. getShaeInfo alone
 * returns just the logger id string, and no method keeps state between calls.
 */
package com.hk.brivonix.study.api;

import android.content.Context;

import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.AssistantInfoModel;
import com.hk.brivonix.study.model.CanBeCommentModel;
import com.hk.brivonix.study.model.CourseCenterModel;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.brivonix.study.model.CourseMaterialModel;
import com.hk.brivonix.study.model.MaskDetailModel;
import com.hk.brivonix.study.model.QrCodeModel;
import com.hk.brivonix.study.model.SectionCommentLabelsResult;
import com.hk.brivonix.study.model.SectionDetailModel;
import com.hk.brivonix.study.model.SectionSelectModel;
import com.hk.brivonix.study.model.ShareData;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

public class CourseCenterApi {

    /**
     * secionNumber is sent under the key cellClazzLessonNumber, the same key that
     * fetchSectionDetail uses for its lesson number.
     */
    public static ApiModel fetchCourseWareList(Context context, String secionNumber, ApiListener<MaskDetailModel> listener) {
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("cellClazzLessonNumber", secionNumber);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, StudyUrlConstant.getCourseWareListUrlV1(), params, MaskDetailModel.class, listener);
        return apiModel;
    }

    public static ApiModel fetchSectionCommentLabels(Context context, ApiListener<SectionCommentLabelsResult> listener) {
        ApiModel apiModel = new ApiModel();
        // An empty params object is still created, so that a logger id exists for the returned
        // model.
        HttpParams params = new HttpParams();
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, StudyUrlConstant.getSectionCommentLabelsUrl(), params, SectionCommentLabelsResult.class, listener);
        return apiModel;
    }


    /**
     * 获取单个课程详情
     */
    public static ApiModel fetchSectionDetail(Context context, String cellClazzNumber,String cellClazzLessonNumber,ApiListener<SectionDetailModel> listener) {
        // Both identifiers are written to the remote log before the request is built.
        BJRemoteLog.w("SectionLog CourseCenterApi_fetchSectionDetail c = "+cellClazzNumber+" s = "+cellClazzLessonNumber,2);
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("cellClazzNumber", cellClazzNumber);
        params.addV1("cellClazzLessonNumber", cellClazzLessonNumber);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, StudyUrlConstant.getSectionDetailUrl(), params, SectionDetailModel.class, listener);
        return apiModel;
    }

    /**
     * 课程班课详情
     */
    public static ApiModel getCourseCenterData(Context context, String cellClazzNumber, ApiListener<CourseCenterModel> listener) {
        // Shares its URL with getCourseCenterDataV1 but sends only cellClazzNumber and parses the
        // response into CourseCenterModel.
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getCourseCenterUrl();
        HttpParams params = new HttpParams();
        params.addV1("cellClazzNumber", cellClazzNumber);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, CourseCenterModel.class, listener);
        return apiModel;
    }

    public static ApiModel getCourseCenterDataV1(Context context, String cellClazzNumber, ApiListener<CourseCenterModelV1> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getCourseCenterUrl();
        HttpParams params = new HttpParams();
        params.addV1("cellClazzNumber", cellClazzNumber);
        // Adds fixed client, SDK and end-type values on every call, plus the screen width and
        // height read from ScreenUtil when the call is made. The response is parsed as
        // CourseCenterModelV1 rather than CourseCenterModel.
        params.addV1("clientType","300");
        params.addV1("sdkVersion","20201012");
        params.addV1("screenWidth", ScreenUtil.getScreenWidth(context));
        params.addV1("screenHeight",ScreenUtil.getScreenHeight(context));
        params.addV1("endType","4");
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, CourseCenterModelV1.class, listener);
        return apiModel;
    }

    /**
     * 获取 单元测试列表
     */
    public static ApiModel getCourseCenterExamData(Context context, String clazzNumber, ApiListener<CourseCenterModelV1> listener) {
        // Uses the exam-card URL but parses into CourseCenterModelV1, the same type as the V1
        // class-data call. It identifies the class by clazzNumber rather than cellClazzNumber.
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getCourseCenterExamCardUrl();
        HttpParams params = new HttpParams();
        params.addV1("clazzNumber", clazzNumber);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, CourseCenterModelV1.class, listener);
        return apiModel;
    }

    /**
     * Fetches one page of chapters. cursor is passed through unchanged, so the caller chooses the
     * page. clientType is the same fixed value that getCourseCenterDataV1 sends.
     */
    public static ApiModel getChapterList(Context context, String cellClazzNumber, int cursor, ApiListener<CourseCenterModelV1.ChapterList> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getChapterListUrl();
        HttpParams params = new HttpParams();
        params.addV1("cellClazzNumber", cellClazzNumber);
        params.addV1("cursor",cursor);
        params.addV1("clientType","300");
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, CourseCenterModelV1.ChapterList.class, listener);
        return apiModel;
    }

    /**
     * Uses the same cursor paging as getChapterList, narrowed to one chapter by chapterNumber, and
     * the result is a CourseCenterModelV1.LessonList.
     */
    public static ApiModel getLessonList(Context context, String cellClazzNumber, String chapterNumber,int cursor, ApiListener<CourseCenterModelV1.LessonList> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getLessonListUrl();
        HttpParams params = new HttpParams();
        params.addV1("cellClazzNumber", cellClazzNumber);
        params.addV1("chapterNumber",chapterNumber);
        params.addV1("cursor",cursor);
        params.addV1("clientType","300");
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, CourseCenterModelV1.LessonList.class, listener);
        return apiModel;
    }

    /**
     * 是否可以评论/获取评论信息
     * entityNumber：实体 id
     */
    public static ApiModel getCanBeComment(Context context, String secionNumber, String classType, ApiListener<CanBeCommentModel> listener) {
        // The argument order differs from the keys: secionNumber becomes entityNumber and
        // classType becomes entityType. Swapping the two arguments would send each value under the
        // wrong key.
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getCanBeComment();
        HttpParams params = new HttpParams();
        params.addV1("entityType", classType);
        params.addV1("entityNumber", secionNumber);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, CanBeCommentModel.class, listener);
        return apiModel;
    }

    /**
     * 教材库接口
     *
     * @param context
     * @param number  班课id
     */
    public static ApiModel getClazzMaterialList(Context context, String number, ApiListener<CourseMaterialModel> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getClazzMaterialList();
        HttpParams params = new HttpParams();
        // The class id given as number is sent under the key cellClazzNumber, matching the other
        // class-level calls in this class.
        params.addV1("cellClazzNumber", number);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, CourseMaterialModel.class, listener);
        return apiModel;
    }

    /**
     * 获取分享信息
     */
    public static ApiModel getShareInfo(Context context, String sectionNumber, ApiListener<ShareData> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getShareInfo();
        HttpParams params = new HttpParams();
        // Sends the section number under the generic key number. getShaeInfo calls the same URL
        // with the same key.
        params.addV1("number", sectionNumber);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, ShareData.class, listener);
        return apiModel;
    }

    /**
     * 获取课程助教信息
     *
     * @param sectionNumber 课节id
     */
    public static ApiModel getAssistantInfo(Context context, String sectionNumber, ApiListener<AssistantInfoModel> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getAssistantInfoUrl();
        HttpParams params = new HttpParams();
        // This call is also keyed by number, like the share call, but it goes to the assistant URL
        // and parses into AssistantInfoModel.
        params.addV1("number", sectionNumber);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, AssistantInfoModel.class, listener);
        return apiModel;
    }

    /**
     * 班级获取二维码
     */
    public static ApiModel getClassGroupQrCode(Context context, String number, ApiListener<QrCodeModel> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getClassGroupQrCodeUrl();
        HttpParams params = new HttpParams();
        // Keyed by clazzNumber, as in the exam-card and section-filter calls.
        params.addV1("clazzNumber", number);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, url, params, QrCodeModel.class, listener);
        return apiModel;
    }

    /**
     * Fetches the section filter list for one class and parses it into SectionSelectModel. The
     * params are built before the ApiModel, which is harmless because neither depends on the
     * other.
     */
    public static ApiModel getSectionSelectList(Context context, String clazzNumber, ApiListener<SectionSelectModel> listener){
        HttpParams params = new HttpParams();
        params.addV1("clazzNumber",clazzNumber);
        ApiModel apiModel = new ApiModel();
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, StudyUrlConstant.getSectionIdxFilterUrl(), params, SectionSelectModel.class, listener);
        return apiModel;
    }

    /**
     * Makes the same request as getShareInfo, but it also sets the current user's auth token on
     * the params. It drops the IRequest returned by Request.get and returns only the logger id, so
     * the caller gets no request handle.
     */
    public static String getShaeInfo(Context context, String sectionNumber, ApiListener<ShareData> listener) {
        String token = UserHolderUtil.getUserHolder().getAutoAuth();
        String url = StudyUrlConstant.getShareInfo();
        HttpParams params = new HttpParams();
        params.addV1("number", sectionNumber);
        params.setAuthToken(token);
        Request.get(context, url, params, ShareData.class, listener);
        return params.getLoggerId();
    }

    /**
     * Calls the same endpoint as getCanBeComment, but here the arguments are named after the keys
     * they fill, so entityType and entityNumber go out as passed.
     */
    public static ApiModel queryCanComment(Context context, String entityType, String entityNumber, ApiListener<CanBeCommentModel> listener){
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getCanBeComment();
        HttpParams params = new HttpParams();
        // String.valueOf leaves a String's text unchanged, except that a null entityType becomes
        // the four characters "null" instead of staying null.
        params.addV1("entityType", String.valueOf(entityType));
        params.addV1("entityNumber", entityNumber);
        apiModel.requestCall = Request.get(context, url, params, CanBeCommentModel.class, listener);
        apiModel.loggerId = params.getLoggerId();
        return apiModel;
    }


}
