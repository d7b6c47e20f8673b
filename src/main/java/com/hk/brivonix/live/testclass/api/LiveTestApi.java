/*
 * Static builders for the HTTP calls used by live, playback and video tests. Each method fills an
 * HttpParams, picks a URL from Url, issues Request.get or Request.post with the response model
 * class and listener, and reads the params' logger id onto an ApiModel. Where a method takes an
 * HttpParams, the caller's instance is reused and a fresh one is made for null; those methods
 * return only the request handle. The others return the ApiModel, which carries both the handle
 * and the logger id. The methods are static and share no state between calls.
 */
package com.hk.brivonix.live.testclass.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.testclass.model.LiveTestModel;
import com.hk.brivonix.live.testclass.model.LiveTestRecordModel;
import com.hk.brivonix.live.testclass.model.LiveTestSubmitModel;
import com.hk.brivonix.live.testclass.model.LiveTestSubmitResultModel;
import com.hk.brivonix.live.testclass.model.TestPagerSubmitModel;
import com.hk.brivonix.live.testclass.model.VideoSubmitModel;
import com.hk.brivonix.live.testclass.model.VideoSubmitResultModel;
import com.hk.brivonix.live.testclass.model.VideoTestRecordModel;
import com.hk.brivonix.live_common.url.Url;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.List;

public class LiveTestApi {

    /**
     * 获取直播测试题列表
     *
     * @param httpParams
     * @param entityType
     * @param roomNumber
     * @param subRoomNumber
     * @param pagerId       可为空，为空时不传
     * @param listener
     * @return
     */
    public static IRequest getLiveTestQuestionList(Context context, HttpParams httpParams,
                                                   String entityType,
                                                   String roomNumber,
                                                   String subRoomNumber,
                                                   String pagerId,
                                                   ApiListener<LiveTestModel> listener) {
        // A passed-in httpParams is extended in place, so any keys already on it are sent as well.
        // Note that subRoomNumber goes out under the key examNumber, not under its own name.
        ApiModel apiModel = new ApiModel();
        if (httpParams == null) {
            httpParams = new HttpParams();
        }
        httpParams.addV1("entityType", entityType);
        httpParams.addV1("roomNumber", roomNumber);
        httpParams.addV1("examNumber", subRoomNumber);

        if (!TextUtils.isEmpty(pagerId)) {
            httpParams.addV1("qId", pagerId);
        }
        // The handle from Request.get is kept as requestCall, and the logger id is read only after
        // every parameter has been added.
        apiModel.requestCall = Request.get(context, Url.getTestPagerUrl(),
                httpParams, LiveTestModel.class, listener);
        apiModel.loggerId = httpParams.getLoggerId();
        return apiModel.requestCall;
    }

    /**
     * 获取回放的测试题、课内测验做题记录
     *
     * @param isPagerRecord
     * @param roomId
     * @param stuId
     * @param qid
     * @param type
     * @param listener
     */
    public static ApiModel getPlaybackTestRecord(Context context,
                                                 boolean isPagerRecord,
                                                 String roomId, String stuId,
                                                 int qid,
                                                 int type,
                                                 ApiListener<LiveTestRecordModel> listener) {
        // Builds a GET for a previous answer record. stuId is sent as interactiveGroupNumber, and
        // qid and type are added as ints.
        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("roomNumber", roomId);
        httpParams.addV1("interactiveGroupNumber", stuId);
        httpParams.addV1("qId", qid);
        httpParams.addV1("type", type);
        // The in-class record URL is the default, and it is swapped for the test-pager record URL
        // only when isPagerRecord is true.
        String intfUrl = Url.getPlaybackTestInClassRecordUrl();
        if (isPagerRecord) {
            intfUrl = Url.getPlaybackTestPagerRecordUrl();
        }
        apiModel.requestCall = Request.get(context, intfUrl,
                httpParams, LiveTestRecordModel.class, listener);
        apiModel.loggerId = httpParams.getLoggerId();
        return apiModel;
    }

    /**
     * 获取后台保存的视频测试题的记录
     *
     * @param examNumber
     * @param clazzLessonNumber
     * @param listener
     * @return
     */
    public static ApiModel getVideoTestRecord(Context context, String examNumber,
                                              String clazzLessonNumber,
                                              ApiListener<VideoTestRecordModel> listener) {
        // GET of the saved video answers, keyed by exam number and lesson number; the listener
        // receives a VideoTestRecordModel.
        ApiModel apiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("examNumber", examNumber);
        httpParams.addV1("clazzLessonNumber", clazzLessonNumber);
        String intfUrl = Url.getVideoAnswerRecordUrl();
        apiModel.requestCall = Request.get(context, intfUrl,
                httpParams, VideoTestRecordModel.class, listener);
        apiModel.loggerId = httpParams.getLoggerId();
        return apiModel;
    }

