/*
 * Sends practice answers and reads practice records: two POSTs submit answered topics, one for
 * chapter or section practice and one for a timed paper, and a GET loads a stored practice by id.
 * Every method builds fresh HttpParams and returns an ApiModel with that params' logger id and the
 * call Request gives back.
 */
package com.hk.brivonix.question.api;

import android.content.Context;

import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.PaperRecordModel;
import com.hk.brivonix.question.model.PracticeRecordModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

/**
 * 描述：接口获取工具类
 */
public class PracticeApi {

    public static ApiModel submitQuestionList(Context context, String small_grade_id, String chapter_id, String section_id, String topic_list,
                                              ApiListener<PracticeRecordModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.addV1("minor_category_id", small_grade_id);
        params.addV1("topic_list", topic_list);
        // Exactly one of chapter_id or section_id is sent: a section_id of "-1" sends chapter_id
        // and leaves section_id out, while "12" sends section_id=12 and drops chapter_id; a null
        // section_id takes the else branch because equals is called on the literal.
        if ("-1".equals(section_id)) { // 全部选中，直接传章节id
            params.addV1("chapter_id", chapter_id);
        } else {
            params.addV1("section_id", section_id);
        }
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, QuestionUrlConstant.getPracticeSubmitUrl(), params, PracticeRecordModel.class, apiListener);

        return apiModel;
    }

    public static ApiModel submitPaperQuestionList(Context context, String small_grade_id, String paper_id, String topic_list, String answer_time,
                                              ApiListener<PaperRecordModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        params.addV1("minor_category_id", small_grade_id);
        params.addV1("paper_id", paper_id);
        params.addV1("topic_list", topic_list);
        // answer_time is passed on as given text; this method does no parsing or checks on it.
        params.addV1("answer_time", answer_time);

        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.post(context, QuestionUrlConstant.getPracticeSubmitUrl(), params, PaperRecordModel.class, apiListener);

        return apiModel;
    }

    public static ApiModel getPracticeDetail(Context context, String practiceId, ApiListener<TestPaperModel> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        // Uses put like the other GET lookups, not addV1.
        params.put("practice_id", practiceId);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getPracticeDetailUrl(), params, TestPaperModel.class, apiListener);

        return apiModel;
    }



}
