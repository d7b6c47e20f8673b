/*
 * Handles broadcasts for clicks on push notifications. It reports an "open" statistic from the
 * platform and cc extras, then starts a screen carrying the url extra. In the foreground it goes
 * to MainActivity when logged in and to LogonActivity otherwise. In the background it goes to
 * LauncherActivity.
 */
package com.valravia.student.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valravia.student.api.PushApi;
import com.valravia.student.application.AppContext;
import com.valravia.student.ui.activities.LauncherActivity;
import com.valravia.student.ui.activities.MainActivity;
import com.valravia.student.ui.activities.logon.LogonActivity;
import com.valravia.student.utils.CheckAppLaunchUtil;

public class PushOnClickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        // The statistic is sent before any check, so every click is counted, whichever screen
        // opens.
        PushApi.statisticPush("open",intent.getStringExtra("platform"),intent.getStringExtra("cc"));
		if (CheckAppLaunchUtil.isRunningForeground(context)) {
            Intent showDetail = new Intent();
            if (AppContext.getInstance().isLogon()) {
                showDetail.setClass(context, MainActivity.class);
            } else {
                showDetail.setClass(context, LogonActivity.class);
            }
            showDetail.putExtra("url", intent.getStringExtra("url"));
            // Starting an activity from a receiver's Context, which is not an Activity, requires
            // FLAG_ACTIVITY_NEW_TASK.
            showDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(showDetail);
        } else {
            Intent yilaiIntent = new Intent();
            yilaiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // When the app is not in the foreground, the launcher screen receives the url.
            yilaiIntent.setClass(context, LauncherActivity.class);
            yilaiIntent.putExtra("url", intent.getStringExtra("url"));
            context.startActivity(yilaiIntent);
        }
	}
}
