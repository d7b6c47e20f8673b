/*
 * Gathers the SDK's endpoint configuration and the coded enums used across the room. The host
 * arrays are indexed 0 test, 1 beta and 2 production, which matches LPDeployType.getType().
 * getDotBaseUrl and getFeedbackBaseUrl instead pick their host by switching on
 * LiveSDK.getDeployType() on every call, so a later deploy-type change affects URLs built
 * afterwards. setBaseUrl rewrites shared static fields in place, so every reader in the process
 * sees the change. Many enums carry a numeric code, and those with a from(int) map unknown codes
 * to a fixed fallback instead of failing.
 */
package com.zenberix.livecore.context;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.LiveSDK;

import java.io.Serializable;

/**
 * @Description : 常量配置类
 */
public class LPConstants {
    /**
     * Public and mutable; the value ends in an empty class_id query parameter, so appending an id
     * completes the URL.
     */
    public static String       BASE_ANIM_PPT_URL = "https://live-cdn.liveplatform.example/js-sdk/0.0.1/whiteboard/webview.html?class_id=";
    /**
     * The path that setBaseUrl appends after either the PPT host or the main host to rebuild
     * BASE_ANIM_PPT_URL.
     */
    private static final String BASE_ANIM_PPT_URL_SUFFIX = "/js-sdk/0.0.1/whiteboard/webview.html?class_id=";

    /**
     * setBaseUrl leaves this URL unchanged; only BASE_ANIM_PPT_URL is rewritten there.
     */
    public static String BASE_BAIJIAYUN_ANIM_PPT_URL = "https://live-cdn.cloudclass.example/js-sdk/latest/whiteboard/webview.html?class_id=";
    private static final String BASE_BAIJIAYUN_ANIM_PPT_URL_SUFFIX = "/js-sdk/latest/whiteboard/webview.html?class_id=";
    /*
     Base Urls
     */
    public static String[] HOSTS_WEB           = {"https://test-api.liveplatform.example/", "https://beta2-api.liveplatform.example/", "https://api.liveplatform.example/"}; //0 测试环境  1 beta  2 线上环境
    /*
    * 快速接口地址
    * */
    public static String[] QUICK_HOST_WEB     = {"https://test-fast-api.liveplatform.example/", "https://beta-fast-api.liveplatform.example/", "https://fast-api.liveplatform.example/"}; //0 测试环境  1 beta  2 线上环境
    /*
    * 快速接口地址
    * */
    public static String[] QUICK_DNS_HOST_WEB ={"https://test-fast-api-dcdn.liveplatform.example/","https://beta-fast-api-dcdn.liveplatform.example/","https://fast-api-dcdn.liveplatform.example/"}; //0 测试环境  1 beta  2 线上环境
    /*
        * 不同环境下 连麦的URL
        * */
    public static String[] ILIVE_HOST_WEB     = {"https://test-interactive.tutorsite.example/", "https://beta2-interactive.tutorsite.example/", "https://interactive.tutorsite.example/"}; //0 测试环境  1 beta  2 线上环境
    /*
     * 截图上传
     */
    public static String[] PICTURE_RETURN     = {"https://assets-public-test.objectstore.example/", "https://assets-public-beta.objectstore.example/", "https://assets-public.objectstore.example/"}; // 0 测试 1 beta   2 线上


    /**
     * Picks the dot-service host from the current deploy type on every call. getDeployType never
     * returns null because it defaults to Product, and the default branch also yields the
     * production host. The result has no trailing slash, so the paths appended to it start with
     * one.
     */
    public static String getDotBaseUrl() {
        final String URL;
        switch (LiveSDK.getDeployType()) {
            case Test:
                URL = "https://test-dot.liveplatform.example";
                break;
            case Beta:
                URL = "https://beta2-dot.liveplatform.example";
                break;
            case Product:
                URL = "https://dot.liveplatform.example";
                break;
            default:
                URL = "https://dot.liveplatform.example";
                break;
        }
        return URL;
    }

    /**
     * Uses the same selection scheme as getDotBaseUrl for the feedback host; being private, its
     * only caller is getFeedbackSubmitUrl.
     */
    private static String getFeedbackBaseUrl() {
        final String URL;
        switch (LiveSDK.getDeployType()) {
            case Test:
                URL = "https://test-misc.liveplatform.example";
                break;
            case Beta:
                URL = "https://beta-misc.liveplatform.example";
                break;
            case Product:
                URL = "https://misc.liveplatform.example";
                break;
            default:
                URL = "https://misc.liveplatform.example";
                break;
        }
        return URL;
    }

