/*
 * Runs the SMS-code login tab. A phone watcher enables the get-code button and the voice-code link
 * once the phone reaches 7 characters and no countdown is running. Requesting an SMS code creates
 * or reuses a 60-second NewRegisterCounter on the get-code button and calls UserApi.sendSmsCode
 * with type null. The voice link first asks for confirmation and then sends the same request with
 * type "1". A failed SMS request stops the countdown. Failure code 1007 opens a GraphCodeDialog,
 * which restarts the countdown when its own send succeeds. Login calls UserApi.loginBySMS, and
 * success arrives as an ACTION_LOGON broadcast that stores the phone, uploads push info and opens
 * MainActivity.
 */
package com.valravia.student.ui.activities.logon;

import android.app.Activity;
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
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.api.UserApi;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.UmengAgent;
import com.valravia.student.manager.PushManager;
import com.hk.brivonix.login.util.NewRegisterCounter;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.MainActivity;
import com.valravia.student.ui.utils.GraphCodeDialog;
import com.valravia.student.ui.utils.ProcessDialogUtil;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 短信登录fragment
 */
public class ShortMessLoginFragment extends BaseFragment implements
		View.OnClickListener, NewRegisterCounter.OnButtonColorListener {

	View view = null;

	private TextView txtMessLogin, tvGetVoiceCaptcha;
	private EditText editPhone, editPw;
	private Button btnGetCode, btnLogin;
	/**
	 * Shares the listener type declared by PwLoginFragment; it must be set before the
	 * password-login link is clicked, because onClick calls it without a null check.
	 */
	private PwLoginFragment.OnLoginWayChangeListener listener;

	/**
	 * Null until the first code request or a successful graph-code send. After that the same
	 * instance is reused, and isRunning() decides whether the code controls are enabled.
	 */
	private NewRegisterCounter counter = null;
	private ProcessDialogUtil dialog;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_login_short_mess;
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container,
			View view, Bundle savedInstanceState) {
		// 点击密码登陆
		txtMessLogin = (TextView) view
				.findViewById(R.id.fragment_login_short_mess_txt_pw_login);
		// 编辑框
		editPhone = (EditText) view
				.findViewById(R.id.fragment_login_short_mess_edit_phone);
		editPw = (EditText) view
				.findViewById(R.id.fragment_login_short_mess_edit_pw);
		// 登陆按钮
		btnLogin = (Button) view
				.findViewById(R.id.fragment_login_short_mess_btn_login);
		// 得到验证码
		btnGetCode = (Button) view
				.findViewById(R.id.fragment_login_short_mess_btn_getCode);
		//得到语音验证码
     	tvGetVoiceCaptcha=(TextView) view
				.findViewById(R.id.fragment_login_voice_txt_pw_login);

		// The views are looked up first, because registerListener attaches listeners to every
		// field looked up above.
		registerListener();

	}

	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		editPhone.requestFocus();
		super.onViewCreated(view, savedInstanceState);
	}

	public void setOnLoginWayChangeListener(
			PwLoginFragment.OnLoginWayChangeListener listener) {
		this.listener = listener;
	}

	// 给控件注册监听
	private void registerListener() {	
		// The voice link starts disabled; the phone watcher enables it once the number reaches 7
		// characters.
		tvGetVoiceCaptcha.setEnabled(false);
		tvGetVoiceCaptcha.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		txtMessLogin.setOnClickListener(this);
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
				// The phone length affects the login button too, so it is rechecked on every phone
				// edit.
				checkBtnLogin();

				// Three of the four branches need at least 7 characters. For an 11-digit phone, no
				// counter or a stopped counter turns both code controls green and enabled, while a
				// running counter greys them out so a new code cannot be requested mid-countdown.
				// Fewer than 7 characters always disables both.
				if (s.toString().length() >= 7 && counter == null) {
					btnGetCode.setTextColor(getResources().getColor(
							R.color.green_600));
					btnGetCode.setEnabled(true);
					tvGetVoiceCaptcha.setTextColor(getResources().getColor(R.color.green_600));;
					tvGetVoiceCaptcha.setEnabled(true);

				} else if (s.toString().length() >= 7 && counter != null
						&& counter.isRunning()) {
					btnGetCode.setTextColor(getResources().getColor(
							R.color.gray_400_n));
					btnGetCode.setEnabled(false);
					tvGetVoiceCaptcha.setTextColor(getResources().getColor(
							R.color.grey_400));
					tvGetVoiceCaptcha.setEnabled(false);

				} else if (s.toString().length() >= 7 && counter != null
						&& !counter.isRunning()) {
					btnGetCode.setTextColor(getResources().getColor(
							R.color.green_600));
					btnGetCode.setEnabled(true);
					tvGetVoiceCaptcha.setTextColor(getResources().getColor(
							R.color.green_600));
					tvGetVoiceCaptcha.setEnabled(true);
				} else {
					btnGetCode.setTextColor(getResources().getColor(
							R.color.gray_400_n));
					btnGetCode.setEnabled(false);
					tvGetVoiceCaptcha.setTextColor(getResources().getColor(
							R.color.gray_400_n));
					tvGetVoiceCaptcha.setEnabled(false);
				}

			}
		});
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
				checkBtnLogin();
			}

		});

	}

	private void checkBtnLogin() {
		// editPw holds the SMS code here, so any non-empty code with a phone of at least 7
		// characters enables login; the text colour is white either way.
		if (editPhone.getText().length() >= 7 && editPw.getText().length() > 0) {
			btnLogin.setEnabled(true);
			btnLogin.setTextColor(getResources().getColor(R.color.white));
		} else {
			btnLogin.setEnabled(false);
			btnLogin.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获得验证码按钮
		case R.id.fragment_login_short_mess_btn_getCode:
			// 启动倒计时
			if (counter == null) {
				// Counts down 60000 ms in 1000 ms ticks on btnGetCode and passes this fragment as
				// the OnButtonColorListener, whose onfinish recolours the button.
				counter = new NewRegisterCounter(60000, 1000, btnGetCode, this);
			}

			// An already running countdown is not restarted, but the code request below is still
			// sent.
			if (!counter.isRunning()) {
				counter.startTime();
			}
			newGetCode(null);
			break;
		// 登陆按钮
		case R.id.fragment_login_short_mess_btn_login:
			LoginBySms();
			break;
		// 返回密码登陆界面
		case R.id.fragment_login_short_mess_txt_pw_login:
			UmengAgent.onEvent(getActivity(), UmengAgent.PAGE_LOGIN_WAY_PWLOGIN_CLICK);
			listener.onTabChange(1);
			break;
		//点击语音验证码事件
		case R.id.fragment_login_voice_txt_pw_login:
			showVoiceDlg();
			break;			
		}
	}

	/**
	 * 统计页面访问时长
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and is ended in onPause, so each visible period is recorded as
		// one page visit.
		MobclickAgent.onPageStart("ShortMessLoginFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShortMessLoginFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops any countdown along with the view, because the counter holds a reference to
		// btnGetCode from this view.
		if (counter != null) {
			counter.finish();
			counter.cancel();
		}
	}

	/**
	 * 请求普通注册网络
	 */
	private void normalRegister() {
		UserApi.studentRegister(editPhone.getText().toString(), null, editPw
				.getText().toString(), "1");
	}
	
	/**
	 * 显示对话框 二次确认是否拨打电话
	 */
	private void showVoiceDlg() {
		// The confirm button sends a voice-code request (type "1"). Cancel does nothing. Touching
		// outside the panel does not dismiss the dialog, although setCancelable(true) lets it be
		// cancelled.
		AlertDialog altertDialog = new AlertDialog(this.getActivity(), 0)
				.setTitleText("获取语音验证码");	
		altertDialog.setCanceledOnTouchOutsidePanel(false);

		altertDialog.setContentText("验证码将以电话形式通知您");
		altertDialog.setCancelable(true);
		altertDialog.setCancelText("取消");
		altertDialog.setConfirmText("确定");
		altertDialog
				.setConfirmClickListener(new AlertDialog.OnClickListener() {
					@Override
					public void onClick(AlertDialog altertDialog) {
						newGetCode("1");
					}
				});
		altertDialog
				.setCancelClickListener(new AlertDialog.OnClickListener() {
					@Override
					public void onClick(AlertDialog altertDialog) {
					}
				});
		altertDialog.show();
	}

	/**
	 * 请求新的获取验证码接口
	 */
	private void newGetCode(final String type) {
		// type is null for an SMS code and "1" for a voice call; the same listener handles both
		// kinds of request, so it branches on type.
		UserApi.sendSmsCode(editPhone.getText().toString(), "login_by_sms",
				type, null, new HttpListener() {

					@Override
					public void onSucceed(HttpResponse result,
							RequestParams params) {
						// SMS requests (null, or "0") show the server's message, and any other
						// type shows a fixed notice that a call is coming.
						if (type == null || type.equals("0")) {
							ToastUtils.showShortToast(getActivity(),
									result.message);	
								
						} else {
							ToastUtils.showShortToast(getActivity(),
									"电话拨打中,请注意接听哦!");								
						}

					}

					@Override
					public void onFailure(final int code, final String message,
							RequestParams params) {
						// The response can arrive after the fragment has left its activity; a null
						// activity drops the failure.
						Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						// The failure handling below touches views and the counter, so it is
						// posted to the UI thread.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Only SMS requests started the countdown in onClick, so only they
								// stop it here; a voice request leaves a running countdown alone.
								if (type == null && counter != null) {
									counter.finish();
									counter.cancel();
								}
	
								switch (code) {
								// Code 1007 opens a GraphCodeDialog for the same phone and type
								// with the "login" scene. Its onSendSuccess creates the counter if
								// needed and starts it unless it is already running.
								case 1007:
									GraphCodeDialog graphDiaog = new GraphCodeDialog(
											getActivity());
									graphDiaog.show();
									graphDiaog.initData(getActivity(),
											editPhone.getText().toString(),
											"login", type,
											new GraphCodeDialog.onGraphListener() {

												@Override
												public void onSendSuccess() {
													if (counter == null) {
														counter = new NewRegisterCounter(
																60000,
																1000,
																btnGetCode,
																ShortMessLoginFragment.this);
													}

													if (!counter.isRunning()) {
														counter.startTime();
													}
												}
											});
									break;
								default:
									// Any other failure code just shows the server's message.
									ToastUtils.showShortToast(getActivity(),
											message);
									break;
								}
							}
						});

					}

				});
	}

	@Override
	public void onfinish() {
		// Applies the same rules as the phone watcher to btnGetCode only; the voice link keeps its
		// current state here.
		if (editPhone.getText().toString().length() >= 7 && counter == null) {
			btnGetCode.setTextColor(getResources().getColor(R.color.green_600));
			btnGetCode.setEnabled(true);
		} else if (editPhone.getText().toString().length() >= 7
				&& counter != null && counter.isRunning()) {
			btnGetCode.setTextColor(getResources().getColor(
					R.color.gray_400_n));
			btnGetCode.setEnabled(false);
		} else if (editPhone.getText().toString().length() >= 7
				&& counter != null && !counter.isRunning()) {
			btnGetCode.setTextColor(getResources().getColor(R.color.green_600));
			btnGetCode.setEnabled(true);
		} else {
			btnGetCode.setTextColor(getResources().getColor(
					R.color.gray_400_n));
			btnGetCode.setEnabled(false);
		}
	}

	/**
	 * 请求短信登陆接口
	 */
	private void LoginBySms() {
		ToastUtils.showShortToast(getActivity(), "正在登录");
		// 调用UserApi中的请求
		UserApi.loginBySMS(editPhone.getText().toString(), editPw.getText()
				.toString());
	}

	/**
	 * 监听Action
	 */
	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_LOGON);
	}

	/**
	 * 处理Action的行为
	 */
	@Override
	public void onReceive(String action, int status, Bundle data) {
		super.onReceive(action, status, data);
		// Handles success exactly as the password tab does: it saves the trimmed phone as the last
		// logon phone, uploads push info, opens MainActivity and finishes the host activity.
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
}
