/*
 * Int codes for custom UI events sent between components and the player; receivers match them with
 * ==, as BasePPTComponent does for the switch and entity-type codes. All codes are negative and
 * grouped by range: -5xxxx, -6xxxx for settings and clicks, -7xxxx for gestures, -8xxxx for
 * playback and dispatch, and -9xxxx. No two constants share a value, and they must stay distinct,
 * because a shared value would make every receiver of one code also react to the other. Unused
 * values include -60004, -60010, -80007 to -80009, -80030, -80035 and -80036.
 */
package com.zenberix.playback.ui.event;

/**
 * 事件定义
 */
public class UIEventKey {

    /**
     * 是否护眼事件
     */
    public static final int CUSTOM_CODE_REQUEST_EYE_CARE_STATUS_CHANGE = -50001;

    /**
     * Belongs to the -5000x range started by the eye-care code above; -50017 further down is in
     * the same range.
     */
    public static final int CUSTOM_CODE_ADD_PK_VIEW = -50002;
    /**
     * Last consecutive code in the -5000x range; the next code in that range in this class is
     * -50017.
     */
    public static final int CUSTOM_CODE_SHOW_NET_TIP = -50003;

    /**
     * Opens the -9xxxx range, whose only other members are -90016 and -90017 near the end of the
     * class, so the values between them are unused.
     */
    public static final int CUSTOM_CODE_SET_TAONLY = -90000;
    //----------------------------------------设置事件----------------------------------------//

    /**
     * 申请分享权限
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_SHARE = -60001;

    /**
     * 举报 list
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_MARK_DOT_LIST = -60002;


    /**
     * 建议反馈
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_FEED_BACK = -60003;
    /**
     * 打开相册事件
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_FEED_BACK_INPUT = -60005;

    /**
     * 提交内容事件
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_FEED_BACK_SAVE_INPUT = -60006;
    /**
     * 是否护眼事件
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_EYE_CARE_CHANGE = -60007;


    /**
     * 勿扰模式
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_DND_CHANGE = -60008;


    /**
     * 自动演示 请求操作
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_IFRAME_OPERATION = -60009;


    /**
     * 投屏
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_PROJECTION_SCREEN = -60011;

    /**
     * 通用设置事件
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_COMMON = -60012;


    /**
     * 自动演示状态事件
     */
    public static final int CUSTOM_CODE_REQUEST_SETTING_IFRAME_OPERATION_STATUS = -60013;


    //----------------------------------------点击事件----------------------------------------//

    /**
     * 点击目录
     */
    public static final int CUSTOM_CODE_REQUEST_CATALOG_CLICK = -60014;

    /**
     * 点击第一帧事件
     */
    public static final int CUSTOM_CODE_REQUEST_FIRST_FRAME = -60015;


    //----------------------------------------手势事件----------------------------------------//

    /**
     * 手势按下事件
     */
    public static final int CUSTOM_CODE_REQUEST_GESTURE_DOWN = -70001;

    /**
     * 手势滑动进度条事件
     */
    public static final int CUSTOM_CODE_REQUEST_GESTURE_SLIDE_PROGRESS = -70002;

    /**
     * 手势改变播放亮度事件
     */
    public static final int CUSTOM_CODE_REQUEST_GESTURE_CHANGE_BRIGHTNESS = -70003;

    /**
     * 手势改变播放音量事件
     */
    public static final int CUSTOM_CODE_REQUEST_GESTURE_CHANGE_VOLUME = -70004;

    /**
     * 手势单击屏幕事件
     */
    public static final int CUSTOM_CODE_REQUEST_GESTURE_SINGLE_CLICK = -70005;

    /**
     * 手势双击屏幕事件
     */
    public static final int CUSTOM_CODE_REQUEST_GESTURE_DOUBLE_TAP = -70006;

    /**
     * 手势上滑到顶屏幕事件
     */
    public static final int CUSTOM_CODE_REQUEST_GESTURE_SCROLL_UP = -70007;

    /**
     * 手势长按事件
     */
    public static final int CUSTOM_CODE_REQUEST_GESTURE_LONG_PRESS = -70008;

    //----------------------------------------播放事件----------------------------------------//

    /**
     * 播放事件
     */
    public static final int CUSTOM_CODE_REQUEST_PLAY = -80001;

    /**
     * seek 事件
     */
    public static final int CUSTOM_CODE_REQUEST_SEEK = -80002;

    /**
     * pause 事件
     */
    public static final int CUSTOM_CODE_REQUEST_PAUSE = -80003;

    /**
     * replay 事件
     */
    public static final int CUSTOM_CODE_REQUEST_REPLAY = -80004;

    /**
     * 播放器销毁事件
     */
    public static final int CUSTOM_CODE_REQUEST_STOP = -80005;

    /**
     * 设置倍速 其他页面用
     */
    public static final int CUSTOM_CODE_REQUEST_SET_RATE = -80006;

    /**
     * 设置倍速 Menu页面用
     */
    public static final int CUSTOM_CODE_REQUEST_RATE = -80010;

    /**
     * 对话开关
     */
    public static final int CUSTOM_CODE_REQUEST_SWITCH_CHAT = -80011;

    /**
     * 退出
     */
    public static final int CUSTOM_CODE_REQUEST_EXIT = -80012;

