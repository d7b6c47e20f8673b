/*
 * Data for one praise event. praiseType and praiseFlashType choose the animation, and subRoomName
 * is shown for the sub-room end praise.
 */
package com.hk.brivonix.live.praise;

import java.util.List;

public class PraiseModel {

    /**
     * 表扬类型(0.助教、1.表扬、2.分班测试、3.分班结束、4.Q爆)
     */
    public int praiseType;

    /**
     * 表扬子类型(0.语文通过、1.英语通过、2.期中考试)
     */
    public int praiseFlashType;

    /**
     * 分班结束表扬包含的数据
     */
    public List<SubRoom> praiseList;
    /**
     * 分班结束表扬，上台老师所在的子房间名称
     */
    public String subRoomName;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing PraiseModel.
     */
    public class SubRoom {

        /**
         * 子房间名称
         */
        public String subRoomName;
        /**
         * 子房间号
         */
        public String subRoomNumber;
        /**
         * 子课程名称
         */
        public String subClassName;
    }
}
