/*
 * Display contract for a question-detail view. Callers push the selected answer and which answer
 * actions are allowed. They also push the right-or-wrong verdict, options with one selected index,
 * question content, answers split by media kind, and a history of ShowOtherWorkModel answers.
 * getFileCacheKey is the only method that hands a value back.
 */
package com.hk.brivonix.practice.interfaces;

import androidx.annotation.StringRes;

import com.hk.brivonix.practice.model.QuestionOptionModel;
import com.hk.brivonix.practice.model.ShowOtherWorkModel;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.zenvenix.common.model.AnswerModel;

import java.util.List;

public interface QuestionDetailShowListener {
    void setSelectAnswer(String answer);

    void showAnswerOperate(boolean canSubmit, boolean canEdit, boolean canDelete, boolean canShare, boolean canReport);

    void showAnswerRightOrWrong(boolean isRight, boolean hasRightAnswer);

    void setSelectingStatus(boolean canEdit, boolean canDelete);

    void showMyAnswer(List<AnswerModel> models);

    void showSelection(List<QuestionOptionModel> models, int selection);

    void setSelectType(@StringRes int typeId, boolean isShown);

    void showSource(String source);

    void setChildQuestionType(int position, @StringRes int typeId);

    void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> models);

    String getFileCacheKey();

    void showVideoAnswer(AnswerModel model);

    void showTextAnswer(String source);

    void showAudioAnswer(List<AnswerModel> models);

    void showImageAnswer(List<AnswerModel> models);

    void showHistory(List<ShowOtherWorkModel.Answer> answers);
}
