package com.hk.brivonix.poetry.util;

import com.hk.zenvenix.common.router.CommonRoutePath;

/**
 * 跳转路径常量类
 */
public class PoetryRoutePath extends CommonRoutePath {
    /**
     *  创建房间
     */
    public static final String PoetryStudentCreateRoom = "/poetry/creatroom";
    /**
     *  对决界面
     */
    public static final String PoetryStudentFighting = "/poetry/fighting";
    /**
     * 对决结果页
     */
    public static final String PoetryStudentFightingResult = "/poetry/result";
    /**
     * 好友对战
     */
    public static final String PoetryStudentFriendPK = "/poetry/friendpk";
    /**
     *  我的战绩
     */
    public static final String PoetryStudentLevel = "/poetry/level";
}
