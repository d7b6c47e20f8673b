/*
 * Keys and codes shared across the app: directory path fragments, byte sizes, extra keys for
 * Intents and Bundles, database and event codes, and the action names for notifications. Each
 * nested class holds one kind of key. Senders and receivers match on the string values, not the
 * field names, so the value is what must not change. DB_TYPE_* and HUBBLE_EVENT_TYPE_* are not
 * final, unlike the nested constants.
 */
package com.valravia.student.common;

import com.common.lib.common.INotifyAction;
import com.common.lib.common.INotifyType;

/**
 * Description : 所有常量定义
 */

public class Const {

    /**
     * Starts with a slash and has none at the end, so it joins straight after a root path. For
     * example, root /storage/emulated/0 gives /storage/emulated/0/KaoYan.
     */
    public static final String DIR_EXTERNAL_DIRECTORY = "/KaoYan";
    /**
     * A String.format pattern. The %s slot sits where the platform's app-specific external files
     * path puts the package name, so com.example.app gives /Android/data/com.example.app/files.
     */
    public static final String DIR_SANDBOX_DIRECTORY = "/Android/data/%s/files";
    /**
     * Has a slash at each end, so it fits between a directory and a file name, for example
     * /KaoYan/v/name.
     */
    public static final String DIR_VIDEO_DIRECTORY = "/v/";

    public static class ByteConstants {

        public static final int KB = 1024;
        /**
         * 1024 × 1024 = 1,048,576 bytes. An int holds up to about 2047 MB, so 2048 * MB overflows,
         * and sizes of that order need long arithmetic.
         */
        public static final int MB = KB * KB;
    }

    public static class ID {
        public static final int EDIT_BUTTON_ID = 1;
    }

    /**
     * Extra keys, matched by exact value. Lower-case and upper-case values are different keys; for
     * example, TYPE is type while TOTAL_NUMBER is TOTAL_NUMBER.
     */
    public static class BUNDLE_KEY {
        public static final String STATE = "state";
        public static final String SIZE = "size";
        public static final String DURATION = "duration";
        /**
         * ActivityHelper uses this key for the teacher number in getTeacherInfoIntent and for the
         * optional number in getArticleDetailIntent.
         */
        public static final String NUMBER = "number";
        public static final String TOTAL = "total";
        /**
         * Put without any check by ActivityHelper's article, web view and live course factories.
         */
        public static final String URL = "url";
        /**
         * Optional in the article and web view intents, where it is set only when the value is
         * non-empty.
         */
        public static final String REFERER = "referer";
        public static final String LIMIT = "limit";
        public static final String PAGE = "page";
        public static final String LIST = "list";
        public static final String ARRAY = "array";
        /**
         * getTeacherTabListIntent stores its id argument under this key.
         */
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String ITEM = "item";
        public static final String MESSAGE = "message";
        public static final String STYLE = "style";
        public static final String SUB_ID = "sub_id";
        public static final String SUB_URL = "sub_url";
        public static final String NOTIFICATION = "notification";
        /**
         * getTeacherTabListIntent stores a subject under this key, while the article and web view
         * factories store an optional title under it.
         */
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String MODEL = "model";
        public static final String MODEL_LIST = "model_list";
        public static final String REQUEST_TYPE = "requst_type";
        public static final String DESC = "DESC";
        public static final String INDEX = "index";
        public static final String REFRESH = "refresh";
        /**
         * getTeacherTabListIntent stores the teacherId argument under this key.
         */
        public static final String FLAG = "flag";
        /**
         * Holds a boolean in getTeacherTabListIntent.
         */
        public static final String TAG = "tag";
        public static final String IS_PASS = "IS_PASS";
        public static final String PHONE = "phone";
        public static final String CLIENT = "client";
        public static final String AUTH_TOKEN = "auth_token";
        public static final String IM_TOKEN = "im_token";
        public static final String TIME = "time";
        public static final String EXIT = "exit";
        public static final String CREATE = "create";
        public static final String CODE = "code";

