/*
 * QuestionDetailHelperV1_1.showQuestion calls these in one pass. It starts with
 * showQuestionContent. It then makes either the choice calls (setSelectType, showSelectionOptions,
 * setSelectingStatus and, for a closed question, setSelectAnswer and showMyAnswerSituation) or the
 * subjective ones (showAnswerOperate, showMyAnswer, showMyselfCorrected). After that comes
 * showHistory, and last the showLocal calls for a saved draft.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.zenvenix.common.model.AnswerModel;

import java.util.List;

/**
 * Callbacks a question page implements so QuestionDetailHelperV1_1 can draw the question, its
 * options, the answers given or saved, the result and the actions allowed.
 */
public interface QuestionDetailShowListenerV1_1 {

    void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> content);

    void setSelectType(int typeStringId, boolean isSingle);

    void showSelectionOptions(List<QuestionDetailModelV1_1.OptionItemV1_1> options, int questionType);

    void setSelectingStatus(boolean enable, boolean optional);

    /**
     * isNew is true for a draft from the device, with answerDesc null, and false for the server's
     * answer with the right answer as its description.
     */
    void setSelectAnswer(String answer, String answerDesc, boolean isNew);

    void showAnswerOperate(boolean showOperate, boolean showImage, boolean showVoice, boolean videoMode, boolean showText);

    void showMyAnswer(TPADataStruct mySolution, QuestionDetailModelV1_1.UIControlV1_1 uiControl);

    void showMyAnswerSituation(boolean isRight, List<QuestionItem> rightAnswerList, QuestionDetailModelV1_1.SolutionV1_1 mySolution);

    void showHistory(List<QuestionDetailModelV1_1.SolutionV1_1> history);

    void showMyselfCorrected(boolean canCorrect);

    void showLocalTextAnswer(String content);

    void showLocalImageAnswer(List<AnswerModel> images);

    void showLocalAudioAnswer(List<AnswerModel> audio);

    void showLocalVideoAnswer(AnswerModel video);

    void showLocalAiSpokenAnswer(String content, List<AnswerModel> audio);

    String getFileCacheKey();
}
