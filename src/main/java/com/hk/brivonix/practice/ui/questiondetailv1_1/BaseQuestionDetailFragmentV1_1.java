/*
 * Abstract base fragment for one question-detail page that reads a cache key from its arguments
 * and defers showing the question until data is bound. The first bindData call lazily creates the
 * helper and a Handler, then posts a task that hands the model to the helper and shows the
 * question 50 ms later. Most getters delegate to that helper and return 0 or null until it exists.
 * Subclasses supply answer collection (recording, video, images, audio, text), reset and save
 * tracking.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.os.Handler;
import android.text.TextUtils;

import com.hk.brivonix.practice.model.EvaluateResultModel;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

public abstract class BaseQuestionDetailFragmentV1_1 extends StudentBaseFragment implements QuestionDetailShowListenerV1_1 {

    protected QuestionDetailHelperV1_1 helper;
    protected String loggerId;
    protected String cacheKey;

    protected Handler handler;

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        if (getArguments() != null) {
            cacheKey = getArguments().getString("key");
        }
        // Falls back to the class name plus hashCode, e.g. "…Impl@12345", when the arguments have
        // no "key" or it is empty.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = this.getClass().getName() + "@" + hashCode();
        }
    }

    /**
     * Stores the id in a protected field for subclasses to read.
     */
    public void setLoggerId(String loggerId) {
        this.loggerId = loggerId;

    }

    /**
     * The helper is created synchronously, but its bindData runs only after the posted delay, so
     * callers must not expect the question to be shown when this returns.
     */
    public void bindData(QuestionDetailModelV1_1 questionDetailModel, boolean readOnly, boolean submitted) {
        if (helper == null)
            helper = new QuestionDetailHelperV1_1(this);
        if (handler == null)
            handler = new Handler();

        // 延时50ms后绑定数据并展示题目
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                helper.bindData(questionDetailModel, readOnly, submitted);
                helper.showQuestion();
            }
        }, 50);
    }

    public void bindData(QuestionDetailModelV1_1 questionDetailModel, boolean readOnly, boolean submitted, List<String> correct, List<Integer> audioModes) {
        if (helper == null)
            helper = new QuestionDetailHelperV1_1(this);
        if (handler == null)
            handler = new Handler();

        // 延时50ms后绑定数据并展示题目
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                helper.bindData(questionDetailModel, readOnly, submitted);
                helper.showQuestion();
            }
        }, 50);
    }

    /**
     * Ignored before the first bindData; a call made right after bindData reaches the helper
     * before its delayed bindData runs.
     */
    public void bindSelfComment(boolean selfComment) {
        if (helper != null) {
            helper.bindSelfComment(selfComment);
        }
    }

    public void bindCollectNumber(String collectNumber) {
        if (helper != null) {
            helper.bindCollectNumber(collectNumber);
        }
    }

    /**
     * Returns 0 until bindData has created the helper.
     */
    public long getCollectNumber() {
        if (helper != null) {
            return helper.getCollectNumber();
        }

        return 0;
    }

    /**
     * Returns null until bindData has created the helper.
     */
    public List<QuestionItem> getTrueAnswer() {
        return helper == null ? null : helper.getTrueAnswer();
    }

    public List<QuestionItem> getAnalysis() {
        return helper == null ? null : helper.getAnalysis();
    }

    /**
     * Supplies the key chosen in bindViews, so it is null if bindViews has not run yet.
     */
    @Override
    public String getFileCacheKey() {
        return cacheKey;
    }

    /**
     * 录音结束回调
     *
     * @param localPath    - 本地录音文件路径
     * @param time         - 录音时长
     */
    public abstract void onRecodeEnd(String localPath, int time);

    /**
     * 上传视频
     *
     * @param videoLocalPath 本地视频路径
     */
    public abstract void uploadVideo(String videoLocalPath);

    /**
     * 获取视频回答
     * @return AnswerModel
     */
    public abstract AnswerModel getVideoAnswer();

    /**
     * 获取回答图片
     *
     * @return AnswerModel列表
     */
    public abstract List<AnswerModel> getImageAnswer();

    /**
     * 获取回答语音
     *
     * @return AnswerModel列表
     */
    public abstract List<AnswerModel> getAudioAnswer();

    /**
     * 根据索引切换到子题
     *
     * @param index index
     */
    public void childQuestionChangeTo(int index) {
    }

    /**
     * 重置当前题目
     */
    public abstract void reset();

    public abstract String getTextAnswer();

    /**
     * 判断是否需要保存
     *
     * @return true需要，false不需要
     */
    public abstract boolean isNeedSave();

    /**
     * 重置保存标记
     */
    public abstract void resetNeedSave();

    /**
     * 获取题目type
     */
    public int getQuestionEnum() {
        // Returns 0 before bindData, which callers cannot tell apart from a real type value of 0.
        if (helper == null)
            return 0;
        return helper.getQuestionEnum();
    }

    @Override
    public void showMyAnswer(TPADataStruct tpaResult, QuestionDetailModelV1_1.UIControlV1_1 UIControl) {

    }

    public void onAiSpokenComplete(EvaluateResultModel evaluateResultModel) {

    }

    /**
     * 展示版本升级弹窗
     */
    public void showVersionUpdate(){
        // Returns silently when the fragment is detached or hosted by any other activity, since
        // only QuestionDetailActivityV1_1 has showUpdateDialog.
        if(getActivity() == null || !(getActivity() instanceof QuestionDetailActivityV1_1)){
            return;
        }
        HomeworkLog.log("BaseQuestionDetailFragmentV1_1", "showVersionUpdate", "展示更新弹窗");
        QuestionDetailActivityV1_1 activity = (QuestionDetailActivityV1_1)getActivity();
        activity.showUpdateDialog();
    }
}