        public static final String KNOWLEDGE_TITLE = "KNOWLEDGE_TITLE";
        public static final String KNOWLEDGE_CONTENT = "KNOWLEDGE_CONTENT";
        public static final String QUESTION_INFO_MODEL = "QUESTION_INFO_MODEL";
        public static final String ISRECITEMODE = "ISRECITEMODE";
        public static final String STATEARRAY = "STATEARRAY";
        public static final String SUBJECTNAME = "SUBJECTNAME";
        public static final String QUESTIONTYPE = "QUESTIONTYPE";
        public static final String PRACTICENAME = "PRACTICENAME";
        public static final String TESTMODE = "TESTMODE";
        public static final String ISWRONGMODE = "ISWRONGMODE";
        public static final String WRONGINDEX = "WRONGINDEX";
        public static final String ISANALYSISMODE = "ISANALYSISMODE";
        public static final String WRONGANALYSISINDEX = "WRONGANALYSISINDEX";
        public static final String TYPE = "type";
        public static final String TOTAL_NUMBER = "TOTAL_NUMBER";
        public static final String CURRENT_NUMBER = "CURRENT_NUMBER";
        public static final String PRACTICE_SCORE = "PRACTICE_SCORE";
        public static final String MAJORID = "MAJORID";
        public static final String MINORID = "MINORID";
        public static final String CSNAME = "CSNAME";
        public static final String ORIGIN = "ORIGIN";
        public static final String REPORT_ORIGIN = "REPORT_ORIGIN";
        public static final String PAGER_TOTAL_NUMBER = "PAGER_TOTAL_NUMBER";
        public static final String CURRENT_PAGER_NUMBER = "CURRENT_PAGER_NUMBER";
        public static final String INDEX_PAGER = "INDEX_PAGER";
        public static final String POSITION = "position";
        public static final String CHAPTERID = "chapterid";
        public static final String CHAPTERPREFIX = "CHAPTERPREFIX";
        public static final String SECTIONID = "sectionid";
        public static final String CASE_CURRENT = "CASE_CURRENT";
        public static final String NOW_CURRENT_NUMBER = "NOW_CURRENT_NUMBER";
        public static final String ANSWER_TIME = "ANSWER_TIME";
        public static final String REPORT_MODE = "REPORT_MODE";
        public static final String PHOTO_SELECTED = "photo_selected";
        public static final String PAPERNAME = "PAPERNAME";
        public static final String GUIDE_PAGE_NUMBER = "GUIDE_PAGE_NUMBER";
        public static final String INDEX_PAGER_NUMBER = "INDEX_PAGER_NUMBER";
    }

    public static class LIST_DATA_MODEL_TYPE {

        public static final String DEFAULT = "DEFAULT";
    }

    /**
     * Not final, so any code can reassign these codes at runtime. Compare against the field each
     * time instead of copying the number.
     */
    public static int DB_TYPE_COMMON = 0;
    public static int DB_TYPE_USER = 1;

    /**
     * String codes, not ints: "1" for page events and "2" for click events. Like the DB types,
     * they are not final.
     */
    public static String HUBBLE_EVENT_TYPE_PAGE = "1";
    public static String HUBBLE_EVENT_TYPE_CLICK = "2";

    /**
     * Declares no members of its own, so it offers only what INotifyType itself declares.
     */
    public static class NOTIFY_TYPE implements INotifyType {
    }

    /**
     * Action names as strings. Each value equals its field name except ACTION_ORDER_STATUS and
     * ACTION_GET_PAPER_LIST, so code that matches by string has to use the value.
     */
    public static class NOTIFY_ACTION implements INotifyAction {

        public static final String ACTION_VIDEO_COURSE_DETAIL = "ACTION_VIDEO_COURSE_DETAIL";
        public static final String ACTION_LIVE_COURSE_DETAIL = "ACTION_LIVE_COURSE_DETAIL";
        public static final String ACTION_GROUP_COURSE_DETAIL = "ACTION_GROUP_COURSE_DETAIL";

        public static final String ACTION_LAUNCH = "ACTION_LAUNCH";
        public static final String ACTION_LOGON = "ACTION_LOGON";
        public static final String ACTION_REGISTER = "ACTION_REGISTER";
        public static final String ACTION_COURSE_ADD = "ACTION_COURSE_ADD";
        public static final String ACTION_TEACHER_INFO = "ACTION_TEACHER_INFO";
        public static final String ACTION_LOGOFF = "ACTION_LOGOFF";
        public static final String ACTION_USER_ACCOUNT = "ACTION_USER_ACCOUNT";

        public static final String ACTION_FETCH_COMMENT_LIST = "ACTION_FETCH_COMMENT_LIST";

