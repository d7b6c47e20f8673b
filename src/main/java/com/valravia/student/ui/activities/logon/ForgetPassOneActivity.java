/*
 * Sets a new password in two steps on one screen, with one click method serving both buttons. Both
 * buttons need a non-empty phone number. The code button only requests the SMS and reports the
 * outcome in a toast. The submit button also needs the code and the new password, then posts all
 * three behind a progress dialog. Success hands RESULT_OK back to the caller and closes the
 * screen.
 */
package com.valravia.student.ui.activities.logon;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.valravia.jinyou.R;
import com.valravia.student.api.UserApi;
import com.valravia.student.ui.activities.BaseActivity;

/**
 * Sets a new password by phone: sends the SMS code to the number, then posts the number, the code
 * and the new password. On success the screen closes with RESULT_OK. The "title" extra names the
 * screen (the settings open it as "modify password").
 */
public class ForgetPassOneActivity extends BaseActivity implements View.OnClickListener {

	private String title;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_pass_one;
	}

	@Override
	protected void initBundleExtra() {
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void findViewById() {
		phoneEdit = (EditText) findViewById(R.id.activity_forget_pass_one_et_phone);
		codeEdit = (EditText) findViewById(R.id.activity_forget_pass_one_et_code);
		passwordEdit = (EditText) findViewById(R.id.activity_forget_pass_one_et_password);
		((Button) findViewById(R.id.activity_forget_pass_one_btn_code)).setOnClickListener(this);
		((Button) findViewById(R.id.activity_forget_pass_one_btn_submit)).setOnClickListener(this);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setTitle(TextUtils.isEmpty(title) ? "找回密码" : title);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		// The phone number is trimmed and checked first because both buttons need it.
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShortToast(this, "请输入手机号");
			return;
		}
		// Only the code button returns here; any other click is treated as submit.
		if (v.getId() == R.id.activity_forget_pass_one_btn_code) {
			UserApi.sendForgetPassCaptcha(phone, new HttpListener() {
				@Override
				public void onSucceed(HttpResponse result, RequestParams params) {
					ToastUtils.showShortToast(ForgetPassOneActivity.this, "验证码已发送");
				}

				@Override
				public void onFailure(int code, String message, RequestParams params) {
					ToastUtils.showShortToast(ForgetPassOneActivity.this, message);
				}
			});
			return;
		}
		String code = codeEdit.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces are kept as typed.
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
			ToastUtils.showShortToast(this, "请输入验证码和新密码");
			return;
		}
		showProgressDialog(false);
		UserApi.modifyPassword(phone, password, code, new HttpListener() {
			@Override
			public void onSucceed(HttpResponse result, RequestParams params) {
				dismissProgressDialog();
				ToastUtils.showShortToast(ForgetPassOneActivity.this, "密码已修改");
				// The result is set before finish so the calling screen receives RESULT_OK.
				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(int code, String message, RequestParams params) {
				dismissProgressDialog();
				ToastUtils.showShortToast(ForgetPassOneActivity.this, message);
			}
		});
	}
}
