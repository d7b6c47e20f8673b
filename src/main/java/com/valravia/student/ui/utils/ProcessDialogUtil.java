/*
 * Manages one full-screen loading dialog for each instance, with an animated image and a fixed
 * text. The dialog is built on the first show and reused afterwards. Show and dismiss both skip
 * their work while the owning Activity is finishing.
 */
package com.valravia.student.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;

public class ProcessDialogUtil {

	/**
	 * Built with the Context from the first showProcessDialog call; later calls reuse it even if
	 * they pass a different Context.
	 */
	private Dialog progressDialog;

	/**
	 * 展示进度条
	 */
	public void showProcessDialog(Context context) {
		// Nothing is shown when the Activity is already finishing.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Hides a dialog that is already visible so the show below starts from a hidden state.
		dismissProcessDialog();
		if (progressDialog == null)  {
			View loadingView = LayoutInflater.from(context).inflate(
					R.layout.dialog_loading, null);
			RelativeLayout layout = (RelativeLayout) loadingView
					.findViewById(R.id.dialog_loading);
			ImageView spaceshipImage = (ImageView) loadingView
					.findViewById(R.id.dialog_loading_img_loading);
			TextView tipTextView = (TextView) loadingView
					.findViewById(R.id.dialog_loading_txt_remind);

			// 加载动画
			AnimationDrawable animationDrawable = (AnimationDrawable) spaceshipImage
					.getBackground();
			// 默认进入页面即启动动画
			animationDrawable.start();

			// 提示加载框
			String loadingText = "努力加载中...";
			tipTextView.setText(loadingText);

			progressDialog = new Dialog(context, R.style.Translucent_NoTitle);
			// Back presses cannot close it; only dismissProcessDialog hides it.
			progressDialog.setCancelable(false);
			progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		progressDialog.show();
	}

	/**
	 * 销毁进度条
	 */
	public void dismissProcessDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// Dialogs with a non-Activity context are always dismissed; Activity-bound dialogs are
			// dismissed only while that Activity is not finishing.
			if (!(progressDialog.getContext() instanceof Activity)
					|| !((Activity) progressDialog.getContext()).isFinishing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	public boolean isShowingProgressDialog() {
		return progressDialog != null ? progressDialog.isShowing() : false;
	}
}
