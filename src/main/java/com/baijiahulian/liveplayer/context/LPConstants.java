/*
 * Holds the integer-coded enums and server address tables shared by the player: room entry, media,
 * chat, notifications and user settings. Most enums keep the numeric code they are built with and
 * return it from getType. Many also add a static from(int) that maps a code back to a constant,
 * and any unknown code falls back to a fixed default instead of throwing. Several enums carry Gson
 * @SerializedName digits, so JSON holding the code as a string, such as "1", reads into the
 * matching constant and writes back the same way.
 */
package com.baijiahulian.liveplayer.context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LPConstants {
    /**
     * 直播课的功能自定义
     */
    public enum LPFeatureType {
        /**
         * Codes run 0 to 4 in declaration order. There is no from(int), so conversion only goes
         * from constant to code. LivePlayerSDK.LPClassNoSignUpListener receives one of these as
         * featureClass when asking the host app to sign the user up.
         */
        CommentSend(0), GiftSend(1), SpeakApply(2), MessageSend(3), AssistantCall(4);
        private int type;

        LPFeatureType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Three entries, listed in the order test, beta, product, which is the order of LPDeployType
     * codes 0 to 2; the master table below follows the same order but holds host and port without
     * a scheme.
     */
    public static final String[] HOSTS_WEB = {
            "http://test-api.liveplayer.example/appapi/",
            "http://beta-api.liveplayer.example/appapi/",
            "http://api.liveplayer.example/appapi/"
    };
    public static final String[] HOSTS_MASTER = {
            "test-video-ms.liveplayer.example:290",
            "beta-video-ms.liveplayer.example:290",
            "video-ms.liveplayer.example:290"
    };

    public enum LPMediaType {
        Video(0), Audio(1);
        private int type;

        LPMediaType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Unlike its siblings this enum has no getType, so the stored code is not readable outside
     * LPConstants.
     */
    public enum LPResolutionType {
        LOW(0), HIGH(1);
        private int type;

        LPResolutionType(int type) {
            this.type = type;
        }

        /**
         * Only 0 and 1 are recognised; any other value, such as -1 or 2, also yields LOW.
         */
        public static LPResolutionType from(int position) {
            switch (position) {
                case 0:
                    return LOW;
                case 1:
                    return HIGH;
                default:
                    return LOW;
            }
        }
    }

    public enum LPGiftType {
        Cola(1), Coffee(2), OrangeJuice(3), IceTea(4), BarleyTea(5);
        private int type;

        LPGiftType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes start at 1, so from(0) matches no case and falls to the default Cola, the same
         * constant that from(1) returns.
         */
        public static LPGiftType from(int position) {
            switch (position) {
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
    }

    public enum LPLinkType {
        TCP(0), UDP(1);
        private int type;

        LPLinkType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Any code other than 1, for example 7, gives TCP.
         */
        public static LPLinkType from(int position) {
            switch (position) {
                case 0:
                    return TCP;
                case 1:
                    return UDP;
                default:
                    return TCP;
            }
        }
    }

    public enum LPNotificationStatusType {
        Start(0), Finish(1);
        private int type;

        LPNotificationStatusType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPNotificationType {
        UPLOAD_IMAGE(0),
        REQUEST_SPEAK(1),
        TEACHER_INOROUR(2),
        CLASS_INOROUR(3),
        FORBID_ALL(4),
        TEACHER_NO_EXIST(5),
        TEACHER_NO_EXIST_SPEAK(6),
        TEACHER_OPENORCLOSE_VIDEO(7),
        TEACHER_OPENORCLOSE_AUDIO(8);
        private int type;

        LPNotificationType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * LivePlayerSDK.enterRoom and both enterRoomQuick methods replace a null deploy type with
     * Product before launching the room. There is no from(int), so only the constant-to-code
     * direction exists.
     */
    public enum LPDeployType {
        Test(0), Beta(1), Product(2);
        private int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPMediaCDN {
        DL(0), WS(1), TX(2), LX(3);
        private int type;

        LPMediaCDN(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes outside 0 to 3 fall back to DL, the constant with code 0.
         */
        public static LPMediaCDN from(int position) {
            switch (position) {
                case 0:
                    return DL;
                case 1:
                    return WS;
                case 2:
                    return TX;
                case 3:
                    return LX;
                default:
                    return DL;
            }
        }
    }

    public enum LPClassType {
        Signal(1), Multi(2);
        private int type;

        LPClassType(int type) {
            this.type = type;
        }

        /**
         * Unlike most from methods here, the default is the last constant, not the first: from(0)
         * or from(5) both give Multi, never Signal.
         */
        public static LPClassType from(int position) {
            switch (position) {
                case 1:
                    return Signal;
                case 2:
                    return Multi;
                default:
                    return Multi;
            }
        }

        public int getType() {
            return type;
        }
    }

    public enum LPPPTShowWay {
        SHOW_FULL_SCREEN(0), SHOW_COVERED(1);
        private int type;

        LPPPTShowWay(int type) {
            this.type = type;
        }

        public static LPPPTShowWay from(int position) {
            switch (position) {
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


    public enum LPUserState {
        @SerializedName("0") Online(0),
        @SerializedName("1") Invisible(1);
        private int type;

        LPUserState(int type) {
            this.type = type;
        }


        /**
         * The annotations cover JSON strings, while this method covers raw integers; anything
         * other than 1 maps to Online.
         */
        public static LPUserState from(int position) {
            switch (position) {
                case 0:
                    return Online;
                case 1:
                    return Invisible;
                default:
                    return Online;
            }
        }

        public int getType() {
            return type;
        }
    }

    public enum LPSpeakState {
        @SerializedName("0") Free(0),
        @SerializedName("1") Limit(1);
        private int type;

        LPSpeakState(int type) {
            this.type = type;
        }

        /**
         * The fallback is Limit rather than the code-0 constant, so an unrecognised value such as
         * 2 restricts speaking instead of freeing it.
         */
        public static LPSpeakState from(int position) {
            switch (position) {
                case 0:
                    return Free;
                case 1:
                    return Limit;
                default:
                    return Limit;
            }
        }

        public int getType() {
            return type;
        }
    }

    public static int EMOTICON_CLICK_TEXT = 0;
    public static int EMOTICON_CLICK_BIGIMAGE = 1;

    public enum LPEndType {
        @SerializedName("0") PC_HTML(0),
        @SerializedName("1") PC_Client(1),
        @SerializedName("2") PC_H5(2),
        @SerializedName("3") iOS(3),
        @SerializedName("4") Android(4);
        private int type;

        LPEndType(int type) {
            this.type = type;
        }

        /**
         * Codes outside 0 to 4 fall back to PC_HTML.
         */
        public static LPEndType from(int position) {
            switch (position) {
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
                default:
                    return PC_HTML;
            }
        }

        public int getType() {
            return type;
        }
    }

    /**
     * LivePlayerSDK.enterRoom rejects a null user type with CODE_ERROR_INVALID_PARAMS, while the
     * five-argument enterRoomQuick passes null straight to the activity.
     */
    public enum LPUserType {
        // 0:学生 1:老师 2:助教 3:旁听
        @Expose(deserialize = true, serialize = true)
        @SerializedName("0") Student(0),
        @Expose(deserialize = true, serialize = true)
        @SerializedName("1") Teacher(1),
        @Expose(deserialize = true, serialize = true)
        @SerializedName("2") Assistant(2),
        @Expose(deserialize = true, serialize = true)
        @SerializedName("3") Visitor(3);
        private int type;

        LPUserType(int type) {
            this.type = type;
        }

        /**
         * Codes outside 0 to 3, for example 4, map to Student, so an unknown role is treated with
         * the code-0 constant.
         */
        public static LPUserType from(int position) {
            switch (position) {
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
}