        /**
         * Add and delete task actions are separate strings, so a listener must register for each
         * one it handles.
         */
        public static final String ACTION_OFFLINE_DOWNLOAD_ADD_TASK = "ACTION_OFFLINE_DOWNLOAD_ADD_TASK";
        public static final String ACTION_OFFLINE_DOWNLOAD_DELETE_TASK = "ACTION_OFFLINE_DOWNLOAD_DELETE_TASK";

        // 添加或取消收藏文章
        public static final String ACTION_ADD_FAVOURITE_ARTICLE = "ACTION_ADD_FAVOURITE_ARTICLE";
        public static final String ACTION_DELETE_FAVOURITE_ARTICLE = "ACTION_DELETE_FAVOURITE_ARTICLE";

        public static final String ACTION_ADD_COMMENT = "ACTION_ADD_COMMENT";

        public static final String ACTION_ADD_FAVOURITE_COURSE = "ACTION_ADD_FAVOURITE_COURSE";
        public static final String ACTION_DELETE_FAVOURITE_COURSE = "ACTION_DELETE_FAVOURITE_COURSE";

        public static final String ACTION_ADD_FOLLOW = "ACTION_ADD_FOLLOW";
        public static final String ACTION_DELETE_FOLLOW = "ACTION_DELETE_FOLLOW";

        public static final String ACTION_VIDEO_INFO = "ACTION_VIDEO_INFO";
        public static final String ACTION_OFFLINE_FETCH_COURSE_DETAIL = "ACTION_OFFLINE_FETCH_COURSE_DETAIL";
        public static final String ACTION_UNREAD_MSG = "ACTION_UNREAD_MSG";
        public static final String ACTION_LIVE_COURSE_SECTION = "ACTION_LIVE_COURSE_SECTION";
        public static final String ACTION_REPLAY_INFO = "ACTION_REPLAY_INFO";

        /**
         * The two ALL actions are different strings from the single START and STOP actions below,
         * so a listener for one does not receive the other.
         */
        public static final String ACTION_OFFLINE_DOWNLOAD_ALL_START = "ACTION_OFFLINE_DOWNLOAD_ALL_START";
        public static final String ACTION_OFFLINE_DOWNLOAD_ALL_PAUSE = "ACTION_OFFLINE_DOWNLOAD_ALL_PAUSE";
        public static final String ACTION_OFFLINE_DOWNLOAD_START = "ACTION_OFFLINE_DOWNLOAD_START";
        public static final String ACTION_OFFLINE_DOWNLOAD_STOP = "ACTION_OFFLINE_DOWNLOAD_STOP";
        public static final String ACTION_OFFLINE_DOWNLOAD_PROGRESS = "ACTION_OFFLINE_DOWNLOAD_PROGRESS";
        public static final String ACTION_OFFLINE_DOWNLOAD_COMPLETE = "ACTION_OFFLINE_DOWNLOAD_COMPLETE";
        public static final String ACTION_OFFLINE_DOWNLOAD_STATE_CHANGE = "ACTION_OFFLINE_DOWNLOAD_STATE_CHANGE";

        public static final String ACTION_SETTING_UPDATE_DEFINITION = "ACTION_SETTING_UPDATE_DEFINITION";
        public static final String ACTION_SETTING_UPDATE_MOBILE_DOWNLOAD = "ACTION_SETTING_UPDATE_MOBILE_DOWNLOAD";
        public static final String ACTION_SETTING_UPDATE_NO_DISTURB = "ACTION_SETTING_UPDATE_NO_DISTURB";

        public static final String ACTION_USER_UPDATE_INFO = "ACTION_USER_UPDATE_INFO";
        public static final String ACTION_USER_UPLOAD_PORTRAIT = "ACTION_USER_UPLOAD_PORTRAIT";

        /**
         * Kept apart from the offline delete actions that follow, because each action is matched
         * only by its own string.
         */
        public static final String ACTION_MY_COURSE_REFRESH = "ACTION_MY_COURSE_REFRESH";

        public static final String ACTION_OFFLINE_DELETE_COURSE = "ACTION_OFFLINE_DELETE_COURSE";
        public static final String ACTION_OFFLINE_DELETE_VIDEO = "ACTION_OFFLINE_DELETE_VIDEO";

        public static final String ACTION_EXIT = "ACTION_EXIT";
        public static final String ACTION_EXCHANGE_COURSE_CODE = "ACTION_EXCHANGE_COURSE_CODE";
        /**
         * The value is ACTION_ORDER_LIST, not the field name, so string matching must use
         * ACTION_ORDER_LIST.
         */
        public static final String ACTION_ORDER_STATUS = "ACTION_ORDER_LIST";

