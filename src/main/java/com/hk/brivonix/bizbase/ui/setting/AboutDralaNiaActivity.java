package com.hk.brivonix.bizbase.ui.setting;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.setting.model.CustomerTelModel;
import com.hk.brivonix.bizbase.util.MainThreadUtil;
import com.hk.brivonix.bizbase.util.TouchDelegateUtil;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.hk.zenvenix.common.util.log.LogCallBack;

import java.io.Serializable;
import java.util.Calendar;

public class AboutDralaNiaActivity extends StudentBaseActivity implements View.OnClickListener {

    /**
     * Taps left before the title-bar picker opens; no timer resets it, so the taps can be spread
     * over any length of time.
     */
    private int count = 6;
    /**
     * Kept and reused for the countdown, so each tap updates the shown number rather than building
     * another toast.
     */
    private Toast toast;
    /**
     * Starts at MIN_VALUE until changeEnvironment reads the meta-data value into it.
     */
    private int appStatus = Integer.MIN_VALUE;

    /**
     * Launch-icon taps left before the parameter dialog; runnable puts it back to 6 once two
     * seconds pass without a tap.
     */
    private volatile int constants_count = 6;
    /**
     * Posted with a 2000 ms delay on every counted launch-icon tap. Removing and reposting it
     * restarts the window, so only a pause longer than two seconds resets the count.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            constants_count = 6;
        }
    };

    /**
     * Version-text taps left before the log dialog: it goes 2, 1, 0, and the third tap opens the
     * dialog. mVersionClickRunnable restores 2 after a two-second pause.
     */
    private int mVersionCodeClickedCount = 2;

    private Runnable mVersionClickRunnable = new Runnable() {
        @Override
        public void run() {
            mVersionCodeClickedCount = 2;
        }
    };

