/*
 * Gathers static navigation helpers for the question screens. Most of them build a Bundle of
 * extras and route to a path string through BJRouter. editTextAnswer instead starts
 * TextAnswerActivity directly with an explicit Intent. paperDetail reads the current minor id from
 * QuestionHodler, so that value should be saved before it is called. The extra keys here must
 * match what each target screen reads.
 */
package com.hk.brivonix.question.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.ui.activity.TextAnswerActivity;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;

public class QuestionJumper extends CommonJumper {


    public static void chapterList() {
        BJRouter.navigation("/question/chapterList");
    }

    public static void choseCategory() {
        BJRouter.navigation("/question/choseCategory");
    }

    /**
     * The request code is passed only as the "id" extra, and the content is passed as "content",
     * for TextAnswerActivity to read.
     */
    public static void editTextAnswer(Context context, int requestCode, String answer) {
        Intent intent = new Intent(context, TextAnswerActivity.class);
        intent.putExtra("id", requestCode);
        intent.putExtra("content", answer);
        context.startActivity(intent);
    }

    public static void favoriteList() {
        BJRouter.navigation("/question/favoriteList");
    }

    public static void fineHandout() {
        BJRouter.navigation("/question/knowledgeList");
    }

    /**
     * The target screen receives the clicked position under "index".
     */
    public static void fineHandoutArticle(int clickFid) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", clickFid);
        BJRouter.navigation("/question/knowledgeArticle", bundle);
    }

    public static void orgPaper() {
        BJRouter.navigation("/question/givenPaper");
    }

    /**
     * Each argument maps to a fixed key that the exercise screen reads. number goes under "id",
     * and the spelling "chpater_mode" has to stay as is. paperModel is attached as a Serializable
     * extra, which may be null.
     */
    public static void questionExercise(int is_recite_mode,
                                        int state,
                                        int type,
                                        String number,
                                        String chapterId,
                                        String sectionId,
                                        String name,
                                        String subject_name,
                                        int is_analysis_mode,
                                        int test_mode,
                                        int chpater_mode,
                                        int source_type,
                                        TestPaperModel paperModel) {
        Bundle bundle = new Bundle();
        bundle.putString("id", number);
        bundle.putString("chapter_id", chapterId);
        bundle.putString("section_id", sectionId);
        bundle.putInt("is_recite_mode", is_recite_mode);
        bundle.putInt("state", state);
        bundle.putInt("type", type);
        bundle.putString("name", name);
        bundle.putString("subject_name", subject_name);
        bundle.putInt("is_analysis_mode", is_analysis_mode);
        bundle.putInt("test_mode", test_mode);
        bundle.putInt("chpater_mode", chpater_mode);
        bundle.putInt("source_type", source_type);
        bundle.putSerializable("model", paperModel);
        BJRouter.navigation("/question/exercise", bundle);
    }

    /**
     * For callers that already built a bundle with the same keys as the overload above.
     */
    public static void questionExercise(Bundle bundle) {
        BJRouter.navigation("/question/exercise", bundle);
    }

    public static void paperDetail(int paperId, int chapterModel) {
        // The minor id comes from the value last stored by QuestionHodler.setQuestionCurMinorId.
        String minorId = QuestionHodler.getQuestionCurMinorId();
        Bundle bundle = new Bundle();
        // paperId is sent as a String under "id" (for example 42 becomes "42"), while chapterModel
        // goes under "source_type".
        bundle.putString("id", String.valueOf(paperId));
        bundle.putString("number", minorId);
        bundle.putInt("source_type", chapterModel);
        BJRouter.navigation("/question/paperDetail", bundle);
    }

    public static void sprintPaper() {
        BJRouter.navigation("/question/sprintPaper");
    }

    public static void wrongSet() {
        BJRouter.navigation("/question/wrongSet");
    }

    public static void practiceRecord() {
        BJRouter.navigation("/question/practiceRecord");
    }

    public static void practiceReport(Bundle bundle) {
        BJRouter.navigation("/question/practiceReport", bundle);
    }

    /**
     * Uses the same key names as questionExercise for id, chapter, section, name and subject, so
     * the settings screen can pass them on.
     */
    public static void practiceSetting(String id, String chapterId, String sectionId, String sectionName, String subjectName) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("chapter_id", chapterId);
        bundle.putString("section_id", sectionId);
        bundle.putString("name", sectionName);
        bundle.putString("subject_name", subjectName);
        BJRouter.navigation("/question/practiceSetting", bundle);
    }

}
