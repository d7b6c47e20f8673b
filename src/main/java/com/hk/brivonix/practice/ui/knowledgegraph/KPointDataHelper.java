/*
 * Holds the static state shared between the practice screens for one knowledge point: the point
 * id, the current question set, the answers chosen so far, the graded result, and class
 * identifiers. A null kPointResultModel means the current set has not been submitted. It also
 * wraps the question-set fetch in a smaller listener interface, and answers two lookups over the
 * stored answers: the answer for one question, and the questions still unanswered.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.model.KPointAnswerModel;
import com.hk.brivonix.practice.model.KPointResultModel;
import com.hk.brivonix.practice.model.KPracticeModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class KPointDataHelper {

    /**
     * -1 until a point is chosen.
     */
    public static int kPointId = -1;
    /**
     * Set by a successful submit and cleared when a new set is loaded; its presence switches the
     * answer card to the result view.
     */
    public static KPointResultModel kPointResultModel;
    public static KPracticeModel kPracticeModel;
    /**
     * Matched to questions by questionNumber; emptied after a successful submit.
     */
    public static ArrayList<KPointAnswerModel> answerModelList = new ArrayList<>();//统一存放题目选择的答案
    public static String clazzNumber;
    public static String clazzLessonNumber;

    public static IRequest fetchKPointQuestionInfo(
            Context context,
            int kPointId,
            int userHandleDegree,
            String kPointName,
            FetchQuestionInfoListener listener) {
        // A null context returns null without calling the listener, so callers must accept a null
        // request.
        if (context != null) {
            // Forwards both outcomes unchanged to the caller's listener and returns the underlying
            // call so it can be cancelled.
            return HomeworkApi.fetchKPointQuestionLInfo(context, kPointId, userHandleDegree, kPointName, new ApiListener<KPracticeModel>() {
                @Override
                public void onFailed(int statusCode, String msg) {
                    listener.onFail(statusCode, msg);
                }

                @Override
                public void onSuccess(KPracticeModel model, String desc, String trace_id) {
                    listener.onSuccess(model, desc, trace_id);
                }
            }).requestCall;
        }
        return null;
    }

    public interface FetchQuestionInfoListener {
        void onFail(int errorCode, String errorMsg);

        void onSuccess(KPracticeModel kPracticeModel, String desc, String trace_id);
    }

    /**
     * Linear search that returns the first answer whose questionNumber matches; it returns null
     * when the list is empty or nothing matches.
     */
    public static KPointAnswerModel getKPointAnswerModel(String questionNumber) {
        if (!ListUtils.isEmpty(answerModelList)) {
            for (int i = 0; i < answerModelList.size(); i++) {
                if (TextUtils.equals(questionNumber, answerModelList.get(i).questionNumber)) {
                    return answerModelList.get(i);
                }
            }
            return null;
        }
        return null;
    }

    public static List<Integer> getUnansweredIndexs() {
        List<Integer> unAnsIndexs = new ArrayList<>();
        // With no question set loaded, the result is an empty list.
        if (KPointDataHelper.kPracticeModel != null) {
            for (int i = 0; i < KPointDataHelper.kPracticeModel.questionList.size(); i++) {
                int j = 0;
                // Scans the answers for one whose questionNumber equals this question's number; j
                // stops at the first match.
                while (j < KPointDataHelper.answerModelList.size() && !TextUtils.equals(KPointDataHelper.answerModelList.get(j).questionNumber, KPointDataHelper.kPracticeModel.questionList.get(i).number)) {
                    j++;
                }
                // j reaching the end means no answer matched; for example, questions A, B, C with
                // answers for A and C give [1].
                if (j >= KPointDataHelper.answerModelList.size()) {
                    unAnsIndexs.add(i);
                }
            }
        }
        return unAnsIndexs;
    }
}
