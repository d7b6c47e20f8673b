/*
 * Static request builders for the study task screen's endpoints. Each method creates a fresh
 * HttpParams, copies its logger id into a new ApiModel, and adds any query values. It then passes
 * Request.get the URL from StudyUrlConstant, the bean class to parse into and the caller's
 * listener. The parsed bean or failure reaches the caller only through that listener, and the
 * returned ApiModel carries just the logger id. No state is shared between calls.
 */
package com.hk.brivonix.study.ui.studyTask.helper;

import android.content.Context;

import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.ui.studyTask.bean.StudyReceiveTaskCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyRedDotBean;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskDoubleCard;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskFilter;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskModel;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskRule;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskUserCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskWeek;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class StudyTaskApi {

    /**
     * 获取是否有红点
     */
    public static ApiModel getStudyRedDot(Context context, String taskFilterStatus, String taskFilterType, ApiListener<StudyRedDotBean> lisenter) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        // The logger id must be read from this same params object so that the returned model
        // matches this request.
        model.loggerId = params.getLoggerId();
        // Here the status and type filter strings go out under the keys page and module, unlike
        // the task list request below.
        params.addV1("page", taskFilterStatus);
        params.addV1("module", taskFilterType);
        Request.get(context, StudyUrlConstant.getStudyRedDot(), params, StudyRedDotBean.class, lisenter);
        return model;
    }

    /**
     * Fetches one page of tasks for the given filter. The cursor is sent as-is, so the paging
     * position is whatever the caller passes.
     */
    public static ApiModel getStudyTaskList(Context context, String taskFilterStatus, String taskFilterType, int cursor, ApiListener<StudyTaskModel> lisenter) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        model.loggerId = params.getLoggerId();
        params.addV1("taskFilterStatus", taskFilterStatus);
        params.addV1("taskFilterType", taskFilterType);
        params.addV1("cursor", cursor);
        Request.get(context, StudyUrlConstant.getTaskList(), params, StudyTaskModel.class, lisenter);
        return model;
    }

    /**
     * Requests that take no inputs add no query values of their own and use the params object for
     * its logger id.
     */
    public static ApiModel getTaskDoubleCard(Context context, ApiListener<StudyTaskDoubleCard> lisenter) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        model.loggerId = params.getLoggerId();
        Request.get(context, StudyUrlConstant.getTaskDoubleCard(), params, StudyTaskDoubleCard.class, lisenter);
        return model;
    }

    public static ApiModel getTaskFilter(Context context, ApiListener<StudyTaskFilter> lisenter) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        model.loggerId = params.getLoggerId();
        Request.get(context, StudyUrlConstant.getTaskFilter(), params, StudyTaskFilter.class, lisenter);
        return model;
    }

    public static ApiModel getTaskReceiveTaskCredit(Context context, boolean isNewPackageTask, String taskNumber, ApiListener<StudyReceiveTaskCredit> lisenter) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        model.loggerId = params.getLoggerId();
        // The isNewPackageTask flag is sent under the key isDouble, alongside the task number.
        params.addV1("isDouble", isNewPackageTask);
        params.addV1("taskNumber", taskNumber);
        Request.get(context, StudyUrlConstant.getTaskReceiveTaskCredit(), params, StudyReceiveTaskCredit.class, lisenter);
        return model;
    }

    /**
     * Rules, user credit and weekly card follow the same no-parameter pattern and differ only in
     * URL and in the bean class the response is parsed into.
     */
    public static ApiModel getTaskRules(Context context, ApiListener<StudyTaskRule> lisenter) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        model.loggerId = params.getLoggerId();
        Request.get(context, StudyUrlConstant.getTaskRules(), params, StudyTaskRule.class, lisenter);
        return model;
    }

    public static ApiModel getTaskUserCredit(Context context, ApiListener<StudyTaskUserCredit> lisenter) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        model.loggerId = params.getLoggerId();
        Request.get(context, StudyUrlConstant.getTaskUserCredit(), params, StudyTaskUserCredit.class, lisenter);
        return model;
    }

    public static ApiModel getTaskWeekCard(Context context, ApiListener<StudyTaskWeek> lisenter) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        model.loggerId = params.getLoggerId();
        Request.get(context, StudyUrlConstant.getTaskWeekCard(), params, StudyTaskWeek.class, lisenter);
        return model;
    }
}
