/*
 * Shared constants grouped into nested classes: request result codes, a copy of four navigation
 * action names, integer event codes and Bundle key strings. Nothing here is computed at runtime
 * except the compile-time bit expressions in EventType. Every BundleKey value is distinct, so
 * different keys stored in one Bundle never overwrite each other.
 */
package com.hk.zenvenix.common.constant;

public class Const {
    /**
     * 成功
     */
    public static final int SUCCESS = 1;
    /**
     * 错误
     */
    public static final int ERROR_CODE = -1;

    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 错误的提示信息
     */
    public static final String ERROR_INFO = "连接失败，请检查网络";


    /**
     * Holds the same four names and values as the top-level ActionPath class. Which one a caller
     * gets depends on its import, so the two copies must keep equal values for links to match.
     */
    public static class ActionPath {

        //学习报告 -- 知识图谱
        public static final String KNOWLEDGE_GRAPH = "knowledgeGraph";

        //家庭作业&课本作业
        public static final String HOME_WORK_PAPER = "homeworkPaper";

        //阶段测试
        public static final String STAGE_TEST = "stageTestExplain";

        //错题本
        public static final String WRONG_BOOK = "wrongBook";
    }

    /**
     * 事件类型
     */
    public static class EventType {

        /**
         * 作业老师的作业提交成功--直播作业
         */
        public static final int ANSWER_UPLOAD_VIDEO_SUCCESS = 1 << 29 | 0x58;
        /**
         * 选课 ，添加课程成功
         */
        public static final int COURSE_SELECT_CONFIRM = 1 << 29 | 0x59;

        /**
         * Codes fall into two bands: 1 << 28 (268435456) and 1 << 29 (536870912), with low bits
         * OR-ed in. This one is 268435456 | 8 = 268435464, and ANSWER_UPLOAD_VIDEO_SUCCESS is
         * 536870912 | 0x58 = 536871000. A new code must not repeat an existing combined value.
         */
        public static final int PAY_SUCCESS = 1 << 28 | 8;
        /**
         * 上传文件(图片) 成功
         */
        public static final int UPLOAD_FILE_SUCCESS = 1 << 28 | 0x10;
        /**
         * 上传文件(图片) 开始上传
         */
        public static final int UPLOAD_FILE_START = 1 << 28 | 0x60;

        /**
         * Equals 268435456 | 17. It sits next to UPLOAD_FILE_SUCCESS (| 16), while the start code
         * uses | 96, so the three upload codes differ only in their low bits.
         */
        public static final int UPLOAD_FILE_FAILED = 1 << 28 | 0x11;

        /**
         * The low parts are hexadecimal: 0x48 = 72 and 0x49 = 73 here, and 0x50 = 80 for
         * GET_COUNT, so the next free low part after 0x51 would be 0x52, not 0x4A.
         */
        public static final int REMIND_MESSAGE_GONE = 1 << 29 | 0x48;

        public static final int REMIND_MESSAGE_VISIBLE = 1 << 29 | 0x49;

        public static final int REMIND_MESSAGE_GET_COUNT = 1 << 29 | 0x50;

        /**
         * A plain decimal value below 2^28, so it cannot collide with any of the banded codes
         * above.
         */
        public static final int QUICK_ENTRY_VIEW_IS_SHOW = 10041;
        /**
         * 发现页面红点不展示
         */
        public static final int DISCOVERY_RED_POINT_GONE = 1 << 29 | 0x51;
    }

    /**
     * bundle的key
     */
    public static class BundleKey {

        /**
         * intent的action
         */
        public static final String SCHEME = "scheme";

        /**
         * path
         */
        public static final String PATH = "path";

        /**
         * from web
         */
        public static final String REFERENCE = "REFERENCE";

        /**
         * 带或者不带toolbar
         */
        public static final String HIDE_TITLE = "HIDE_TITLE";

        /**
         * 带或者分享按钮
         */
        public static final String SHOW_SHARE = "SHOW_SHARE";

        /**
         * id
         */
        public static final String ID = "id";

        /**
         * mobile
         */
        public static final String MOBILE = "mobile";

        /**
         * bool
         **/
        public static final String BOOLEAN = "bool";

        /**
         * int
         */
        public static final String INTEGER = "integer";

        /**
         * 年月日
         */
        public static final String DATE = "date";