    /**
     * Runs both reset runnables; it is created with the activity, so it posts to that thread's
     * looper.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_about_gen_shui_xue;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fetches the customer phone number. On success the result is cast to CustomerTelModel,
        // and its phone becomes the text that the phone row dials. On failure the text view keeps
        // whatever the layout set.
        BizBaseApi.getCustomerTel(this, new ApiListener() {
            @Override
            public void onSuccess(Object obj, String traceId, String rawData) {
                CustomerTelModel model = (CustomerTelModel) obj;
                viewQuery.id(R.id.about_gsx_give_tel_text).text(model.phone);
            }

            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves every view registered in setupContent, branching on the view id; any
        // other id does nothing.
        if (v.getId() == R.id .about_gsx_official_wechat) {
            GSXPublicNumberDialogFragment.newInstance().show(getSupportFragmentManager(), "gsx_public_number");
        } else if (v.getId() == R.id.about_gsx_service_contract) {
            BJActionUtil.sendToTarget(this, UrlConstant.getServiceContract());
        } else if (v.getId() == R.id.about_gsx_privacy_policy) {
            BJActionUtil.sendToTarget(this, UrlConstant.getPrivacyPolicy());
        } else if (v.getId() == R.id.about_gsx_child_privacy_policy) {
            BJActionUtil.sendToTarget(this, UrlConstant.getChildPrivacy());
        } else if (v.getId() == R.id.about_gsx_ic_launch) {
            // Taps one to six only count down from 6 to 0; the seventh tap, arriving with the
            // counter at 0, shows the dialog. Example: six quick taps leave 0, and then a pause of
            // more than 2000 ms sets it back to 6.
            if (constants_count != 0) {
                //每次计次 重新2秒倒计时
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 2000);
                constants_count--;
            } else {
                // Reset first so the next reveal again needs seven taps.
                constants_count = 6;
                // The array size fixes ten rows; the BRANCH and BUILD_USER rows print fixed text
                // rather than values read at run time.
                CharSequence[] items = new CharSequence[10];
                items[0] = "BASE_URL:" + UrlConstant.BASE_URL;
                items[1] = "BASE_WEB_URL:" + UrlConstant.BASE_WEB_URL;
                items[2] = "CHANNEL:" + AppParam.CHANNEL;
                items[3] = "CHANNEL_ID:" + AppParam.CHANNEL_ID;
                items[4] = "VersionCode：" + AppUtils.getAppVersionCode(this);
                items[5] = "IMEI:" + AppParam.IMEI;
                items[6] = "PLATFORM:" + AppParam.PLATFORM;
                items[7] = "OS:" + AppParam.OS;
                items[8] = "BRANCH:JenkinsConfig.Branch";
                items[9] = "BUILD_USER:JenkinsConfig.BuildUser";
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("配置参数");
                // A null item listener makes the rows display-only; outside touches are switched
                // off below, so the button is the way to close it.
                builder.setItems(items, null);
                builder.setNegativeButton("好", null);
                AlertDialog mDialog = builder.create();
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
            }
        } else if (v.getId() == R.id.about_gsx_give_praise) {
            BizBaseJumper.shop(this);
        } else if (v.getId() == R.id.about_gsx_give_tel) {
            // Dials the number currently shown, which is the server value once getCustomerTel has
            // succeeded.
            CommonJumper.openCallPhone(this, viewQuery.id(R.id.about_gsx_give_tel_text).view(TextView.class).getText().toString());
        } else if (v.getId() == R.id.about_gsx_txt_versionCode) {
            // Same countdown scheme as the launch icon, but starting at 2, so the third tap with
            // gaps under two seconds opens showLogDialog.
            if (mVersionCodeClickedCount != 0) {
                //每次计次 重新2秒倒计时
                handler.removeCallbacks(mVersionClickRunnable);
                handler.postDelayed(mVersionClickRunnable, 2000);
                mVersionCodeClickedCount--;
            } else {
                mVersionCodeClickedCount = 2;
                showLogDialog();
            }
        } else if (v.getId() == R.id.about_gsx_zhizhao) {
            BizBaseJumper.lookImage(R.drawable.bizbase_app_zhizhao, "营业执照");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        setTitleResource(R.string.bizbase_about_gsx);
        hideTitleBottomLine();
        viewQuery.id(R.id.about_gsx_official_wechat).clicked(this);
        viewQuery.id(R.id.about_gsx_service_contract).clicked(this);
        viewQuery.id(R.id.about_gsx_privacy_policy).clicked(this);
        viewQuery.id(R.id.about_gsx_child_privacy_policy).clicked(this);
        viewQuery.id(R.id.about_gsx_ic_launch).clicked(this);
        viewQuery.id(R.id.about_gsx_give_praise).clicked(this);
        viewQuery.id(R.id.about_gsx_zhizhao).clicked(this);
        viewQuery.id(R.id.about_gsx_give_tel).clicked(this);
        viewQuery.id(R.id.about_gsx_txt_versionCode).clicked(this);
        // Enlarges the version label's touch area by 100 inside the app_info container, which
        // makes the tap gesture easier to hit; the cast assumes app_info is a ViewGroup.
        TouchDelegateUtil.expandTouchArea(viewQuery.id(R.id.about_gsx_txt_versionCode).view(), 100,
                (ViewGroup) viewQuery.id(R.id.app_info).view());

        ///版本号信息
        viewQuery.id(R.id.about_gsx_txt_versionCode).text("版本号:" + AppUtils.getAppVersionName(this));
        long year = Calendar.getInstance().get(Calendar.YEAR);
        viewQuery.id(R.id.about_gsx_time).text(String.format(getResources().getString(R.string.bizbase_gsx), year));

        // Adds the hidden title action, when enabled, after the title bar has been set up above.
        changeEnvironment();
    }

    private void changeEnvironment() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Bundle.getInt returns 0 for a missing key, so an absent APP_SERVICE_CONFIG entry still
        // enables the hidden picker.
        appStatus = appInfo.metaData.getInt("APP_SERVICE_CONFIG");
        if (appStatus != 1) {
            // A text of spaces gives a right title action that cannot be seen but still takes
            // taps.
            setRightText("          ");
            setRightSize(32);
            setTitleRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appStatus == 1) return;
                    // The pre-decrement makes the first toast read 5 and the sixth read 0. The
                    // seventh tap finds 0 and opens the picker.
                    if (count != 0) {
                        if (toast == null) {
                            toast = Toast.makeText(AboutDralaNiaActivity.this, (--count) + "!!", Toast.LENGTH_SHORT);
                            ToastUtils.hook(toast);
                        } else {
                            toast.setText((--count) + "!!");
                        }
                        toast.show();
                    } else {
                        count = 6;
                        // Row order matters: the listener maps rows 0 to 3 to stored values 1 to
                        // 4, rows 4 and 5 to the two request settings, and rows 6 to 8 to the
                        // three mini-program settings.
                        String[] items = new String[]{"正式版", "BETA版", "TEST版", "DEV版", "HTTP请求", "HTTPS请求", "小程序测试版", "小程序预览版", "小程序正式版"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(AboutDralaNiaActivity.this);
                        builder.setTitle("版本选择：");
                        builder.setItems(items, (dialog, which) -> {
                            // Example: the third row (which 2) stores "3" under APP_SERVICE_CONFIG
                            // for one year, 31,536,000,000 ms. finishApp is called first but kills
                            // the process only after 2000 ms, so the save on the next line runs
                            // before that.
                            if (which < 4) {
                                finishApp();
                                AppCacheHolder.getAppCacheHolder().saveKeyValueForTime("APP_SERVICE_CONFIG", (1 + which) + "", 1000L * 60 * 60 * 24 * 365);
                            } else if (which == 4) {
                                finishApp();
                                AppCacheHolder.getAppCacheHolder().saveAppHttps(12);
                            } else if (which == 5) {
                                finishApp();
                                AppCacheHolder.getAppCacheHolder().saveAppHttps(11);
                            } else if (which == 6) {
                                // The mini-program choices only store a value; unlike rows 0 to 5
                                // they do not sign out or restart the app.
                                AppCacheHolder.getAppCacheHolder().saveMiniAppConfig(15);
                            } else if (which == 7) {
                                AppCacheHolder.getAppCacheHolder().saveMiniAppConfig(16);
                            } else if (which == 8) {
                                AppCacheHolder.getAppCacheHolder().saveMiniAppConfig(17);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Drops the cached index classify entry by saving null with a 30-day lifetime (2,592,000,000
     * ms). It also signs the user out, clears anonymous auth and shows a toast telling the user to
     * restart.
     */
    private void finishApp() {
        AppCacheHolder.getAppCacheHolder().saveKeyValueForTime("INDEX_V1_FRAGMENT_CLASSIFY_0829" + AppParam.VERSION_2, null, 30 * 1000L * 60 * 60 * 24);
        UserHolderUtil.getUserHolder().cancelUser();
        UserHolderUtil.getUserHolder().saveAnonymousAuth(null);
        ToastUtils.showShortToast(this, "正在关闭，请重启应用");
        // The two-second delay lets the toast show and lets the caller's saves run before every
        // activity is finished and the process is killed; the user must relaunch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityController.finishProgram();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 2000);
    }

