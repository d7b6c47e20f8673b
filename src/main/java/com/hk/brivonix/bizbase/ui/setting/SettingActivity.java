/*
 * Shows the settings screen. Each row tap goes through onClick, and each of the three switches
 * goes through onCheckedChanged, which checks the new value against a field loaded from
 * AppCacheHolder before saving it. A SettingPresenter, created in initData, fetches the
 * customer-service phone and the real-name status and performs logout, answering through the
 * SettingContract.View callbacks that fill row subtitles. The activity registers with EventBus in
 * init and unregisters in onDestroy, taking verification and logout events on the main thread.
 * Route injection must run before init, since init reads mShowMdfPwd to decide the change-password
 * hint.
 */
package com.hk.brivonix.bizbase.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.plugins.share.common.ShareSDK;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.mine.model.SnsListModel;
import com.hk.brivonix.bizbase.ui.scanQr.activity.CaptureActivity;
import com.hk.brivonix.bizbase.ui.setting.model.CustomerTelModel;
import com.hk.brivonix.bizbase.ui.setting.model.VerifyNameModel;
import com.hk.brivonix.bizbase.ui.update.VersionUpdateManager;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.enums.AlertItemEnum;
import com.hk.brivonix.dialog.interfaces.IAlertItem;
import com.hk.brivonix.dialog.interfaces.OnAlertItemClickListener;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.module.study.ICleanCache;
import com.hk.zenvenix.common.module.study.IZenbeRixService;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.v5.button.HKSwitch;
import com.hk.zenvenix.common.ui.v5.item.SettingItem;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.FileUtil;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.web.WebPageParams;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 设置
 */
