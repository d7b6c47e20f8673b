/*
 * Splash screen that routes onward after a short delay once the application has initialized. If
 * initialization already finished, initData schedules routing after 1000 ms. Otherwise the
 * ACTION_APP_INITIALIZE_COMPLETE broadcast schedules it after 200 ms. On a first start the route
 * is GuideActivity, after recording the start and a default offline quality. Otherwise it is
 * MainActivity or LogonActivity by login state, with any non-empty "url" extra passed along. Back
 * is swallowed, so this screen can only be left through routing.
 */
package com.valravia.student.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.valravia.jinyou.R;
import com.valravia.player.sdk.manager.MediaResource;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.logon.LogonActivity;
import com.common.lib.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends BaseActivity implements View.OnClickListener {

	private List<String> imageList = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_launcher;
	}

	@Override
	protected void initBundleExtra() {
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// When initialization is not complete nothing is scheduled here, and routing waits for the
		// broadcast handled in onReceive.
		if (AppContext.getInstance().initializeComplete) {
			initView(1000);
		}
	}

	private void initView(final long millis) {
		// The runnable goes on the application's shared handler and holds this activity until it
		// runs.
		AppContext.getInstance().handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Read when the runnable runs. A missing extra gives null, and TextUtils.isEmpty
				// below treats null and "" alike.
				String url = getIntent().getStringExtra("url");
				
				// The first-start check comes before the login check, so while isFirstStart
				// reports true the guide is shown regardless of login state.
				if (AppContext.getInstance().commonSetting.isFirstStart()) {
					//非首次启动已经保存启动次数为1
					AppContext.getInstance().commonSetting.setFirstStart(1);
					// 设置离线默认画质为高清
					AppContext.getInstance().commonSetting
							.setOfflineDownloadDefinition(MediaResource.Quality.HD2
									.getValueForHardware());
					Intent intent = new Intent(LauncherActivity.this,
							GuideActivity.class);
					startActivity(intent);
					finish();
				} else {
					// 判断是否登录
					if (AppContext.getInstance().isLogon()) {
						Intent intent = new Intent(LauncherActivity.this,
								MainActivity.class);
						if(!TextUtils.isEmpty(url)){
							intent.putExtra("url", url);
							Log.e("s_tag","LauncherActivity url="+url);
						}
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(LauncherActivity.this,
								LogonActivity.class);
						if(!TextUtils.isEmpty(url)){
							intent.putExtra("url", url);
							Log.e("s_tag","LauncherActivity url="+url);
						}
						startActivity(intent);
						finish();
					}
				}
			}
		}, millis);
	}

	@Override
	public void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.hide();
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		filter.addAction(Const.NOTIFY_ACTION.ACTION_APP_INITIALIZE_COMPLETE);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_LAUNCH);
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		if (action.equals(Const.NOTIFY_ACTION.ACTION_APP_INITIALIZE_COMPLETE)) {
			initView(200);
		}
		super.onReceive(action, type, bundle);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int i = keyCode;
		switch (i) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
