/*
 * Shows one AI spoken-practice question: it binds the question detail, sets the status badge,
 * renders the question text, and displays the student's evaluated recording. The recording can
 * come from a fresh evaluation (onAiSpokenComplete), from server data (showMyAnswer) or from the
 * local store (showLocalAiSpokenAnswer). getTextAnswer does not hand back the evaluation text
 * itself. It returns AI_SPOKEN_SPECIAL_TEXT and writes the real text to a file keyed by
 * mDetail.number, and showLocalAiSpokenAnswer reverses this when it sees that marker. Tapping the
 * mic checks the record-audio permission and then posts an EventBus event to start recording. The
 * record button's label doubles as state: once it reads RECORD_ONE_MORE, the next tap first wipes
 * the previous attempt.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavan.lib.speech.response.EvaluatorResult;
import com.google.gson.Gson;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.EvaluateResultModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.brivonix.practice.ui.view.AnswerHistoryLayoutV1_1;
import com.hk.brivonix.practice.ui.view.MyAiSpokenView;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.util.AiSpokenAnswerCacheHelper;
import com.hk.brivonix.practice.util.AiSpokenStorageUtil;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能： ai口语题Fragment
 */

public class AiSpokenQuestionFragment extends BaseQuestionDetailFragmentV1_1 implements View.OnClickListener{

    /**
     * Set by bindData even when the model is null. onResume checks it, so a fragment created
     * without a model asks for a reload only until something has been bound.
     */
    private boolean hasBindData=false;

    /**
     * Marker returned by getTextAnswer in place of the real evaluation text.
     * showLocalAiSpokenAnswer recognises it and loads the real text from the file saved under the
     * question number.
     */
    public static String AI_SPOKEN_SPECIAL_TEXT="AI_SPOKEN_SPECIAL_TEXT";

    /**
     * Label put on the record button once a result is shown. showAiSpokenInActivity compares the
     * button text with it to decide whether to discard the previous attempt before recording
     * again.
     */
    private static String RECORD_ONE_MORE="重新录音";

    /**
     * Detail from the latest bindData call; may be null. Its number keys the local answer file,
     * and its spokenTextInfo decides between sentence and word display.
     */
    private QuestionDetailModelV1_1 mDetail;

