/*
 * Acts as a short-lived launcher screen that enters a live room through the live SDK. start packs
 * the launch data into the intent, and initData reads it back. initData then sets the SDK's global
 * switches and room parameters and reports an entry statistic before calling enterRoom. A progress
 * dialog is shown before entry, and the SDK callbacks dismiss it and finish the activity on
 * completion or error. Bad input stops earlier: a missing LiveInfo only shows a toast, while an
 * unparsable or zero room number shows a toast and finishes.
 */
package com.hk.brivonix.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.live_common.base.BaseLiveActivity;
import com.hk.brivonix.live_common.model.ButtonUrlModel;
import com.hk.brivonix.playback.manager.EnterRoomDataManager;
import com.hk.brivonix.playback.manager.YunConfigManager;
import com.hk.brivonix.util.BuglyTagUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPChatExtension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class EnterLiveRoomActivity extends BaseLiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens in initData, which reads the launching intent's extras; it receives
        // savedInstanceState but does not use it.
        initData(savedInstanceState);
    }

    /**
     * Builds the SDK user from LiveInfo, mapping the numeric userRole to the SDK's user type
     * through LPUserType.from.
     */
    private LiveSDKWithUI.LiveRoomUserModel getLiveRoomUser(ButtonUrlModel.LiveInfo liveInfo) {
        return new LiveSDKWithUI.LiveRoomUserModel(liveInfo.userName, liveInfo.userAvatar, liveInfo.userNumber, liveInfo.actualName, LPConstants.LPUserType.from(liveInfo.userRole));
    }

    /**
     * Maps skin resource names to this app's drawables and colors; initData installs it as
     * skinPackage only when the flag extra is false.
     */
    private HashMap<String, Integer> getSkinMap() {
        HashMap<String, Integer> skinMap = new HashMap<>();
        skinMap.put("live_loading_icon", R.drawable.live_gif_live_loading);
        skinMap.put("live_quick_stats_inner_color", R.color.resource_library_FF6C00);
        skinMap.put("live_quick_stats_mark_bg", R.drawable.resource_library_shape_c_ff6c00);
        skinMap.put("live_quick_stats_type_face_divider", R.color.resource_library_FF6C00);
        return skinMap;
    }

    /**
     * Collects room, sub-room, class and lesson numbers plus the given type into a string map,
     * with play_type fixed at "1".
     */
    private HashMap<String, String> getStatMap(ButtonUrlModel.LiveInfo liveInfo, String type) {
        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("room_number", liveInfo.roomNumber);
        statMap.put("sub_room_number", liveInfo.subRoomNumber);
        statMap.put("type", type);
        statMap.put("play_type", "1");
        statMap.put("clazz_number", liveInfo.courseNumber);
        statMap.put("clazz_lesson_number", liveInfo.lessonId);
        return statMap;
    }

    /**
     * Callers should launch through here: it stores the flag and both serializable models under
     * "flag", "object" and "model". initData reads those same keys, so the strings must stay in
     * sync.
     */
    public static void start(Context context, ButtonUrlModel.ExtraData model, ButtonUrlModel.LiveInfo liveInfo, boolean isShowHWZhiBiao) {
        Intent intent = new Intent();
        intent.setClass(context, EnterLiveRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", isShowHWZhiBiao);
        bundle.putSerializable("object", liveInfo);
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // An absent flag defaults to false, which means the skin package gets applied.
        boolean isShowHWZhiBiao = intent.getBooleanExtra("flag", false);
        ButtonUrlModel.ExtraData model = (ButtonUrlModel.ExtraData) getIntent().getSerializableExtra("model");
        final ButtonUrlModel.LiveInfo liveInfo = (ButtonUrlModel.LiveInfo) getIntent().getSerializableExtra("object");

        // Without LiveInfo nothing can be configured; this path shows a toast and returns without
        // finishing the activity or showing progress.
        if (liveInfo == null) {
            ToastUtils.showShortToast("无效的LiveInfo");
            return;
        }

        showProgressDialog();

        // 初始化直播
        int status = AppParam.APP_CONFIG_STATUS;
        // Chooses the SDK deployment from the app config status: 2 selects Beta, 3 or 4 select
        // Test, and any other value selects Product. This happens before any room setup or
        // enterRoom call.
        if (status == 2) {
            LiveSDK.init(LPConstants.LPDeployType.Beta);
        } else if (status == 3 || status == 4) {
            LiveSDK.init(LPConstants.LPDeployType.Test);
        } else {
            LiveSDK.init(LPConstants.LPDeployType.Product);
        }
        LiveSDK.initSource(LPConstants.LPDeploySource.WENZAIZHIBO);

        // The rank is shown only when isPublic is 0.
        LiveSDKWithUI.setIsRankShow(liveInfo.isPublic == 0);
        // 全屏可拉伸课件
        LiveSDKWithUI.setIsProjectionScreenShow(true);
        // 设置上下课铃声
        if (liveInfo.alarm == 0) {
            LiveSDKWithUI.setIsClassBellShow(LPConstants.LPClassBell.CLASS_BELL_NO);
        } else if (liveInfo.alarm == 1) {
            // With alarm 1, isPublic 1 gives CLASS_BELL_MIDDLE and isPublic 0 gives
            // CLASS_BELL_ALL. Any other alarm or isPublic value leaves the bell setting as it was.
            if (liveInfo.isPublic == 1) {
                LiveSDKWithUI.setIsClassBellShow(LPConstants.LPClassBell.CLASS_BELL_MIDDLE);
            } else if (liveInfo.isPublic == 0) {
                LiveSDKWithUI.setIsClassBellShow(LPConstants.LPClassBell.CLASS_BELL_ALL);
            }
        }

        // 设置房间参数
        LiveSDKWithUI.LPRoomParam lpRoomParam = new LiveSDKWithUI.LPRoomParam();
        // Purchase id and client type are fixed, and the device id comes from AppParam.IMEI.
        lpRoomParam.purchaseId = 1;
        lpRoomParam.deviceId = AppParam.IMEI;
        lpRoomParam.clientType = LiveSDKWithUI.LPClientType.Gsx;

        // When the flag is true, skinPackage stays unset.
        if (!isShowHWZhiBiao) {
            lpRoomParam.skinPackage = getSkinMap();
        }
        // 传递的课程name
        lpRoomParam.lPExtraInfo = new LiveSDKWithUI.LPExtraInfo();
        lpRoomParam.lPExtraInfo.courseTitle = liveInfo.title;
        lpRoomParam.lPExtraInfo.chatExtension = new LPChatExtension();
        lpRoomParam.lPExtraInfo.chatExtension.isContinueStudent = liveInfo.continueClazzTag;
        lpRoomParam.lessonParams = new HashMap<>();
        lpRoomParam.lessonParams.put("lesson_id", liveInfo.lessonId);
        // Whisper is enabled only for category 10 or 20.
        lpRoomParam.isOpenWhisper = (liveInfo.category == 10 || liveInfo.category == 20);
        lpRoomParam.courseNumber = liveInfo.courseNumber;
        lpRoomParam.cellSubclazzNumber = liveInfo.cellSubclazzNumber;
        // The original launch models travel with the room parameters under the gsx_extraData and
        // gsx_liveInfo keys.
        lpRoomParam.savedMap = new HashMap<>();
        lpRoomParam.partnerId = String.valueOf(EnterRoomDataManager.getGoodCoursePartnerId());
        lpRoomParam.savedMap.put("gsx_extraData", model);
        lpRoomParam.savedMap.put("gsx_liveInfo", liveInfo);
        long mRoomId = 0;

        // A non-numeric or null roomNumber throws NumberFormatException, which is caught here and
        // leaves mRoomId at 0. For example, "abc" gives 0, so the code shows a toast and finishes;
        // a literal "0" takes the same path.
        try {
            mRoomId = Long.parseLong(liveInfo.roomNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mRoomId == 0) {
            ToastUtils.showLongToast(this, "无效的RoomId(" + liveInfo.courseNumber + ")");
            finish();
            return;
        }

        // One timestamp feeds both time, as epoch milliseconds, and play_index, formatted as
        // yyyyMMddHHmmss in the default locale, so both fields describe the same instant.
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        HashMap<String, String> detailParams = new HashMap<>();
        detailParams.put("info_type", "85");
        detailParams.put("partner_id", "YOUR_PARTNER_ID");
        detailParams.put("user_number", liveInfo.userNumber);
        detailParams.put("big_room_number", "");
        detailParams.put("fid", "");
        detailParams.put("watch_number", "");
        detailParams.put("use_udp", "");
        detailParams.put("ls", "");
        detailParams.put("cdn", "");
        detailParams.put("cdn_tag", "");
        detailParams.put("client_type", "4");
        detailParams.put("time", String.valueOf(currentTime));
        detailParams.put("device_id", AppParam.IMEI);
        detailParams.put("app_version", AppParam.VERSION_2);
        detailParams.put("type", "1");
        detailParams.put("room_number", liveInfo.roomNumber);
        detailParams.put("step", "0");
        detailParams.put("play_index", df.format(new Date(currentTime)));
        // The new Hubble SDK event is used only when a cached config exists and enables it. A null
        // cache falls back to HubbleUtil with topic video_info.
        if (YunConfigManager.yunConfCache != null && YunConfigManager.yunConfCache.isOpenNewHubbleReport) {
            HubbleStatisticsSDK.onEvent(this, detailParams);
        } else {
            HashMap<String, String> pams = new HashMap<>();
            pams.put("topic", "video_info");
            HubbleUtil.onClickEvent(this, "47849609", detailParams, pams);
        }

        BuglyTagUtil.setupZenbeRixLiveBuglyTag(this);

        HubbleUtil.endTrace(EnterLiveRoomActivity.this, "4711251398256640", null);

        // The default is the reverse here: a null config cache turns the SDK's new Hubble
        // reporting on, even though the entry event above took the old path for a null cache.
        LiveSDKWithUI.changeHubbleReportStatus(BaseApplication.getInstance(), YunConfigManager.yunConfCache == null || YunConfigManager.yunConfCache.isOpenNewHubbleReport);

        // The business listener is installed before enterRoom, so it is in place for the room
        // session.
        LiveSDKWithUI.setLPBusinessListener(new LiveRoomBusinessListenerV1Impl());
        LiveSDKWithUI.enterRoom(
                EnterLiveRoomActivity.this,
                mRoomId,
                liveInfo.sign,
                getLiveRoomUser(liveInfo),
                lpRoomParam,
                new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoadingComplete() {
                        // On success the launcher's job is done, so it dismisses progress and
                        // finishes.
                        EnterLiveRoomActivity.this.dismissProgressDialog();
                        EnterLiveRoomActivity.this.finish();
                    }

                    @Override
                    public void onLoadingError(final int errorCode, final String error) {
                        EnterLiveRoomActivity.this.dismissProgressDialog();
                        // The toast goes through runOnUiThread, so it works whatever thread the
                        // SDK calls back on.
                        EnterLiveRoomActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(error);
                            }
                        });
                        EnterLiveRoomActivity.this.finish();
                        // Called only after a failed entry, paired with the
                        // setupZenbeRixLiveBuglyTag call made before enterRoom.
                        BuglyTagUtil.setNativeBuglyTag();
                    }

                    @Override
                    public void onError(final String error) {
                        // Handled the same way as onLoadingError: dismiss progress, toast on the
                        // UI thread, finish, then set the native tag.
                        EnterLiveRoomActivity.this.dismissProgressDialog();
                        EnterLiveRoomActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(error);
                            }
                        });
                        EnterLiveRoomActivity.this.finish();
                        BuglyTagUtil.setNativeBuglyTag();
                    }
                }
        );
    }
}