@Route(path = "/bizbase/setting")
public class SettingActivity extends StudentBaseActivity implements SettingContract.View, View.OnClickListener
        , CompoundButton.OnCheckedChangeListener {

    /**
     * Filled by ARouter injection from the boolean intent extra "mdfPwd". When it is true, init
     * puts a reminder subtitle on the change-password row; it stays false when the extra is
     * absent.
     */
    @Autowired(name = "mdfPwd")
    public boolean mShowMdfPwd;

    /**
     * Values written through AppCacheHolder.setAllowCacheBySim: "1" when downloading over the
     * mobile network is allowed, "0" when it is not.
     */
    public static final String CACHE_BY_SIM_ALLOW = "1";
    public static final String CACHE_BY_SIM_NOT_ALLOW = "0";
    /**
     * Mirrors the stored background-play flag; updateBackgroundPlay compares against it so that
     * only real changes are saved.
     */
    private boolean isAllowBackgroundPlay;
    /**
     * Third-party account list read from the launching intent and replaced by the result of the
     * third-party binding screen.
     */
    private SnsListModel snsList;
    private SettingPresenter presenter;
    private boolean allowCacheBySim = false; //默认不允许

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        setTitleString("设置");
        setTitleColor(getResources().getColor(R.color.resource_library_000000));
        ARouter.getInstance().inject(this);
        init();
    }

    /**
     * Turning the switch off saves "0" at once. Turning it on first shows a confirm dialog: only
     * the right button saves "1" and sets the field, while the left button puts the switch back to
     * off.
     */
    void updateAllowCacheBySim(boolean checked) {
        //校验checked与已设置的值，防止一些不必要的dialog打开
        if (checked == allowCacheBySim) {
            return;
        }
        // Reaching this point means checked differs from the field. With the field true, the user
        // turned the switch off, so the value is stored as "0" without asking.
        if (allowCacheBySim) {
            viewQuery.id(R.id.activity_bizbase_setting_allow_sim_auto_download).view(HKSwitch.class).setChecked(false);
            AppCacheHolder.getAppCacheHolder().setAllowCacheBySim(CACHE_BY_SIM_NOT_ALLOW);
            allowCacheBySim = false;
        } else {
            // With the field false, the user turned the switch on; it already shows on, but
            // nothing is saved until the right button. Example: field false, checked true opens
            // the dialog; cancel sets the switch to false, and any later call with false matches
            // the field and returns at the top.
            DialogFactory.newTipBuilder()
                    .left("取消").leftStyle(R.style.TextBlack18N)
                    .right("确认").touchOutside(false).rightStyle(R.style.TextOrange18N)
                    .content("运营商网络下载视频可能产生超额流量，确认开启").autoClose(true)
                    .rightClickListener((OnButtonClickListener & Serializable) fragment -> {
                        viewQuery.id(R.id.activity_bizbase_setting_allow_sim_auto_download).view(HKSwitch.class).setChecked(true);
                        AppCacheHolder.getAppCacheHolder().setAllowCacheBySim(CACHE_BY_SIM_ALLOW);
                        allowCacheBySim = true;
                    })
                    .leftClickListener((OnButtonClickListener & Serializable) fragment -> {
                        viewQuery.id(R.id.activity_bizbase_setting_allow_sim_auto_download).view(HKSwitch.class).setChecked(false);
                    })
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Because the guard returns when checked equals the field, flipping the field afterwards
     * always yields checked. Example: stored false and the switch turned on gives true, which is
     * then saved.
     */
    void updateBackgroundPlay(boolean checked) {
        if (checked == isAllowBackgroundPlay) {
            return;
        }
        isAllowBackgroundPlay = !isAllowBackgroundPlay;
        AppCacheHolder.getAppCacheHolder().saveBackgroundPlayFlag(isAllowBackgroundPlay);
    }


    /**
     * Only the four account rows and the quit button take the argument. The background-play,
     * mobile-download, reading-mode and account-cancel rows are made visible whatever value is
     * passed.
     */
    void setMineItemsVisibility(int visibility) {
        //已登录
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_changePassword).view(SettingItem.class).setVisibility(visibility);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_changePhone).view(SettingItem.class).setVisibility(visibility);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_thirdContainer).view(SettingItem.class).setVisibility(visibility);
        viewQuery.id(R.id.bizbase_activity_setting_view_verify_name).view(SettingItem.class).setVisibility(visibility);
        viewQuery.id(R.id.activity_bizbase_setting_background_play_switch).visible();
        viewQuery.id(R.id.activity_bizbase_setting_allow_sim_auto_download).visible();
        viewQuery.id(R.id.activity_bizbase_setting_reading_mode).visible();
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_account_cancel).visible();
        viewQuery.id(R.id.bizbase_activity_setting_quitbtn).view(Button.class).setVisibility(visibility);
    }

    void exit() {
        // The progress dialog is dismissed in onLoginOutSuccess or onLoginOutFail, whichever the
        // presenter calls back.
        showProgressDialog();
        presenter.loginOut(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_setting;
    }

    /**
     * Order matters here. Listeners are registered first, and then each switch field is loaded
     * from AppCacheHolder before its setChecked call, so if a switch reports the change, the
     * guards see equal values and nothing is saved or asked.
     */
    void init() {
        registerListener();

        // Any failure resolving the ICleanCache route or computing the size is caught and printed,
        // leaving the cache row's subtitle as it was.
        try {
            ICleanCache moduleStudy = ARouter.getInstance().navigation(ICleanCache.class);
            String size = moduleStudy.getTotalCacheSize(getApplicationContext());
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_cleanCache).view(SettingItem.class).setSubTitle(size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in a field so that onClick can clear the reminder subtitle after the row is tapped.
        mMdfPwdItem = (SettingItem) viewQuery.id(R.id.bizbase_activity_setting_view_mine_changePassword).view();
        if (mShowMdfPwd) {
            mMdfPwdItem.setSubTitle("定期修改密码，保护账号安全");
        }

        isOpenReadingMode = AppCacheHolder.getAppCacheHolder().isOpenReadingMode();
        isAllowBackgroundPlay = AppCacheHolder.getAppCacheHolder().getBackgroundPlayFlag();

        EventBus.getDefault().register(this);

        // Account rows are made visible only for a logged-in user; otherwise they keep their
        // layout visibility.
        if (UserHolderUtil.getUserHolder().checkLogin()) {//已登录
            setMineItemsVisibility(View.VISIBLE);
        }
        if(AppParam.APP_CONFIG_STATUS!=1) //特性环境(线上包不显示)
        {
            // Any status other than 1 labels the version with its environment and shows the
            // QR-scan and environment rows; status 1 shows the plain version and hides both rows.
            updateVersionSubTitle(true);
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_check_update).view(SettingItem.class).setClickFeedback(0);
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_webScanContainer).visible();
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_environmentContainer).visible();
        }else {
            updateVersionSubTitle(false);
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_webScanContainer).gone();
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_environmentContainer).gone();
        }

        //阅读模式初始化
        viewQuery.id(R.id.activity_bizbase_setting_reading_mode).view(HKSwitch.class).setChecked(isOpenReadingMode);
        //后台播放初始化
        viewQuery.id(R.id.activity_bizbase_setting_background_play_switch).view(HKSwitch.class).setChecked(isAllowBackgroundPlay);
        //Sim卡下载初始化
        allowCacheBySim = AppCacheHolder.getAppCacheHolder().isAllowCacheBySim();
        // allowCacheBySim is read just above this call, so if the switch reports this change,
        // updateAllowCacheBySim returns early instead of opening its confirm dialog.
        viewQuery.id(R.id.activity_bizbase_setting_allow_sim_auto_download).view(HKSwitch.class).setChecked(allowCacheBySim);

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // May be null when the launcher passed no "snsList" extra.
        snsList = (SnsListModel) getIntent().getSerializableExtra("snsList");

        // Both requests start right after creation; their answers arrive through
        // onGetCustomerTelSuccess or onGetCustomerTelFail and through onRealNameAuthentication.
        presenter = new SettingPresenter(this);
        presenter.getCustomerTel(this);//客服电话
        presenter.getRealNameAuthentication(this);//获取是否实名认证
    }

    void startThirdApprove() {
        // Request code 1001 is matched in onActivityResult to pick up the updated account list.
        CommonJumper.thirdApprove(this, 1001);
    }


    /**
     * Set from the presenter's answer. When it is empty, callCustomerService falls back to the
     * bizbase_serviceTel string and keeps that value here.
     */
    private String tel_number;//保存客服电话

    void callCustomerService() {
        // Any exception from reading the resource or opening the dialer is swallowed, so a failed
        // call shows no message.
        try {
            if (TextUtils.isEmpty(tel_number)) {
                tel_number = getResources().getString(R.string.bizbase_serviceTel);
            }
            CommonJumper.openCallPhone(this, tel_number);
        } catch (Exception e) {
        }

    }

    /**
     * Deletes the study module's cache through IZenbeRixService when that route resolves, then the
     * external cache directory only when external storage is mounted, then the internal cache
     * directory, and finally sets the subtitle to "0K". An exception at any step shows the failure
     * toast, and steps already done are not undone.
     */
    void cleanCache() {
        try {
            IZenbeRixService service = ARouter.getInstance().navigation(IZenbeRixService.class);
            if (service != null) {
                service.deleteCache();
            }
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                FileUtil.deleteFile(getExternalCacheDir());
            }
            FileUtil.deleteFile(getCacheDir());
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_cleanCache).view(SettingItem.class).setSubTitle("0K");
            showToast("缓存已清除");
        } catch (java.lang.Exception e) {
            showToast("清除缓存遇到问题");
        }
    }

    void requestCameraScan() {
        // onAllow opens CaptureActivity with ALL_WEBVIEW set to true, and a refusal does nothing.
        // showDialog presents the rationale text, and its right button calls action.onRequest to
        // go on with the request.
        PermissionsUtil.request(this, "debug请求相机权限，是否继续？", new PermissionsUtil.OnRequestPermissionListener() {
            @Override
            public void onAllow() {
                Intent scanQrIntent = new Intent(SettingActivity.this, CaptureActivity.class);
                scanQrIntent.putExtra("ALL_WEBVIEW",true);
                SettingActivity.this.startActivity(scanQrIntent);
            }

            @Override
            public void onRefuse(boolean neverTip) {
            }

            @Override
            public void showDialog(String dialogContent, PermissionsUtil.Action action) {
                DialogFactory.newTipBuilder()
                        .left("取消").leftStyle(R.style.TextBlack18N)
                        .right("继续").touchOutside(false).rightStyle(R.style.TextOrange18N)
                        .content(dialogContent).autoClose(true)
                        .rightClickListener((OnButtonClickListener & Serializable) fragment -> action.onRequest())
                        .show(getSupportFragmentManager());
            }
        }, Manifest.permission.CAMERA);
    }

    void showLogoutDialog() {
        // The list holds a single "确定" item whose click calls exit(); the bottom "关闭" button is
        // given no listener.
        ArrayList<IAlertItem> items = new ArrayList<>();
        IAlertItem closeItem = new IAlertItem() {
            @Override
            public AlertItemEnum getType() {
                return AlertItemEnum.Normal;
            }

            @Override
            public String getContent() {
                return "确定";
            }

            @Override
            public int getStyle() {
                return 0;
            }
        };
        items.add(closeItem);
        DialogFactory.newAlertBuilder()
                .tag("dialog_tag")
                .dimAmount(0.5f)
                .touchOutside(false)
                .autoClose(true)
                .title("确定退出登录吗？")
                .titleStyle(R.style.TextDarkGrey15N)
                .items(items)
                .itemClickListener((OnAlertItemClickListener & Serializable) iAlertItem -> exit())
                .bottom("关闭")
                .bottomStyle(R.style.TextRed18N)
                .show(getSupportFragmentManager());

    }

    void openDevEnvironmentPage() {
        // Opens a web page with a fixed title and URL through CommonJumper. It is reached only
        // from the environment row, which init hides when APP_CONFIG_STATUS is 1.
        WebPageParams params = WebPageParams.newBuilder()
                .title("特性环境")
                .url("https://test-m.edu.example/mweb/page/DevelopmenTool")
                .build();
        CommonJumper.toWebPage(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 三方登录认证返回
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK answer to request 1001 replaces snsList; any other result keeps the
            // earlier list.
            snsList = (SnsListModel) data.getSerializableExtra("snsList");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatch goes by view id; any other switch id is ignored.
        int id = buttonView.getId();
        if (R.id.activity_bizbase_setting_background_play_switch == id) {//backgroundPlay
            updateBackgroundPlay(isChecked);
        } else if (R.id.activity_bizbase_setting_allow_sim_auto_download == id) { //AllowCacheBySim
            updateAllowCacheBySim(isChecked);
        } else if (R.id.activity_bizbase_setting_reading_mode == id) { //readingMode
            switchReadingMode(isChecked);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch handles one row registered in registerListener; an id not listed falls
        // through and does nothing.
        if (id == R.id.bizbase_activity_setting_view_mine_thirdContainer) {
            startThirdApprove();
        } else if (id == R.id.bizbase_activity_setting_view_mine_cleanCache) {
            // Cache clearing runs only from the right button; the left button has no listener.
            DialogFactory.newTipBuilder()
                    .left("取消").leftStyle(R.style.TextBlack18N)
                    .right("确定").touchOutside(false).rightStyle(R.style.TextOrange18N)
                    .content("确定清除缓存吗？").autoClose(true)
                    .rightClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment fragment) {
                            cleanCache();
                        }
                    }).show(getSupportFragmentManager());
        } else if (id == R.id.bizbase_activity_setting_view_mine_aboutUsContainer) {
            Intent intent = new Intent(this, AboutDralaNiaActivity.class);
            startActivity(intent);
        } else if (id == R.id.bizbase_activity_setting_view_mine_callContanier) {
            callCustomerService();
        } else if (id == R.id.bizbase_activity_setting_view_mine_changePassword) {
            // After the change-password page opens, the reminder subtitle is cleared, the click
            // time is stored, and a CLICK_MODIFY_PWD event is posted for other subscribers.
            CommonJumper.modifyPWD();

            mMdfPwdItem.setSubTitle("");
            BizBaseSpHolder.getInstance().saveClickedMdfPwdTime();
            BizbaseEvent event = new BizbaseEvent(BizBaseEventType.CLICK_MODIFY_PWD);
            EventBus.getDefault().post(event);

        } else if (id == R.id.bizbase_activity_setting_quitbtn) {
            showLogoutDialog();

        } else if (id == R.id.bizbase_activity_setting_view_mine_webScanContainer) {
            requestCameraScan();
        } else if (id == R.id.bizbase_activity_setting_view_mine_environmentContainer) {
            openDevEnvironmentPage();

        } else if (id == R.id.bizbase_activity_setting_view_mine_changePhone) {
            CommonJumper.modifyPhone();

        } else if (id == R.id.bizbase_activity_setting_view_verify_name) {//"实名认证"
            // mModel is null unless the real-name status was reported as verified, so the verify
            // page receives null for an unverified user.
            Bundle bundle = new Bundle();
            bundle.putSerializable("verify", mModel);
            BJRouter.navigation("/bizbase/verifyName",bundle);

        } else if (id == R.id.bizbase_activity_setting_view_mine_account_cancel) {//学号注销

            BJRouter.navigation("/login/unregister");
        } else if (id == R.id.bizbase_activity_setting_view_mine_net_diagnose) {//网络诊断
            BizBaseJumper.netDiagnose();
        } else if (id == R.id.bizbase_activity_setting_view_mine_check_update) {//版本
            // A new VersionUpdateManager is created for each tap.
            VersionUpdateManager versionUpdateManager = new VersionUpdateManager();
            versionUpdateManager.checkUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so this activity stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the last verified real-name data from onRealNameAuthentication or a verify event; it
     * is null while the status is pending.
     */
    private VerifyNameModel mModel;
    /**
     * Mirrors the stored reading-mode flag; it is loaded in init and flipped by switchReadingMode.
     */
    private boolean isOpenReadingMode;
    private int appStatus = -1;

    private SettingItem mMdfPwdItem;

    /**
     * EventBus calls methods named onEventMainThread on the main thread. A
     * VERIFY_FRAGMENT_TRANSATION event marks the row verified with strong hint 2, as
     * onRealNameAuthentication does, and keeps the event's "verify" model for the next tap.
     */
    public void onEventMainThread(BizbaseEvent event) {
        if (event.eventType == BizBaseEventType.VERIFY_FRAGMENT_TRANSATION) {
            viewQuery.id(R.id.bizbase_activity_setting_view_verify_name).view(SettingItem.class).setSubTitle("已认证");
            viewQuery.id(R.id.bizbase_activity_setting_view_verify_name).view(SettingItem.class).setStrongHint(2);
            VerifyNameModel model = (VerifyNameModel) event.getData().getSerializable("verify");
            mModel = model;
        }
    }

    @Override
    public void onGetCustomerTelFail(int code, String error) {
        // On failure the row shows the bizbase_serviceTel string, the same one callCustomerService
        // uses when tel_number is empty.
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_callContanier).view(SettingItem.class).setSubTitle(getResources().getString(R.string.bizbase_serviceTel));
    }

    @Override
    public void onGetCustomerTelSuccess(Object obj, String error) {
        // The presenter's object is cast to CustomerTelModel, and its phone is kept in tel_number
        // so that a later tap dials it.
        CustomerTelModel model = (CustomerTelModel) obj;
        tel_number = model.phone;
        if (!TextUtils.isEmpty(tel_number)) {
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_callContanier).view(SettingItem.class).setSubTitle(tel_number);
        } else {
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_callContanier).view(SettingItem.class).setSubTitle(getResources().getString(R.string.bizbase_serviceTel));
        }
    }

    @Override
    public void onLoginOutFail(int code, String error) {
        dismissProgressDialog();
        UserHolderUtil.getUserHolder().cancelUser();
        AppCacheHolder.getAppCacheHolder().saveKeyValueForTime("mineInfo", "", 1L);
    }

    @Override
    public void onLoginOutSuccess(Object obj, String error) {
        dismissProgressDialog();
        UserHolderUtil.getUserHolder().cancelUser();
        //清除缓存
        AppCacheHolder.getAppCacheHolder().saveKeyValueForTime("mineInfo", "", 1L);
        finish();
    }

    @Override
    public void onRealNameAuthentication(VerifyNameModel model) {
        if (model != null && model.realName != null) {  //已认证
            mModel = model;
            viewQuery.id(R.id.bizbase_activity_setting_view_verify_name).view(SettingItem.class).setSubTitle("已认证");
            viewQuery.id(R.id.bizbase_activity_setting_view_verify_name).view(SettingItem.class).setStrongHint(2);
        } else {
            viewQuery.id(R.id.bizbase_activity_setting_view_verify_name).view(SettingItem.class).setSubTitle("待认证");
            viewQuery.id(R.id.bizbase_activity_setting_view_verify_name).view(SettingItem.class).setStrongHint(1);
            mModel = null;
        }
    }

    /**
     * 注册事件监听
     */
    void registerListener() {
        // Every row routes to this activity's onClick, and the three switches below route to
        // onCheckedChanged.
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_cleanCache).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_aboutUsContainer).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_callContanier).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_changePassword).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_changePhone).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_quitbtn).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_thirdContainer).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_webScanContainer).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_environmentContainer).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_verify_name).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_account_cancel).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_net_diagnose).clicked(this);
        viewQuery.id(R.id.bizbase_activity_setting_view_mine_check_update).clicked(this);

        //阅读模式、Sim卡下载、后台播放开关
        viewQuery.id(R.id.activity_bizbase_setting_reading_mode).view(HKSwitch.class).setOnCheckedChangeListener(this);
        viewQuery.id(R.id.activity_bizbase_setting_allow_sim_auto_download).view(HKSwitch.class).setOnCheckedChangeListener(this);
        viewQuery.id(R.id.activity_bizbase_setting_background_play_switch).view(HKSwitch.class).setOnCheckedChangeListener(this);
    }

    /**
     * Uses the same guard-then-flip as updateBackgroundPlay. The new value is saved,
     * applyReadingMode runs, and the value is passed to ShareSDK.setReadingModel.
     */
    private void switchReadingMode(boolean checked) {
        if (checked == isOpenReadingMode) {
            return;
        }
        isOpenReadingMode = !isOpenReadingMode;
        AppCacheHolder.getAppCacheHolder().saveReadingMode(isOpenReadingMode);//保存
        applyReadingMode();
        ShareSDK.setReadingModel(isOpenReadingMode);
    }

    /**
     * Closes the settings page whenever a LogoutEvent is posted.
     */
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }


    /**
     * init calls this with false when APP_CONFIG_STATUS is 1. The other branch appends an
     * environment label by status; for example, status 2 gives the current-version text, the
     * version name and "BETA环境". A status outside 2, 3 and 4 sets no subtitle.
     */
    void updateVersionSubTitle(boolean isBeta) {
        if (!isBeta) {
            viewQuery.id(R.id.bizbase_activity_setting_view_mine_aboutUsContainer).view(SettingItem.class).setSubTitle(
                    getResources().getString(R.string.bizbase_currentVersion) + AppUtils.getAppVersionName(this));
        } else {
            switch (AppParam.APP_CONFIG_STATUS) {

                case 3:
                    viewQuery.id(R.id.bizbase_activity_setting_view_mine_aboutUsContainer).view(SettingItem.class).setSubTitle(
                            getResources().getString(R.string.bizbase_currentVersion) + AppUtils.getAppVersionName(this) + "TEST环境");
                    break;
                case 2:
                    viewQuery.id(R.id.bizbase_activity_setting_view_mine_aboutUsContainer).view(SettingItem.class).setSubTitle(
                            getResources().getString(R.string.bizbase_currentVersion) + AppUtils.getAppVersionName(this) + "BETA环境");
                    break;
                case 4:
                    viewQuery.id(R.id.bizbase_activity_setting_view_mine_aboutUsContainer).view(SettingItem.class).setSubTitle(
                            getResources().getString(R.string.bizbase_currentVersion) + AppUtils.getAppVersionName(this) + "DEV环境");
                    break;

            }
        }


    }
}