    /**
     * Eager variant: the whole model travels in the arguments, so initData can bind it as soon as
     * the views exist and no reload request is ever posted.
     */
    public static AiSpokenQuestionFragment newInstance(QuestionDetailModelV1_1 model, boolean isStageTest, boolean isExpired, String key) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("isStageTest", isStageTest);
        bundle.putBoolean("isExpired", isExpired);
        bundle.putString("key", key);
        AiSpokenQuestionFragment fragment = new AiSpokenQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lazy variant: it stores only a reload flag and the pager position, no model. On resume,
     * reloadingData posts a request carrying that position.
     */
    public static AiSpokenQuestionFragment newInstance(String needReloading, int position, String key) {
        AiSpokenQuestionFragment fragment = new AiSpokenQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA, needReloading);
        bundle.putInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION, position);
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_ai_spoken_question;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        super.bindViews(viewQuery);

        // Both the audio background and the mic start the recording flow in onClick. The history
        // record layout toggles the expanded answer history.
        viewQuery.id(R.id.practice_fragment_ai_spoken_question_audio_bg).clicked(this);
        viewQuery.id(R.id.practice_fragment_ai_spoken_question_audio_mic).clicked(this);
        viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_record_layout).clicked(this);

        // The rich-text content view gets the custom-view factory and child-click handler from
        // QuestionUtil; the click handler is built with a null argument.
        viewQuery.id(R.id.practice_fragment_ai_spoken_question_content)
                .view(RichTextLayout.class)
                .setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
        viewQuery.id(R.id.practice_fragment_ai_spoken_question_content)
                .view(RichTextLayout.class)
                .setOnChildClickListener(QuestionUtil.createChildClickListener(null));

    }

    @Override
    protected void initData() {
        // Only the eager newInstance stores "model". For the lazy variant nothing is bound here,
        // and onResume triggers loading instead.
        if(getArguments()!=null && getArguments().getSerializable("model")!=null){
            bindData((QuestionDetailModelV1_1)getArguments().getSerializable("model"),
                    getArguments().getBoolean("isStageTest"),getArguments().getBoolean("isExpired"));
        }
    }

    @Override
    public void bindData(QuestionDetailModelV1_1 model, boolean isStageQuestion, boolean expire) {
        super.bindData(model, isStageQuestion, expire);
        // Set before the null check, so even a null model stops onResume from requesting another
        // reload.
        hasBindData=true;
        mDetail=model;

        if(mDetail==null){
            return;
        }

        // For a question type this build does not allow, the version-update prompt replaces the
        // status badge.
        if(!mDetail.questionTypeAllowed){
            showVersionUpdate();
            return;
        }

        setQuestionStatus(mDetail.questionStatusText,mDetail.questionStatus);
    }

    /**
     * Empty text hides the badge whatever the status. Status 10, 11 or 22 with text gets the
     * correcting background and style; 45 gets the right style. For example, status 30 with text
     * sets show to false, so the badge keeps whatever visibility it already had.
     */
    private void setQuestionStatus(String text,int status){
        if(!TextUtils.isEmpty(text)){
            boolean show=true;
            if(status==10 || status==11 || status==22){
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_correcting));
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_status).view(TextView.class).setTextAppearance(getContext(),R.style.TextCorrecting);
            }else if(status==45){
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_status).view().setBackground(getContext().getResources().getDrawable(R.drawable.practice_bg_question_right));
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_status).view(TextView.class).setTextAppearance(getContext(),R.style.TextRight);
            }else{
                show=false;
            }

            if(show){
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_status).visible();
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_status).text(text);
            }
        }else{
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_status).gone();
        }
    }

    @Override
    public String getTextAnswer() {
        // The marker is returned whenever the spoken view has text, even if context, detail or
        // number is missing and nothing is saved. An empty view returns null.
        final String textAnswer = viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).getTextAnswer();
        if (!TextUtils.isEmpty(textAnswer)) {
            if (getContext() != null && mDetail != null && !TextUtils.isEmpty(mDetail.number)) {
                // The file write and cache update run on a new thread, so the method returns the
                // marker before the write has finished.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AiSpokenStorageUtil.saveStringToFile(getContext(),mDetail.number,textAnswer);

                            //更新缓存
                            AiSpokenAnswerCacheHelper.addAiSpoken(mDetail.number);

                        } catch (Exception e) {
                            // A failed write or cache update shows a toast; the marker has already
                            // been returned to the caller.
                            showToast("语音作答存储失败");
                        }
                    }
                }).start();
            }

            return AI_SPOKEN_SPECIAL_TEXT;
        }
        return null;
    }

    @Override
    public List<AnswerModel> getAudioAnswer() {
        // The audio answer comes straight from the spoken view. The image and video answers are
        // always null for this question type.
        return viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).getAudioAnswer();
    }

    @Override
    public List<AnswerModel> getImageAnswer() {
        return null;
    }

    @Override
    public AnswerModel getVideoAnswer() {
        return null;
    }

    @Override
    public boolean isNeedSave() {
        // Save state lives entirely in MyAiSpokenView; this fragment keeps no separate flag.
        return viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).isNeedSave();
    }

    @Override
    public void resetNeedSave() {
        viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).resetNeedSave();
    }

    /**
     * Reset, selection, video upload and recording callbacks have no role for this question type
     * and do nothing.
     */
    @Override
    public void reset() {

    }

    @Override
    public void setSelectType(int type, boolean isTest) {
        
    }

    @Override
    public void setSelectingStatus(boolean isRight, boolean isStage) {

    }

    @Override
    public void setSelectAnswer(String answer, String answerDesc, boolean isNew) {

    }

    @Override
    public void uploadVideo(String videoLocalPath) {

    }

    @Override
    public void onRecodeEnd(String localPath, int time) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //重新加载数据
        if((getArguments()==null || getArguments().getSerializable("model")==null) && !hasBindData){
            reloadingData();
        }
    }

    private void reloadingData(){
        String needLoading=null;
        if(getArguments()!=null && !TextUtils.isEmpty(getArguments().getString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA))){
            needLoading=getArguments().getString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA);
        }
        // The event is posted only when the stored flag equals CURRENT_FRAGMENT_NEED_LOADING.
        // getArguments is non-null here because needLoading can only be non-empty when arguments
        // exist.
        if(!TextUtils.isEmpty(needLoading) && QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_LOADING.equals(needLoading)){
            int position=getArguments().getInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION);
            PracticeEvent event=new PracticeEvent(536871010);
            event.writeInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION,position);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void showSelectionOptions(List<QuestionDetailModelV1_1.OptionItemV1_1> list, int whichAnswer) {


    }

    @Override
    public void showAnswerOperate(boolean canEdit,boolean canVideo,boolean canSave,boolean canReset,boolean canUpload) {
        // Only canEdit is used: it shows or hides the operate area, and the other flags are
        // ignored.
        viewQuery.id(R.id.practice_fragment_ai_spoken_question_operate).visibility(canEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMyAnswerSituation(boolean isRight, List<QuestionItem> answers, QuestionDetailModelV1_1.SolutionV1_1 solution) {

    }

    /**
     * A fresh evaluation result shows the spoken view, switches the button label to
     * RECORD_ONE_MORE and logs a show event. The third setData argument is true on this path and
     * false when restoring saved answers. A null result hides the view and still passes null to
     * setData.
     */
    @Override
    public void onAiSpokenComplete(EvaluateResultModel result) {
        if (result != null) {
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).visible();
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).emptyLayout(false);

            viewQuery.id(R.id.practice_fragment_ai_spoken_question_audio_text).text(RECORD_ONE_MORE);

            HubbleUtil.onShowEvent(getContext(),"6749572218906624",null);

            // The spoken text type picks the second setData argument: sentence gives false, word
            // gives true. Any other type, or missing spokenTextInfo, leaves the view visible with
            // no data set.
            if(mDetail!=null && mDetail.spokenTextInfo!=null){
                if ("SPOKEN_TEXT_TYPE_SENTENCE".equals(mDetail.spokenTextInfo.spokenTextType)) {
                    viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).setData(result, false,true);
                } else if ("SPOKEN_TEXT_TYPE_WORD".equals(mDetail.spokenTextInfo.spokenTextType)) {
                    viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).setData(result, true,true);
                }
            }
        } else {
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).gone();
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).setData(result, false,true);
        }
    }

    @Override
    public void showMyAnswer(TPADataStruct tpaDataStruct, QuestionDetailModelV1_1.UIControlV1_1 control) {
        // Builds the display model from server data. The first voice supplies duration and url,
        // and the first text is parsed as an evaluation JSON. If the JSON cannot be parsed,
        // model.result stays unset while the audio is still shown.
        if (tpaDataStruct != null && tpaDataStruct.enableData()) {
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).visible();
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).emptyLayout(false);

            EvaluateResultModel model = new EvaluateResultModel();

            if (!ListUtils.isEmpty(tpaDataStruct.voices) && tpaDataStruct.voices.get(0) != null) {
                model.duration = tpaDataStruct.voices.get(0).time;
                model.url = tpaDataStruct.voices.get(0).url;
            }
            if (!ListUtils.isEmpty(tpaDataStruct.texts) && tpaDataStruct.texts.get(0)!=null) {
                EvaluatorResult result = jsonAnswerToModel(tpaDataStruct.texts.get(0).getContent());
                if (result != null) {
                    model.result = result;
                }
            }

            if(mDetail!=null && mDetail.spokenTextInfo!=null){
                if ("SPOKEN_TEXT_TYPE_SENTENCE".equals(mDetail.spokenTextInfo.spokenTextType)) {
                    viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).setData(model, false,false);
                } else if ("SPOKEN_TEXT_TYPE_WORD".equals(mDetail.spokenTextInfo.spokenTextType)) {
                    viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).setData(model, true,false);
                }
            }

        } else {
            // Without usable data, showNoAnswer shows the empty layout; otherwise the spoken view
            // is hidden.
            if (control != null && control.showNoAnswer) {
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).visible();
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).emptyLayout(true);
            } else {
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).gone();
            }
        }
    }

    /**
     * Returns null for empty input and for any parse exception, so callers treat malformed JSON
     * the same as no text.
     */
    private EvaluatorResult jsonAnswerToModel(String answer) {
        if (!TextUtils.isEmpty(answer)) {
            try {
                return new Gson().fromJson(answer, EvaluatorResult.class);
            } catch (Exception ex) {
                return null;
            }

        }
        return null;
    }

    @Override
    public void showLocalTextAnswer(String textAnswer) {

    }

    @Override
    public void showLocalImageAnswer(List<AnswerModel> imageAnswer) {

    }

    @Override
    public void showLocalAudioAnswer(List<AnswerModel> audioAnswer) {

    }

    @Override
    public void showLocalVideoAnswer(AnswerModel videoAnswer) {

    }

    /**
     * Restores a local answer only when both the text and the audio list are non-empty, and only
     * displays it when the text is the marker. Example: the marker plus one audio item loads the
     * file by mDetail.number. The parsed result, the audio's seconds and its url then form the
     * model, and the label switches to RECORD_ONE_MORE.
     */
    @Override
    public void showLocalAiSpokenAnswer(String textAnswer, List<AnswerModel> audioAnswer) {
        if (!TextUtils.isEmpty(textAnswer) && (!ListUtils.isEmpty(audioAnswer))) {
            //取出本地文件
            HomeworkLog.log("AiSpokenQuestionFragment","showLocalAiSpokenAnswer","ai语音题展示本地作答");
            if (AI_SPOKEN_SPECIAL_TEXT.equals(textAnswer)) {
                try {
                    // mDetail is dereferenced here without a null check, so this path expects
                    // bindData to have run with a model first.
                    textAnswer = AiSpokenStorageUtil.loadStringFromFile(getContext(),mDetail.number);
                } catch (Exception e) {
                    HomeworkLog.log("AiSpokenQuestionFragment","showLocalAiSpokenAnswer","ai语音题获取本地口语题存储失败");
                    showToast("获取本地口语题存储失败");
                }

                // If the load threw, textAnswer still holds the marker, so nothing is shown and
                // the cache is not updated.
                if (!AI_SPOKEN_SPECIAL_TEXT.equals(textAnswer)) {
                    //更新缓存
                    AiSpokenAnswerCacheHelper.addAiSpoken(mDetail.number);

                    // The model is created lazily, so it stays null only when the JSON does not
                    // parse and the first audio item is null. In that case the spoken view is
                    // hidden.
                    EvaluateResultModel model = null;

                    EvaluatorResult result = jsonAnswerToModel(textAnswer);
                    if (result != null) {
                        if(model==null){
                            model =new EvaluateResultModel();
                        }
                        model.result = result;
                    }
                    // The audio list is already known to be non-empty from the outer check; only
                    // its first element is used.
                    if (!ListUtils.isEmpty(audioAnswer) && audioAnswer.get(0)!=null) {
                        if(model==null){
                            model =new EvaluateResultModel();
                        }
                        model.duration = audioAnswer.get(0).getSecond();
                        model.url = audioAnswer.get(0).getUrl();
                    }
                    if(model!=null){
                        viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).visible();
                        viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).emptyLayout(false);

                        viewQuery.id(R.id.practice_fragment_ai_spoken_question_audio_text).text(RECORD_ONE_MORE);

                        HubbleUtil.onShowEvent(getContext(),"6749572218906624",null);

                        // Same sentence/word choice as in the other display paths, with false as
                        // the third argument because this answer is restored rather than freshly
                        // evaluated.
                        if(mDetail!=null && mDetail.spokenTextInfo!=null){
                            if ("SPOKEN_TEXT_TYPE_SENTENCE".equals(mDetail.spokenTextInfo.spokenTextType)) {
                                viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).setData(model, false,false);
                            } else if ("SPOKEN_TEXT_TYPE_WORD".equals(mDetail.spokenTextInfo.spokenTextType)) {
                                viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).setData(model, true,false);
                            }
                        }

                    }else{
                        viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).gone();
                    }
                }
            }
        }else{
            HomeworkLog.log("AiSpokenQuestionFragment","showLocalAiSpokenAnswer","ai语音题没有本地作答");
        }
    }

    @Override
    public void showMyselfCorrected(boolean isCorrected) {

    }

    @Override
    public void showHistory(List<QuestionDetailModelV1_1.SolutionV1_1> history) {
        // Null or empty history hides both the history group and the expand control.
        if (history == null || history.size() == 0) {
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_group).gone();
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_record_layout).gone();
            return;
        }

        // The copy is a new list holding the same solution objects. Clearing texts, images and
        // videos below therefore also changes the solutions the caller passed in.
        List<QuestionDetailModelV1_1.SolutionV1_1> result = new ArrayList<>();
        result.addAll(history);

        boolean hasAnswer = false;

        //历史作答只保留语音相关内容
        for (QuestionDetailModelV1_1.SolutionV1_1 solution : result) {
            if (solution != null) {
                // hasAnswer becomes true if any solution has usable comment data or AI spoken
                // content. Texts, images and videos are cleared either way.
                if (solution.comment != null && solution.comment.enableData()) {
                    hasAnswer = true;
                }
                if (solution.content != null) {
                    if (solution.content.enableAISpokenContent()) {
                        hasAnswer = true;
                    }
                    if (solution.content.texts != null && !ListUtils.isEmpty(solution.content.texts)) {
                        solution.content.texts.clear();
                    }
                    if (solution.content.images != null && !ListUtils.isEmpty(solution.content.images)) {
                        solution.content.images.clear();
                    }
                    if (solution.content.videos != null && !ListUtils.isEmpty(solution.content.videos)) {
                        solution.content.videos.clear();
                    }
                }
            }
        }

        //只有确实存在作答才去show
        if (hasAnswer) {
            // total counts the original history, including null entries. Example: 2 entries hide
            // the expand control, while 3 entries show it.
            int total = history.size();
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_answer_history).view(AnswerHistoryLayoutV1_1.class).setHistory(result);
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_group).visible();
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_record_layout).visibility(total <= 2 ? View.GONE : View.VISIBLE);
        } else {
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_group).gone();
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_record_layout).gone();
        }
    }

    @Override
    public void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> content) {
        viewQuery.id(R.id.practice_fragment_ai_spoken_question_content).view(RichTextLayout.class).setData(content);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.practice_fragment_ai_spoken_question_audio_bg
                || id==R.id.practice_fragment_ai_spoken_question_audio_mic) {
            // Without RECORD_AUDIO, PermissionsUtil asks for it through a tip dialog. onAllow
            // continues to recording, and a refusal does nothing. The return means recording
            // starts here only when the permission is already granted.
            if(!PermissionsUtil.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)){
                PermissionsUtil.request(getActivity(), "请求录音权限", new PermissionsUtil.OnRequestPermissionListener() {
                    @Override
                    public void showDialog(String message, final PermissionsUtil.Action action) {
                        DialogFactory.newTipBuilder()
                                .left("取消")
                                .leftStyle(R.style.TextBlack18N)
                                .right("继续")
                                .title("温馨提示")
                                .touchOutside(false)
                                .rightStyle(R.style.TextOrange18N)
                                .content(message)
                                .autoClose(true)
                                .rightClickListener((OnButtonClickListener & Serializable) f-> {
                                        action.onRequest();
                                })
                                .show(getActivity().getSupportFragmentManager());
                    }

                    @Override
                    public void onAllow() {
                        //去作答
                        showAiSpokenInActivity();
                    }

                    @Override
                    public void onRefuse(boolean alwayRefuse) {

                    }
                }, Manifest.permission.RECORD_AUDIO);
                return;
            }

            //去作答
            showAiSpokenInActivity();

        }else if(id==R.id.practice_fragment_ai_spoken_question_history_answer_record_layout){
            // Toggles the history between collapsed and expanded, and switches the check/roll
            // label and the arrow icon to match.
            if(viewQuery.id(R.id.practice_fragment_ai_spoken_question_answer_history).view(AnswerHistoryLayoutV1_1.class).isHistoryOpen()){
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_answer_history).view(AnswerHistoryLayoutV1_1.class).hideHistory();
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_check_or_roll).text("查看全部");
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_collapse);
            }else{
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_answer_history).view(AnswerHistoryLayoutV1_1.class).showHistory();
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_check_or_roll).text("收起");
                viewQuery.id(R.id.practice_fragment_ai_spoken_question_history_answer_record_arrow).view(ImageView.class).setImageResource(R.drawable.practice_ic_unfold);
            }
        }
    }

    private void showAiSpokenInActivity(){
        // Does nothing without read content, since that content is what the posted event carries.
        if(mDetail==null ||mDetail.spokenTextInfo==null || TextUtils.isEmpty(mDetail.spokenTextInfo.readContent)){
            return;
        }

        // The label equals RECORD_ONE_MORE only after a result has been displayed. In that case
        // the old result is hidden and cleared, and its local file deleted, before a new recording
        // starts.
        if(RECORD_ONE_MORE.equals(viewQuery.id(R.id.practice_fragment_ai_spoken_question_audio_text).view(TextView.class).getText())){
            HubbleUtil.onClickEvent(getContext(),"6749573282293760",null);

            //重新录音,从头开始
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).gone();
            viewQuery.id(R.id.practice_fragment_ai_spoken_question_my_spoken_view).view(MyAiSpokenView.class).clearData();

            //清除本地文件
            AiSpokenStorageUtil.delete(getContext(),mDetail.number);
        }

        PracticeEvent mEvent=new PracticeEvent(536871012);

        mEvent.writeString("content",mDetail.spokenTextInfo.readContent);
        // The event carries lessonNumber, not the question number that keys the local file.
        mEvent.writeString("number",mDetail.lessonNumber);
        EventBus.getDefault().post(mEvent);
    }

}
