/*
 * Builds the comment-related HTTP calls for the study module. Each static method fills an
 * HttpParams, resolves its URL from StudyUrlConstant, and passes both to Request.get or
 * Request.post with the response class and the caller's listener. It then returns an ApiModel
 * holding the request handle and, in three of the five methods, the params' logger id. Results
 * arrive only through the ApiListener, and the methods keep no state, so they can be called in any
 * order.
 */
package com.hk.brivonix.study.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.CommentTip;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.model.Teachers;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import java.util.ArrayList;
import java.util.List;

public class CommentApi {

    /**
     * Posts a new comment. entityType, entityNumber, type and score are always sent. content and
     * labelIds are sent only when non-empty, and photoStorageIds only when it holds at least one
     * id, so an empty list leaves the key out. lessonScore is added for any non-null list,
     * including an empty one.
     */
    public static ApiModel createComment(Context context, String entityType, String entityNumber, String type, int score, List<MyCommentResult.CommentLesson> lessonScoreMapstr, String content, List<String> photoStorageIds, String labelIds, ApiListener<JSONObject> listener) {

        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();

        params.addV1("entityType", entityType);
        params.addV1("entityNumber", entityNumber);
        params.addV1("type", type);
        params.addV1("score", score);
        if (!TextUtils.isEmpty(content)) {
            params.addV1("content", content);
        }

        if (photoStorageIds != null && photoStorageIds.size() > 0) {
            params.addV1("photoStorageIds", photoStorageIds);
        }

        if (!TextUtils.isEmpty(labelIds)) {
            params.addV1("labelIds", labelIds);
        }

        if (lessonScoreMapstr != null) {
            params.addV1("lessonScore", lessonScoreMapstr);
        }

        // The logger id is read from the same params object that is passed to Request.post, so the
        // returned model carries the id of the params actually sent.
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, StudyUrlConstant.getCommentCreateUrl(), params, JSONObject.class, listener);
        return apiModel;
    }

    /**
     * 查看和编辑评价的回显接口
     */
    public static ApiModel fetchCommentInfo(Context context, String number, ApiListener<MyCommentResult.CommentItem> listener) {
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("number", number);
        apiModel.requestCall = Request.get(context, StudyUrlConstant.getCommentInfoUrl(), params, MyCommentResult.CommentItem.class, listener);
        apiModel.loggerId = params.getLoggerId();
        return apiModel;
    }

    /**
     * 评论默认tip
     */
    public static ApiModel getCommentTip(Context context, ApiListener<CommentTip> listener) {
        ApiModel apiModel = new ApiModel();
        // Passes null in place of HttpParams, so there is no params logger id to copy and loggerId
        // keeps whatever value ApiModel starts with.
        apiModel.requestCall = Request.get(context, StudyUrlConstant.getCommentTipUrl(), null, CommentTip.class, listener);
        return apiModel;
    }

    /**
     * 获取老师信息
     */
    public static ApiModel getTeacherInfo(Context context, String cellClazzNumber, String clazzLessonNumber, ApiListener<Teachers> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getTeacherInfo();
        HttpParams params = new HttpParams();
        params.addV1("cellClazzNumber", cellClazzNumber);
        params.addV1("clazzLessonNumber", clazzLessonNumber);

        // loggerId is not set here, so the returned model carries only the request handle.
        apiModel.requestCall = Request.get(context, url, params, Teachers.class, listener);
        return apiModel;
    }

    /**
     * 更新课程点评
     */
    public static ApiModel updateCourseComment(Context context, String number, int score, String content, List<String> photoStorageIds, ApiListener<JSONObject> listener) {
        ApiModel apiModel = new ApiModel();
        String url = StudyUrlConstant.getCommentUpdateUrl();
        HttpParams params = new HttpParams();
        params.addV1("number", number);
        params.addV1("score", score);
        // Unlike createComment, content is sent even when it is empty or null, and anonymous is
        // fixed at 0 on every update.
        params.addV1("content", content);
        params.addV1("anonymous", 0);
        // A null or empty photo list is replaced by a new empty ArrayList, so the photoStorageIds
        // key is always present. For example, an edit that removes every photo still sends the key
        // with an empty list.
        if (photoStorageIds == null || photoStorageIds.size() == 0){
            photoStorageIds = new ArrayList<>();
        }
        params.addV1("photoStorageIds", photoStorageIds);

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, url, params, JSONObject.class, listener);
        return apiModel;
    }
}