    /**
     * 请求目录信息
     */
    public static final int CUSTOM_CODE_REQUEST_CATALOG = -80013;

    /**
     * 切换菜单
     */
    public static final int CUSTOM_CODE_REQUEST_MENU = -80014;

    /**
     * activity 渲染结束
     */
    public static final int CUSTOM_CODE_ACTIVITY_RENDER_OVER = -80015;

    /**
     * 弹幕接收
     */
    public static final int CUSTOM_CODE_CHAT_RECEIVER = -80016;


    //----------------------------------------分发播放事件----------------------------------------//

    /**
     * 下一个任务
     */
    public static final int CUSTOM_CODE_REQUEST_PLAY_NEXT = -80017;

    /**
     * 开始IM回放
     */
    public static final int CUSTOM_CODE_REQUEST_PLAY_SESSION = -80018;

    /**
     * 显示Controller
     */
    public static final int CUSTOM_CODE_REQUEST_SHOW_CONTROLLER = -80019;

    /**
     * 选择某一节播放
     */
    public static final int CUSTOM_CODE_REQUEST_PLAY_SELECT = -80020;

    /**
     * 设置当前播放缓存任务
     */
    public static final int CUSTOM_CODE_DISPATCH_PLAY_CURRENT = -80021;

    /**
     * 截图
     */
    public static final int CUSTOM_CODE_REQUEST_TAKE_SNAPSHOT = -80022;

    /**
     * 上一个任务
     */
    public static final int CUSTOM_CODE_REQUEST_PLAY_PRE = -80023;

    /**
     * 播放下一个任务回调
     */
    public static final int CUSTOM_CODE_DISPATCH_PLAY_NO_NEXT = -80024;

    /**
     * 播放上一个任务回调
     */
    public static final int CUSTOM_CODE_DISPATCH_PLAY_NO_PRE = -80025;

    /**
     * 任务列表 定位当前播放任务
     */
    public static final int CUSTOM_CODE_DISPATCH_PLAY_CENTER = -80026;

    /**
     * 请求锁屏
     */
    public static final int CUSTOM_CODE_REQUEST_LOCK_SCREEN = -80031;

    /**
     * 切换到视频大窗口
     */
    public static final int CUSTOM_CODE_REQUEST_SWITCH_VIDEO_TO_BIG_VIEW = -80033;

    /**
     * 切换到PPT大窗口
     */
    public static final int CUSTOM_CODE_REQUEST_SWITCH_PPT_TO_BIG_VIEW = -80034;

    /**
     * 切换到PPT小窗口
     */
    public static final int CUSTOM_CODE_REQUEST_SWITCH_PPT_TO_VIDEO_VIEW = -80032;

    /**
     * 切换小窗类型
     */
    public static final int CUSTOM_CODE_DISPATCH_ENTITY_TYPE = -80027;

    /**
     * 播放缓存任务列表上报日志
     */
    public static final int CUSTOM_CODE_DISPATCH_REPORT_LOG = -80028;
    /**
     * 播放缓存任务列表显示日志
     */
    public static final int CUSTOM_CODE_DISPATCH_SHOW_LOG = -80029;

    //----------------------------------------发送点下事件----------------------------------------//
    /**
     * 提问|收藏|笔记 等
     */
    public static final int CUSTOM_CODE_REQUEST_CUSTOM_DOT = -90016;

    /**
     * 所有事件的上报
     */
    public static final int CUSTOM_CODE_REQUEST_MARK_DOT = -90017;
    /**
     * This code and the next one are declared in reverse numeric order; -80045 is the
     * largest-magnitude -8xxxx code, so -80046 is the first value past the list.
     */
    public static final int CUSTOM_CODE_ADD_NEW_COMPONENT = -80038;
    /**
     * Sits next to -80038 in value; the two are kept separate so that receivers can tell releasing
     * a component apart from adding one.
     */
    public static final int CUSTOM_CODE_RELEASE_COMPONENT = -80037;
    /**
     * Declared among the -800xx codes but valued in the -5000x range, so find a value's place by
     * searching for it rather than by where it is declared.
     */
    public static final int CUSTOM_CODE_RESULT_PERMISSION = -50017;
    /**
     * Follows -80038 in value and continues the run of -8003x and -8004x codes declared below.
     */
    public static final int CUSTOM_CODE_REQUEST_ONLY_SEE_TA_CHAT = -80039;
    /**
     * Next code in that run; -80041 and -80042 follow.
     */
    public static final int CUSTOM_CODE_REQUEST_SEND_DOT_LIST = -80040;

    /**
     * Show and hide use the neighbouring codes -80041 and -80042, so a receiver handles them as
     * two separate branches.
     */
    public static final int CUSTOM_CODE_REQUEST_SHOW_PICTURE = -80041;
    /**
     * Pairs with the show code above; nothing in the value itself links the two besides their
     * being adjacent.
     */
    public static final int CUSTOM_CODE_REQUEST_HIDE_PICTURE = -80042;


    /**
     * 所有数据全部 重新加载
     */
    public static final int CUSTOM_CODE_DATA_RELOAD_OVER = -80043;

    /**
     * 弹出 更多
     */
    public static final int CUSTOM_CODE_REQUEST_MORE = -80044;
    /**
     * 请求播放 gt 回放
     */
    public static final int CUSTOM_CODE_REQUEST_PLAY_GT_SELECT = -80045;

}
