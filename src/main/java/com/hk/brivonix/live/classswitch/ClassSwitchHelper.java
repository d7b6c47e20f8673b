/*
 * Handles a class-switch notice carried as JSON. If no `cellClazzLessonNumber` can be read, it
 * shows a dialog that lets the user exit the room through the given callback. Otherwise it
 * schedules entry into that lesson's room on the main thread after a random 0–3000 ms delay. The
 * pending entry lives in the static `sHandler`/`sRunnable` pair, so at most one switch is pending
 * at a time: scheduling a new one cancels the old one, and the runnable clears the pair after it
 * runs.
 */
package com.hk.brivonix.live.classswitch;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;
import com.hk.brivonix.util.BuglyTagUtil;
import com.hk.brivonix.util.EnterRoomUtil;
import com.hk.brivonix.util.LPAppNotifyHelper;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.Random;

/**
 * 课程切换助手
 */
public class ClassSwitchHelper {
    private static final String TAG = "ClassSwitchHelper";
    /**
     * Set together in `enterRoom` and cleared together by `destroy`; a non-null handler means a
     * delayed room entry is still pending.
     */
    private static Handler sHandler;
    private static Runnable sRunnable;

    /**
     * Cancels any pending switch; the runnable also calls this after firing, so the statics stop
     * holding the captured context.
     */
    static void resetPendingSwitch() {
        destroy();
    }

    /**
     * @desc 课程切换提示框
     */
    public static void classSwitch(final Context context, final String jsonObject, LiveSDKWithUI.LPRoomExitCallback callback) {
        if (context == null) {
            return;
        }

        // The cast assumes the context is an Activity; any other context throws
        // `ClassCastException` here.
        if (((Activity) context).isDestroyed()) {
            return;
        }

        String cellClazzLessonNumber = "";
        // Parse errors are swallowed and leave the empty string, which sends the flow to the exit
        // dialog instead of a room switch.
        try {
            cellClazzLessonNumber = JsonParse.parseString(jsonObject, "cellClazzLessonNumber");
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(cellClazzLessonNumber)) {
            new MaterialDialog.Builder(context)
                .title(context.getString(com.baijiahulian.live.ui.R.string.live_exit_hint_title))
                .content(context.getString(com.hk.brivonix.live.R.string.live_class_switch_tip_content))
                .contentColor(ContextCompat.getColor(context, com.baijiahulian.live.ui.R.color.live_text_color_light))
                .positiveColor(ContextCompat.getColor(context, com.baijiahulian.live.ui.R.color.live_blue))
                .positiveText(context.getString(com.hk.brivonix.live.R.string.live_class_switch_tip_exit))
                .negativeColor(ContextCompat.getColor(context, com.baijiahulian.live.ui.R.color.live_text_color))
                .negativeText(context.getString(com.baijiahulian.live.ui.R.string.live_cancel))
                .onPositive((dialog, which) -> {
                    // The app notify is cleared before the exit callback runs.
                    LPAppNotifyHelper.setLPAppNotify(null);

                    if (callback != null) {
                        callback.exit();
                    }

                    BuglyTagUtil.setNativeBuglyTag();
                }).onNegative((dialog, which) -> {
                dialog.dismiss();
            }).build().show();

        } else {
            enterRoom(context, cellClazzLessonNumber);
        }
    }

    /**
     * @desc 销毁资源
     */
    private static void destroy() {
        // `sRunnable` is only ever non-null alongside `sHandler`, so checking the handler alone is
        // enough to remove the pending post.
        if (sHandler != null) {
            sHandler.removeCallbacks(sRunnable);
            sHandler = null;
            sRunnable = null;
        }
    }

    /**
     * @desc 随机延迟0-3s后进入房间
     */
    private static void enterRoom(Context context, String lessonNumber) {
        // Cancelling first means two notices in quick succession enter only the latest lesson,
        // never both.
        destroy();
        final Context activityContext = context;
        // Always true right after `destroy`, so a fresh handler and runnable are built for each
        // scheduling.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
            sRunnable = new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(activityContext, activityContext.getString(com.hk.brivonix.live.R.string.live_entry_next_class));
                    // The 1 and 15 arguments are passed as they stand.
                    EnterRoomUtil.enterRoom(activityContext, 1, 15, lessonNumber);
                    // Clears the statics once the entry has been started.
                    resetPendingSwitch();
                }
            };
        }

        Random random = new Random();
        // `nextInt(3001)` yields 0 to 3000 inclusive, in milliseconds. For example, 2500 shows the
        // toast and enters the room 2.5 s later.
        int delayTime = random.nextInt(3001);
        if (sHandler != null && sRunnable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The API 28 overload tags the message with `TAG` as its token;
                // `removeCallbacks(sRunnable)` still removes it by runnable on every API level.
                sHandler.postDelayed(sRunnable, TAG, delayTime);
            } else {
                sHandler.postDelayed(sRunnable, delayTime);
            }
        }
    }
}
