/*
 * Opens the playback screen: each public entry point hands its input to EnterRoomDataManager along
 * with a callback. When video or chapter data arrives, the callback loads it into
 * ZenbeRixPlayBackEngine and starts HKPlaybackActivity. Each launch runs in this order: set the
 * engine params, prepare the engine, build the intent from the saved state model, start the
 * activity, then clear the saved state, set the crash tag and end the trace. An empty data list
 * stops the launch with a toast, and onError callbacks do nothing.
 */
package com.hk.brivonix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hk.brivonix.playback.HKPlaybackActivity;
import com.hk.brivonix.playback.callback.EnterRoomDataCallback;
import com.hk.brivonix.playback.manager.EnterRoomDataManager;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.zenberix.pbvm.ZenbeRixPlayBackEngine;
import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.constant.PlayerEnv;

import java.util.List;

/**
 * 点播播放入口工具类
 */
public class EnterRoomUtil {

    public EnterRoomUtil(){

    }

    /**
     * Fetches room data for this id and password and opens normal playback when the data is ready.
     */
    public static void start(Context context, String ccId, String password, boolean isNewRoom){
        EnterRoomDataManager.enterFromAction(ccId, password, isNewRoom, createDataCallback(context));
    }

    public static void startLiveRoom(Context context, int courseId, String sign){
        // Uses isLive 1 and passes the course id in the sdkId position.
        enterRoom(context, 1, courseId, sign);
    }

    public static void startFromMaterial(Context context, CourseMaterialModelV1.VideoMaterialModel videoMaterialModel){
        EnterRoomDataManager.enterFromMaterial(videoMaterialModel, createDataCallback(context));
    }

    public static void goodCoursePlay(Context context, String courseId, boolean isReplay){
        EnterRoomDataManager.enterFromGoodCoursePlay(courseId, isReplay, createDataCallback(context));
    }

    /**
     * 进入直播回放
     * @param context 上下文
     * @param courseId 课程id
     */
    public static void enterLiveBackFromCourseCenter(Context context, String courseId){
        // Uses the special callback, so the launched activity receives the load_more extra.
        EnterRoomDataManager.enterFromCourseCenter(courseId, createDataCallbackSpecial(context));
    }



    /**
     * 老页面传入参数 为之前旧方法添加默认值
     * @param context 上下文
     * @param isLive 是否是直播
     * @param sdkId sdkId
     * @param url 进入参数
     */
    public static void enterRoom(Context context, int isLive, int sdkId, String url){
        // Older callers get -1 as the default audio-mode value.
        enterRoom(context, isLive, sdkId, url, -1);
    }

    /**
     * 进入教室
     *
     * @param context c
     * @param isLive  是否为直播
     * @param sdkId   sdkId 或
     * @param url     url
     * @param isPlayBackAudioMode
     */
    public static void enterRoom(Context context, int isLive, int sdkId, String url, int isPlayBackAudioMode){
        // An empty room type format is the default.
        enterRoom(context, isLive, sdkId, url, isPlayBackAudioMode, "");
    }

    public static void enterRoom(Context context, int isLive, int sdkId, String url, int isPlayBackAudioMode, String roomTypeFormat){
        EnterRoomDataManager.enterFromUrl(context, isLive, sdkId, url, isPlayBackAudioMode, roomTypeFormat, createDataCallback(context));
    }


    /**
     * 准备跳转
     */
    private static void prepareGoPlayback(){
        // The player environment is set and the engine loaded before the activity is started.
        PlayerConstants.PLAYER_ENV = getPlayerEnv();
        ZenbeRixPlayBackEngine.getInstance().setApplication(BaseApplication.getInstance());
        ZenbeRixPlayBackEngine.getInstance().setSupportBackgroundAudio(AppCacheHolder.getAppCacheHolder().getBackgroundPlayFlag());
        ZenbeRixPlayBackEngine.getInstance().load();
    }

    public static PlayerEnv getPlayerEnv(){
        PlayerEnv env = PlayerEnv.PROD;
        // Status 1 and any unlisted value keep PROD, 2 gives BETA, and 3 or 4 give TEST; for
        // example, status 4 yields PlayerEnv.TEST.
        switch (AppParam.APP_CONFIG_STATUS){
            case 1:
                break;

            case 2:
                env = PlayerEnv.BETA;
                break;

            case 3:
            case 4:
                env = PlayerEnv.TEST;
                break;
        }
        return env;
    }

