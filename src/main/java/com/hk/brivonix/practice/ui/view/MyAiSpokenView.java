/*
 * Shows a spoken-answer evaluation as a star rating plus a detail view, or an empty placeholder
 * when there is no result, and hands the stored result back as answer data. setData is the entry
 * point: it keeps the model and a save flag, derives the star count from the overall score, and
 * swaps which child group is visible. getAudioAnswer and getTextAnswer read the same stored model,
 * so both return null after clearData or a null setData. The save flag is set only by setData and
 * cleared only by resetNeedSave.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.EvaluateResultModel;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

public class MyAiSpokenView extends ConstraintLayout {
    protected ViewQuery viewQuery;
    /**
     * Set by setData and read back through isNeedSave until resetNeedSave clears it.
     */
    private boolean isNeedSave;
    private EvaluateResultModel mResultModel;

    public MyAiSpokenView(@NonNull Context context) {
        this(context, null);
    }

    public MyAiSpokenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAiSpokenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only drops the stored model; the visible views and the save flag stay as they were, but both
     * answer getters then return null.
     */
    public void clearData() {
        mResultModel = null;
    }

    /**
     * The two groups are always toggled opposite to each other, so exactly one of them is shown.
     */
    public void emptyLayout(boolean showEmpty) {
        //显示空view就隐藏评测view
        viewQuery.id(R.id.practice_view_ai_spoken_empty_group).visibility(showEmpty ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_view_ai_spoken_evaluate_View).visibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns null rather than an empty list when no model is stored; otherwise it returns a
     * single-entry list built from the result's url and duration, with type 3.
     */
    public List<AnswerModel> getAudioAnswer() {
        List<AnswerModel> list = null;
        if (mResultModel != null) {
            AnswerModel model = new AnswerModel();
            model.setUrl(mResultModel.url);
            model.setSecond(mResultModel.duration);
            model.setType(3);
            list = new ArrayList<>();
            list.add(model);
        }
        return list;
    }


    /**
     * Serializes the result object with Gson; a serialization exception is swallowed and yields
     * null, the same as a missing model or result.
     */
    public String getTextAnswer() {
        if (mResultModel != null && mResultModel.result != null) {
            String result = null;
            try {
                result = new Gson().toJson(mResultModel.result);
            } catch (Exception ignored) {

            }
            return result;
        }
        return null;
    }

    public void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.practice_view_my_ai_spoken, this);
        // Must follow the inflate call, because the id lookups done through viewQuery search the
        // children that inflate adds to this view.
        viewQuery = ViewQuery.with(this);
    }

    public boolean isNeedSave() {
        return isNeedSave;
    }

    public void resetNeedSave() {
        isNeedSave = false;
    }

    public void setData(EvaluateResultModel model, boolean starAnim, boolean needSave) {
        mResultModel = model;
        isNeedSave = needSave;
        if (mResultModel != null) {
            if (model.result != null) {
                Log.e("yuyinti", "MyAiSpokenView    resultmodel不为空 score = " + model.result.getOverall());
                int score = 0;
                // Clamps the overall score to 0..100 so the star count stays between 0 and 5.
                if (model.result.getOverall() < 0) score = 0;
                else if (model.result.getOverall() <= 100) score = model.result.getOverall();
                else score = 100;
                // All steps before the float multiply are integer math, so this equals (score /
                // 10) * 0.5, which gives half-star steps per 10 points; for example, 87 gives 8,
                // then 80, then 8, then 4.0 stars, and 100 gives 5.0.
                float number = score / 10 * 10 / 10 * 0.5f;
                viewQuery.id(R.id.practice_view_ai_spoken_rating_star).view(RatingBar.class).setSelectedNumber(number);
            } else {
                viewQuery.id(R.id.practice_view_ai_spoken_rating_star).view(RatingBar.class).setSelectedNumber(0);
            }
            viewQuery.id(R.id.practice_view_ai_spoken_evaluate_View).visible();
            viewQuery.id(R.id.practice_view_ai_spoken_empty_group).gone();

            // The detail view gets the full model, and starAnim is passed through to it unchanged.
            viewQuery.id(R.id.practice_view_ai_spoken_evaluate_View).view(EvaluateView.class).setData(model, starAnim);
        } else {
            // A null model resets the stars and shows the empty group, the same layout
            // emptyLayout(true) produces.
            viewQuery.id(R.id.practice_view_ai_spoken_rating_star).view(RatingBar.class).setSelectedNumber(0);
            viewQuery.id(R.id.practice_view_ai_spoken_evaluate_View).gone();
            viewQuery.id(R.id.practice_view_ai_spoken_empty_group).visible();
        }
    }

}
