/*
 * Groups the question bank calls: GETs for the home page, the full and per-user category lists and
 * a topic list to practice, and POSTs for knowledge data and for saving the user's category
 * choice. Each method starts from new HttpParams, records its logger id in a new ApiModel and
 * stores the call from Request, with response types ranging from models to an org.json JSONObject.
 */
package com.hk.brivonix.question.api;

import android.content.Context;

import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.CategoryListModel;
import com.hk.brivonix.question.model.CategoryUserModel;
import com.hk.brivonix.question.model.Homepage;
import com.hk.brivonix.question.model.KnowLedgeModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import org.json.JSONObject;

/**
 * 描述：接口获取工具类
 */
public class QuestionApi {

    public static ApiModel fetchHomeInfo(Context context, String small_grade_id, ApiListener<Homepage> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.put("minor_category_id", small_grade_id);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getQuestionHomepageUrl(), params, Homepage.class, apiListener);

        return apiModel;
    }

    /**
     * Sends no fields; the empty params exist so a logger id can be read.
     */
    public static ApiModel fetchCategoryList(Context context, ApiListener<CategoryListModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getCategoryListUrl(), params, CategoryListModel.class, apiListener);

        return apiModel;
    }

    public static ApiModel fetchUserCategoryList(Context context, ApiListener<CategoryUserModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getUserCategoryListUrl(), params, CategoryUserModel.class, apiListener);

        return apiModel;
    }

    /**
     * All arguments are strings, so counts and flags such as amount and only_new must be formatted
     * by the caller before the call.
     */
    public static ApiModel getQuestionTopicList(Context context, String type, String only_new, String small_grade_id, String amount, String chapter_id, String section_id,
                                                ApiListener<TestPaperModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("only_new", only_new);
        params.put("minor_category_id", small_grade_id);
        params.put("amount", amount);
        // As in the practice submit, a section_id of "-1" sends chapter_id in its place, so for
        // "-1" with chapter "5" the query holds chapter_id=5 and no section_id.
        if ("-1".equals(section_id)) { // 全部选中，直接传章节id
            params.put("chapter_id", chapter_id);
        } else {
            params.put("section_id", section_id);
        }
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getQuestionTopicListUrl(), params, TestPaperModel.class, apiListener);

        return apiModel;
    }

    public static ApiModel getKnowledgeData(Context context, String small_grade_id, ApiListener<KnowLedgeModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        // Unlike fetchHomeInfo, which sends the same key via put on a GET, this sends it with
        // addV1 on a POST.
        params.addV1("minor_category_id", small_grade_id);

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, QuestionUrlConstant.getKnowledgeListUrl(), params, KnowLedgeModel.class, apiListener);

        return apiModel;
    }

    /**
     * The response is parsed as an org.json JSONObject here, not the fastjson JSONObject used by
     * the other API classes.
     */
    public static ApiModel submitCategory(Context context, String major_category_id, String minor_categor_ids, ApiListener<JSONObject> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.addV1("major_category_id", major_category_id);
        // minor_categor_ids is sent as one string, so any list of ids must be joined by the caller
        // first.
        params.addV1("minor_category_ids", minor_categor_ids);

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, QuestionUrlConstant.getSubmitCategoryUrl(), params, JSONObject.class, apiListener);

        return apiModel;
    }


}