    /**
     * 直播，回放测试题提交
     *
     * @param httpParams     传null, 自己new一个
     * @param submitModel    测试题提交的实体
     * @param recordList     答题记录
     * @param apiCallBack
     * @return
     * @see TestPagerSubmitModel
     */
    public static IRequest liveSubmitAnswer(Context context, HttpParams httpParams,
                                            LiveTestSubmitModel submitModel,
                                            List<TestPagerSubmitModel> recordList,
                                            ApiListener<LiveTestSubmitResultModel> apiCallBack) {
        // submitModel is dereferenced directly, so a null model throws NullPointerException before
        // any request is built. recordList is checked for emptiness only on the in-class path.
        ApiModel apiModel = new ApiModel();
        if (httpParams == null) {
            httpParams = new HttpParams();
        }
        String intfUrl;
        httpParams.addV1("roomNumber", submitModel.roomNumber);
        httpParams.addV1("interactiveGroupNumber", submitModel.interactiveGroupNumber);
        httpParams.addV1("cellClazzNumber", submitModel.cellClazzNumber);
        httpParams.addV1("cellClazzLessonNumber", submitModel.cellClazzLessonNumber);

        httpParams.addV1("rightCount", submitModel.rightCount);
        httpParams.addV1("qCount", submitModel.qCount);
        httpParams.addV1("confirm", submitModel.confirm);

        httpParams.addV1("type", submitModel.type);
        httpParams.addV1("answerNum", submitModel.answerNum);

        httpParams.addV1("relationNumber", submitModel.relationNumber);

        // A test pager sends the whole record list as records. An in-class quiz flattens only the
        // first record into optionIdx, correct, qAnswer, qId and qType: with three records only
        // index 0 is sent, and with none those five keys are absent.
        if (submitModel.isTestPager) {
            intfUrl = Url.getLiveTestPagerSubmitUrl();
            httpParams.addV1("records", recordList);
        } else {
            intfUrl = Url.getLiveTestInClassSubmitUrl();
            if (!ListUtils.isEmpty(recordList)) {
                httpParams.addV1("optionIdx", recordList.get(0).optionIdx);
                httpParams.addV1("correct", recordList.get(0).correct);
                httpParams.addV1("qAnswer", recordList.get(0).qAnswer);
                httpParams.addV1("qId", recordList.get(0).qId);
                httpParams.addV1("qType", recordList.get(0).qType);
            }
        }
        apiModel.requestCall = Request.post(context, intfUrl,
                httpParams, LiveTestSubmitResultModel.class, apiCallBack);
        apiModel.loggerId = httpParams.getLoggerId();
        return apiModel.requestCall;
    }

    /**
     * 直播 测试题 推送人数 上报
     *
     * @param isTestPager
     * @param roomId
     * @param stuId
     * @param groupId
     * @param qId
     * @param callBack
     */
    public static ApiModel reportLiveTestPusherCount(Context context, boolean isTestPager,
                                                     String roomId, String stuId,
                                                     String groupId, int qId,
                                                     ApiListener<JSONObject> callBack) {
        // Reports that a test was pushed to this student. Both variants post with the same fixed
        // type value.
        ApiModel request = new ApiModel();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("roomNumber", roomId);
        httpParams.addV1("interactiveGroupNumber", stuId);
        // 测试题上报类型
        httpParams.addV1("type", 2);

        String intfUrl;
        // The test-pager variant sends groupId as cellClazzNumber and ignores qId. Otherwise the
        // survey-report URL gets number "0" plus qId, and groupId is ignored.
        if (isTestPager) {
            intfUrl = Url.getTestPagerLivePusherCountUrl();
            httpParams.addV1("cellClazzNumber", groupId);
        } else {
            intfUrl = Url.getReceiverSurveyReportUrl();
            httpParams.addV1("number", "0");
            httpParams.addV1("qId", qId);
        }
        // The listener receives the response as a fastjson JSONObject, with no dedicated model
        // class.
        request.requestCall = Request.post(context, intfUrl,
                httpParams, JSONObject.class, callBack);
        request.loggerId = httpParams.getLoggerId();
        return request;
    }

    /**
     * 提交视频测试题结果
     *
     * @param httpParams
     * @param submitModel
     * @param apiCallBack
     * @return
     * @see VideoSubmitModel
     */
    public static IRequest videoSubmitAnswer(Context context,
                                             HttpParams httpParams, VideoSubmitModel submitModel,
                                             ApiListener<VideoSubmitResultModel> apiCallBack) {
        // submitModel and its commitAddress are both dereferenced directly, so either being null
        // throws. The solutions list is added as a single parameter value.
        ApiModel apiModel = new ApiModel();
        if (httpParams == null) {
            httpParams = new HttpParams();
        }
        String intfUrl;
        httpParams.addV1("examNumber", submitModel.examNumber);
        httpParams.addV1("solutions", submitModel.solutions);
        httpParams.addV1("clazzLessonNumber", submitModel.commitAddress.clazzLessonNumber);
        httpParams.addV1("clazzNumber", submitModel.commitAddress.clazzNumber);
        intfUrl = Url.getVideoExercisesSubmitUrl();
        apiModel.requestCall = Request.post(context, intfUrl,
                httpParams, VideoSubmitResultModel.class, apiCallBack);
        apiModel.loggerId = httpParams.getLoggerId();
        return apiModel.requestCall;
    }

}
