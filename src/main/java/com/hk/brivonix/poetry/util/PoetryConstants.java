/*
 * Gathers the shared vocabulary of the poetry feature: Bundle keys, small int constants, EventBus
 * event codes, the cmd strings of the socket protocol, and two amount formatters. PoetrySocket
 * maps each incoming cmd string to an EventBusType code and posts it in a PoetryEvent, and
 * PoetryJumper stores its arguments under USER_LEVEL and JUMP_TYPE. Senders and receivers meet
 * only through these values, so changing one affects every side that uses it.
 */
package com.hk.brivonix.poetry.util;

import java.text.DecimalFormat;

/*
 * 类说明 ：eventbustype 的类型以及cmd的类型等常量
 */

public class PoetryConstants {

    public static final String RIVAL_LEVEL = "rival_level";
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    /**
     * Bundle key for the int type that PoetryJumper passes to create-room and fighting; its text
     * is just "type", so no other extra in that Bundle may use it.
     */
    public static final String JUMP_TYPE = "type";
    public static final String USER_LEVEL = "user_level";
    public static final String PK_RESULT = "pk_result";
    /**
     * Codes carried in PoetryEvent.eventType. The values are not in declaration order
     * (FIND_RIVAL_SUCCESS is 0x20000001, after ADD_FIGHTING_FRAGMENT at 0x20000002), so check a
     * new code against the whole list for uniqueness; the event carries no other type marker.
     */
    public static class EventBusType {
        public static final int ADD_POETRY_FRAGMENT = 0x20000000;//添加poetryFragment
        public static final int ADD_FIGHTING_FRAGMENT = 0x20000002;//添加对决Fragment
        /**
         * PoetrySocket posts this with the PoetryUser under key "match"; the three following codes
         * carry their models under "question", "grade" and "result".
         */
        public static final int FIND_RIVAL_SUCCESS = 0x20000001;//匹配对手成功

        public static final int GET_QUESTION_SUCCESS = 0x20000003;//获取题目成功

        public static final int SELECT_QUESTION_ANSWER = 0x20000005;//选择答案

        public static final int GET_QUESTION_GRADE = 0x20000004;//获取答题评语

        public static final int PK_RESULT = 0x20000006;//获取pk结果成功

        public static final int FRIEND_ROOM_CREAT = 0x20000007;//创建房间成功

        public static final int JOIN_FRIEND_ROOM = 0x20000008;//加入房间成功

        public static final int ADD_CREAT_ROOM_FRAGMENT = 0x20000009;//创建好友pk房间

        public static final int ADD_CREAT_ROOM_FRAGMENT_FROM_AGAIN = 0x20000012;//再来一局时创建好友pk房间

        public static final int ADD_FINGHTING_OVER_FRAGMENT = 0x20000011;//对决结束

        public static final int FRIEND_EXIT= 0x20000013;//好友退出

        public static final int TRY_DEMO = 0x20000014;//试一试

        public static final int ADD_POETRY_FRAGMENT_SUCCESS = 0x20000015;//加入引导Fragment

        public static final int GET_POETRY_FRAGMENT_DATA_SUCCESS = 0x20000016;//获取引导Fragment数据成功
        public static final int GET_POETRY_QUALIFIER_DATA_SUCCESS=0x20000017;//获取排位赛数据成功

        /**
         * Posted for the exit and error cmds and for any failure inside PoetrySocket.convert, with
         * the message under "err", which may be null.
         */
        public static final int SOCKET_ERR = 0x20000010;//socket出错

        public static final int ADD_CREAT_ROOM_FRAGMENT_FROM_QUIT = 0x20000018;//退出时创建好友房间Fragment

        public static final int FIND_FRIEND_PK_ACTIVITY_FINISH = 0x20000019;//关闭好友pk页面

        //poetryActivity检查引导文字栏显示
        public static final int FLAG_POETRY_GUIDE_GONE = 0x20000020;

        public static final int GET_POETRY_FRAGMENT_DATA = 0x20000022;
        //重连成功
        public static final int POETRY_SOCKET_RECOONECT_SUCCESS = 0x20000023;

        public static final int POETRY_SOCKET_RECOONECT_FAIL = 0x20000024;

        public static final int POETRY_SOCKET_RECOONECT = 0x20000025;
        //准备消息已发送
        public static final int POETRY_SOCKET_READ_IS_SEND = 0x20000026;

    }

    /**
     * Values of the JSON cmd field. PoetrySocket.convert matches them with String equality, so
     * spelling and case must agree with the server. It has no case for MATCH, MATCH_TEST, ANSWER,
     * READY, CREATE_FRIEND_ROOM or ROOM_CREATED, so such messages arriving from the server are
     * dropped.
     */
    public static class CMDType {
        public static final String MATCH = "match";
        public static final String MATCH_TEST = "matchTest";
        public static final String ENEMY = "enemy";//发现对手消息
        public static final String QUESTION = "question";//给出题目消息
        public static final String ANSWER = "answer";//选择答案消息
        public static final String REPORT = "report";//给出评语消息
        public static final String FINAL_REPORT = "finalReport";//最终结果消息
        public static final String EXIT = "exit";//退出消息
        public static final String READY = "ready";//用户点击‘准备’按钮，发给后台提示
        public static final String FRIEND_EXIT = "friendExit";
        public static final String CREATE_FRIEND_ROOM = "createFriendRoom";
        public static final String FRIEND_ROOM_CREATED = "friendRoomCreated";
        public static final String JOIN_FRIEND_ROOM = "joinFriendRoom";
        public static final String ROOM_CREATED = "roomCreated";

        public static final String NETWORK_ERROR = "networkError";//断网
        public static final String TIMEOUT_ERROR = "timeoutError";//超时
        public static final String CONNECT_ERROR = "connectError";//websoket链接失败
        public static final String ERR = "err";
    }

    /**
     * At 100000 or more the amount is divided by 10000 as a float and printed with exactly two
     * decimals (half-even) plus 万两: 123456 gives 12.3456, shown as "12.35万两". Below that, 两 is
     * appended: 99999 gives "99999两", and negatives always take this branch.
     */
    public static String format(int afterFormat) {
        String res = null;
        if(afterFormat >= 100000){//十万及以上以万为单位显示
            DecimalFormat df = new DecimalFormat("##0.00");
            String temp = df.format((float)afterFormat/10000);
            res = temp+"万两";
        } else {
            res = String.valueOf(afterFormat+"两");
        }
        return res;
    }

    /**
     * Same rule with 万 alone as the unit: 250000 gives "25.00万", 8000 gives "8000".
     */
    public static String formatWithNoUnit(int afterFormat) {
        String res = null;
        if(afterFormat >= 100000){
            DecimalFormat df = new DecimalFormat("##0.00");
            String temp = df.format((float)afterFormat/10000);
            res = temp+"万";
        } else {
            res = String.valueOf(afterFormat);
        }
        return res;
    }
}
