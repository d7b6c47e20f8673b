/*
 * Finishes a third-party sign-up by tying the platform identity from the intent extras to a phone
 * number. One click handler serves both buttons. The code button requests an SMS for the phone
 * number and platform type. The submit button posts the phone, the code, the open id and the
 * token. On success the reply's token and user are saved, the app is logged on, and an
 * ACTION_LOGON broadcast carries both before the screen closes.
 */
package com.valravia.student.ui.activities.logon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.valravia.jinyou.R;
import com.valravia.student.api.UserApi;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.BaseActivity;

/**
 * Links a third-party login that no account knows yet to the user's phone number: sends the SMS
 * code to the number, then posts the number, the code and the platform's open id and token. The
 * reply logs the user on as a third-party login does, and the screen closes. Extras:
 * "platform_type", "open_id", "access_token".
 */
public class PlatFormBoundActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extras set by the screen that started the third-party login; they are null when absent and
	 * are passed to the server unchanged.
	 */
	private String platformType;
	private String openId;
	private String accessToken;
	private EditText phoneEdit;
	private EditText codeEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_platform_bound;
	}

	@Override
	protected void initBundleExtra() {
		platformType = getIntent().getStringExtra("platform_type");
		openId = getIntent().getStringExtra("open_id");
		accessToken = getIntent().getStringExtra("access_token");
	}

	@Override
	protected void findViewById() {
		phoneEdit = (EditText) findViewById(R.id.activity_platform_bound_et_phone);
		codeEdit = (EditText) findViewById(R.id.activity_platform_bound_et_code);
		findViewById(R.id.activity_platform_bound_btn_code).setOnClickListener(this);
		findViewById(R.id.activity_platform_bound_btn_submit).setOnClickListener(this);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setTitle("绑定手机号");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShortToast(this, "请输入手机号");
			return;
		}
		// Only the code button returns here; any other click submits.
		if (v.getId() == R.id.activity_platform_bound_btn_code) {
			UserApi.sendThirdBindCaptcha(phone, platformType, new HttpListener() {
				@Override
				public void onSucceed(HttpResponse result, RequestParams params) {
					ToastUtils.showShortToast(PlatFormBoundActivity.this, "验证码已发送");
				}

				@Override
				public void onFailure(int code, String message, RequestParams params) {
					ToastUtils.showShortToast(PlatFormBoundActivity.this, message);
				}
			});
			return;
		}
		String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showShortToast(this, "请输入验证码");
			return;
		}
		showProgressDialog(false);
		UserApi.thirdBind(phone, openId, code, accessToken, platformType, new HttpListener() {
			@Override
			public void onSucceed(HttpResponse result, RequestParams params) {
				dismissProgressDialog();
				// The reply holds an auth_token string and a user object, and both are read before
				// any state changes.
				String token = result.getResultJSONObject().getString("auth_token");
				UserAccount account = result.parse(result.getResultJSONObject().getJSONObject("user"), UserAccount.class);
				// The phone saved is the account's own mobile number from the reply, not the one
				// typed here.
				AppContext.getInstance().commonSetting.setLastLogonPhone(account.mobileNumber);
				AppContext.getInstance().commonSetting.setAuthToken(token);
				// Settings are saved first, then the in-memory logon, then the broadcast, so
				// receivers find the user already logged on.
				AppContext.getInstance().onLogon(token, account);
				Bundle bundle = new Bundle();
				// Receivers read the account under "item" and the token under "auth_token".
				bundle.putSerializable("item", account);
				bundle.putString("auth_token", token);
				AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_LOGON, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
				finish();
			}

			@Override
			public void onFailure(int code, String message, RequestParams params) {
				dismissProgressDialog();
				ToastUtils.showShortToast(PlatFormBoundActivity.this, message);
			}
		});
	}
}
