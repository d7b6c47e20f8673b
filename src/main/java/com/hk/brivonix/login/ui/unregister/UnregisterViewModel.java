/*
 * Runs the eligibility check and the unregister request as GET calls with empty parameters, and
 * publishes each outcome through its own LiveData for UnregisterActivity to observe. A failure
 * publishes a fresh model with isApiSuccess false and shows the server's error text as a toast, so
 * observers only need to test the flag. setValue is used, so these callbacks must arrive on the
 * main thread.
 */
package com.hk.brivonix.login.ui.unregister;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.login.common.LoginUrlConstant;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ToastUtils;

public class UnregisterViewModel extends ViewModel {

    /**
     * Receives the parsed check response unchanged on success, or a failure model.
     */
    public MutableLiveData<UnregisterCheckModel> mCheckModel = new MutableLiveData<>();

    public MutableLiveData<UnregisterResultModel> mResultModel = new MutableLiveData<>();

    /**
     * 检查注销完整性
     */
    public void check(Context context) {
        HttpParams params = new HttpParams();
        Request.get(context, LoginUrlConstant.getCheckUnregisterUrl(),
                params, UnregisterCheckModel.class, new ApiListener<UnregisterCheckModel>() {
                    @Override
                    public void onFailed(int status, String errorDescribe) {
                        UnregisterCheckModel model = new UnregisterCheckModel();
                        model.isApiSuccess = false;
                        // Publishing a model on failure too lets the activity dismiss its progress
                        // dialog.
                        mCheckModel.setValue(model);
                        ToastUtils.showShortToast(errorDescribe);
                    }

                    @Override
                    public void onSuccess(UnregisterCheckModel resultDesc, String data, String timeStamp) {
                        mCheckModel.setValue(resultDesc);
                    }
                });
    }


    public void unregister(Context context) {
        HttpParams params = new HttpParams();
        Request.get(context, LoginUrlConstant.getUnregisterUrl(),
                params, UnregisterResultModel.class, new ApiListener<UnregisterResultModel>() {
                    @Override
                    public void onFailed(int status, String errorDescribe) {
                        // 展示服务器错误
                        UnregisterResultModel model = new UnregisterResultModel();
                        model.isApiSuccess = false;
                        mResultModel.setValue(model);
                        ToastUtils.showShortToast(errorDescribe);
                    }

                    @Override
                    public void onSuccess(UnregisterResultModel resultDesc, String data, String timeStamp) {
                        UnregisterResultModel model = resultDesc;
                        // A null parsed body is replaced by a default model whose isApiSuccess is
                        // true, so an empty success response still counts as unregistered.
                        if (model == null) {
                            model = new UnregisterResultModel();
                        }
                        mResultModel.setValue(model);
                    }
                });
    }
}
