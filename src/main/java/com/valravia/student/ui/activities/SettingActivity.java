/*
 * Shows the user's settings page and handles each row: account screens, offline download quality,
 * mobile-data downloads, the no-disturb switch, cache clearing, the service line and sign-out. Row
 * clicks go through onClick, while the two switches have their own listeners. Most changes are
 * saved straight into the shared app settings. The no-disturb switch works in two steps: its
 * listener remembers the requested state in isOpen and asks the server to update it. The state is
 * applied to the switch and stored only when onReceive gets the matching broadcast. Definition
 * changes made elsewhere also come back through onReceive, which refreshes the label.
 */
package com.valravia.student.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.player.sdk.manager.MediaResource;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.manager.UserManager;
import com.valravia.student.model.SpinnerModel;
import com.valravia.student.ui.activities.logon.BindSocialActivity;
import com.valravia.student.ui.activities.logon.ForgetPassOneActivity;
import com.valravia.student.ui.activities.my.EditActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.viewsupport.SwitchImageView;
import com.valravia.student.utils.StorageUtil;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.utils.FileUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private SwitchImageView mSmsSwitch;
	private TextView mSmsSwitchTip;
	private TextView mDefinition;
	private TextView mCacheSize;
	// no-disturb state requested from the server, applied once the update succeeds
	private boolean isOpen;
	private SwitchImageView mMobileDownloadSwitch;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initBundleExtra() {
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.activity_setting_modify_password_layout)
				.setOnClickListener(this);
		findViewById(R.id.activity_setting_bind_social_layout)
				.setOnClickListener(this);
		findViewById(R.id.activity_setting_service_line_layout)
				.setOnClickListener(this);
		findViewById(R.id.activity_setting_about_layout)
				.setOnClickListener(this);
		findViewById(R.id.activity_setting_sign_out).setOnClickListener(this);
		findViewById(R.id.activity_setting_offline_definition_layout)
				.setOnClickListener(this);
		findViewById(R.id.activity_setting_clean_cache_layout)
				.setOnClickListener(this);
		mDefinition = (TextView) findViewById(R.id.activity_setting_offline_definition_text);
		mSmsSwitchTip = (TextView) findViewById(R.id.activity_setting_sms_switch_tip);
		mCacheSize = (TextView) findViewById(R.id.activity_setting_cache_size_text);
		mSmsSwitch = (SwitchImageView) findViewById(R.id.activity_setting_sms_switch);
		mSmsSwitch.setOnCheckedChangeListener(mSmsCheckedChangeListener);
		mMobileDownloadSwitch = (SwitchImageView) findViewById(R.id.activity_setting_offline_mobile_download_switch);
		mMobileDownloadSwitch
				.setOnCheckedChangeListener(mMobileDownloadCheckedChangeListener);
	}

	private SwitchImageView.OnCheckedChangeListener mSmsCheckedChangeListener = new SwitchImageView.OnCheckedChangeListener() {

		@Override
		public void after(boolean isOpen) {
		}

		@Override
		public boolean click(boolean isChecked) {
			SettingActivity.this.isOpen = isChecked == false;
			showProgressDialog(true);
			UserManager.getInstance().updateNoDisturb(isChecked == false ? 1 : 0);
			return true;
		}
	};

	private SwitchImageView.OnCheckedChangeListener mMobileDownloadCheckedChangeListener = new SwitchImageView.OnCheckedChangeListener() {

		@Override
		public void after(boolean isOpen) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("flag", isOpen);
			AppContext.getBroadcast().sendBroadcast(
					Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_MOBILE_DOWNLOAD,
					Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, bundle);
		}

		@Override
		public boolean click(final boolean isChecked) {
			if (isChecked) {
				mMobileDownloadSwitch.setOpen(isChecked == false);
				AppContext.getInstance().commonSetting
						.setOfflineMobileDownload(isChecked == false);
			} else {
				AlertDialog dialog = new AlertDialog(SettingActivity.this, 0);
				dialog.setContentText(getString(R.string.setting_offline_allow_mobile_download_tip));
				dialog.setCanceledOnTouchOutsidePanel(true);
				dialog.setCancelable(true);
				dialog.setCancelText(getString(R.string.common_cancel));
				dialog.setConfirmText("开启");
				dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {

					@Override
					public void onClick(AlertDialog alertDialog) {
						AppContext.getInstance().commonSetting
								.setOfflineMobileDownload(isChecked == false);
						mMobileDownloadSwitch.setOpen(isChecked == false);
					}
				});
				dialog.show();
			}
			return true;
		}
	};

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle(getString(R.string.common_setting));
	}

	@Override
	protected void initData(Bundle arg0) {
		updateSmsSwitch(AppContext.getInstance().userSetting.getNoDisturb() == 1 ? true
				: false);
		mDefinition.setText(getDefinitionText());
		mMobileDownloadSwitch.setOpen(AppContext.getInstance().commonSetting
				.getOfflineMobileDownload());
		try {
			mCacheSize.setText(StorageUtil.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_setting_modify_password_layout:
			Intent findPassIntent = new Intent(this, ForgetPassOneActivity.class);
			findPassIntent.putExtra("title", getString(R.string.common_modify_password));
			startActivity(findPassIntent);
			break;
		case R.id.activity_setting_bind_social_layout:
			Intent bindSocialIntent = new Intent(this, BindSocialActivity.class);
			bindSocialIntent.putExtra("title", getString(R.string.common_bind_social));
			startActivity(bindSocialIntent);
			break;
		case R.id.activity_setting_offline_definition_layout:
			// Opens the generic edit screen with every available quality. The stored choice is
			// flagged as selected, and the label is refreshed when the definition-update broadcast
			// arrives.
			ActivityJumper.intoEdit(SettingActivity.this, "缓存清晰度", null,
					getDefinitionList(), EditActivity.EditCategory.definition);
			break;
		case R.id.activity_setting_clean_cache_layout:
			// Clearing runs on a worker thread because it deletes files. Every view update and
			// toast is posted back with runOnUiThread. Any exception skips the size refresh and
			// shows the failure toast instead, and the progress dialog is dismissed in both paths.
			showProgressDialog(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ImageLoader loader = ImageLoader.getInstance();
						loader.clearDiskCache();
						cleanCache();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgressDialog();
								try {
									mCacheSize.setText(StorageUtil.getTotalCacheSize(SettingActivity.this));
								} catch (Exception e) {
									e.printStackTrace();
								}
								ToastUtils.showShortToast(SettingActivity.this, "缓存已清除");
							}
						});
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgressDialog();
								ToastUtils.showShortToast(SettingActivity.this, "清除缓存遇到问题");
							}
						});
					}
				}
			}).start();
			break;
		case R.id.activity_setting_service_line_layout:
			AlertDialog dialog = new AlertDialog(SettingActivity.this,
					0).setTitleText(getString(R.string.setting_service_line_number));
			dialog.setCanceledOnTouchOutsidePanel(true);
			dialog.setCancelable(true);
			dialog.setCancelText(getString(R.string.common_cancel));
			dialog.setConfirmText(getString(R.string.setting_service_live_confirm));
			dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
				@Override
				public void onClick(AlertDialog alertDialog) {
					// ACTION_CALL places the call directly instead of opening the dialer, which on
					// Android needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:01000000000"));
					startActivity(intent);
				}
			});
			dialog.show();
			break;
		case R.id.activity_setting_about_layout:
			ActivityJumper.intoAbout(SettingActivity.this);
			break;
		case R.id.activity_setting_sign_out:
			new AlertDialog(SettingActivity.this,
					3).setTitleText(
					"退出登录").setContentText("确定要退出登录吗？").setCancelText(
					getString(R.string.dialog_cancel)).setConfirmText(
					getString(R.string.dialog_ok)).setConfirmClickListener(
					new AlertDialog.OnClickListener() {
						@Override
						public void onClick(AlertDialog alertDialog) {
							// Runs only after the user confirms in the dialog.
							AppContext.getInstance().onLogoff(false);
						}
					}).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_NO_DISTURB);
		intentFilter
				.addAction(Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_DEFINITION);
	}

	@Override
	public void onReceive(String action, int broadCastResultType, Bundle bundle) {
		if (Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_NO_DISTURB.equals(action)) {
			// On success, the state saved in isOpen by the switch's click becomes both the
			// displayed value and the stored setting (1 or 0). On failure, the switch stays as it
			// was and the server's message is shown.
			if (broadCastResultType == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
				updateSmsSwitch(isOpen);
				AppContext.getInstance().userSetting
						.setNoDisturb(isOpen ? 1 : 0);
			} else {
				String message = bundle
						.getString("message");
				ToastUtils.showShortToast(SettingActivity.this, message);
			}
			// Closes the dialog opened by the no-disturb click, whatever the result.
			dismissProgressDialog();
		} else if (Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_DEFINITION
				.equals(action)) {
			mDefinition.setText(getDefinitionText());
		}
	}

	/**
	 * Keeps the switch and its hint text in step: the switch shows the state, and the hint names
	 * the opposite action.
	 */
	private void updateSmsSwitch(boolean open) {
		mSmsSwitch.setOpen(open);
		if (open) {
			mSmsSwitchTip.setText(R.string.setting_sms_tip_close);
		} else {
			mSmsSwitchTip.setText(R.string.setting_sms_tip_open);
		}
	}

	private String getDefinitionText() {
		// Returned unchanged when the stored value matches no quality, for example a value that
		// was never set.
		String definition = "未知";
		int selected = AppContext.getInstance().commonSetting
				.getOfflineDownloadDefinition();
		for (MediaResource.Quality definitionItem : MediaResource.Quality.values()) {
			// UNCERTAINTY is skipped here and in getDefinitionList, so it can never be shown or
			// offered as a choice.
			if (definitionItem == MediaResource.Quality.UNCERTAINTY) {
				continue;
			}
			if (selected == definitionItem.getValueForHardware()) {
				definition = definitionItem.getTitle();
				break;
			}
		}
		return definition;
	}

	private ArrayList<SpinnerModel> getDefinitionList() {
		ArrayList<SpinnerModel> list = new ArrayList<SpinnerModel>();
		int selected = AppContext.getInstance().commonSetting
				.getOfflineDownloadDefinition();
		SpinnerModel model;
		for (MediaResource.Quality definitionItem : MediaResource.Quality.values()) {
			if (definitionItem == MediaResource.Quality.UNCERTAINTY) {
				continue;
			}
			model = new SpinnerModel();
			// Each entry's value is the quality's hardware value as a string. That is the same
			// number that getOfflineDownloadDefinition returns, so the stored setting marks
			// exactly the matching entry as selected.
			model.isSelected = (selected == definitionItem.getValueForHardware());
			model.name = definitionItem.getTitle();
			model.value = String.valueOf(definitionItem.getValueForHardware());
			list.add(model);
		}
		return list;
	}

	private void cleanCache() {
		// The internal cache directory is always cleared. The external one is cleared only when
		// storage is mounted and getExternalCacheDir returns a directory, since that call can
		// return null.
		FileUtils.delete(getCacheDir().getPath());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = getExternalCacheDir();
			if (file != null) {
				FileUtils.delete(file.getPath());
			}
		}
	}
}
