/*
 * Shows whether the user's WeChat, QQ and Weibo accounts are bound and lets each one be toggled.
 * refresh fetches the states into bindInfo and redraws them on the main thread. A tap on a bound
 * platform asks the server to unbind it. A tap on an unbound one runs that platform's
 * authorization and posts the returned id and token to bind it. Both requests share
 * changeListener, whose success calls refresh again, so the labels always follow the server. Taps
 * are ignored until the first refresh has filled bindInfo.
 */
package com.valravia.student.ui.activities.logon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.valravia.jinyou.R;
import com.valravia.student.api.BindApi;
import com.valravia.student.model.BindInfoModel;
import com.valravia.student.ui.activities.BaseActivity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Which social accounts (WeChat, QQ, Weibo) are bound to the user's account. Tapping a bound one
 * unbinds it; tapping another authorizes with that platform and binds the account it names. The
 * "title" extra names the screen.
 */
public class BindSocialActivity extends BaseActivity implements View.OnClickListener {

	private String title;
	private TextView wechatState;
	private TextView qqState;
	private TextView sinaState;
	private BindInfoModel bindInfo;
	/**
	 * Main-thread handler used to move network and platform callbacks onto the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_social;
	}

	@Override
	protected void initBundleExtra() {
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void findViewById() {
		wechatState = (TextView) findViewById(R.id.activity_bind_social_wechat_state);
		qqState = (TextView) findViewById(R.id.activity_bind_social_qq_state);
		sinaState = (TextView) findViewById(R.id.activity_bind_social_sina_state);
		findViewById(R.id.activity_bind_social_wechat_layout).setOnClickListener(this);
		findViewById(R.id.activity_bind_social_qq_layout).setOnClickListener(this);
		findViewById(R.id.activity_bind_social_sina_layout).setOnClickListener(this);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setTitle(TextUtils.isEmpty(title) ? getString(R.string.common_bind_social) : title);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The share library is set up before onClick builds any Platform object.
		ShareSDK.initSDK(this);
		refresh();
	}

	private void refresh() {
		BindApi.getBindedInfo(new HttpListener() {
			@Override
			public void onSucceed(HttpResponse result, RequestParams params) {
				bindInfo = result.getResult(BindInfoModel.class);
				// The answer arrives on the network thread; the states are shown on the main one.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showState();
					}
				});
			}

			@Override
			public void onFailure(int code, String message, RequestParams params) {
				ToastUtils.showShortToast(BindSocialActivity.this, message);
			}
		});
	}

	private void showState() {
		// While bindInfo is null, every platform shows the unbound label.
		boolean known = bindInfo != null;
		wechatState.setText(known && bindInfo.wechat ? "已绑定" : "未绑定");
		qqState.setText(known && bindInfo.qq ? "已绑定" : "未绑定");
		sinaState.setText(known && bindInfo.sina ? "已绑定" : "未绑定");
	}

	@Override
	public void onClick(View v) {
		// Until the states are known there is no way to tell bind from unbind, so taps do nothing.
		if (bindInfo == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.activity_bind_social_wechat_layout) {
			// Each call passes the socialite type string the bind API uses for that platform, plus
			// a fresh Platform object.
			bindOrUnbind(bindInfo.wechat, "weixin", new Wechat(this));
		} else if (id == R.id.activity_bind_social_qq_layout) {
			bindOrUnbind(bindInfo.qq, "qq", new QQ(this));
		} else if (id == R.id.activity_bind_social_sina_layout) {
			bindOrUnbind(bindInfo.sina, "weibo", new SinaWeibo(this));
		}
	}

	/**
	 * Shared by bind and unbind: success closes the dialog and reloads the states; failure closes
	 * it and shows the server's message.
	 */
	private final HttpListener changeListener = new HttpListener() {
		@Override
		public void onSucceed(HttpResponse result, RequestParams params) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();
				}
			});
			refresh();
		}

		@Override
		public void onFailure(int code, String message, RequestParams params) {
			dismissProgressDialog();
			ToastUtils.showShortToast(BindSocialActivity.this, message);
		}
	};

	private void bindOrUnbind(boolean bound, final String socialiteType, Platform platform) {
		if (bound) {
			showProgressDialog(false);
			BindApi.unBindSns(changeListener, socialiteType);
			return;
		}
		// Any stored authorization is removed first, so authorize asks the platform again instead
		// of reusing the stored account.
		if (platform.isValid()) {
			platform.removeAccount();
		}
		// The listener is set before authorize is called, so no callback is missed.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
				// The dialog and the bind request are started on the main thread, whatever thread
				// the platform calls back on.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// WeChat accounts are known by their union id, the others by their user id.
						String openId = "weixin".equals(socialiteType) ? plat.getDb().get("unionid") : plat.getDb().getUserId();
						showProgressDialog(false);
						BindApi.bindSns(changeListener, openId, plat.getDb().getToken(), socialiteType);
					}
				});
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showShortToast(BindSocialActivity.this, "授权失败");
					}
				});
			}

			@Override
			public void onCancel(Platform plat, int action) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showShortToast(BindSocialActivity.this, "授权取消");
					}
				});
			}
		});
		platform.SSOSetting(false);
		platform.authorize();
	}
}
