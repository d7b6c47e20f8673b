/*
 * Runs the password login tab: two text watchers keep the login button's enabled state in step
 * with both fields, and a click sends the entered phone and password to UserApi.loginAuth. The
 * result comes back through BaseFragment's broadcast path, not as a return value.
 * setBroadcastFilter subscribes to ACTION_LOGON, and onReceive, on success, saves the trimmed
 * phone as the last logon phone, uploads push info, opens MainActivity and finishes the host
 * activity. Focus changes show each field's delete icon only while that field has focus, and the
 * SMS-login link hands control to the host through OnLoginWayChangeListener.
 */
package com.valravia.student.ui.activities.logon;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.api.UserApi;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.UmengAgent;
import com.valravia.student.manager.PushManager;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.MainActivity;
import com.hk.zenvenix.common.util.ToastUtils;

/**
 * Password login tab: enables login only when the phone has at least 7 characters and the password
 * at least 6, and opens the main screen once an ACTION_LOGON broadcast with status TYPE_OPERATION_SUCCEED
 * arrives.
 */
public class PwLoginFragment extends BaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener{

	private EditText editPhone;
	private EditText editPw;
	private Button btnLogin;
	private TextView txtFindPw, txtMessLogin;
	private ImageView imgDelePhone, imgDelePw;

	/**
	 * Set by the host through setOnLoginWayChangeListener and called with no null check when the
	 * SMS-login link is clicked, so the host must set it before that link can be used.
	 */
	private OnLoginWayChangeListener listener;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_login_pw;
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container,
			View parentView, Bundle savedInstanceState) {
		txtMessLogin = (TextView) parentView
				.findViewById(R.id.fragment_login_pw_txt_messLogin);
		txtFindPw = (TextView) parentView
				.findViewById(R.id.fragment_login_pw_txt_findPw);
		editPhone = (EditText) parentView
				.findViewById(R.id.fragment_login_pw_edit_phone);
		editPw = (EditText) parentView
				.findViewById(R.id.fragment_login_pw_edit_pw);
		btnLogin = (Button) parentView
				.findViewById(R.id.fragment_login_pw_btn_loginin);
		imgDelePhone = (ImageView) parentView
				.findViewById(R.id.fragment_login_pw_img_delePhone);
		imgDelePw = (ImageView) parentView
				.findViewById(R.id.fragment_login_pw_img_delePw);
		
		// 给密码框添加监听
		editPw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each watcher fires only for its own field, so both check the same rule from
				// opposite sides; e.g. with an 11-character phone, typing the 6th password
				// character enables the button here.
				if (s.toString().length() >= 6
						&& editPhone.getText().toString().length() >= 7) {
					btnLogin.setEnabled(true);

				} else {
					btnLogin.setEnabled(false);
				}
			}
		});
		// 给输入手机号的编辑框添加监听事件
		editPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the password watcher: a 7-character phone with a 6-character password
				// enables login, and deleting the phone down to 6 characters disables it.
				if (s.toString().length() >= 7
						&& editPw.getText().toString().length() >= 6) {
					btnLogin.setEnabled(true);
				} else {
					btnLogin.setEnabled(false);
				}
			}
		});

		// Runs before the focus listeners are attached, so this first focus does not reach
		// onFocusChange.
		this.editGetFocous();
		editPhone.setOnFocusChangeListener(this);
		editPw.setOnFocusChangeListener(this);
		btnLogin.setOnClickListener(this);
		txtFindPw.setOnClickListener(this);
		txtMessLogin.setOnClickListener(this);
		imgDelePhone.setOnClickListener(this);
		imgDelePw.setOnClickListener(this);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		editPhone.requestFocus();
		initEditValue();
		// The phone field may already hold focus, so requestFocus may raise no focus-change event;
		// the delete icon is therefore shown directly.
		imgDelePhone.setVisibility(View.VISIBLE);
	}

	public void setOnLoginWayChangeListener(OnLoginWayChangeListener listener) {
		this.listener = listener;
	}

	public static interface OnLoginWayChangeListener {
		public void onTabChange(int index);
	}

	/**
	 * 初始化输入框的内容
	 */
	private void initEditValue() {
		// Prefills the last phone that logged in successfully; null leaves the field empty.
		// setText also fires the phone watcher, which keeps login disabled while the password is
		// empty.
		String phone = AppContext.getInstance().commonSetting
				.getLastLogonPhone();
		if (phone != null) {
			editPhone.setText(phone);
			// Puts the cursor at the end of the prefilled number.
			editPhone.setSelection(phone.length());
		}
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_LOGON);

	}

	@Override
	public void onReceive(String action, int status, Bundle data) {
		super.onReceive(action, status, data);
		if (action.equals(Const.NOTIFY_ACTION.ACTION_LOGON)
				&& status == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
			
			/**
			 * 将那个成功登陆了的账号存储到配置文件里
			 */
			AppContext.getInstance().commonSetting
					.setLastLogonPhone(editPhone.getText().toString().trim());
			
			/**
			 * 将推送信息上传到服务器
			 */
			PushManager.getInstance().sendPushInfos();
			
			Intent intent = new Intent(this.getActivity(), MainActivity.class);
			startActivity(intent);

			// 关闭当前界面
			this.getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击删除手机号
		case R.id.fragment_login_pw_img_delePhone:
			// Clearing the phone also clears the password, so a new account never keeps the old
			// password.
			editPhone.setText("");
			editPw.setText("");
			break;
		// 点击删除密码
		case R.id.fragment_login_pw_img_delePw:
			editPw.setText("");
			break;
		// 登陆按钮
		case R.id.fragment_login_pw_btn_loginin:
			// 请求登陆的网络请求
			loginAccount();
			break;
		// 点击找回密码按钮
		case R.id.fragment_login_pw_txt_findPw:
			Intent findPassIntent = new Intent(getActivity(),
					ForgetPassOneActivity.class);
			// Started through the host activity, so the result is delivered to the activity's
			// onActivityResult with request code 4, not to this fragment.
			getActivity()
					.startActivityForResult(findPassIntent, 4);
			break;
		// 跳转到短信登陆界面
		case R.id.fragment_login_pw_txt_messLogin:
			UmengAgent.onEvent(getActivity(), UmengAgent.PAGE_LOGIN_WAY_VCLOGIN_CLICK);
			listener.onTabChange(2);
			break;

		}
	}

	public void editGetFocous() {
		if (editPhone != null) {
			editPhone.requestFocus();
		}
	}

	/**
	 * 请求账号登录
	 */
	private void loginAccount() {
		// The argument list passes null for the last two parameters; the outcome arrives later as
		// an ACTION_LOGON broadcast handled in onReceive.
		ToastUtils.showShortToast(getActivity(), "正在登录");
		// 调用UserApi中的请求
		UserApi.loginAuth(editPhone.getText().toString(), editPw.getText()
				.toString(), null, null);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the two edit fields register this listener, so any other id falls through
		// unchanged.
		switch (v.getId()) {
			// 刷新手机号编辑框删除按钮显示
			case R.id.fragment_login_pw_edit_phone:
				if (hasFocus) {
					imgDelePhone.setVisibility(View.VISIBLE);
				} else {
					imgDelePhone.setVisibility(View.GONE);
				}
				break;
			// 刷新密码编辑框删除按钮显示
			case R.id.fragment_login_pw_edit_pw:
				if (hasFocus) {
					imgDelePw.setVisibility(View.VISIBLE);
				} else {
					imgDelePw.setVisibility(View.GONE);
				}
				break;
		}
	}
}
