/*
 * Runs a network diagnosis screen and lets the user upload its text result. initData builds a list
 * of DomainModel entries (the app's two base hosts plus fixed public hosts) and a DiagnoseConfig
 * that identifies app, version, user and device, then hands it to the NetDiagnoseView in the
 * layout. When the view reports an upload tap, the result is written into BJRemoteLog, flushed and
 * sent, and a toast reports the outcome. onDestroy stops the diagnosis that initData started.
 */
package com.hk.brivonix.bizbase.ui.netdiagnose;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixtavan.net.diagnose.DiagnoseConfig;
import com.ixtavan.net.diagnose.DomainModel;
import com.ixtavan.net.diagnose.NetDiagnoseView;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.util.MainThreadUtil;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.hk.zenvenix.common.util.log.LogCallBack;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bizbase/netDiagnose")
public class NetDiagnoseActivity extends StudentBaseActivity {
    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        setTitleString("网络诊断");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_net_diagnose;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        List<DomainModel> domainModels = new ArrayList<>();
        // Uri.getHost keeps only the host name of each base URL, dropping scheme, port and path.
        String baseDomain = Uri.parse(UrlConstant.BASE_URL).getHost();
        String baseWebDomain = Uri.parse(UrlConstant.BASE_WEB_URL).getHost();
        // For the app's own hosts both constructor arguments are the host; the last two entries
        // pass a short label as the second argument instead.
        domainModels.add(new DomainModel(baseDomain, baseDomain));
        domainModels.add(new DomainModel(baseWebDomain, baseWebDomain));
        domainModels.add(new DomainModel("imgs.cdn.example", "imgs.cdn.example"));
        domainModels.add(new DomainModel("api.stream.example", "api.stream.example"));
        domainModels.add(new DomainModel("fast-api.stream.example", "fast-api.stream.example"));
        domainModels.add(new DomainModel("baidu.com", "线路B"));
        domainModels.add(new DomainModel("qq.com", "线路Q"));

        // When no user id is set, the config falls back to "Did: " plus AppParam.DID so the report
        // still carries an identifier.
        String userId = UserHolderUtil.getUserHolder().getUserId();
        String did = AppParam.DID;
        DiagnoseConfig netDiagnoseConfig = new DiagnoseConfig.Builder(getApplicationContext())
                .appName(getString(R.string.app_name))
                .appVersion(AppUtils.getAppVersionName(this))
                .userId(TextUtils.isEmpty(userId) ? "Did: " + did : userId)
                .deviceId(HubbleStatisticsSDK.getAid())
                .domainModels(domainModels)
                .build();

        // The view is looked up again through viewQuery for each call; both calls reach the same
        // NetDiagnoseView by id.
        viewQuery.id(R.id.bizbase_activity_net_diagnose_content).view(NetDiagnoseView.class)
                .startNetDiagnose(netDiagnoseConfig);
        viewQuery.id(R.id.bizbase_activity_net_diagnose_content).view(NetDiagnoseView.class)
                .setNetDiagnoseListener(new NetDiagnoseView.NetDiagnoseListener() {
                    @Override
                    public void onNetDiagnoseFinished(String s) {

                    }

                    @Override
                    public void onUploadClick(String result) {
                        // An empty result leaves the progress dialog hidden and sends nothing.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        showProgressDialog();
                        // The result is written and flushed before sendLog so the upload starts
                        // after the entry has been handed to the log.
                        BJRemoteLog.w(result, 13);
                        BJRemoteLog.flush();

                        // Both callbacks move to the main thread through MainThreadUtil before
                        // touching the toast and progress dialog, whatever thread sendLog calls
                        // back on.
                        BJRemoteLog.sendLog(System.currentTimeMillis(), new LogCallBack() {
                            @Override
                            public void onSuccess(@NonNull String s) {
                                MainThreadUtil.transformMain(() -> {
                                    ToastUtils.showLongToast("诊断结果上传成功", Gravity.CENTER);
                                    dismissProgressDialog();
                                });
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                super.onFailure(i, s);
                                MainThreadUtil.transformMain(() -> {
                                    ToastUtils.showLongToast("诊断结果上传失败，请复制诊断结果并联系我们", Gravity.CENTER);
                                    dismissProgressDialog();
                                });
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the diagnosis so it does not keep running once the screen is gone.
        viewQuery.id(R.id.bizbase_activity_net_diagnose_content).view(NetDiagnoseView.class)
                .stopNetDiagnose();
    }
}
