/*
 * Holds the state shared by question detail pages: a per-page cache key, a logger id, a
 * QuestionDetailHelper that drives the page through the QuestionDetailShowListener callbacks, and
 * a Handler for deferred binding. Subclasses supply the answer views and implement the abstract
 * answer getters, save flags and recording hooks. Most public queries forward to the helper and
 * fall back to 0 or null until the helper exists. The answer index panel opens as a child dialog
 * that carries the question list and indexes in its arguments.
 */
package com.hk.brivonix.practice.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;
import com.hk.brivonix.practice.interfaces.QuestionDetailShowListener;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.ui.questiondetail.QuestionDetailHelper;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuestionDetailFragment extends StudentBaseFragment implements QuestionDetailShowListener {

    protected String cacheKey;
    protected String loggerId;

    protected QuestionDetailHelper helper;

    protected Handler handler;

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // The cache key comes from the "key" argument; when it is missing or empty, class name
        // plus "@" plus hashCode builds one per instance (for example SomeFragment@1b2c3d), and
        // getFileCacheKey returns it.
        cacheKey = getArguments().getString("key");
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = getClass().getName() + "@" + hashCode();
        }
    }

    public void bindCollectNumber(final long number) {
        if (helper != null) {
            helper.bindCollectNumber(number);
        }
    }

    public void bindData(final QuestionDetailModel detail, final boolean isCollected, final boolean isWrongMode, List<String> strings, List<Integer> list){
        // Helper and handler are created once and reused by later bindData calls; new Handler()
        // binds to the looper of the calling thread.
        if (helper == null) {
            helper = new QuestionDetailHelper(BaseQuestionDetailFragment.this);
        }

        if (handler == null) {
            handler = new Handler();
        }

        // Binding is deferred by 50 ms, so the helper's show callbacks run in a later message
        // rather than inside this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                helper.bindData(detail, isCollected, isWrongMode);
                helper.showQuestion();
            }
        }, 50);
    }

    public abstract void onRecodeEnd(String fileName, int duration);

    public abstract void reset();

    public abstract List<AnswerModel> getImageAnswer();

    public abstract List<AnswerModel> getAudioAnswer();

    public abstract String getTextAnswer();

    public abstract AnswerModel getVideoAnswer();

    public abstract boolean isNeedSave();

    public abstract void resetNeedSave();

    public abstract void showStageTestTime(boolean show);

    public abstract void refreshStageTestTime(String message);

    public abstract void setQuestionIdx(int idx);

    public void setChildQuestionIndex(int index) {}

    @Override
    public void setChildQuestionType(int index, @StringRes int typeRecourse) {}

    @Override
    public void showMyAnswer(List<AnswerModel> myAnswer){}

    public void wrongChange(){
        if (helper != null) {
            helper.wrongChange();
        }
    }

    public long getCollectNumber(){
        // Without a helper no data has been bound, so the count reads as 0.
        return helper != null ? helper.getCollectNumber() : 0;
    }

    public ArrayList<QuestionItem> getAnalysis(){
        return helper == null ? null : helper.getAnalysis();
    }

    public int getQuestionEnum(){
        return helper == null ? 0 : helper.getQuestionEnum();
    }

    public List<? extends IQuestion> getSimilarList() {
        return helper != null ? helper.getSimilarList() : null;
    }

    public ArrayList<QuestionItem> getTrueAnswer(){
        return helper == null ? null : helper.getTrueAnswer();
    }

    public void showAnswerPanel(List<? extends IQuestion> mList, OnItemClickListener<IQuestion> listener, int position, int code){
        ChildQuestionIndexDialogFragment fragment = new ChildQuestionIndexDialogFragment();
        fragment.setOnItemClickListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putInt("integer", code);
        // The dialog gets the caller's position and code plus this page's question enum; the list
        // is cast to Serializable, so it must be a serializable list of serializable items.
        bundle.putInt("code", getQuestionEnum());
        bundle.putSerializable("list", (Serializable) mList);
        fragment.setArguments(bundle);
        fragment.showAllowingStateLoss(getChildFragmentManager(), "index_panel");
    }

    public abstract void uploadVideo(String filePath);

    /**
     * Returns false before any data is bound; otherwise true once a wrong-list question is no
     * longer wrong, or a collected-list question has no collections left.
     */
    public boolean isNeedRemoveQuestion(){
        // question enum 1 lists wrong questions, 2 lists collected ones
        return helper != null && ((helper.getQuestionEnum() == 1 && !helper.isWrong()) || (helper.getQuestionEnum() == 2 && helper.getCollectNumber() == 0));
    }

    public void setLoggerId(String loggerId) {
        this.loggerId = loggerId;
    }

    public long getWrongNumber(){
        return helper != null ? helper.getWrongNumber() : 0;
    }

    @Override
    public String getFileCacheKey(){
        return cacheKey;
    }

    public void childQuestionChangeTo(int index) {}
}