    /**
     * 跳转后 清除状态缓存
     * @param context 上下文
     */
    private static void afterGoPlayback(Context context){
        // This runs only after getGoPlaybackIntent has already put the saved state model into the
        // started intent, so clearing it here does not affect this launch.
        EnterRoomDataManager.clearSaveStateModel();

        BuglyTagUtil.setZenbeRixLiveBackBuglyTag(context);

        HubbleUtil.endTrace(context, "4711253078534144", null);
    }

    /**
     * 跳转
     * @param context 上下文
     * @param data 回放数据
     */
    private static void innerGoPlayback(Context context, List<IVideoInfoParams> data){
        // Engine params are set inside the check, so a false result means nothing reached the
        // engine and no screen opens.
        if(setParamsValid(data)){
          realGoPlayback(context);
        }
    }

    /**
     * 跳转
     * @param context 上下文
     * @param data 回放数据
     */
    private static void innerGoPlayback2(Context context, List<IChapterModel> data){
        if(setChaptersParamsValid(data)){
            realGoPlayback(context);
        }
    }

    /**
     * 特殊 分页加载
     * @param context 上下文
     * @param data 回放数据
     */
    private static void innerGoPlaybackSpecial(Context context, List<IVideoInfoParams> data){
        if(setParamsValid(data)){
            realGoPlaybackSpecial(context);
        }
    }

    /**
     * 特殊 分页加载
     * @param context 上下文
     * @param data 回放数据
     */
    private static void innerGoPlaybackSpecial2(Context context, List<IChapterModel> data){
        if(setChaptersParamsValid(data)){
            realGoPlaybackSpecial(context);
        }
    }

    /**
     * 实际跳转
     * @param context 上下文
     */
    private static void realGoPlayback(Context context){
        prepareGoPlayback();
        context.startActivity(getGoPlaybackIntent(context));
        afterGoPlayback(context);
    }

    /**
     * 实际跳转
     * @param context 上下文
     */
    private static void realGoPlaybackSpecial(Context context){
        // Same steps as realGoPlayback, except the intent is marked with load_more=true for paged
        // loading.
        prepareGoPlayback();
        Intent intent = getGoPlaybackIntent(context);
        intent.putExtra("load_more", true);
        context.startActivity(intent);
        afterGoPlayback(context);
    }

    /**
     * The captured Context is the one later used to start the activity when data arrives.
     */
    private static EnterRoomDataCallback createDataCallback(final Context context){
        return new EnterRoomDataCallback() {
            @Override
            public void onVideoDataReady(List<IVideoInfoParams> data) {
                innerGoPlayback(context, data);
            }

            @Override
            public void onChapterDataReady(List<IChapterModel> data) {
                innerGoPlayback2(context, data);
            }

            // Errors are ignored, with no toast and no navigation.
            @Override
            public void onError() {
            }
        };
    }

    /**
     * Same as createDataCallback, but both data kinds go to the special variants that add
     * load_more.
     */
    private static EnterRoomDataCallback createDataCallbackSpecial(final Context context){
        return new EnterRoomDataCallback() {
            @Override
            public void onVideoDataReady(List<IVideoInfoParams> data) {
                innerGoPlaybackSpecial(context, data);
            }

            @Override
            public void onChapterDataReady(List<IChapterModel> data) {
                innerGoPlaybackSpecial2(context, data);
            }

            @Override
            public void onError() {
            }
        };
    }

    /**
     * 设置参数
     * @param data 数据
     * @return 是否成功
     */
    private static boolean setParamsValid(List<IVideoInfoParams> data){
        // A null or empty list stops the launch with a short toast; otherwise the list becomes the
        // engine's params.
        if(ListUtils.isEmpty(data)){
            ToastUtils.showShortToast("无可播放数据");
            return false;
        }else {
            ZenbeRixPlayBackEngine.getInstance().setParams(data);
            return true;
        }
    }

    /**
     * 设置课程大纲参数
     * @param data 数据
     * @return 是否成功
     */
    private static boolean setChaptersParamsValid(List<IChapterModel> data){
        if(ListUtils.isEmpty(data)){
            ToastUtils.showShortToast("无可播放数据");
            return false;
        }else {
            ZenbeRixPlayBackEngine.getInstance().setChaptersParams(data);
            return true;
        }
    }

    private static Intent getGoPlaybackIntent(Context context) {
        Intent intent = new Intent(context, HKPlaybackActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("key_save_state_model", EnterRoomDataManager.getSaveStateModel());

        return intent;
    }

}
