/*
 * Sends log data to the log service through the OkCore network library. It has a state check and a
 * zip upload, both keyed by partner and user ids, plus a player error report post. The deploy type
 * picks the host from the Constants arrays by ordinal and stays PROD unless setDeployType()
 * changes it. After either zip-upload outcome, the zip is deleted.
 */
package com.zenberix.log;

import android.app.Application;
import android.text.TextUtils;

import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.convert.JsonConvert;
import com.valravia.android.zenberix_network.model.OkRequestBody;
import com.valravia.android.zenberix_network.request.PostRequest;

import java.io.File;
import java.util.HashMap;

/**
 * 日志文件上传工具类
 */
class ZenbeRixFileUploader {

    private static String TAG = "ZenbeRixFileUploader";
    private final static ZenbeRixFileUploader ourInstance = new ZenbeRixFileUploader();
    public boolean isinit = false;
    private String userNumber;
    private String partnerId;
    private DeployType deployType = DeployType.PROD;

    private Application application;

    private ZenbeRixFileUploader() {

    }

    static ZenbeRixFileUploader getInstance() {
        return ourInstance;
    }

    /**
     * 删除已上传的文件
     *
     * @param logZipPath 压缩包路径
     */
    private void deleteZipFile(String logZipPath) {
        try {
            boolean isDeleted = new File(logZipPath).delete();
            if (!isDeleted) {
                LogWrapper.e(TAG, "delete log file failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOKCore() {
        OkCore.getInstance().init(application);
    }

    /**
     * True when either id is missing. The check and the zip upload then return at once and never
     * invoke their callbacks.
     */
    private boolean unavailable() {
        return TextUtils.isEmpty(userNumber) || TextUtils.isEmpty(partnerId);
    }

    /**
     * 检查日志开启状态
     */
    void checkLogState(OnLogCheckCallback callback) {

        if (unavailable()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("partner_id", partnerId);
        params.put("user_number", userNumber);

        // Uses the fast host for this deploy type, e.g. BETA, with ordinal 1, picks the second
        // SERVER_FAST entry.
        PostRequest<LogStateModel> request = OkCore.<LogStateModel>post(Constants.SERVER_FAST[deployType.ordinal()] + Constants.CHECK_LOG_STATUS).param(params).converter(new JsonConvert<>(LogStateModel.class));

        request.execute(new OkResSubscribe<LogStateModel>() {


            @Override
            public void onFailed(long code, String message) {
                LogWrapper.e(TAG, message);
                if (callback != null) {
                    callback.onAutoUploadLogCheck(false);
                }
            }

            @Override
            public void onSuccess(LogStateModel entity) {
                if (callback != null) {
                    // Only state 1 means auto-upload; any other value is reported as false.
                    callback.onAutoUploadLogCheck(entity.state == 1);
                }
            }
        });
    }

    /**
     * Stores the ids and the application, then initializes the shared OkCore client with that
     * application.
     */
    void init(Application application, String userNumber, String partnerId) {
        isinit = true;
        this.userNumber = userNumber;
        this.partnerId = partnerId;
        this.application = application;
        initOKCore();
    }

    void setDeployType(DeployType deployType) {
        this.deployType = deployType;
    }

    /**
     * 上传日志文件到服务端
     *
     * @param targetPath     zip路径
     * @param uploadCallback 上传回调
     */
    void upload(final String targetPath, final OnLogUploadCallback uploadCallback) {

        if (unavailable()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("partner_id", partnerId);
        params.put("user_number", userNumber);

        // Posts a multipart form with the ids as fields and the zip as the Filedata part; upload
        // progress goes to the optional callback.
        PostRequest<LogUploadModel> request = OkCore.<LogUploadModel>post(Constants.SERVER[deployType.ordinal()] + Constants.UPLOAD_LOG_FILE).upRequestBody(OkRequestBody.createWithMultiForm(params, "Filedata", new File(targetPath), OkRequestBody.MEDIA_TYPE_STREAM, progress -> {
            if (uploadCallback != null) {
                uploadCallback.onProgress(progress);
            }
        })).converter(new JsonConvert<>(LogUploadModel.class));
        request.execute(new OkResSubscribe<LogUploadModel>() {

            @Override
            public void onFailed(long code, String message) {
                LogWrapper.e(TAG, message);
                if (uploadCallback != null) {
                    uploadCallback.onFailure();
                }
                // The zip is deleted after the callback on both failure and success, so a later
                // upload must zip again, as uploadLogs() does.
                deleteZipFile(targetPath);
            }

            @Override
            public void onSuccess(LogUploadModel entity) {
                if (uploadCallback != null) {
                    uploadCallback.onSuccess();
                }
                deleteZipFile(targetPath);
            }
        });
    }

    /**
     * Posts the given fields as a multipart form to a fixed URL that does not depend on the deploy
     * type. Null params send nothing. uploadCallback is called without a null check, so callers
     * must pass one.
     */
    void uploadPlayerErrorLogs(HashMap<String, String> params, final OnLogUploadCallback uploadCallback) {

        if (params == null) {
            return;
        }

        PostRequest<Object> request = OkCore.post(Constants.UPLOAD_PLAYER_ERROR_LOG_URL).upRequestBody(OkRequestBody.createWithMultiForm(params)).converter(new JsonConvert<>(Object.class));
        request.execute(new OkResSubscribe<Object>() {
            @Override
            public void onFailed(long code, String message) {
                uploadCallback.onFailure();
            }

            @Override
            public void onSuccess(Object entity) {
                uploadCallback.onSuccess();
            }
        });
    }
}
