/*
 * Wraps one LDNetDiagnoService run. init stores a configuration, startDiagnose builds a new
 * service from it and executes it, and stopDiagnose asks the current service to stop. Only one run
 * is allowed at a time.
 */
package com.ixtavan.net.diagnose;

import android.util.Log;

import com.netease.LDNetDiagnoService.LDNetDiagnoService;

/**
 * 网络诊断
 */
public class BJNetDiagnose {

    private static final String TAG = "BJNetDiagnose";

    private DiagnoseConfig mConfig;
    private LDNetDiagnoService _netDiagnoService;

    /**
     * 初始化配置
     *
     * @param config
     */
    public void init(DiagnoseConfig config) {
        if (config == null) {
            return;
        }
        mConfig = config;
    }

    /**
     * 开始诊断
     */
    public void startDiagnose() {
        if (_netDiagnoService != null && _netDiagnoService.isRunning()) {
            Log.e(TAG, "BJNetDiagnose is running");
            return;
        }
        // init must have received a non-null config before this point, because every argument of
        // the service is read from mConfig.
        _netDiagnoService = new LDNetDiagnoService(mConfig.context, mConfig.appName,
                mConfig.appVersion, mConfig.userId, mConfig.deviceId, mConfig.domains, mConfig.domainModels,
                mConfig.listener);
        _netDiagnoService.execute();
    }

    public void stopDiagnose() {
        if (_netDiagnoService == null) {
            Log.e(TAG, "BJNetDiagnose not start");
            return;
        }
        _netDiagnoService.stopNetDialogsis();
    }

}