    /**
     * Shows a confirm dialog with a shortened device id. Confirming copies that id to the
     * clipboard and uploads the logs through BJRemoteLog.
     */
    private void showLogDialog() {
        String did;
        // Ids longer than 10 characters lose their first 8: a 20-character id shows its last 12.
        // An id of 10 or fewer characters is shown whole.
        if (AppParam.DID.length() > 10) {
            did = AppParam.DID.substring(8);
        } else {
            did = AppParam.DID;
        }
        String finalDid = did;
        // The listener is cast to OnButtonClickListener & Serializable so that the lambda object
        // itself is serializable.
        DialogFactory.newTipBuilder().left("取消")
                .leftStyle(R.style.TextBlack18N)
                .right("确认")
                .touchOutside(false)
                .rightStyle(R.style.TextOrange18N)
                .title("上传日志")
                .content("点击确认上传日志，设备号：" + did)
                .autoClose(true)
                .rightClickListener((OnButtonClickListener & Serializable) option -> {
                    ClipboardManager cm = (ClipboardManager) BaseApplication.getInstance().getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("设备ID", finalDid);
                    cm.setPrimaryClip(clipData);
                    // Failures and successes are reported through this callback. A failure posts a
                    // toast, while the success toast waits until the success count matches
                    // BJRemoteLog.getLogsCount().
                    BJRemoteLog.sendAllLog(new LogCallBack() {

                        // Belongs to this one upload request; each confirmation builds a fresh
                        // callback, so counts never carry over between uploads.
                        int successCount = 0;

                        @Override
                        public void onFailure(int code, String failureMessage) {
                            super.onFailure(code, failureMessage);
                            MainThreadUtil.transformMain(() -> ToastUtils.showLongToast("日志上传失败", Gravity.CENTER));
                        }

                        @Override
                        public void onSuccess(@NonNull String successMessage) {
                            // The counter is changed and compared inside transformMain, so both
                            // happen on the main thread. Example: with getLogsCount() at 3, only
                            // the third success shows the toast; if one of the three fails, the
                            // count stops at 2.
                            MainThreadUtil.transformMain(() -> {
                                ++successCount;
                                if (successCount == BJRemoteLog.getLogsCount()) {
                                    ToastUtils.showLongToast("日志上传成功", Gravity.CENTER);
                                }
                            });
                        }
                    });
                }).show(getSupportFragmentManager());
    }
}
