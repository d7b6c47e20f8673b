/*
 * Parses one survey question from JSON, reports its receipt to the server, and grades and submits
 * the student's answer. The constructor parses the data and sends the receipt report at once.
 * submit runs only once, encodes the chosen letters as digits, grades them against the correct
 * options, and hands the verdict to the view before sending any non-empty answer. destroy detaches
 * the view and cancels any request still in flight.
 */
package com.hk.brivonix.live.testclass.survey;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.api.RoomApi;
import com.hk.brivonix.live.testclass.model.SurveyModel;
import com.hk.zenvenix.common.network.ApiListener;

import java.util.List;

public class SurveyPresenter implements SurveyContract.Presenter {

    /**
     * Passed to submitSurveyAnswer as the source type; SurveyDialogFragment passes TYPE_LIVE.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_BACK = 2;

    /**
     * Each request's callback clears its own field, so destroy cancels only requests still in
     * flight.
     */
    private IRequest mRequestCall;
    private IRequest mReportCall;
    private SurveyModel mSurvey;
    private SurveyContract.View mView;
    private String mRoomNumber;
    private int mType;
    /**
     * Set by the first submit, which turns later calls into no-ops, whether they come from the
     * timer, close or the submit button.
     */
    private boolean isSubmit;

    /**
     * A parse failure is caught and leaves mSurvey null, which skips the receipt report; the
     * accessors below assume the survey parsed. Here questionId is parsed to an int, while submit
     * sends it as the raw string.
     */
    public SurveyPresenter(SurveyContract.View view,String data,String roomNumber,int type) {
        mType = type;
        mView = view;
        mRoomNumber = roomNumber;

        try {
            mSurvey = JSON.parseObject(data,SurveyModel.class);
        } catch (Exception e){
            e.printStackTrace();
        }

        if (mSurvey != null) {
            Context myContext = mView.getMyContext();
            mReportCall = RoomApi.receiverSurveyReport(myContext,roomNumber,mSurvey.questionGroupId,
                    Integer.parseInt(mSurvey.questionId),
                    new ApiListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject, String status, String message) {
                            mReportCall = null;
                        }

                        @Override
                        public void onFailed(int responseCode, String errMessage) {
                            mReportCall = null;
                        }
                    }).requestCall;
        }
    }

    @Override
    public void submit(List<String> mSelected) {

        if (isSubmit) {
            return;
        }

        isSubmit = true;

        StringBuilder builder = new StringBuilder();

        if (mSelected != null && mSelected.size() > 0) {
            for (String selected : mSelected) {
                String o = selected.toUpperCase();
                builder.append((char)(o.charAt(0) - 16)).append(",");
            }
            builder.delete(builder.length() - 1,builder.length());
        }

        // The result is shown before anything is sent, and a NoAnswer result, which every timeout
        // and close produces, never reaches the server.
        SurveyAnswerType type = checkAnswer(mSelected);
        mView.showAnswerResult(type);

        if (type != SurveyAnswerType.NoAnswer) {
            Context myContext = mView.getMyContext();
            mRequestCall = RoomApi.submitSurveyAnswer(myContext,mRoomNumber,
                    mSurvey.questionGroupId,mSurvey.questionId,type.getCode(),builder.toString(),mType,
                    new ApiListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject, String status, String message) {
                            mRequestCall = null;
                        }

                        @Override
                        public void onFailed(int responseCode, String errMessage) {
                            mRequestCall = null;
                        }
                    }).requestCall;
        }
    }

    @Override
    public List<String> getOptions() {
        return mSurvey.getOptionList();
    }

    @Override
    public int getOptionSize() {
        // Used as the grid's span count; falls back to 1 when the survey lists no options.
        return mSurvey.options != null ? mSurvey.getOptionList().size() : 1;
    }

    @Override
    public String getRightOptions() {

        // Joins the correct options with single spaces, e.g. A and C become "A C"; returns an
        // empty string when there are none.
        StringBuilder builder = new StringBuilder();

        if (mSurvey.getRightOptionList() != null && mSurvey.getRightOptionList().size() > 0) {
            for (int i = 0; i < mSurvey.getRightOptionList().size(); i++) {
                builder.append(mSurvey.getRightOptionList().get(i)).append(" ");
            }

            builder.delete(builder.length() - 1,builder.length());
        }

        return builder.toString();
    }

    @Override
    public boolean isSingleSelect() {
        // Survey type 1 means single choice; any other value is treated as multiple choice.
        return mSurvey.type == 1;
    }


    @Override
    public int getAnswerTime() {
        int time = mSurvey.time;
        // A missing or non-positive time falls back to 60 seconds.
        return time > 0 ? time : 60;
    }

    @Override
    public void destroy() {
        mView = null;
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }

        if (mReportCall != null) {
            mReportCall.cancel();
            mReportCall = null;
        }
    }

    /**
     * An empty or null selection is NoAnswer. The answer is Error when the survey has no correct
     * options, when the counts differ, or when any selection is not contained in rightOptions.
     * Order is not checked, so correct options A,C with selection C,A are Right.
     */
    private SurveyAnswerType checkAnswer(List<String> ss) {

        if (ss == null || ss.size() == 0) {
            return SurveyAnswerType.NoAnswer;
        }

        if (mSurvey.rightOptions == null || mSurvey.getRightOptionList().size() == 0) {
            return SurveyAnswerType.Error;
        }

        if (ss.size() != mSurvey.getRightOptionList().size()) {
            return SurveyAnswerType.Error;
        }

        for (int i = 0; i < ss.size(); i++) {
            if (! mSurvey.rightOptions.contains(ss.get(i))) {
                return SurveyAnswerType.Error;
            }
        }

        return SurveyAnswerType.Right;
    }

    /**
     * getCode supplies the verdict that submit sends; since NoAnswer is never sent, only the codes
     * of Right and Error reach the server.
     */
    public enum SurveyAnswerType {

        Right(1),Error(0),NoAnswer(2);

        int code;

        SurveyAnswerType(int code) {
            this.code = code;
        }

        int getCode() {
            return code;
        }
    }
}
