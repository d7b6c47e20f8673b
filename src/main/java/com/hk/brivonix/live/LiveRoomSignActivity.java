/*
 * Hosts the check-in dialog of a lesson in an otherwise bare activity. A caller builds the launch
 * intent with newInstance. onCreate reads the course number and lesson id back from its extras and
 * shows SignInDialogFragment, and the dialog's close button finishes the activity.
 */
package com.hk.brivonix.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.live.signin.view.SignInDialogFragment;

import java.util.HashMap;

/**
 * 直播签到页：教室里老师发起签到后打开，展示本课节的签到框（SignInDialogFragment），关掉签到框即关闭本页。
 */
public class LiveRoomSignActivity extends FragmentActivity {
    /**
     * Extra keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * renaming one side alone loses the value.
     */
    private static final String COURSE_NUMBER = "courseNumber";
    private static final String LESSON_ID = "lessonId";
    private static final String SIGN_IN_TIME = "signInTime";
    private static final String EXTRA_MAP = "extraMap";
    private static final String PROFILED_WIDTH = "profiledWidth";

    public static Intent newInstance(Context context, String courseNumber, String lessonId, long signInTime,
                                     HashMap<String, String> extraMap, int profiledWidth) {
        Intent intent = new Intent(context, LiveRoomSignActivity.class);
        intent.putExtra(COURSE_NUMBER, courseNumber);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(SIGN_IN_TIME, signInTime);
        intent.putExtra(EXTRA_MAP, extraMap);
        intent.putExtra(PROFILED_WIDTH, profiledWidth);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the dialog by itself, so showing another one
        // here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        SignInDialogFragment dialogFragment = SignInDialogFragment.newInstance(getIntent().getStringExtra(COURSE_NUMBER),
                getIntent().getStringExtra(LESSON_ID), 0, 0);
        dialogFragment.setOnCloseBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "LiveRoomSignActivity", true);
    }
}
