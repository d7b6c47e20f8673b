/*
 * Acts as the pager page for a slot whose question entry is missing. It shows a fixed layout and,
 * on every resume, reads its arguments; if they hold the data-error marker, it shows a tip dialog
 * whose only button finishes the host activity. The view-interface overrides do nothing or return
 * null or false, so presenter calls on this page have no effect, and isNeedSave reports nothing to
 * save. newInstance stores the marker under the reloading-data key, and init reads it back from
 * there.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.zenvenix.common.model.AnswerModel;

import java.util.List;

public class CurrentVersionDataErrorFragment extends BaseQuestionDetailFragmentV1_1 {


    /**
     * Null arguments or an empty string leave needDataError null, so no dialog appears. Only the
     * exact CURRENT_FRAGMENT_DATA_ERROR value raises the dialog; any other non-empty value is
     * ignored.
     */
    private void init() {

        String needDataError = null;
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA))) {
            needDataError = getArguments().getString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA);
        }
        if (!TextUtils.isEmpty(needDataError)) {
            if (QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_DATA_ERROR.equals(needDataError)) {
                // show() needs the host activity's fragment manager, so init must only run while
                // the fragment is attached, which onResume ensures. touchOutside(false) leaves the
                // middle button as the way to dismiss the tip.
                DialogFactory.newTipBuilder()
                        .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                        .title("温馨提示")
                        .autoClose(true)
                        .touchOutside(false)
                        .content("题目数据异常，请退出重试")
                        .middle("我知道了")
                        .middleClickListener(new OnButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                // The activity can be gone by the time the button is tapped, so
                                // finish is only called when it is still attached.
                                if (getActivity()!=null){
                                    getActivity().finish();
                                }


                            }
                        }).show(getActivity().getSupportFragmentManager());
            }
        }
    }

    /**
     * The value is stored as given. The adapter passes CURRENT_FRAGMENT_DATA_ERROR, which is the
     * only value init acts on.
     */
    public static  CurrentVersionDataErrorFragment newInstance(String needDataError) {
        CurrentVersionDataErrorFragment fragment = new CurrentVersionDataErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA, needDataError);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_current_question_not_allow_v_1_1;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> contents) {

    }

    @Override
    public void showLocalVideoAnswer(AnswerModel answer) {

    }

    @Override
    public void showLocalImageAnswer(List<AnswerModel> images) {

    }

    @Override
    public void showLocalAudioAnswer(List<AnswerModel> audios) {

    }

    @Override
    public void showLocalTextAnswer(String text) {

    }

    @Override
    public void showLocalAiSpokenAnswer(String text, List<AnswerModel> audioList) {

    }

    @Override
    public void showSelectionOptions(List<QuestionDetailModelV1_1.OptionItemV1_1> options, int correct) {

    }

    @Override
    public String getTextAnswer() {
        // Answer getters return null here, so callers must handle a null answer from this page.
        return null;
    }

    @Override
    public void uploadVideo(String videoPath) {

    }

    @Override
    public List<AnswerModel> getImageAnswer() {
        return null;
    }

    @Override
    public List<AnswerModel> getAudioAnswer() {
        return null;
    }

    @Override
    public AnswerModel getVideoAnswer() {
        return null;
    }

    @Override
    public void setSelectingStatus(boolean isMultipleSelectType, boolean isAiEnabled) {

    }

    @Override
    public void setSelectType(int status, boolean isMultiple) {

    }

    @Override
    public void setSelectAnswer(String index, String optionId, boolean selected) {

    }

    @Override
    public void onRecodeEnd(String path, int duration) {

    }

    @Override
    public void showMyAnswerSituation(boolean after, List<QuestionItem> targetAnswers, QuestionDetailModelV1_1.SolutionV1_1 solution) {

    }

    @Override
    public void showMyselfCorrected(boolean open) {

    }

    @Override
    public void showAnswerOperate(boolean show, boolean showHistoryOperate, boolean self, boolean showMyselfOperate, boolean isStageTest) {

    }

    @Override
    public void showHistory(List<QuestionDetailModelV1_1.SolutionV1_1> history) {

    }

    @Override
    public boolean isNeedSave() {
        // Always false, so nothing on this page is treated as unsaved.
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void resetNeedSave() {

    }


    /**
     * init runs after super.onResume, so the dialog shows again each time the page resumes. The
     * marker stays in the arguments and is never cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
    }
}
