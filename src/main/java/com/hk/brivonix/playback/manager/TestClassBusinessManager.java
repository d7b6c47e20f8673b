/*
 * Turns a playback quiz command into a LiveTestDialogFragment and records the statistics around
 * it. The command's room numbers and entity type come from the video parameters, and a receipt
 * stat is sent first. Only when all parameters are present and the operation is "open" is a dialog
 * built. Its dismiss is forwarded to the listener held by this manager, and its show sends display
 * stats. isArtifice switches every stat code and type value between two sets. The method returns
 * null when no dialog is built.
 */
package com.hk.brivonix.playback.manager;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.hk.brivonix.live.testclass.model.LiveTestCommendModel;
import com.hk.brivonix.live.testclass.view.LiveTestDialogFragment;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.util.HashMap;

public class TestClassBusinessManager {

    /**
     * Read when the dialog is dismissed, not when it is built, so setting it after
     * createLiveTestDialogFragment still takes effect.
     */
    private OnDialogFragmentDismissListener mOnDialogFragmentDismissListener;


    /**
     * play_type is fixed at "3", and the other values come from the caller.
     */
    private HashMap<String, String> getStatMap(String type, String roomNumber, String subRoomNumber, String clazzNumber, String clazzLessonNumber) {
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("room_number", roomNumber);
        statMap.put("sub_room_number", subRoomNumber);
        statMap.put("type", type);
        statMap.put("play_type", "3");
        statMap.put("clazz_number", clazzNumber);
        statMap.put("clazz_lesson_number", clazzLessonNumber);
        return statMap;
    }


    public BaseLiveDialogFragment createLiveTestDialogFragment(JsonObject jsonObject, IVideoInfoParams videoInfoParams, boolean isArtifice) {

        // These stay empty strings when the video parameters are missing, so the receipt stats
        // below still have values to put.
        String curSubroomNumber = "", curBigroomNumber = "", entityType = "";
        if (videoInfoParams != null && videoInfoParams.getVideoInfoParams() != null) {
            curSubroomNumber = videoInfoParams.getVideoInfoParams().getEntityNumber();
            curBigroomNumber = videoInfoParams.getVideoInfoParams().getBigRoomNumber();
            entityType = videoInfoParams.getVideoInfoParams().getEntityType();
        }

        HashMap<String, String> receiveStatMap = LiveRoomStatUtil.getLiveBackReceivedCommandStatMap(jsonObject, videoInfoParams, null);
        // Overwrites room_number with the big room number.
        receiveStatMap.put("room_number", curBigroomNumber);

        // group_number is added only when data parses; a parse failure is swallowed so that the
        // receipt stat is still sent.
        if (jsonObject.getAsJsonObject("data") != null) {
            try {
                LiveTestCommendModel mLiveTestCommendModel = JSON.parseObject(jsonObject.getAsJsonObject("data").toString(), LiveTestCommendModel.class);
                receiveStatMap.put("group_number", String.valueOf(mLiveTestCommendModel.groupId));
            } catch (Exception e) {

            }
        }

        // Sent before the parameter check, so a receipt is recorded even when no dialog is made.
        LiveRoomStatUtil.statCommandReceived(isArtifice ? LiveRoomStatUtil.RECEIVED_TEST_PAGER : LiveRoomStatUtil.RECEIVED_TEST_CLASS, receiveStatMap);

        BaseLiveDialogFragment dialogFragment = null;
        // Any of the three parameter parts missing gives an error stat and a null return.
        if (videoInfoParams == null || videoInfoParams.getVideoInfoParams() == null || videoInfoParams.getBIZParams() == null) {
            //参数传递错误，部分数据为null
            LiveRoomStatUtil.statErr(isArtifice ? "204" : "104", receiveStatMap);
        } else {
            // Any other operation leaves the result null but still reaches the click event below.
            if ("open".equals(jsonObject.get("operation").getAsString())) {
                String data = "";
                if (jsonObject.getAsJsonObject("data") != null) {
                    data = jsonObject.getAsJsonObject("data").toString();
                }
                // Entity type "2" passes 2 and the real video parameters; every other type passes
                // 3 and null.
                if (String.valueOf(2).equals(entityType)) {
                    dialogFragment = LiveTestDialogFragment.newInstance(curBigroomNumber, curSubroomNumber, data, isArtifice, 2, 0);
                    ((LiveTestDialogFragment) dialogFragment).setVideoInfoParams(videoInfoParams);
                } else {
                    dialogFragment = LiveTestDialogFragment.newInstance(curBigroomNumber, curSubroomNumber, data, isArtifice, 3, 0);
                    ((LiveTestDialogFragment) dialogFragment).setVideoInfoParams(null);
                }

                if (dialogFragment != null && dialogFragment instanceof LiveTestDialogFragment) {
                    ((LiveTestDialogFragment) dialogFragment).setOnDialogFragmentDismissListener(new OnDialogFragmentDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mOnDialogFragmentDismissListener != null) {
                                mOnDialogFragmentDismissListener.onDismiss(dialog);
                            }
                        }
                    });
                }

                // Copied into locals that are never reassigned, because the lambda below can only
                // capture effectively final variables and the originals are reassigned above.
                String roomNumber = curBigroomNumber;
                String subRoomNumber = curSubroomNumber;
                ((LiveTestDialogFragment) dialogFragment).setOnShowListener((dialog) -> {
                    // Runs on each show of the dialog, so the show stats are sent again if it is
                    // shown again.
                    HubbleUtil.onShowEvent(BaseApplication.getInstance(), "4675600573163520", getStatMap(isArtifice ? "2" : "1", roomNumber, subRoomNumber, videoInfoParams.getBIZParams().courseNumber, videoInfoParams.getBIZParams().lessonId));
                    LiveRoomStatUtil.statByEventIdShow(isArtifice ? "5321377568155648" : "5321327257806848", receiveStatMap);
                });
            }

            // Sent for every call whose parameters are complete, whatever the operation.
            HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675595536263168", getStatMap(isArtifice ? "2" : "1", curBigroomNumber, curSubroomNumber, videoInfoParams.getBIZParams().courseNumber, videoInfoParams.getBIZParams().lessonId));
        }

        return dialogFragment;
    }

    public void setOnDialogFragmentDismissListener(OnDialogFragmentDismissListener onDialogFragmentDismissListener) {
        mOnDialogFragmentDismissListener = onDialogFragmentDismissListener;
    }
}