    /*******************************
     API paths
     ******************************/
    private static final String FEEDBACK_URL        = "/feedback/submit";

    /**
     * These paths begin with a slash because the base URLs they are joined to end without one.
     */
    private static final String GET_GROUP_MAP       = "/web/room/getGroupIdMap";
    private static final String SET_LIVE_DOT_INFO   = "/dot/setLiveDotInfo";

    //获取课程分组map
    public static String getGroupMapUrl() {
        // Example: under the Beta deploy type this joins the beta dot host with
        // /web/room/getGroupIdMap; the host is re-read on each call, not cached.
        return getDotBaseUrl() + GET_GROUP_MAP;
    }

    public static String getFeedbackSubmitUrl() {
        return getFeedbackBaseUrl() + FEEDBACK_URL;
    }

    /**
     * Shares its host with getGroupMapUrl, so both follow the same deploy type.
     */
    public static String getSetLiveDotInfoUrl() {
        return getDotBaseUrl() + SET_LIVE_DOT_INFO;
    }

    /**
     * 设置域名
     * <p>
     * 注：仅限于合作方公私切换使用
     *
     * @param host host
     */
    public static void setBaseUrl(String host,String pptUrl) {
        // Only index 2, the production slot, is replaced, so the test and beta hosts keep their
        // defaults. The new value lands in the shared array every reader sees. Example: host "H"
        // gives "H/appapi/", while "H/" would give "H//appapi/".
        HOSTS_WEB[2] = host + "/appapi/";
        // A null or empty pptUrl falls back to the main host, so host H with pptUrl "" yields H
        // followed by BASE_ANIM_PPT_URL_SUFFIX.
        if(!TextUtils.isEmpty(pptUrl)){
            BASE_ANIM_PPT_URL = pptUrl + BASE_ANIM_PPT_URL_SUFFIX;
        }else {
            BASE_ANIM_PPT_URL = host + BASE_ANIM_PPT_URL_SUFFIX;
        }
    }

    /**
     * WhisperModel
     */
    public static final String UPDATE_WHISPER_UNREAD_STATUS = "web/chat/updateRecordStatus";
    /**
     * The whisper paths have no leading slash, unlike the dot and feedback paths above, while
     * every host array entry ends with one.
     */
    public static final String GET_WHISPER_TEACHER_LIST     = "web/chat/getUserList";
    public static final String GET_WHISPER_MESSAGE_LIST     = "web/chat/getRecord";



    /**
     * 套餐
     */
    public enum LPRoomType {
        Signal(1),//1对1
        Multi(2),//1对多
        SmallGroup(3), //小班
        StudyRoom(3);//自习室

        private int type;

        LPRoomType(int type) {
            this.type = type;
        }