        /**
         * 对象
         */
        public static final String OBJECT = "object";

        /**
         * 列表
         */
        public static final String LIST = "list";
        /**
         * 补充信息
         */
        public static final String INFO = "info";

        /**
         * tag
         */
        public static final String TAG = "tag";

        /**
         * token
         */
        public static final String TOKEN = "token";

        /**
         * verify
         */
        public static final String VERIFY = "verify";

        /**
         * content
         */
        public static final String CONTENT = "content";

        /**
         * title
         */
        public static final String TITLE = "title";
        /**
         * url
         */
        public static final String URL = "url";

        /**
         * Like the other BundleKey values, this is a case-sensitive string. Most are lowercase or
         * camelCase, but REFERENCE, HIDE_TITLE and SHOW_SHARE use uppercase values.
         */
        public static final String DELAY_TIME = "delay_time";

        /**
         * type
         */
        public static final String TYPE = "type";
        /**
         * video
         */
        public static final String VIDEO = "video";
        /**
         * channel
         */
        public static final String CHANNEL = "channel";
        /**
         * hinttext
         */
        public static final String HINTTEXT = "hintText";

        /**
         * Spelled "maxLength" with a capital L; a reader using "maxlength" gets nothing back.
         */
        public static final String MAXLENGTH = "maxLength";

        /**
         * audio
         */
        public static final String AUDIO = "audio";

        /**
         * image
         */
        public static final String IMAGE = "image";
        /**
         * code
         */
        public static final String CODE = "code";
        /**
         * value
         */
        public static final String VALUE = "value";
        /**
         * key
         */
        public static final String KEY = "key";

        /**
         * Kept separate from INFO ("info") and DATA ("data") so that all three can be stored in
         * one Bundle.
         */
        public static final String EXTRA = "extra";

        /**
         * 错题
         */
        public static final String WRONG = "wrong";
        /**
         * 收藏
         */
        public static final String COLLECT = "collect";
        /**
         * 模式
         */
        public static final String MODE = "mode";

        public static final String NUMBER = "number";
        /**
         * "model" differs from MODE ("mode") by one letter, and they are separate keys.
         */
        public static final String MODEL = "model";

        public static final String COUNT = "count";
        /**
         * 进度
         */
        public static final String PROGRESS = "progress";
        /**
         * 角度
         */
        public static final String ROTATE_ANGLE = "rotateAngle=";

        /**
         * The ROTATE_ANGLE value above includes a trailing '=', unlike this and every other key.
         */
        public static final String INDEX = "index";

        /**
         * 是否横屏状态
         */
        public static final String LANDSCAPE = "landscape";

        /**
         * 状态
         */
        public static final String STATUS = "status";

        /**
         * 卷号
         */
        public static final String PAPER_NUMBER = "paper_number";

        /**
         * 考试次序
         */
        public static final String EXAM_NUMBER = "exam_number";

        /**
         * 页面名称
         */
        public static final String PAGE_NAME = "page_name";

        /**
         * 页面
         */
        public static final String PAGE = "page";

        /**
         * log trace_id
         */
        public static final String TRACE_ID = "trace_id";

        /**
         * log id
         */
        public static final String LOGGER_ID = "logger_id";

        /**
         * Generic payload key, distinct from OBJECT ("object") and LIST ("list").
         */
        public static final String DATA = "data";

        /**
         * 来自于微信
         */
        public static final String FROM_WEIXIN = "from_weixin";

        /**
         * spot eventId
         */
        public static final String URL_EVENT_ID = "eventId";

        /**
         * spot traceid
         */
        public static final String URL_TRACE_ID = "traceId";

        /**
         * spot triggerTime
         */
        public static final String URL_TRIGGER_TIME = "triggerTime";

        //班级号码
        public static final String CLAZZNUMBER = "clazzNumber";

        //子班级号码
        public static final String SUBCLAZZNUMBER = "subClazzNumber";

        /**
         * Snake_case, like TRACE_ID ("trace_id"), which differs from URL_TRACE_ID ("traceId").
         */
        public static final String DOWNLOAD_TYPE = "download_type";

        public static final String INDEX_CHANGE = "index_change";

        /**
         * Stored as "address"; no other key in this class shares that value.
         */
        public static final String ADDRESS = "address";
        /**
         * 课程
         */
        public static final String COURSE = "course";

    }

}
