/*
 * Converts locally stored answers into the V1_1 submission model and posts them as an automatic
 * submit. convertSubmitList maps each answer's body parts to texts, images or voices, and reads AI
 * spoken answers from a file instead of the stored content. submit fetches all answered questions
 * for an exam from AnswerManager, converts them and attaches log info that marks the submit as
 * automatic and notes failed uploads. It then posts the result and hands the response to the
 * caller's listener.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.HomeworkSubmitModel;
import com.hk.brivonix.practice.model.QuestionDetailSubmitModelV1_1;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.model.StageTestLogInfo;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.brivonix.practice.model.TPADataItemStruct;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SubmitAnswerUtilV1_1 {


    /**
     * Produces one output entry per input answer, in the same order, even when an answer's body is
     * empty.
     */
    public static List<QuestionDetailSubmitModelV1_1> convertSubmitList(List<SubmitAnswerModel> list, Context context) {
        List<QuestionDetailSubmitModelV1_1> answerList = new ArrayList<>();
        for (SubmitAnswerModel item : list) {
            QuestionDetailSubmitModelV1_1 submitModelV11 = new QuestionDetailSubmitModelV1_1();
            if (item.questionNumber != null) {
                submitModelV11.questionNumber = item.questionNumber;
            }
            List<TPADataItemStruct.TPADataItemText> texts = null;
            List<TPADataItemStruct.TPADataItemImage> images = new ArrayList<>();
            List<TPADataItemStruct.TPADataItemAudio> audios = new ArrayList<>();
            TPADataStruct dataStruct = null;
            // dataStruct is created only for a non-empty body; otherwise texts stays null and
            // images and audios stay empty, so the assignments below never reach a null
            // dataStruct.
            if (!ListUtils.isEmpty(item.body)) {
                dataStruct = new TPADataStruct();
                for (AnswerModel model : item.body) {
                    // Body types are 1 text, 2 image and 3 audio; other types are skipped. For a
                    // body of one text and two images, the content gets one text, two images and
                    // no voices.
                    if (model.getType() == 1) {
                        if (texts == null) {
                            texts = new ArrayList<>();
                        }
                        TPADataItemStruct.TPADataItemText dataText = new TPADataItemStruct.TPADataItemText();
                        // For an AI spoken question the text comes from a file keyed by question
                        // number; if reading fails, the error is logged and the text entry is
                        // still added with no text.
                        if (AiSpokenAnswerCacheHelper.containsAiSpoken(model.getQuestionNumber()) && dataStruct != null) {
                            try {
                                String text = AiSpokenStorageUtil.loadStringFromFile(context, model.getQuestionNumber());
                                dataText.text = text;
                            } catch (Exception e) {
                                e.printStackTrace();
                                HomeworkLog.log("SubmitAnswerUtilV1_1", "convertSubmitList", "新老提交模型转换时，从文件中取ai口语题的文字作答时失败");
                            }
                        } else {
                            dataText.text = model.getContent();
                        }
                        texts.add(dataText);

                    } else if (model.getType() == 2) {
                        TPADataItemStruct.TPADataItemImage dataImage = new TPADataItemStruct.TPADataItemImage();
                        dataImage.rotateAngle = model.getPicRotateAngle();
                        dataImage.url = model.getUrl();
                        images.add(dataImage);
                    } else if (model.getType() == 3) {
                        TPADataItemStruct.TPADataItemAudio dataAudio = new TPADataItemStruct.TPADataItemAudio();
                        dataAudio.url = model.getUrl();
                        dataAudio.time = model.getSecond();
                        audios.add(dataAudio);
                    }
                }
            }

            // Each list is attached only when it has entries, so empty kinds are left unset in the
            // content.
            if (!ListUtils.isEmpty(texts)) {
                dataStruct.texts = texts;
            }
            if (!ListUtils.isEmpty(images)) {
                dataStruct.images = images;
            }
            if (!ListUtils.isEmpty(audios)) {
                dataStruct.voices = audios;
            }
            if (dataStruct != null) {
                submitModelV11.content = dataStruct;
            }
            answerList.add(submitModelV11);
        }
        return answerList;

    }


    public static List<QuestionDetailSubmitModelV1_1> convertSubmitList(List<SubmitAnswerModel> list) {
        return convertSubmitList(list, null);
    }

    /**
     * 调用自动提交的接口，传出用户提交情况供客户端刷新界面
     */
    public static void submit(Context context, String examNum, final ApiListener<QuestionDetailSubmitSuccessModelV1_1> listener) {
        //获取所有作答过的题
        HomeworkSubmitModel allSubmitAnswer = AnswerManager.getInstance().findSubmitAnswer(examNum, true);
        // When nothing is found for the exam, no request is sent and the listener is never called.
        if (allSubmitAnswer != null) {
            StringBuilder logBuilder = new StringBuilder();
            // The upload failure note is added only when the answers are not marked submitted and
            // some question index is recorded.
            if (!allSubmitAnswer.isSubmit && allSubmitAnswer.questionIndexList.size() > 0) {
                logBuilder.append("题目有图片/语音/视频上传失败");
            }

            // The overload without a context is used here, so the conversion receives a null
            // context.
            List<QuestionDetailSubmitModelV1_1> submitModels = convertSubmitList(allSubmitAnswer.submitAnswerList);

            String url = UrlConst.getQuestionDetailSubmitUrl();
            HttpParams params = new HttpParams();
            params.addV1("examNumber", examNum);
            params.addV1("solutions", submitModels);
            StageTestLogInfo logInfo = new StageTestLogInfo();
            // Marked as an automatic submit; uploadFailInfo is set only when the note above was
            // written.
            logInfo.isAutoSubmit = "1";
            if (!TextUtils.isEmpty(logBuilder.toString())) {
                logInfo.uploadFailInfo = logBuilder.toString();
            }
            params.addV1("logInfo", logInfo);

            Request.post(context, url, params, QuestionDetailSubmitSuccessModelV1_1.class, listener);
        }
    }


}