        public static final String ACTION_COMPLETE_INFO_FOR_REGISTER = "ACTION_COMPLETE_INFO_FOR_REGISTER";

        // 考研堂
        public static final String ACTION_EXAM_UPDATE_INFO = "ACTION_EXAM_UPDATE_INFO";
        public static final String ACTION_GET_USR_CATEGORY_LIST = "ACTION_GET_USR_CATEGORY_LIST";
        public static final String ACTION_UPDATE_USR_CATEGORY_LIST = "ACTION_UPDATE_USR_CATEGORY_LIST";
        public static final String ACTION_SUBJECT_LIST = "ACTION_SUBJECT_LIST";
        public static final String ACTION_GET_CATEGORY_LIST = "ACTION_GET_CATEGORY_LIST";
        /**
         * The value matches neither the field name nor the value of ACTION_GET_PAPER_LIST_MAIN, so
         * the two stay separate actions.
         */
        public static final String ACTION_GET_PAPER_LIST = "ACTION_GACTION_GET_PAPER_LIST_MAINET_PAPER_LIST";
        /**
         * A different string from ACTION_SUBMIT_SHEET, so a listener for one does not receive the
         * other.
         */
        public static final String ACTION_SUBMIT_PAPER_SHEET = "ACTION_SUBMIT_PAPER_SHEET";
        public static final String ACTION_GET_PAPER_DETAIL = "ACTION_GET_PAPER_DETAIL";
        public static final String ACTION_GET_PAPER_LIST_MAIN = "ACTION_GET_PAPER_LIST_MAIN";
        public static final String ACTION_FETCH_PUBMED_NEW_CATEGORY = "ACTION_FETCH_PUBMED_NEW_CATEGORY";
        public static final String ACTION_FETCH_PUBMED_IS_FAVORITE = "ACTION_FETCH_PUBMED_IS_FAVORITE";
        public static final String ACTION_THUMB_UP = "ACTION_THUMB_UP";
        public static final String ACTION_GET_SIMPLE_TEACHER_LIST = "ACTION_GET_SIMPLE_TEACHER_LIST";
        public static final String ACTION_SUBMIT_CATEGORY = "ACTION_SUBMIT_CATEGORY";
        public static final String ACTION_REQUEST_QUESTION_KNOWLEDGE = "ACTION_REQUEST_QUESTION_KNOWLEDGE";
        public static final String ACTION_SEND_CHOSE_RETURN = "ACTION_SEND_CHOSE_RETURN";
        public static final String ACTION_SUBMIT_SHEET = "ACTION_SUBMIT_SHEET";
        public static final String ACTION_GET_CHAPTER_LIST = "ACTION_GET_CHAPTER_LIST";
        public static final String ACTION_GET_BUY_SUBJECT_LIST = "ACTION_GET_BUY_SUBJECT_LIST";
        /**
         * The paper and chapter forms of the practice list are two separate actions, and so are
         * the paper and chapter detail actions below.
         */
        public static final String ACTION_GET_PRACTICE_LIST_PAPER = "ACTION_GET_PRACTICE_LIST_PAPER";
        public static final String ACTION_GET_PRACTICE_LIST_CHAPTER = "ACTION_GET_PRACTICE_LIST_CHAPTER";
        public static final String ACTION_GET_QUESTION_HOMEPAGE = "ACTION_GET_QUESTION_HOMEPAGE";
        public static final String ACTION_GET_PRACTICE_DETAIL_PAPER = "ACTION_GET_PRACTICE_DETAIL_PAPER";
        public static final String ACTION_GET_PRACTICE_DETAIL_CHAPTER = "ACTION_GET_PRACTICE_DETAIL_CHAPTER";
        /**
         * The wrong detail, delete, items and option actions are four distinct values, and each
         * needs its own listener.
         */
        public static final String ACTION_GET_WRONG_DETAIL = "ACTION_GET_WRONG_DETAIL";
        public static final String ACTION_DELETE_WRONG = "ACTION_DELETE_WRONG";
        public static final String ACTION_GET_WRONG_ITEMS = "ACTION_GET_WRONG_ITEMS";
        public static final String ACTION_GET_WRONG_OPTION = "ACTION_GET_WRONG_OPTION";
        public static final String ACTION_GET_QUESTION_TOPIC = "ACTION_GET_QUESTION_TOPIC";
    }
}
