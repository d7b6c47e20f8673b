/*
 * Launch screen that gates the app behind privacy-policy consent, fills device parameters and
 * counts app opens. It then goes straight to MainActivity or first shows a cached splash ad. After
 * consent, goContinue runs initialization, and handleNormalUrl picks the first banner that is
 * inside its time window and already downloaded. If none qualifies, checkAuth opens MainActivity.
 * A shown ad counts down four seconds. The countdown, the skip button and the ad button each leave
 * through intentToMain or intentToMainForWeb, and both of those finish this activity.
 */
package com.valravia.jinyou.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.jinyou.FinanceApplication;
import com.valravia.jinyou.R;
import com.valravia.jinyou.common.StudentAppStartManager;
import com.valravia.jinyou.common.StudentCacheHolder;
import com.valravia.jinyou.ui.dialog.PrivacyPolicyDialog;
import com.valravia.jinyou.ui.main.MainActivity;
import com.hk.brivonix.practice.util.CountDownUtil;
import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.BJPushManager;
import com.hk.brivonix.bizbase.manager.IndexDataManager;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.Md5Util;
import com.hk.zenvenix.common.util.TimeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 启动界面
 */

public class LauncherActivity extends Activity {

	/**
	 * Set once the ad layout is shown; a non-null value stops setActiveVisible from inflating the
	 * layout a second time.
	 */
	private ViewStub mViewStub;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Runs before super.onCreate and before any content view is set.
		hideSystemUI();
		super.onCreate(savedInstanceState);
		// The same version string is passed to savePrivacyPolicy on confirm, so both calls must
		// change together.
		if (StudentCacheHolder.getInstance().getPrivacyPolicy("4.30.0")) {
			goContinue();
		} else {
			//首次启动，且未显示隐私政策，需要显示一下隐私政策, 未显示的弹出提示,确认后再进行下一步
			PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this, R.style.MyTheme_Dialog);
			privacyPolicyDialog.show();
			privacyPolicyDialog.setConfirmClickListener(() -> {
				privacyPolicyDialog.dismiss();
				// Consent is saved after navigation starts. Cancelling closes the launcher without
				// saving anything.
				goContinue();
				StudentCacheHolder.getInstance().savePrivacyPolicy("4.30.0");
			});
			privacyPolicyDialog.setOnCancelClickListener(() -> {
				privacyPolicyDialog.dismiss();
				finish();
			});
		}
	}

	private void goContinue() {
		StudentAppStartManager.getInstance().initDataInLauncher();
		initDeviceArg();
		intentToNext();//跳入主页
	}

	/**
	 * Each parameter is filled only when still empty, so values set earlier in the process are
	 * kept.
	 */
	private void initDeviceArg() {
		if (TextUtils.isEmpty(AppParam.IMEI)) {
			AppParam.IMEI = AppUtils.getAppImei(this);
		}
		if (TextUtils.isEmpty(AppParam.PLATFORM)) {
			AppParam.PLATFORM = AppUtils.getPhoneModel();
		}
		if (TextUtils.isEmpty(AppParam.VERSION_2)) {
			AppParam.VERSION_2 = AppUtils.getAppVersionName(this);
		}
		if (TextUtils.isEmpty(AppParam.OS)) {
			AppParam.OS = AppUtils.getOSSDKVersion();
		}
		if (TextUtils.isEmpty(AppParam.AID)) {
			AppParam.AID = HubbleStatisticsSDK.getAid();
		}
		if (TextUtils.isEmpty(AppParam.OAID)) {
			// OAID and DID are assigned inside SDK callbacks, so they may not be set yet when this
			// method returns.
			HubbleStatisticsSDK.getOaid((success, oaid) -> AppParam.OAID = oaid);
		}
		if (TextUtils.isEmpty(AppParam.DID)) {
			HubbleStatisticsSDK.getDid(did -> AppParam.DID = did);
		}
	}

	private String getWebIntent() {
		// For OPPO and VIVO push, the target arrives in the push_intent extra. When that extra is
		// absent, and on other platforms, the intent's data URI is used.
		if (BJPushManager.getInstance().getCurrentType(this) == BJPlatformType.OPPO || BJPushManager.getInstance().getCurrentType(this) == BJPlatformType.VIVO) {
			//oppo和vivo单独处理
			String pushIntent = getIntent().getStringExtra("push_intent");
			if (TextUtils.isEmpty(pushIntent)) {
				return getIntent().getDataString();
			} else {
				return getIntent().getStringExtra("push_intent");
			}
		} else {
			return getIntent().getDataString();
		}
	}

	private String getKfIntent() {
		// Returns the data extra, or null when the intent carries no extras.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			return bundle.getString("data");
		} else {
			return null;
		}
	}

	private void checkAuth() {
		intentToMain();
	}

	private void checkHasCommentUs() {
		// The stored count is a string and must parse as an integer; each launch that passes
		// consent adds one to it.
		int countAppOpen = Integer.valueOf(AppCacheHolder.getAppCacheHolder().getCountAppOpen(this));
		countAppOpen++;
		AppCacheHolder.getAppCacheHolder().countAppOpenApply(this, String.valueOf(countAppOpen));
	}

	private void hideSystemUI() {
		int uiOptions;
		// Sticky immersive mode exists only from KitKat; older versions get the same flags without
		// it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	private void intentToNext() {
		checkHasCommentUs();
		handleNormalUrl();
	}

	private void intentToMain() {
		// The countdown and both buttons can call this; the isFinishing check stops a second
		// MainActivity launch once finish has been called.
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent();
		//web Intent优先
		if (getWebIntent() != null || !TextUtils.isEmpty(getKfIntent())) {
			intent.putExtra("WEB_INTENT", getWebIntent() != null ? getWebIntent() : getKfIntent());
		}
		intent.setClass(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void intentToMainForWeb(BannerModel.Banner banner) {
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("flag", "Addervise");//开屏广告标识符
		// An app scheme takes precedence over a web URL; the name is passed in either case.
		if (!TextUtils.isEmpty(banner.appSchema)) {
			intent.putExtra("scheme", banner.appSchema);
		} else if (!TextUtils.isEmpty(banner.webUrl)) {
			intent.putExtra("url", banner.webUrl);
		}
		intent.putExtra("name", banner.name);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 处理正常跳转
	 */
	private void handleNormalUrl() {
		List<BannerModel.Banner> bannerList = StudentCacheHolder.getInstance().getStageSpreadBanner();
		// With no cached banners, the app goes straight to the main screen.
		if (bannerList == null || bannerList.isEmpty()) {//首要保证正常跳转
			checkAuth();
			return;
		}
		long systemTime = System.currentTimeMillis();
		BannerModel.Banner target = null;
		for (BannerModel.Banner banner : bannerList) {
			// Banners lacking a start time, end time or image are skipped.
			if (TextUtils.isEmpty(banner.beginTime) || TextUtils.isEmpty(banner.endTime) || TextUtils.isEmpty(banner.image)) {
				continue;
			}
			//是否在有效期内
			if (systemTime >= TimeUtils.dateStart(banner.beginTime) && systemTime <= TimeUtils.dateStart(banner.endTime)) {
				// The extension follows the image URL: .../a.GIF gives .gif, and anything else
				// gives .jpg. The file name is the MD5 of the URL, so the same URL always maps to
				// the same cached file.
				String end = banner.image.toLowerCase().endsWith(".gif") ? ".gif" : ".jpg";
				//是否在本地已下载成功
				banner.path = initSplashFile() + File.separator + Md5Util.getMD5Str(banner.image) + end;
				File file = new File(banner.path);
				// Only a file that exists and decodes to a bitmap is shown, and the first such
				// banner in list order wins.
				if (file.exists() && isBreakDown(banner.path) != null) {
					target = banner;
					break;
				}
			}
		}
		if (target == null) {//无可显示的开屏广告
			checkAuth();
		} else {//处理展示
			setActiveVisible(target);
		}
	}

	private File initSplashFile() {
		// The name is appended to the files directory path without a separator. The folder
		// therefore sits beside that directory, so .../files becomes .../filessplash.
		File file = new File(getFilesDir() + "splash");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	private Bitmap isBreakDown(String path) {
		// decodeFile returns null for a missing or undecodable file. Calling getWidth on null then
		// throws, which is caught and turned into null.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		try {
			bitmap.getWidth();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private void setActiveVisible(BannerModel.Banner banner) {
		// The layout is set and inflated only on the first call.
		if (mViewStub == null) {
			setContentView(R.layout.student_activity_welcome);
			IndexDataManager.getInstance().startPreload();
			mViewStub = (ViewStub) findViewById(R.id.welcome);
			mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
				@Override
				public void onInflate(ViewStub stub, View inflated) {
					ImageView cui = inflated.findViewById(R.id.activity_welcome_active_img);
					AppCompatTextView adOpen = inflated.findViewById(R.id.activity_student_welcome_btn_ad);
					Button btn = inflated.findViewById(R.id.activity_welcome_active_btnSecond);
					final CountDownUtil countDownUtil;
					// Four-second countdown with one-second ticks; when it ends, the skip button
					// is disabled and the main screen opens.
					countDownUtil = new CountDownUtil(4000L, 1000L);
					countDownUtil.setListener(new CountDownUtil.CountDownListener() {
						@Override
						public void onFinish() {
							if (btn != null) {
								btn.setEnabled(false);
							}
							intentToMain();
						}

						@Override
						public void onTick(long l) {

						}

					});
					HashMap params = new HashMap();
					params.put("source", "开屏广告");
					params.put("page_version", banner.name);
					params.put("element_type", banner.number);
					HubbleUtil.onShowEvent(FinanceApplication.getInstance(), "6194855872194560", params);
					ImageLoader loader = ImageLoader.with(cui.getContext());
					// GIF mode is switched on when the cached path ends in .gif, matching the
					// extension chosen in handleNormalUrl.
					if (banner.path.endsWith(".gif")) {
						loader.asGif();
					}
					loader.load(banner.path, cui);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (countDownUtil != null) countDownUtil.cancel();
							intentToMain();
						}
					});
					// The ad button appears only when the banner has an image and somewhere to go,
					// either a web URL or an app scheme.
					boolean shouldShowAdOpen = !TextUtils.isEmpty(banner.image) && (!TextUtils.isEmpty(banner.webUrl) || !TextUtils.isEmpty(banner.appSchema));
					if (shouldShowAdOpen) {
						adOpen.setVisibility(View.VISIBLE);
						// Falls back to the default label when the banner gives no button text.
						adOpen.setText(TextUtils.isEmpty(banner.buttonText) ? "点击了解详情" : banner.buttonText);
						adOpen.setOnClickListener(v -> {
							HubbleUtil.onShowEvent(FinanceApplication.getInstance(), "6194859119241216", params);
							if (countDownUtil != null) {
								countDownUtil.cancel();
							}
							intentToMainForWeb(banner);
						});
					} else {
						adOpen.setVisibility(View.GONE);
					}
					// The countdown starts only after all listeners are attached.
					countDownUtil.start();
				}
			});
			mViewStub.inflate();
		}
	}

}