        /**
         * Codes 1 and 2 map directly, 3 maps to SmallGroup, and any other code, including 0, falls
         * back to Multi.
         */
        public static LPRoomType from(int type) {
            switch (type) {
                case 1:
                    return Signal;
                case 2:
                    return Multi;
                case 3:
                    return SmallGroup;
                default:
                    return Multi;
            }
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * Declared as an annotation type, whose members are implicitly public static final ints, so
     * they are read as constants such as DotType.importantDot (1).
     */
    public @interface DotType {
        int customDot = 0;       //自定义打点
        int importantDot = 1;    //重点打点
        int unUnderstandDot = 2; //没听懂打点
    }

    /**
     * Carries no numeric code, so its only built-in identities are name() and ordinal().
     */
    public enum MessageType {
        Text,
        Image,
        Emoji,
        EmojiWithName,
        Notification,
        DenyMessage,
        RoomTipMessage,
    }

    /**
     * Has no codes; per their comments, the last three constants stand for user actions (switching
     * class, entering, refreshing) rather than teacher or waiting states.
     */
    public enum WaitType {
        TimeCountDown,
        Wait_Teacher_Come,
        Live_Over,
        Teacher_AV_NO,
        Wait_Teacher_Attend_Class,
        Teacher_Not_In_Class,
        Teacher_OpenVideo,
        Wait_Teacher_Open_AV,
        Wait_Teacher_Open_Video,
        Wait_Teacher_Start_Class,
        Teacher_Close_Audio,
        Teacher_Close_Video,
        Teacher_Leave_Class,
        Teacher_Enter_Class,
        Connect_Video,
        Teacher_Open_AV,
        Teacher_Close_Av,

        Switch_Class, //切班
        Enter_class, //点击进教室
        Refresh_Class //刷新教室
    }

    /**
     * Unlike most enums here it has no from(int), so mapping a stored code back to a constant
     * needs a scan of values(); LiveSDK.templateType starts as STANDARD (0).
     */
    public enum ClassTemplateType {
        STANDARD(0), // 标准模版
        MENTORING(1), // 辅导模版
        STUDY(2); // 自习室模版



        private int type;

        ClassTemplateType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

    }

    /**
     * Codes 0, 1 and 2 follow the index order of the host arrays, so getType() selects the
     * matching test, beta or production entry.
     */
    public enum LPDeployType {
        Test(0),
        Beta(1),
        Product(2);

        private int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * LiveSDK.getDeploySource() falls back to WENZAIZHIBO (code 0) when no source has been set.
     */
    public enum LPDeploySource {
        WENZAIZHIBO(0),
        BAIJIAYUN(1);

        private int type;

        LPDeploySource(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }


    /**
     * Codes are strings rather than ints and do not follow declaration order: SESSION_MAIN is "0"
     * although it is declared last.
     */
    public enum LPSession {
        SESSION_PRE("1"),
        SESSION_SUF("2"),
        SESSION_MAIN("0");

        String session;

        LPSession(String session) {
            this.session = session;
        }

        public String getSession() {
            return this.session;
        }
    }

    public enum LPUserType {
        @Expose(serialize = true, deserialize = true)
        @SerializedName("0")
        Student(0),
        @Expose(serialize = true, deserialize = true)
        @SerializedName("1")
        Teacher(1),
        @Expose(serialize = true, deserialize = true)
        @SerializedName("2")
        Assistant(2),
        @Expose(serialize = true, deserialize = true)
        @SerializedName("3")
        Visitor(3);

        private int type;

        LPUserType(int type) {
            this.type = type;
        }

        /**
         * Unknown codes such as 7 or -1 fall back to Student instead of failing.
         */
        public static LPUserType from(int type) {
            switch (type) {
                case 0:
                    return Student;
                case 1:
                    return Teacher;
                case 2:
                    return Assistant;
                case 3:
                    return Visitor;
                default:
                    return Student;

            }
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * Gson writes these as "0" and "1" as well; LiveSDK.lpUserState starts as Online.
     */
    public enum LPUserState {
        @SerializedName("0")
        Online(0),
        @SerializedName("1")
        Invisible(1);

        private int type;

        LPUserState(int type) {
            this.type = type;
        }

        /**
         * Any code other than 1 resolves to Online.
         */
        public static LPUserState from(int type) {
            switch (type) {
                case 0:
                    return Online;
                case 1:
                    return Invisible;
                default:
                    return Online;

            }
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * 发言状态
     */
    public enum LPSpeakState {
        @SerializedName("0")
        Free(0), //自由发言
        @SerializedName("1")
        Limit(1); //限制发言

        private int type;

        LPSpeakState(int type) {
            this.type = type;
        }

        /**
         * Any code other than 0 resolves to Limit, so an unknown value restricts speaking rather
         * than allowing it.
         */
        public static LPSpeakState from(int type) {
            switch (type) {
                case 0:
                    return Free;
                case 1:
                    return Limit;
                default:
                    return Limit;
            }
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * 用户终端
     */
    public enum LPEndType {
        @SerializedName("0")
        PC_HTML(0),                 // pc_html
        @SerializedName("1")
        PC_Client(1),                // pc_client
        @SerializedName("2")
        PC_H5(2),                   // pc_h5
        @SerializedName("3")
        iOS(3),                     // iOS
        @SerializedName("4")
        Android(4),                 // Android
        @SerializedName("5")
        PC_MAC_Client(5);           // PC_MAC_Client
        private int type;

        LPEndType(int type) {
            this.type = type;
        }

        /**
         * Codes 0 to 5 map one to one; anything else becomes PC_HTML, the code 0 entry.
         */
        public static LPEndType from(int type) {
            switch (type) {
                case 0:
                    return PC_HTML;
                case 1:
                    return PC_Client;
                case 2:
                    return PC_H5;
                case 3:
                    return iOS;
                case 4:
                    return Android;
                case 5:
                    return PC_MAC_Client;
                default:
                    return PC_HTML;

            }
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * 申请连麦类型
     */
    public enum LPLinkType {
        TCP(0),
        UDP(1);

        private int type;

        LPLinkType(int type) {
            this.type = type;
        }

        /**
         * Any code other than 1 resolves to TCP.
         */
        public static LPLinkType from(int type) {
            switch (type) {
                case 0:
                    return TCP;
                case 1:
                    return UDP;
                default:
                    return TCP;
            }
        }

        public int getType() {
            return this.type;
        }
    }

    /****以下 枚举均与后台保持一致*****/
    public enum LPNetworkDetectType {
        /**
         * No carries -1, but from has no case for it; -1 reaches No through the default branch, as
         * does every other unknown code.
         */
        No(-1),//不降级，
        RS(0),//由fast-rs 转到rs接口
        FastApi(1),/*由fastApi 转到 rs接口*/
        FastApiDcdn(2);/*由fastApiDcdn 转到 rs接口 ，此状态下 用户入口 用户无法配置 */

        private int type;

        LPNetworkDetectType(int type) {
            this.type = type;
        }

        /**
         * Example: from(2) gives FastApiDcdn, while from(-1) and from(9) both give No.
         */
        public static LPNetworkDetectType from(int type) {
            switch (type) {
                case 0:
                    return RS;
                case 1:
                    return FastApi;
                case 2:
                    return FastApiDcdn;
                default:
                    return No;
            }
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * Codes run 0 to 8 in declaration order; there is no from(int), so getType() is the only way
     * to get the number.
     */
    public enum LPNotificationType {
        UPLOAD_IMAGE(0),
        REQUEST_SPEAK(1),                //申请发言
        TEACHER_INOROUR(2),              //老师进出教室
        CLASS_INOROUR(3),                //学生进入教室
        FORBID_ALL(4),                   //全体禁言
        TEACHER_NO_EXIST(5),             //当前没有老师
        TEACHER_NO_EXIST_SPEAK(6),       //当前没有老师禁言/取消禁言
        TEACHER_OPENORCLOSE_VIDEO(7),    //老师开关麦操作告知学生
        TEACHER_OPENORCLOSE_AUDIO(8);    //老师开关麦操作告知学生

        private int    type;

        LPNotificationType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * 文档类型
     */
    public enum FirstFrameType {
        /**
         * Null is an ordinary constant with code 3 here, not a Java null.
         */
        Left(0),
        RightTop(1),
        Full(2),
        Null(3);

        private int type;

        FirstFrameType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    public enum RoomConnectState {
        CONNECT_FAILURE,  //连接失败
        CONNECT_SUCCESS,  //连接成功
        CONNECTING        //正在连接
    }

    /**
     * Shares the constant names Left, RightTop and Null with FirstFrameType, but its Null is code
     * 2 rather than 3, so codes from the two enums are not interchangeable.
     */
    public enum NewLogType {
        Left(0),//公聊列表
        RightTop(1),//公聊列表
        Null(2);

        private int type;

        NewLogType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * 布局显示状态
     */
    public enum ClassState {
        /**
         * Codes follow declaration order 0 to 2; the accessor is named getClassState() rather than
         * getType().
         */
        Classing(0),
        Waiting(1),
        ClassEnd(2);
        int state;

        ClassState(int state) {
            this.state = state;
        }

        public int getClassState() {
            return state;
        }
    }

    /**
     * 连麦状态
     */
    public enum MicrollType {
        /**
         * Nothing is code 0; Voice and Video are 1 and 2.
         */
        Nothing(0),
        Voice(1),
        Video(2);
        int state;

        MicrollType(int state) {
            this.state = state;
        }

        public int getType() {
            return state;
        }
    }

    /**
     * 反馈 输入法弹出 输入窗类型
     */
    public enum InputType implements Serializable {
        FeedBack_Phone(0),
        FeedBack_More(1);
        int state;

        InputType(int state) {
            this.state = state;
        }

        public int getType() {
            return state;
        }
    }

    /**
     * 暂停/开始 展示类型
     */
    public enum AVSwitchType {
        Start,
        Timeout
    }

    /**
     * 播放状态
     */
    public enum LPMediaType {
        Video(0),
        Audio(1);
        private int type;

        LPMediaType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * 分辨率类型
     */
    public enum LPResolutionType {
        LOW(0),
        HIGH(1);
        private int type;

        LPResolutionType(int type) {
            this.type = type;
        }

        /**
         * Any code other than 1 falls back to LOW.
         */
        public static LPResolutionType from(int type) {
            switch (type) {
                case 0:
                    return LOW;
                case 1:
                    return HIGH;
                default:
                    return LOW;
            }
        }
    }

    /**
     * 插入图片按钮的状态
     */
    public enum LPNotificationStatusType {
        Start(0),
        Finish(1);
        private int type;

        LPNotificationStatusType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * 绘制类型
     */
    public enum ShapeType {
        Doodle,
        Rect,
        Point,
        Arrow,
        Text,
        Oval,
        Eraser
    }

    /**
     * 涂鸦模式
     */
    public enum GraffitiMode {
        GRAFFITI, //涂鸦
        ERASE  //橡皮擦
    }

    /**
     * ppt展示方式
     */
    public enum LPPPTShowWay {
        SHOW_FULL_SCREEN(0), // 满屏展示
        SHOW_COVERED(1);     // 覆盖
        private int type;

        LPPPTShowWay(int type) {
            this.type = type;
        }

        /**
         * Any code other than 1 resolves to SHOW_FULL_SCREEN.
         */
        public static LPPPTShowWay from(int type) {
            switch (type) {
                case 0:
                    return SHOW_FULL_SCREEN;
                case 1:
                    return SHOW_COVERED;
                default:
                    return SHOW_FULL_SCREEN;
            }
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * 视频编码
     */
    public enum LPVideoCodec {
        /**
         * Codes are 0 for H.264 and 1 for H.265 and are read through getLPVideoCodec().
         */
        VIDEO_CODECH264(0), // 使用h264
        VIDEO_CODECH265(1); // 使用h265
        private int videoCodec;

        LPVideoCodec(int videoCodec) {
            this.videoCodec = videoCodec;
        }

        public int getLPVideoCodec() {
            return this.videoCodec;
        }
    }

    /**
     * 课前提醒选择项
     */
    public enum LPClassBell {
        /**
         * Codes do not follow declaration order: MIDDLE is 2 and NO is 1, so ordinal() and
         * getLPClassBell() disagree for those two, and only the accessor gives the intended code.
         */
        CLASS_BELL_ALL(0),     // 提前15 10 5分钟各提醒一次
        CLASS_BELL_MIDDLE(2),  // 提前10分钟提醒
        CLASS_BELL_NO(1);      // 不提醒
        private int classBell;

        LPClassBell(int classBell) {
            this.classBell = classBell;
        }

        public int getLPClassBell() {
            return this.classBell;
        }
    }

    /**
     * 占位图渲染显示类型
     */
    public enum LPVideoViewType {
        SURFACE_VIEW, //surfaceView
        TEXTURE_VIEW  //textureView
    }

    /**
     * 占位图渲染模式
     */
    public enum LPAspectRatio {
        Fit,  //适来自,有空隙
        Fill  //铺满屏,会裁减视频
    }

    /**
     *
     * 商品类型
     */
    public enum LPGiftType {
        Cola(1),
        Coffee(2),
        OrangeJuice(3),
        IceTea(4),
        BarleyTea(5);

        private int type;

        LPGiftType(int type) {
            this.type = type;
        }

        /**
         * Codes start at 1; 0 and any other unknown code fall back to Cola.
         */
        public static LPGiftType from(int type) {
            switch (type) {
                case 1 :
                    return Cola;
                case 2 :
                    return Coffee;
                case 3 :
                    return OrangeJuice;
                case 4 :
                    return IceTea;
                case 5 :
                    return BarleyTea;
                default:
                    return Cola;
            }
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * Public and not final, so any code may reassign these; 0 selects text and 1 selects big-image
     * display of a clicked emoticon.
     */
    public  static int EMOTICON_CLICK_TEXT=0; //表情在上墙位置变成文字
    public static int EMOTICON_CLICK_BIGIMAGE=1;

    public  enum SPKey {
        IS_EYE_CARE("isEyeCare"), //是否护眼模式
        IS_DND_MODE("isDNDMode"); //是否开启勿扰模式
        private String key;

        SPKey(String key) {
            this.key = key;
        }

        /**
         * Returns the fixed key string, for example "isEyeCare" for IS_EYE_CARE, so renaming a
         * constant does not change the stored key.
         */
        public String getSpKey() {
            return this.key;
        }
    }
}
