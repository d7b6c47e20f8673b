/*
 * Gives other modules one static entry point into study-related screens. Scheme strings are handed
 * unchanged to BJActionUtil.sendToTarget; room entry and playback calls log their arguments
 * through BJRemoteLog.w, then look up IEnterRoomProvider through ARouter and delegate to it;
 * homework, stage test and wrong question screens go to IPracticeService or CommonJumper. The
 * class keeps no state, so its methods can be called in any order.
 */
package com.hk.brivonix.study.action;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.module.live.IEnterRoomProvider;
import com.hk.zenvenix.common.module.practice.IPracticeService;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

/**
 * <p/>
 * 功能描述：供外部调用本模块界面的入口
 */
public class StudyOutJumper {

    /**
     * studyReport, toworkbook, sendScheme and knowAltas all do the same thing: the scheme and
     * context go straight to BJActionUtil.sendToTarget, so which one a caller uses changes nothing
     * in behaviour.
     */
    public static void studyReport(Context context, String scheme) {
        BJActionUtil.sendToTarget(context, scheme);
    }

    public static void toworkbook(Context context, String scheme) {
        BJActionUtil.sendToTarget(context, scheme);
    }

    public static void sendScheme(Context mContext, String mScheme) {
        BJActionUtil.sendToTarget(mContext, mScheme);
    }

    public static void knowAltas(Context mContext, String mScheme) {
        BJActionUtil.sendToTarget(mContext, mScheme);
    }

    public static void startFromMaterial(Context mContext, CourseMaterialModelV1.VideoMaterialModel materialModel) {
        // The material model is turned into JSON only for this log line; the provider receives the
        // model object itself.
        BJRemoteLog.w("StudyOutJumper startFromMaterial materialModel = "
                + JsonParse.parseString(materialModel), 2);
        ARouter.getInstance().navigation(IEnterRoomProvider.class).startFromMaterial(mContext, materialModel);
    }

    public static void goodCoursePlay(Context mContext, String video, String classNumber, boolean isOfflinePlayback) {
        // The video value is logged under the label token and classNumber under roomNo, so remote
        // logs must be read with those labels; the values reach goodCoursePlay unchanged and in
        // the same order.
        BJRemoteLog.w("StudyOutJumper goodCoursePlay token = "
                + video + " roomNo = " + classNumber + " isOffline = " + isOfflinePlayback, 2);
        ARouter.getInstance().navigation(IEnterRoomProvider.class).goodCoursePlay(mContext,
                video, classNumber, isOfflinePlayback);
    }

    /**
     * The JSON string is logged and passed on unparsed.
     */
    public static void courseCenterPlayBack(Context context, String json) {
        BJRemoteLog.w("StudyOutJumper courseCenterPlayBack json = " + json, 2);
        ARouter.getInstance().navigation(IEnterRoomProvider.class).enterLiveBackFromCourseCenter(context, json);
    }

    public static void enterRoom(final Context context, final int role, final int courseType, final String classId, int courseId) {
        BJRemoteLog.w("StudyOutJumper enterRoom type = " + role +
                " courseType = " + courseType +
                " cellClazzLessonNumber = " + classId +
                " second = " + courseId, 2);
        IEnterRoomProvider enterRoomProvider = ARouter.getInstance().navigation(IEnterRoomProvider.class);
        // When ARouter finds no IEnterRoomProvider, room entry is skipped and a
        // NullPointerException is reported to Bugly as a caught exception rather than thrown, so
        // the caller carries on normally.
        if (null != enterRoomProvider) {
            enterRoomProvider.enterRoom(context, role, courseType, classId, courseId);
        } else {
            CrashReport.postCatchedException(new NullPointerException("enterRoomProvider is null"));
        }
    }

    /**
     * Works like the five-argument enterRoom but also passes the lesson name and room id, which
     * the log labels session and sectionNumber.
     */
    public static void enterRoom(final Context context, final int role, final int courseType, final String classId, int courseId, String mLessonName, String mRoomId) {
        BJRemoteLog.w("StudyOutJumper enterRoom type = " + role
                + " courseType = " + courseType
                + " cellClazzLessonNumber = " + classId
                + " second = " + courseId
                + " session = " + mLessonName
                + " sectionNumber = " + mRoomId, 2);
        IEnterRoomProvider enterRoomProvider = ARouter.getInstance().navigation(IEnterRoomProvider.class);
        if (null != enterRoomProvider) {
            enterRoomProvider.enterRoom(context, role, courseType, classId, courseId, mLessonName, mRoomId);
        } else {
            CrashReport.postCatchedException(new NullPointerException("enterRoomProvider is null"));
        }
    }

    public static void stageTestExplain(String s) {
        CommonJumper.stageTestExplain(s);
    }


    public static void homeworkDetail(Context mContext, String homeworkNumber, boolean hasSection, Map paramMap) {
        // The practice service from ARouter requests the homework detail for the number, receiving
        // the caller's parameter map as given.
        IPracticeService practiceService = ARouter.getInstance().navigation(IPracticeService.class);
        practiceService.requestHomeworkDetail(mContext, homeworkNumber, paramMap);
    }

    public static void wrongQuestionCatalog() {
        CommonJumper.wrongQuestionCatalog();
    }

}
