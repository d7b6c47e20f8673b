/*
 * Shows an image-code prompt that must be filled in before a text or voice code is requested for a
 * phone number. The caller passes the request arguments and callback through initData before the
 * right button can be used. onCreate inflates the layout, loads the image from the CAPTCHA URL
 * tied to the current auth token, and routes all clicks to onClick. Tapping the image or the
 * change text reloads the image. The left text closes the dialog. The right text sends the typed
 * code through UserApi.sendSmsCode behind a progress overlay; success notifies the listener and
 * closes, failure reloads the image and clears the field.
 */
package com.valravia.student.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.api.UserApi;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

public class GraphCodeDialog extends Dialog implements View.OnClickListener {
	private TextView txtChage;
	private TextView txtLeft;
	private TextView txtRight;
	private ResourceImageView imgGraphCode;
	private EditText  editCode;
	private InputMethodManager imm;
	
	/**
	 * Called on a successful send without a null check, so initData must supply a non-null
	 * listener before the right button is tapped.
	 */
	private onGraphListener listener;
	
	private String phone = null;
	
	private String type = null;
	
	/**
	 * Any non-null value other than "0" makes the success toast the incoming-call message instead
	 * of the server's message.
	 */
	private String voice = null;
	
	/**
	 * Created on the first send and reused for later sends from this dialog.
	 */
	private ProcessDialogUtil dialog;
	
	public interface onGraphListener 
	{
		void onSendSuccess();
	}
	
	public GraphCodeDialog(Context context) {
		super(context);
	}

	public GraphCodeDialog(Context context, int theme) {
		super(context, theme);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_graph_code);
		this.initView();
		// dismiss reads imm and editCode, so it expects onCreate to have run first.
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		this.registerListener();
	}
	
	
	private void initView()
	{
		this.txtChage = (TextView) findViewById(R.id.dialog_graph_code_txt_change);
		this.txtLeft = (TextView) findViewById(R.id.dialog_graph_code_txt_left);
		this.txtRight = (TextView) findViewById(R.id.dialog_graph_code_txt_right);
		this.imgGraphCode = (ResourceImageView) findViewById(R.id.dialog_graph_code_img_code);
		this.editCode = (EditText) findViewById(R.id.dialog_graph_code_edit);
		// The first load has no time parameter; later reloads add one so each URL differs.
		String codeUrl = UrlContainer.CAPTCHA + "&auth_token=" + ServiceApi.getInstance().getAuthToken();
		this.imgGraphCode.setImageUrl(codeUrl);
	}
	
	
   /**
    * Only stores its arguments; sendSmsCode reads phone, type and voice from these fields when the
    * right button is tapped.
    */
   public void initData(Context context, String phone, String type, String voice, final onGraphListener listener)
   {
	   this.phone = phone;
	   this.type = type;
	   this.voice = voice;
	   this.listener = listener;
   }
	
	
	private void registerListener()
	{
		this.txtRight.setOnClickListener(this);
		this.txtLeft.setOnClickListener(this);
		this.txtChage.setOnClickListener(this);
		this.imgGraphCode.setOnClickListener(this);
	}

	
	@Override
	public void dismiss() {
		super.dismiss();
		// The keyboard is hidden using the edit field's window token after the dialog closes,
		// because onCreate asks for it to stay visible.
		imm.hideSoftInputFromWindow(editCode.getWindowToken(), 0); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_graph_code_txt_change:
		case R.id.dialog_graph_code_img_code:
			// The current milliseconds make the URL different on every tap, so a new image is
			// fetched instead of the previous one being reused.
			String codeUrl = UrlContainer.CAPTCHA + "&auth_token=" + ServiceApi.getInstance().getAuthToken() + '?'  + "timestemp=" + System.currentTimeMillis();
			this.imgGraphCode.setImageUrl(codeUrl);
			break;
		case R.id.dialog_graph_code_txt_left:
			this.dismiss();
			break;
		case R.id.dialog_graph_code_txt_right:
		   // Only empty input is rejected; whitespace-only text is sent as typed.
		   if (editCode.getText().toString().length() == 0)
		   {
		      ToastUtils.showShortToast(getContext(), "请输入正确图形验证码");
		   }
		   else {
			   if (dialog == null)
			   {
				   dialog = new ProcessDialogUtil();
			   }
			   // showProcessDialog hides any visible overlay before showing it again, so repeated
			   // taps do not stack overlays.
			   dialog.showProcessDialog(getContext());
			   UserApi.sendSmsCode(phone, type, voice, editCode.getText().toString(), new HttpListener() {

				@Override
				public void onSucceed(HttpResponse result, RequestParams params) {
					if (dialog != null)
					{
						dialog.dismissProcessDialog();
					}
					// The listener runs before the toast and before the dialog closes.
					listener.onSendSuccess();
					result.getResultJSONObject().getBoolean("registerd").booleanValue();
					if (voice != null && !voice.equals("0"))
					{
						ToastUtils.showShortToast(getContext(), "电话拨打中,请注意接听哦!");
					}
					else {
					   ToastUtils.showShortToast(getContext(), result.message);
					}
					// A fresh image is loaded so a new code is ready if this dialog is shown
					// again.
					String codeUrl = UrlContainer.CAPTCHA + "&auth_token=" + ServiceApi.getInstance().getAuthToken() + '?'  + "timestemp=" + System.currentTimeMillis();
					imgGraphCode.setImageUrl(codeUrl);
					dismiss();
				}

				@Override
				public void onFailure(int errorCode, String msg, RequestParams params) {
					if (dialog != null)
					{
						dialog.dismissProcessDialog();
					}
					String codeUrl = UrlContainer.CAPTCHA + "&auth_token=" + ServiceApi.getInstance().getAuthToken() + '?'  + "timestemp=" + System.currentTimeMillis();
					imgGraphCode.setImageUrl(codeUrl);
					// The field is cleared because the old answer does not match the newly loaded
					// image.
					editCode.setText("");
					ToastUtils.showShortToast(getContext(), msg);
				}
				   
			   });
		   }
			break;
		default:
			break;
		}
	}

}
