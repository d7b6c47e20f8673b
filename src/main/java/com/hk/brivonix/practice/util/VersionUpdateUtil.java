/*
 * Asks the server whether a newer app version exists. If one does, it shows either a beta
 * invitation dialog or the regular update dialog, and both lead to UpdateUtil.downloadApk.
 * Instances come from with(activity) and are configured with chained setters before updateVersion
 * is called. The constructor ties the instance to the activity's lifecycle, so on destroy the
 * update dialog is dismissed and any pending check request is cancelled. The optional close
 * listener tells the caller the flow is over; it is called when a dialog closes, or on no-update
 * or failure when a title was set.
 */
package com.hk.brivonix.practice.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.UpdateVersionModel;
import com.hk.brivonix.practice.ui.fragment.CommonSecondaryConfirmDialogFragment;
import com.hk.brivonix.practice.ui.view.VersionUpdateDialog;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class VersionUpdateUtil {

    /**
     * Private, so instances are created only through with. The observer stays registered for the
     * life of the activity.
     */
    private VersionUpdateUtil(FragmentActivity activity) {
        this.activity = activity;

        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                closeUpdateDialog();
                // Both request callbacks clear mUpdateRequest, so cancel is attempted only while
                // the check is still in flight.
                if (null != mUpdateRequest) {
                    mUpdateRequest.cancel();
                }
            }
        });
    }

    private boolean isForce = false;
    private LoadingDialog loadingView;
    /**
     * A non-empty title does more than change the display. It makes the failure and no-update
     * paths call the close listener, which stay silent when the title is empty.
     */
    private String title = "";
    /**
     * Non-empty content replaces the server's description in the regular dialog.
     */
    private String content = "";
    private Activity activity;
    private IRequest mUpdateRequest;

    public static VersionUpdateUtil with(FragmentActivity activity) {
        return new VersionUpdateUtil(activity);
    }

    /**
     * Dismisses only the regular update dialog; the beta invitation fragment is not tracked here.
     */
    public void closeUpdateDialog() {
        if (mVersionUpdateDialog != null) {
            mVersionUpdateDialog.dismiss();
        }
    }

    public VersionUpdateUtil content(String content) {
        this.content = content;
        return this;
    }

    public VersionUpdateUtil isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public VersionUpdateUtil loadingView(LoadingDialog dialog) {
        this.loadingView = dialog;
        return this;
    }

    public VersionUpdateUtil title(String title) {
        this.title = title;
        return this;
    }

    private VersionUpdateDialog mVersionUpdateDialog;

    /**
     * Sends tenantAppId, channelCode "official" and the statistics SDK's aid as uuid to the check
     * URL, then branches on the parsed UpdateVersionModel.
     */
    public void updateVersion(@Nullable VersionUpdateDialog.OnCloseClickListener closeListener) {
        String aid = HubbleStatisticsSDK.getAid();
        // The tenant ID depends on AppParam.APP_CONFIG_STATUS. The copy is reused for the beta
        // report request sent after the user accepts.
        String appId = AppParam.APP_CONFIG_STATUS == 1 ? "210002" : "654321";
        final String appIdCopy = appId;
        HttpParams params = new HttpParams();
        params.addV1("tenantAppId", appId);
        params.addV1("channelCode", "official");
        params.addV1("uuid", aid);
        mUpdateRequest = Request.get(activity, UrlConst.getCheckUpdateUrl(), params, UpdateVersionModel.class, new ApiListener<UpdateVersionModel>() {
            @Override
            public void onFailed(int errno, String error) {
                // Cleared first so that onDestroy does not cancel a request that has already
                // completed.
                mUpdateRequest = null;
                if (loadingView != null) {
                    loadingView.dismissLoading();
                }
                if (!TextUtils.isEmpty(title)) {
                    if (closeListener != null) {
                        closeListener.click();
                    }
                }
            }

            @Override
            public void onSuccess(UpdateVersionModel data, String responseString, String msg) {
                mUpdateRequest = null;
                if (loadingView != null) {
                    loadingView.dismissLoading();
                }
                // Returns before any dialog work if the activity is going away. In that case the
                // close listener is not called.
                if (CheckAppLaunchUtil.checkoutActivityIsFinishing(activity))
                    return;
                if (!data.isUpdate) {
                    if (!TextUtils.isEmpty(title)) {
                        if (closeListener != null) {
                            closeListener.click();
                        }
                    }
                    return;
                }
                // Sent as parameters with each analytics show and click event of the beta
                // invitation.
                HashMap<String, String> params = new HashMap<>();
                params.put("app_version", data.version);
                // Invited users get the beta invitation instead of the regular update dialog.
                if (data.isInviteUser) {
                    CommonSecondaryConfirmDialogFragment.Builder builder = new CommonSecondaryConfirmDialogFragment.Builder();
                    builder.title = "邀请您参与内测版本";
                    builder.isCenter = true;
                    builder.button_left_text = "取消";
                    builder.button_right_text = "我要参与";
                    builder.button_right_textColor = activity.getResources().getColor(R.color.photo_picker_color_FF6C00);

                    builder.text = data.description;
                    builder.isTextStyleBold = false;
                    builder.contentMaxLines = 2;
                    builder.ellipsize = 2;

                    CommonSecondaryConfirmDialogFragment secondaryConfirmDialogFragment = CommonSecondaryConfirmDialogFragment.newInstance(builder);
                    // showAllowingStateLoss lets the fragment show even if state was already
                    // saved, which can happen because this runs when an asynchronous response
                    // arrives. The cast needs activity to be the FragmentActivity passed to with.
                    secondaryConfirmDialogFragment.showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "alphaDialog", true);
                    // 5185241535113216	content_view	邀请您参与内测版本弹窗曝光次数

                    HubbleUtil.onShowEvent(activity, "5185241535113216", params);
                    // Not cancelable, so the dialog ends only through one of its two buttons.
                    secondaryConfirmDialogFragment.setCancelable(false);
                    secondaryConfirmDialogFragment.setOnButtonClickListener(new CommonSecondaryConfirmDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onLeftClick(DialogFragment dialogFragment) {
                            HubbleUtil.onClickEvent(activity, "5185433355315200", params);
                            secondaryConfirmDialogFragment.dismissAllowingStateLoss();
                            // Declining ends the flow for the caller.
                            if (closeListener != null) {
                                closeListener.click();
                            }
                        }

                        @Override
                        public void onRightClick(DialogFragment dialogFragment) {
                            // Accepting starts the APK download and separately reports the chosen
                            // beta version; the report's result is ignored. The close listener is
                            // not called on this path.
                            HubbleUtil.onClickEvent(activity, "5185245709297664", params);
                            dialogFragment.dismissAllowingStateLoss();

                            HttpParams linkParams = new HttpParams();
                            linkParams.addV1("tenantAppId", appIdCopy);
                            linkParams.addV1("channelCode", "official");
                            linkParams.addV1("uuid", aid);

                            linkParams.addV1("betaVersion", data.version);

                            UpdateUtil.downloadApk(activity, data.downloadUrl);

                            Request.get(activity, UrlConst.getAlphaUrl(), linkParams, JSONObject.class, new ApiListener<JSONObject>() {
                                @Override
                                public void onFailed(int errno, String error) {
                                }

                                @Override
                                public void onSuccess(JSONObject data, String responseString, String msg) {
                                }
                            });
                        }
                    });

                } else {
                    // The dialog is shown first and then filled in by initData below.
                    mVersionUpdateDialog = new VersionUpdateDialog(activity, R.style.MyTheme_Dialog);
                    mVersionUpdateDialog.show();

                    if (!TextUtils.isEmpty(content)) {
                        // Overwrites the model's description so initData shows the caller's text
                        // instead.
                        data.description = content;
                    }
                    if (!TextUtils.isEmpty(title)) {
                        mVersionUpdateDialog.setTitle(title, 22);
                    }
                    // The third argument comes from the server's forceUpdate field and is true
                    // only when that field equals 0.
                    mVersionUpdateDialog.initData(data.version, data.description, data.forceUpdate == 0, data.downloadUrl, new VersionUpdateDialog.OnDownloadClickListener() {
                        @Override
                        public void click() {
                            UpdateUtil.downloadApk(activity, data.downloadUrl);
                        }
                    });
                    // Clearing the field keeps closeUpdateDialog from dismissing a stale dialog.
                    // Every dismissal, whatever caused it, calls the close listener.
                    mVersionUpdateDialog.setOnDismissListener(dialog -> {
                        mVersionUpdateDialog = null;
                        if (closeListener != null) {
                            closeListener.click();
                        }
                    });
                }
            }
        });
    }
}
