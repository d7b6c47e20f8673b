/*
 * Static navigation helpers for the practice module. Most methods pack their arguments into a
 * Bundle under fixed string keys and hand it, with a PracticeRoutePath constant, to
 * BJRouter.navigation. The keys, not the parameter names, are what the destination page reads.
 * imageGallery instead launches GalleryViewActivity directly after clamping the position, and shop
 * fires an ACTION_VIEW market intent. questionDetail passes its data through
 * QuestionDetailParamHelperV1_1 rather than a Bundle, so that helper is filled just before
 * navigating.
 */
package com.hk.brivonix.practice.action.jumpaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.dralania.photopicker.activity.GalleryViewActivity;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.QuestionDetailEntryModelV1_1;
import com.hk.brivonix.practice.model.ShareTaskModel;
import com.hk.brivonix.practice.model.WorkDetailV2Model;
import com.hk.brivonix.practice.ui.questiondetailv1_1.QuestionDetailParamHelperV1_1;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.util.QuestionPage;
import com.hk.zenvenix.common.model.SerializableMap;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PracticeJumper extends CommonJumper {


    /**
     * 答题卡
     */
    public static void answerCardV2(int sourceType, String sourceNumber, String themeId) {
        // Same key layout as questionDetailV2: sourceType goes under "index", sourceNumber under
        // "name" and themeId under "number".
        Bundle bundle = new Bundle();
        bundle.putInt("index", sourceType);
        bundle.putString("name", sourceNumber);
        bundle.putString("number", themeId);
        BJRouter.navigation(PracticeRoutePath.AnswerCardV2, bundle);
    }

    /**
     * 解析
     */
    public static void courseTestExplain(String examNumber, String themeId) {
        Bundle bundle = new Bundle();
        // examNumber and themeId go under "exam_number" and "clazzNumber", the same keys
        // courseTestReport uses; courseTestList sends only "clazzNumber".
        bundle.putString("exam_number", examNumber);
        bundle.putString("clazzNumber", themeId);
        BJRouter.navigation(PracticeRoutePath.CourseTestExplain, bundle);
    }

    /**
     * 题目列表
     */
    public static void courseTestList(String themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("clazzNumber", themeId);
        BJRouter.navigation(PracticeRoutePath.CourseTestList, bundle);
    }

    /**
     * 报告
     */
    public static void courseTestReport(String examNumber, String themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("exam_number", examNumber);
        bundle.putString("clazzNumber", themeId);
        BJRouter.navigation(PracticeRoutePath.CourseTestReport, bundle);
    }


    public static void homeworkDetail(String sourceType, Map paper, WorkDetailV2Model workDetailModel, String sourceNumber, String studentId) {
        Bundle bundle = new Bundle();
        bundle.putString("number", sourceType);
        bundle.putSerializable("model", workDetailModel);
        bundle.putString("info", sourceNumber);
        bundle.putString("id", studentId);
        // putSerializable needs a Serializable and the Map type is not one, so the paper map is
        // wrapped in SerializableMap; when paper is null the "map" key is left out entirely.
        if (paper != null) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(paper);
            bundle.putSerializable("map", serializableMap);
        }
        BJRouter.navigation(PracticeRoutePath.HomeworkDetails, bundle);
    }

    public static void homeworkQuestionAnalysis(ArrayList<? extends RichTextLayout.IRichTextItem> questionModel, ArrayList<? extends RichTextLayout.IRichTextItem> categoryModel, String questionId) {
        Bundle bundle = new Bundle();
        bundle.putString("logger_id", questionId);
        // ArrayList is Serializable, so both lists go in directly; note that categoryModel is
        // stored under "data" and questionModel under "model".
        bundle.putSerializable("data", categoryModel);
        bundle.putSerializable("model", questionModel);

        BJRouter.navigation(PracticeRoutePath.HomeworkQuestionAnalysis, bundle);
    }

    /**
     * 分享作业
     */
    public static void homeworkShareTask(ShareTaskModel shareTaskModel, String sourceNumber) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareTask", shareTaskModel);
        bundle.putString("number", sourceNumber);

        BJRouter.navigation(PracticeRoutePath.HomeworkShareTask, bundle);
    }

    /**
     * 查看他人作业
     */
    public static void homeworkShowOtherWork(boolean isPaper, String paperNumber, String questionNumber) {
        Bundle bundle = new Bundle();
        // The key set depends on isPaper: true sends "paperNumber" plus "studentNumber" (filled
        // from the questionNumber argument); false sends only "questionNumber", filled from the
        // paperNumber argument.
        if (isPaper) {
            bundle.putString("paperNumber", paperNumber);
            bundle.putString("studentNumber", questionNumber);
        } else {
            bundle.putString("questionNumber", paperNumber);
        }

        BJRouter.navigation(PracticeRoutePath.HomeworkShowOtherWork, bundle);
    }

    /**
     * @param list     图片列表
     * @param position 点击的位置
     */
    public static void imageGallery(Context activity, List<PhotoInfo> list, int position, ImageView targetImg) {
        // A null or empty list shows a toast and returns without launching the gallery.
        if (list == null || list.size() == 0) {
            ToastUtils.showShortToast(activity, "图片列表为空");
            return;
        }
        // Out-of-range positions are clamped and logged rather than rejected; with 3 images,
        // position -2 becomes 0 and position 5 becomes 2.
        if (position < 0) {
            position = 0;
            Log.e("Jumper", "position < 0");
        }
        if (position >= list.size()) {
            position = list.size() - 1;
            Log.e("Jumper", "position >= list.size");
        }
        GalleryViewActivity.launch(activity, list, position, targetImg);
    }

    /**
     * 题目详情页
     *
     * @param params 进入页面所需的数据
     */
    public static void questionDetail(QuestionDetailEntryModelV1_1 params) {
        // This route carries no Bundle, so setParam must run before navigation for the entry model
        // to reach the page.
        QuestionDetailParamHelperV1_1.setParam(params);
        BJRouter.navigation(PracticeRoutePath.HomeworkQuestionDetail);
    }

    public static void questionDetailV2(int sourceType, String sourceNumber, String themeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", sourceType);
        bundle.putString("name", sourceNumber);
        bundle.putString("number", themeId);
        BJRouter.navigation(PracticeRoutePath.HomeworkQuestionDetailV2, bundle);
    }



    public static void shop(Context context) {
        // Passes no store package, so the intent is not restricted to one market app.
        shop(context, null);
    }

    /**
     * @param packageName 可以为null
     */
    public static void shop(Context context, String packageName) {
        try {
            // The market URI always names this app's own package from context.getPackageName();
            // the packageName argument only picks which app handles the intent.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK lets startActivity work when context is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception, such as no app able to handle the market URI, ends in a toast instead
            // of propagating.
            ToastUtils.showShortToast(context, "没有安装任何应用商城");

        }
    }

    public static void wrongQuestionDetail(String name,
                                           String id,
                                           boolean bool,
                                           boolean flag, int status,
                                           int index,
                                           QuestionPage type,
                                           List<? extends IQuestion> list,
                                           boolean hasJxQuestion,
                                           String traceId
    ) {
        Bundle bundle = new Bundle();
        // Keys cross several parameters: id goes under "trace_id" and traceId under "code", bool
        // under "flag" and flag under "bool", status under "index" and index under "status".
        bundle.putString("number", name);
        bundle.putString("trace_id", id);
        bundle.putString("code", traceId);
        bundle.putBoolean("flag", bool);
        bundle.putBoolean("bool", flag);
        bundle.putBoolean("mode", hasJxQuestion);
        bundle.putInt("index", status);
        bundle.putInt("status", index);
        // The cast throws ClassCastException if the caller's List implementation is not
        // Serializable; an ArrayList passes.
        bundle.putSerializable("list", (Serializable)list);
        bundle.putSerializable("page", type);
        BJRouter.navigation(PracticeRoutePath.HomeworkQuestionWrongDetail, bundle);
    }

    /**
     * 错题统计列表
     */
    public static void wrongQuestionList(int index, String name) {
        Bundle bundle = new Bundle();
        // The index argument is sent under the key "id".
        bundle.putInt("id", index);
        bundle.putString("name", name);
        BJRouter.navigation(PracticeRoutePath.WrongQuestionList, bundle);
    }

    /**
     * video 播放
     */
    public static void videoPlayer(String playUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("url", playUrl);
        BJRouter.navigation(PracticeRoutePath.VideoPlayer, bundle);
    }
}
