/*
 * Builds the full endpoint URLs for the question module from a base address that can be switched
 * at runtime. initConfig picks the base from an environment code. Each getter joins that base with
 * a fixed path at the moment it is called, so any URL built after a switch uses the new base.
 */
package com.hk.brivonix.question.common;

public class QuestionUrlConstant {
    /**
     * Mutable static shared by all getters. It starts at the production base, so calls made before
     * initConfig still get a usable URL.
     */
    private static String BASE_URL = "https://api.example";

    /**
     * Maps 1 to production, 2 to beta, and both 3 and 4 to the dev base. Any other code falls back
     * to production, so an unknown value never leaves the previous base in place. For example,
     * initConfig(7) gives the same base as initConfig(1). URLs built earlier are not changed.
     */
    public static void initConfig(int type) {
        switch (type) {
            case 1: {
                //线上
                BASE_URL = "https://api.example";
            }
            break;
            case 2: {
                //BETA
                BASE_URL = "https://beta-api.example";
            }
            break;
            case 3: {
                //DEV
                BASE_URL = "http://dev-api.example";
            }
            break;
            case 4: {
                BASE_URL = "http://dev-api.example";
            }
            break;
            default:
                BASE_URL = "https://api.example";
        }
    }

    /**
     * The getters concatenate on every call instead of caching. Callers should fetch the URL each
     * time rather than storing it before initConfig runs.
     */
    public static String getChapterListUrl() {
        return BASE_URL + "/questions/chapter/list";
    }


    public static String getQuestionTopicListUrl() {
        return BASE_URL + "/questions/topic/list";
    }

    public static String getPaperDetailUrl() {
        return BASE_URL + "/questions/paper/detail";
    }

    public static String getPracticeSubmitUrl() {
        return BASE_URL + "/questions/practice/submit";
    }

    public static String getPracticeDetailUrl() {
        return BASE_URL + "/questions/practice/detail";
    }

    public static String getKnowledgeListUrl() {
        return BASE_URL + "/questions/knowledge/list";
    }

    /**
     * The wrong-question and paper-list endpoints use the "/v2" prefix. The chapter, practice,
     * knowledge, favorites and category endpoints do not.
     */
    public static String getWrongChapterListUrl() {
        return BASE_URL + "/v2/questions/wrong/chapterList";
    }

    public static String getWrongPaperListUrl() {
        return BASE_URL + "/v2/questions/wrong/paperList";
    }

    public static String getWrongChapterOptionUrl() {
        return BASE_URL + "/v2/questions/wrong/chapterOptions";
    }

    public static String getWrongPaperDetailUrl() {
        return BASE_URL + "/v2/questions/wrong/paperDetail";
    }

    public static String getWrongChapterDetailUrl() {
        return BASE_URL + "/v2/questions/wrong/chapterDetail";
    }

    public static String getPracticeRecordListUrl() {
        return BASE_URL + "/questions/practice/list";
    }

    public static String getWrongDeleteUrl() {
        return BASE_URL + "/v2/questions/wrong/delete";
    }

    public static String getQuestionHomepageUrl() {
        return BASE_URL + "/questions/homepage/index";
    }

    public static String getTopicFavorteDetailUrl() {
        return BASE_URL + "/questions/topicfavorites/detail";
    }

    public static String getSubmitCategoryUrl() {
        return BASE_URL + "/questions/my/submit_category";
    }

    public static String getCategoryListUrl() {
        return BASE_URL + "/questions/category/list";
    }

    public static String getUserCategoryListUrl() {
        return BASE_URL + "/questions/my/category_list";
    }

    public static String getAddFavoriteUrl() {
        return BASE_URL + "/questions/topicfavorites/add";
    }

    public static String getCancelFavoriteUrl() {
        return BASE_URL + "/questions/topicfavorites/cancel";
    }

    public static String getPracticeActivityListUrl() {
        return BASE_URL + "/v2/questions/practice/activityList";
    }

    public static String getSprintPaperListUrl() {
        return BASE_URL + "/v2/questions/paper/list";
    }

    public static String getActivityPaperListUrl() {
        return BASE_URL + "/v2/questions/paper/activityPaperList";
    }

    public static String getTopicFavoritesUrl() {
        return BASE_URL + "/questions/topicfavorites/list";
    }

    public static String getQuestionsMyBuyUrl() {
        return BASE_URL + "/questions/my/buy";
    }
}
