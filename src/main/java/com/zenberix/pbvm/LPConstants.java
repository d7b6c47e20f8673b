/*
 * Groups the codes used by the live-class layer, mostly as enums that pair each constant with an
 * int code. Some of these also offer a static from(int) that maps a code back to a constant.
 * Because codes live in their own fields, they need not match declaration order. from falls back
 * to a fixed default for unknown input rather than failing. Several enums carry Gson annotations
 * so that JSON holds the code as a string instead of the constant's name, while the enums without
 * codes are identified only by their names.
 */
package com.zenberix.pbvm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LPConstants {
    /**
     * These are public and not final, so any code can reassign the click-kind values at runtime.
     */
    public static int EMOTICON_CLICK_TEXT = 0;
    public static int EMOTICON_CLICK_BIGIMAGE = 1;

    /**
     * Members of an annotation type are implicitly public static final, so the dot kinds are used
     * as plain int constants, for example DotType.importantDot.
     */
    public @interface DotType {
        int customDot = 0;
        int importantDot = 1;
        int unUnderstandDot = 2;
    }

    /**
     * Codes here are strings rather than ints, read through getSession.
     */
    public enum LPSession{
        SESSION_PRE("1"),
        SESSION_SUF("2"),
        /**
         * SESSION_MAIN is declared last but has code 0, so its ordinal (2) and its code differ.
         */
        SESSION_MAIN("0") ;
        String session;

        LPSession(String session) {
            this.session = session;
        }

        public String getSession() {
            return session;
        }
    }

    /**
     * SerializedName makes Gson write and read these constants as the strings 0 to 3 rather than
     * by name. The same number is also kept in type for getType.
     */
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
        Visitor(3),
        ;

        private int type;

        LPUserType(int type) {
            this.type = type;
        }

        /**
         * Any code outside 0 to 3 maps to Student, so a bad value can't be told apart from a real
         * student.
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
            return type;
        }
    }

    /**
     * Gson maps these platform constants through the strings 0 to 5, matching their type codes.
     */
    public enum LPEndType {
        /**
         * PC的js
         */
        @SerializedName("0")
        PC_HTML(0),


        /**
         * PC的Exe或客户端
         */
        @SerializedName("1")
        PC_Client(1),


        /**
         * PC微信
         */
        @SerializedName("2")
        PC_H5(2),


        /**
         * iOS
         */
        @SerializedName("3")
        iOS(3),


        /**
         * Android
         */
        @SerializedName("4")
        Android(4),


        @SerializedName("5")
        PC_MAC_Client(5),
        ;

        private int type;

        LPEndType(int type) {
            this.type = type;
        }

        /**
         * Unknown codes fall back to PC_HTML.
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
            return type;
        }
    }

    public enum LPPPTShowWay {
        SHOW_FULL_SCREEN(0),
        SHOW_COVERED(1),
        ;

        private int type;

        LPPPTShowWay(int type) {
            this.type = type;
        }

        /**
         * Any value other than 1 gives SHOW_FULL_SCREEN.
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
            return type;
        }
    }

    /**
     * Has no from method, so code that needs a constant back from a number must compare getType
     * itself. LPType, LPNotificationType, LPNotificationStatusType and LPMediaType below work the
     * same way.
     */
    public enum LPDeploySource {
        WENZAIZHIBO(0),
        BAIJIAYUN(1),
        ;

        private int type;

        LPDeploySource(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPType {
        Pure_Video(0),
        Common_Video(1),
        New_Pure_Video(2);

        private int type;

        LPType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Codes run 0 to 8 in declaration order, and only the forward mapping exists.
     */
    public enum LPNotificationType {
        UPLOAD_IMAGE(0),
        REQUEST_SPEAK(1),
        TEACHER_INOROUR(2),
        CLASS_INOROUR(3),
        FORBID_ALL(4),
        TEACHER_NO_EXIST(5),
        TEACHER_NO_EXIST_SPEAK(6),
        TEACHER_OPENORCLOSE_VIDEO(7),
        TEACHER_OPENORCLOSE_AUDIO(8),
        ;

        private int type;

        LPNotificationType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPNotificationStatusType {
        Start(0),
        Finish(1),
        ;

        private int type;

        LPNotificationStatusType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPLinkType {
        TCP(0),
        UDP(1),
        ;

        private int type;

        LPLinkType(int type) {
            this.type = type;
        }

        /**
         * Treats any value other than 1 as TCP.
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
            return type;
        }
    }

    /**
     * Gift codes start at 1, so each is one above its ordinal: Coffee has code 2 and ordinal 1.
     */
    public enum LPGiftType {
        Cola(1),
        Coffee(2),
        OrangeJuice(3),
        IceTea(4),
        BarleyTea(5),
        ;

        private int type;

        LPGiftType(int type) {
            this.type = type;
        }

        /**
         * Both 0 and any value above 5 fall back to Cola.
         */
        public static LPGiftType from(int type) {
            switch (type) {
                case 1:
                    return Cola;
                case 2:
                    return Coffee;
                case 3:
                    return OrangeJuice;
                case 4:
                    return IceTea;
                case 5:
                    return BarleyTea;
                default:
                    return Cola;
            }
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Offers from but no getter, so a constant's stored code can't be read back out.
     */
    public enum LPResolutionType {
        LOW(0),
        HIGH(1),
        ;

        private int type;

        LPResolutionType(int type) {
            this.type = type;
        }

        /**
         * Any value other than 1 gives LOW.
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

    public enum LPMediaType {
        Video(0),
        Audio(1),
        ;

        private int type;

        LPMediaType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The getter is named getLPVideoCodec rather than getType.
     */
    public enum LPVideoCodec {
        VIDEO_CODECH264(0),
        VIDEO_CODECH265(1),
        ;
        private int videoCodec;

        LPVideoCodec(int videoCodec) {
            this.videoCodec = videoCodec;
        }

        public int getLPVideoCodec() {
            return videoCodec;
        }
    }

    /**
     * Codes are not in declaration order: CLASS_BELL_NO is 1 and CLASS_BELL_MIDDLE is 2, so the
     * ordinal can never stand in for the code.
     */
    public enum LPClassBell {
        CLASS_BELL_ALL(0),
        CLASS_BELL_MIDDLE(2),
        CLASS_BELL_NO(1),
        ;
        private int classBell;

        LPClassBell(int classBell) {
            this.classBell = classBell;
        }

        public int getLPClassBell() {
            return classBell;
        }
    }

    /**
     * The code sits in a package-private field and is read through getClassState.
     */
    public enum ClassState {
        Classing(0),
        Waiting(1),
        ClassEnd(2),
        ;

        int state;

        ClassState(int state) {
            this.state = state;
        }

        public int getClassState() {
            return state;
        }
    }

    /**
     * value = 0 默认不可以举手并上麦
     * value = 1 只允许举手不允许上麦
     * value = 2 允许举手同时允许上麦
     */
    public enum MicrollType {
        /**
         * Declared in the same order as the values above, so Nothing carries 0, Voice 1 and Video
         * 2.
         */
        Nothing(0),
        Voice(1),
        Video(2),
        ;

        int state;

        MicrollType(int state) {
            this.state = state;
        }

        public int getType() {
            return state;
        }
    }

    /**
     * Carries no code, so Gson and any stored value refer to these constants by name, and renaming
     * one changes what is written. MessageType, ShapeType and PlayType below behave the same way.
     */
    public enum WaitType {
        TimeCountDown,               //倒计时
        Wait_Teacher_Come,           //等待老师进入信令房间
        Live_Over,                   //课程结束
        Teacher_AV_NO,               //音视频不可用
        Wait_Teacher_Attend_Class,   //等待老师上课
        Teacher_Not_In_Class,        //老师不在教室
        Teacher_OpenVideo,           //老师打开了讲台
        Wait_Teacher_Open_AV,        //等待老师打开音视频
        Wait_Teacher_Open_Video,     //等待老师打开视频
        Wait_Teacher_Start_Class,    //等待老师开始上课
        Teacher_Close_Audio,         //老师禁止音频
        Teacher_Close_Video,         //老师禁止视频
        Teacher_Leave_Class,         //老师离开教室
        Teacher_Enter_Class,         //老师进入教室
        Connect_Video,               //拨号视频
        Teacher_Open_AV,             //老师打开音视频
        Teacher_Close_Av,            //老师关闭音视频
        Switch_Class,                //切换课节
        Enter_class,                 //进入课节
        Refresh_Class,               //刷新课节
    }

    public enum MessageType {
        Text,
        Image,
        Emoji,
        EmojiWithName,
        Notification
    }

    public enum ShapeType {
        /**
         * 涂鸦
         */
        Doodle,
        /**
         * 矩形
         */
        Rect,
        /**
         * 指针
         */
        Point,
        /**
         * 箭头
         */
        Arrow,
        /**
         * 文本
         */
        Text,
        /**
         * 椭圆
         */
        Oval,
        /**
         * 橡皮擦
         */
        Eraser,
    }

    /**
     * Codes 0 to 3 follow declaration order, and there is no from method.
     */
    public enum PartnerType {
        HK(0),
        GT(1),
        JY(2),
        WS(3),
        ;

        private int type;

        PartnerType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Codes for the two feedback input kinds, read through getType.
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
     * Playback sources as bare constants with no numeric code.
     */
    public enum PlayType {
        Cache,
        Local,
        Online,
        Path,
    }
}
