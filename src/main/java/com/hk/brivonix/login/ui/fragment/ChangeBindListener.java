/*
 * Turns change-bind API callbacks into ChangeBindModel values on a BindWeChatViewModel's
 * mLiveData. viewModel must be assigned before any callback arrives.
 */
package com.hk.brivonix.login.ui.fragment;

import com.hk.brivonix.login.model.ChangeBindModel;
import com.hk.zenvenix.common.network.ApiListener;

class ChangeBindListener implements ApiListener<ChangeBindModel> {

    BindWeChatViewModel viewModel;

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        ChangeBindModel model = new ChangeBindModel();
        model.isApiSuccess = false;
        viewModel.mLiveData.setValue(model);
    }

    @Override
    public void onSuccess(ChangeBindModel bean, String message, String rawJson) {
        // A null bean on success publishes nothing, so observers receive no value.
        if (bean != null) {
            bean.isApiSuccess = true;
            viewModel.mLiveData.setValue(bean);
        }
    }
}
