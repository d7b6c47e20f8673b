package com.hk.zenvenix.common.module.live;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;

/**
 * 此模块主要提供进入教室的方法.
 * 对外的方法进行归总
 */
public interface IEnterRoomProvider extends IProvider {

    /**
     * 从直播中重新进入
     *
     * @param context  上下文
     * @param classId  班id
     * @param courseId 课id
     */
    void enterLiveRoom(Context context, int classId, String courseId);

    /**
     * 从课程中心中重新进入
     *
     * @param context  上下文
     * @param courseId 课id
     */
    void enterLiveBackFromCourseCenter(Context context,  String courseId);

    /**
     * 展示视频
     *
     * @param context  上下文
     * @param classId  班id
     * @param term     课程播放视频状态标记
     *                 1 表示为直播课
     *                 3 表示为录播观看课
     *                 7 表示为录播观看课
     *                 11 表示为录播观看课
     * @param courseId 课id
     */
    void enterRoom(Context context, int classId, int term, String courseId);

    /**
     * * 进入房间
     *
     * @param context  上下文
     * @param classId  班id
     * @param term     课程播放视频状态标记
     *                 1 表示为直播课
     *                 3 表示为录播观看课
     *                 7 表示为录播观看课
     *                 11 表示为录播观看课
     * @param courseId 直播的课程id：class_id
     * @param parent   家长
     */
    void enterRoom(Context context, int classId, int term, String courseId, int parent, String title, String readType);

    /**
     * 进入房间
     *
     * @param context  上下文
     * @param classId  班id
     * @param term     课程播放视频状态标记
     *                 1 表示为直播课
     *                 3 表示为录播观看课
     *                 7 表示为录播观看课
     *                 11 表示为录播观看课
     * @param courseId 直播的课程id：class_id
     * @param parent   家长
     */
    void enterRoom(Context context, int classId, int term, String courseId, int parent);

    /**
     * 讲义进入课堂
     *
     * @param context       上下文
     * @param materialModel 讲义model
     */
    void startFromMaterial(Context context, CourseMaterialModelV1.VideoMaterialModel materialModel);

    /**
     * 播放好课
     *
     * @param classDesc    class_desc 直播课的标题
     * @param classTitle   class_title	 课件标题
     */
    void goodCoursePlay(Context context, String classDesc, String classTitle, boolean classImagePath);
}
