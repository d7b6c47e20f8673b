/*
 * An ARouter provider at the enterRoom path that forwards each call to the matching EnterRoomUtil
 * method; it holds no state.
 */
package com.hk.brivonix.live;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.util.EnterRoomUtil;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.module.live.IEnterRoomProvider;

/**
 * 进入教室服务：课节按钮、首页公开课卡片等通过ARouter调用，统一交给EnterRoomUtil
 */
@Route(path = "/provider/live/enterRoom")
public class EnterRoomProviderImpl implements IEnterRoomProvider {

    /**
     * Nothing to set up: every method forwards straight to static EnterRoomUtil calls.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void enterLiveRoom(Context context, int classId, String courseId) {
        EnterRoomUtil.startLiveRoom(context, classId, courseId);
    }

    @Override
    public void enterLiveBackFromCourseCenter(Context context, String courseId) {
        EnterRoomUtil.enterLiveBackFromCourseCenter(context, courseId);
    }

    @Override
    public void enterRoom(Context context, int classId, int term, String courseId) {
        // Each enterRoom overload passes its arguments to the EnterRoomUtil overload with the same
        // leading parameters.
        EnterRoomUtil.enterRoom(context, classId, term, courseId);
    }

    @Override
    public void enterRoom(Context context, int classId, int term, String courseId, int parent, String title, String readType) {
        EnterRoomUtil.enterRoom(context, classId, term, courseId, parent, readType);
    }

    @Override
    public void enterRoom(Context context, int classId, int term, String courseId, int parent) {
        EnterRoomUtil.enterRoom(context, classId, term, courseId, parent);
    }

    @Override
    public void startFromMaterial(Context context, CourseMaterialModelV1.VideoMaterialModel materialModel) {
        EnterRoomUtil.startFromMaterial(context, materialModel);
    }

    @Override
    public void goodCoursePlay(Context context, String classDesc, String classTitle, boolean classImagePath) {
        EnterRoomUtil.goodCoursePlay(context, classTitle, classImagePath);
    }
}
