/*
 * Builds the language dialog for a playback "open" command, records a click event for it, and
 * forwards the dialog's dismissal to one listener the caller sets. Input missing room or course
 * info is reported as an error and yields no dialog. Every other operation yields no dialog.
 */
package com.hk.brivonix.playback.manager;

import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.hk.brivonix.live.language.view.LanguageDialogFragment;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.util.HashMap;

public class LanguageBusinessManager {
    /**
     * Read when the dialog is dismissed rather than captured, so it may be set after the fragment
     * is created.
     */
    private OnDialogFragmentDismissListener mOnDialogFragmentDismissListener;

    //统计相关
    private HashMap<String, String> getStatMap(String type, String roomNumber, String subRoomNumber, String clazzNumber, String clazzLessonNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_number", roomNumber);
        map.put("sub_room_number", subRoomNumber);
        map.put("type", type);
        //直播回放
        map.put("play_type", "3");
        map.put("clazz_number", clazzNumber);
        map.put("clazz_lesson_number", clazzLessonNumber);
        return map;
    }

    public BaseLiveDialogFragment createLanguageDialogFragment(JsonObject jsonContent, IVideoInfoParams liveBackDTO, HashMap<String, String> statMap) {
        // If any input is missing, ERROR_TYPE_602 is reported with the caller's stat map and the
        // method returns null, so the caller shows nothing.
        if (jsonContent == null || liveBackDTO == null || liveBackDTO.getVideoInfoParams() == null || liveBackDTO.getBIZParams() == null) {
            LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_602, statMap);
            return null;
        }
        BaseLiveDialogFragment liveDialogFragment = null;
        // jsonContent must carry a string "operation", and for "open" it must also carry a "data"
        // object.
        String operation = jsonContent.get("operation").getAsString();
        if ("open".equals(operation)) {
            // The click event is recorded before "data" is read. It is therefore logged even if
            // building the dialog fails afterwards.
            HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5031896394328064", getStatMap("15", liveBackDTO.getVideoInfoParams().getEntityNumber(), liveBackDTO.getVideoInfoParams().getBigRoomNumber(),
                    liveBackDTO.getBIZParams().courseNumber, liveBackDTO.getBIZParams().lessonId));
            String data = jsonContent.getAsJsonObject("data").toString();
            LanguageDialogFragment languageDialogFragment = LanguageDialogFragment.newInstance(data, false);
            // The fixed tag identifies this dialog separately from the class-name tag used when it
            // is shown.
            languageDialogFragment.setDialogTag("LanguageDialogFragment");
            languageDialogFragment.setRoomNumber(liveBackDTO.getVideoInfoParams().getBigRoomNumber());
            languageDialogFragment.setSubRoomNumber(liveBackDTO.getVideoInfoParams().getEntityNumber());
            languageDialogFragment.setLessonNumber(liveBackDTO.getBIZParams().lessonId);
            languageDialogFragment.setCourseNumber(liveBackDTO.getBIZParams().courseNumber);
            languageDialogFragment.setOnDialogFragmentDismissListener(new OnDialogFragmentDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mOnDialogFragmentDismissListener != null) {
                        mOnDialogFragmentDismissListener.onDismiss(dialog);
                    }
                }
            });
            liveDialogFragment = languageDialogFragment;
        } else if ("update".equals(operation)) {
        }
        // "update" and every other operation leave the fragment null, so only "open" returns a
        // dialog.
        return liveDialogFragment;
    }

    public void setOnDialogFragmentDismissListener(OnDialogFragmentDismissListener onDialogFragmentDismissListener) {
        this.mOnDialogFragmentDismissListener = onDialogFragmentDismissListener;
    }
}
