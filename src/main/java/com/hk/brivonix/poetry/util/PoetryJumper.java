/*
 * Opens the poetry screens through BJRouter: each method packs its arguments into a fresh Bundle
 * under PoetryConstants keys and navigates to a PoetryRoutePath constant, so the target screen
 * must read them back under the same keys.
 */
package com.hk.brivonix.poetry.util;

import android.os.Bundle;

import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;

/**
 * 跳转工具类
 */
public class PoetryJumper extends CommonJumper{

    /**
     * 自己创建房间
     * @param user 用户数据
     * @param type 类型
     */
    public static void poetryCreateRoom(PoetryUser user,int type){
        Bundle bundle = new Bundle();
        // putSerializable compiles here only because PoetryUser is Serializable.
        bundle.putSerializable(PoetryConstants.USER_LEVEL, user);
        // The int type is boxed to an Integer and stored as a Serializable under JUMP_TYPE.
        bundle.putSerializable(PoetryConstants.JUMP_TYPE,type);
        BJRouter.navigation(PoetryRoutePath.PoetryStudentCreateRoom, bundle);
    }

    /**
     * 对决界面
     * @param user 用户数据
     * @param type 类型
     */
    public static void poetryFighting(PoetryUser user,int type){
        Bundle bundle = new Bundle();
        //用户所在的等级和赛段的数据
        bundle.putSerializable(PoetryConstants.USER_LEVEL, user);
        bundle.putSerializable(PoetryConstants.JUMP_TYPE,type);
        BJRouter.navigation(PoetryRoutePath.PoetryStudentFighting, bundle);
    }

    /**
     * 好友对战
     * @param user 用户数据
     */
    public static void poetryFriendPK(PoetryUser user){
        Bundle bundle = new Bundle();
        //用户所在的等级和赛段的数据
        bundle.putSerializable(PoetryConstants.USER_LEVEL, user);
        // Unlike create-room and fighting, this route passes no type.
        BJRouter.navigation(PoetryRoutePath.PoetryStudentFriendPK, bundle);
    }

    /**
     * 我的战绩
     * @param user 用户数据
     */
    public static void poetryLevel(PoetryUser user){
        Bundle bundle = new Bundle();
        //用户所在的等级和赛段的数据
        bundle.putSerializable(PoetryConstants.USER_LEVEL, user);
        BJRouter.navigation(PoetryRoutePath.PoetryStudentLevel, bundle);
    }

}
