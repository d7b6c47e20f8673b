/*
 * Per-user cached data and flags kept in a preference store through AbstractSetting: plain values
 * go through int, long and string accessors, single objects through putModel and getModel, and
 * lists through putModelList and getModelList. Several keys hold server results (home page,
 * version, news banners, practice and paper models) to be read back later. Subject tabs use one
 * key per subject, built by appending the subject id to SUBJECT_TAB. Read news ids are stored as a
 * JSON array string handled directly with fastjson. Defaults differ by key: question amount 5,
 * minor id and last message id "0", some strings "".
 */
package com.valravia.student.setting;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valravia.student.model.HomePageResult;
import com.valravia.student.model.NewsListResult;
import com.valravia.student.model.TabModel;
import com.valravia.student.model.VersionModel;
import com.hk.brivonix.question.model.BorderModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.KnowLedgeModel;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionListModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.common.lib.appcompat.AbstractSetting;

import java.util.List;

public class UserSetting extends AbstractSetting {
    public static final String LAST_MESSAGE_ID = "LAST_MESSAGE_ID";
    public static final String GET_PROFILE_TIME = "GET_PROFILE_TIME";
    /**
     * getHomePage reads only this exact key, so changing the string leaves any home page saved
     * under the old key unread.
     */
    public final static String HOME_PAGE = "HOME_PAGE_2.1.0";
    public final static String KNOWLEDGE_MODEL = "KNOWLEDGE_MODEL";
    public final static String PRACTICE_MODEL = "PRACTICE_MODEL";
    public final static String PAPER_MODEL = "PAPER_MODEL";
    public static final String SUBJECT_TAB = "SUBJECT_TAB";
    public static final String QUESTION_CUR_MINOR_ID = "QUESTION_CUR_MINOR_ID";
    public static final String QUESTION_TEST_BRODERS = "QUESTION_TEST_BRODERS";
    public static final String QUESTION_WRONG_ANALYSIS_TOTAL = "QUESTION_WRONG_ANALYSIS_TOTAL";
    public static final String QUESTION_USER_ANSWERS = "QUESTION_USER_ANSWERS";
    public final static String HOME_VERSION = "HOME_VERSION";

    public static final String QUESTION_MAIN_CURRENT_SUBJECT = "QUESTION_MAIN_CURRENT_SUBJECT";
    public static final String QUESTION_MAIN_USER_CATEGORY = "QUESTION_MAIN_USER_CATEGORY";
    public static final String QUESTION_MAIN_CATEGORY = "QUESTION_MAIN_CATEGORY";
    public static final String CACHE_SIZE = "CACHE_SIZE";

    public static final String NEWS_READ = "NEWS_READ";

    public static final String CUR_QUESTION_AMOUNT = "CUR_QUESTION_AMOUNT";
    public static final String CATEGORY_CHOSE = "CATEGORY_CHOSE";
    public static final String NEWS_BANNER_LIST = "NEWS_BANNER_LIST";
    public static final String NO_DISTURB = "NO_DISTURB";

    /**
     * Same key string as CommonSetting.HOME_UPDATE, so the two classes address the same entry when
     * they are built with the same preference file key.
     */
    public static final String HOME_UPDATE = "HOME_UPDATE";

    public UserSetting(Context context, String prefFileKey) {
        super(context, prefFileKey);
    }

    public void setCurQuestionAmount(int amount) {
        putInt(CUR_QUESTION_AMOUNT, amount);
    }

    public int getCurQuestionAmount() {
        // Returns 5 when no amount has been stored yet.
        return getInt(CUR_QUESTION_AMOUNT, 5);

    }

    /**
     * 是否已经选择了科目
     */
    public void setCategoryChose(boolean choose) {
        putBoolean(CATEGORY_CHOSE, choose);
    }

    /**
     * 是否已经选择了科目
     */
    public boolean getCategoryChose() {
        return getBoolean(CATEGORY_CHOSE, false);
    }

    /**
     * Stores the given string under QUESTION_CUR_MINOR_ID; the getter falls back to "0" when
     * nothing was saved.
     */
    public void setQuestionCurMinorId(String picId) {
        putString(QUESTION_CUR_MINOR_ID, picId);
    }

    public String getQuestionCurMinorId() {
        return getString(QUESTION_CUR_MINOR_ID, "0");
    }

    public void setQuestionTestBroders(List<BorderModel> picId) {
        putModelList(QUESTION_TEST_BRODERS, picId);
    }

    /**
     * Reads back the list written by setQuestionTestBroders under the same key, with each element
     * read as BorderModel.
     */
    public List<BorderModel> getQuestionTestBorders() {
        return getModelList(QUESTION_TEST_BRODERS, BorderModel.class);
    }

    public void setWrongAnalysisTotal(String str) {
        putString(QUESTION_WRONG_ANALYSIS_TOTAL, str);
    }

    public String getWrongAnalysisTotal() {
        return getString(QUESTION_WRONG_ANALYSIS_TOTAL, "");
    }

    public void setUserAnswers(List<PracticeLocalItemModel> data) {
        putModelList(QUESTION_USER_ANSWERS, data);
    }

