/*
 * Saves and loads question-module state, such as the category, the paper, the knowledge article,
 * answers and borders. It uses fixed keys in AppCacheHolder and stores objects and lists as JSON
 * strings. Answers kept per question set go to QuestionLocalAnswerHelper's own preference file
 * under "question_local_answers_" plus the id. Getters return null when nothing is stored, and an
 * empty or null id makes the per-id methods do nothing or return null. A key must match exactly
 * between its setter and getter, or stored data becomes unreachable.
 */
package com.hk.brivonix.question.util;

import android.text.TextUtils;

import com.hk.brivonix.question.model.BorderModel;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.KnowLedgeModel;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.JsonParse;

import java.util.List;

public class QuestionHodler {

    public static void setKnowledgeArticle(KnowLedgeModel knowLedgeModel) {
        saveObject("question_knowledge_model", knowLedgeModel);
    }

    public static KnowLedgeModel getKnowledgeArticle() {
        return getObject("question_knowledge_model", KnowLedgeModel.class);
    }

    public static void setUserAnswers(List<PracticeLocalItemModel> list) {
        saveObject("question_user_answers", list);
    }

    public static List<PracticeLocalItemModel> getUserAnswers() {
        return getList("question_user_answers", PracticeLocalItemModel.class);
    }

    /**
     * The write is applied asynchronously; an immediate getLocalAnswers still sees the value
     * through the same SharedPreferences instance.
     */
    public static void setLocalAnswers(String id, List<PracticeLocalItemModel> list) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        QuestionLocalAnswerHelper.getInstance().saveApply("question_local_answers_" + id, JsonParse.toJson(list));
    }

    /**
     * Returns null both for an empty id and when nothing or "" is stored under that id.
     */
    public static List<PracticeLocalItemModel> getLocalAnswers(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String localAnswers = QuestionLocalAnswerHelper.getInstance().read("question_local_answers_" + id);
        if (!TextUtils.isEmpty(localAnswers)) {
            return JsonParse.parseJavaArray(localAnswers, PracticeLocalItemModel.class);
        }
        return null;
    }

    public static void removeLocalAnswer(String id) {
        if (!TextUtils.isEmpty(id)) {
            QuestionLocalAnswerHelper.getInstance().remove("question_local_answers_" + id);
        }
    }

    public static CategoryItemModel getCategoryItem() {
        return getObject("question_category_item", CategoryItemModel.class);
    }

    public static void saveCategoryItem(CategoryItemModel categoryItem) {
        saveObject("question_category_item", categoryItem);
    }

    /**
     * 组织卷的数据
     */
    public static void setPaperModel(TestPaperModel model) {
        saveObject("paper_model", model);
    }

    public static TestPaperModel getPaperModel() {
        return getObject("paper_model", TestPaperModel.class);
    }

    /**
     * Read back by QuestionJumper.paperDetail as the "number" extra.
     */
    public static void setQuestionCurMinorId(String minorId) {
        AppCacheHolder.getAppCacheHolder().save("question_minor_id", minorId);
    }

    public static String getQuestionCurMinorId() {
        return AppCacheHolder.getAppCacheHolder().getString("question_minor_id");
    }

    /**
     * The setter and the getter share the key "question_test_broders"; renaming it in only one of
     * them loses stored borders.
     */
    public static void setQuestionTestBroders(List<BorderModel> broders) {
        saveObject("question_test_broders", broders);
    }

    public static List<BorderModel> getQuestionTestBorders() {
        return getList("question_test_broders", BorderModel.class);
    }

    public static void saveCategoryUserItem(CategoryUserItemModel categoryUserItem) {
        saveObject("question_category_user", categoryUserItem);
    }

    public static CategoryUserItemModel getCategoryUserItem() {
        return getObject("question_category_user", CategoryUserItemModel.class);
    }

    /**
     * The stored flag means "already entered", the opposite of the public meaning, so
     * setFirstIntoQuestionPage(false) makes this return true only if the stored value reads false.
     */
    public static boolean isFirstIntoQuestionPage() {
        return !AppCacheHolder.getAppCacheHolder().getBoolean("first_into_question_page");
    }

    public static void setFirstIntoQuestionPage(boolean isFirst) {
        AppCacheHolder.getAppCacheHolder().save("first_into_question_page", !isFirst);
    }

    /**
     * A null object is saved as a null string, which getObject and getList then treat as empty and
     * answer with null.
     */
    private static void saveObject(String key, Object obj) {
        String objStr = null;
        if (obj != null) {
            objStr = JsonParse.toJson(obj);
        }

        AppCacheHolder.getAppCacheHolder().save(key, objStr);
    }

    private static <T> T getObject(String key, Class<T> clazz) {
        String objectStr = AppCacheHolder.getAppCacheHolder().getString(key);
        if (TextUtils.isEmpty(objectStr)) {
            return null;
        }
        // Non-empty text is parsed as a single object; a list stored under the key would not fit
        // this path.
        return JsonParse.parseJavaObject(objectStr, clazz);
    }

    private static <T> List<T> getList(String key, Class<T> clazz) {
        String listStr = AppCacheHolder.getAppCacheHolder().getString(key);
        if (TextUtils.isEmpty(listStr)) {
            return null;
        }
        // Used for keys written from a List, so the JSON is expected to be an array.
        return JsonParse.parseJavaArray(listStr, clazz);
    }
}