    public List<PracticeLocalItemModel> getUserAnswers() {
        return getModelList(QUESTION_USER_ANSWERS, PracticeLocalItemModel.class);
    }

    /**
     * Stores a position as an int; with nothing stored the getter returns 0.
     */
    public void setQuestionMainCurrentSubject(int subjectPosition) {
        putInt(QUESTION_MAIN_CURRENT_SUBJECT, subjectPosition);
    }

    public int getQuestionMainCurrentSubject() {
        return getInt(QUESTION_MAIN_CURRENT_SUBJECT, 0);
    }

    /**
     * Kept as a raw string; the getter returns "" rather than null when unset.
     */
    public void setQuestionMainCategory(String data) {
        putString(QUESTION_MAIN_CATEGORY, data);
    }

    public String getQuestionMainCategory() {
        return getString(QUESTION_MAIN_CATEGORY, "");
    }

    public void setQuestionMainUserCategory(List<CategoryUserItemModel> data) {
        putModelList(QUESTION_MAIN_USER_CATEGORY, data);
    }

    public List<CategoryUserItemModel> getQuestionMainUserCategory() {
        return getModelList(QUESTION_MAIN_USER_CATEGORY, CategoryUserItemModel.class);
    }

    public int getCacheSize() {
        return getInt(CACHE_SIZE, 0);
    }

    public void setCacheSize(int size) {
        putInt(CACHE_SIZE, size);
    }

    /**
     * Returns 0L when no time has been saved, so an unset value is smaller than any real positive
     * timestamp.
     */
    public long getProfileTime() {
        return getLong(GET_PROFILE_TIME, 0L);
    }

    public void setProfileTime(long time) {
        putLong(GET_PROFILE_TIME, time);
    }

    public void setHomePage(HomePageResult homepage) {
        putModel(HOME_PAGE, homepage);
    }

    public HomePageResult getHomePage() {
        return getModel(HOME_PAGE, HomePageResult.class);
    }

    public void setKnowledgeArticle(KnowLedgeModel curUseFullArticle) {
        putModel(KNOWLEDGE_MODEL, curUseFullArticle);
    }

    public KnowLedgeModel getKnowledgeArticle() {
        return getModel(KNOWLEDGE_MODEL, KnowLedgeModel.class);
    }

    /**
     * Read back through getPracticeMode, which uses the same PRACTICE_MODEL key.
     */
    public void setPracticeModel(QuestionListModel practiceModel) {
        putModel(PRACTICE_MODEL, practiceModel);
    }

    public QuestionListModel getPracticeMode() {
        return getModel(PRACTICE_MODEL, QuestionListModel.class);
    }

    public void setPaperModel(TestPaperModel paperModel) {
        putModel(PAPER_MODEL, paperModel);
    }

    public TestPaperModel getPaperModel() {
        return getModel(PAPER_MODEL, TestPaperModel.class);
    }

    /**
     * Read back through getVersionModel, which uses the same HOME_VERSION key.
     */
    public void setHomeVersion(VersionModel versionModel) {
        putModel(HOME_VERSION, versionModel);
    }

    public VersionModel getVersionModel() {
        return getModel(HOME_VERSION, VersionModel.class);
    }

    public void setNewsBannerList(NewsListResult listResult) {
        putModel(NEWS_BANNER_LIST, listResult);
    }

    public NewsListResult getNewsBannerList() {
        return getModel(NEWS_BANNER_LIST, NewsListResult.class);
    }

    public void setNoDisturb(int type) {
        putInt(NO_DISTURB, type);
    }

    public int getNoDisturb() {
        return getInt(NO_DISTURB, 0);
    }

    /**
     * Each subject gets its own key, e.g. subject id "12" writes to "SUBJECT_TAB12"; a null id
     * gives the key "SUBJECT_TABnull" through string concatenation.
     */
    public void setSubjectTabList(String subjectId, List<TabModel> list) {
        putModelList(SUBJECT_TAB + subjectId, list);
    }

    public List<TabModel> getSubjectTabList(String subjectId) {
        return getModelList(SUBJECT_TAB + subjectId, TabModel.class);
    }

    /**
     * Returns the string "0" rather than null when no message id has been saved.
     */
    public String getLastMessageId() {
        return getString(LAST_MESSAGE_ID, "0");
    }

    public void setLastMessageId(String lastMessageId) {
        putString(LAST_MESSAGE_ID, lastMessageId);
    }

    /**
     * Returns null when nothing is stored; otherwise fastjson parses the stored array, e.g.
     * "[3,7]" becomes a list of 3L and 7L.
     */
    public List<Long> getNewsRead() {
        String news_ids = getString(NEWS_READ, null);
        if (news_ids != null)
            return JSON.parseArray(news_ids, Long.class);
        else
            return null;
    }

    /**
     * A non-null list is written as a JSON array string, e.g. [3, 7] becomes "[3,7]"; a null list
     * passes null to putString.
     */
    public void setNewsRead(List<Long> news_ids) {
        String value = null;
        if (news_ids != null)
            value = JSON.toJSONString(news_ids);
        putString(NEWS_READ, value);
    }

}
