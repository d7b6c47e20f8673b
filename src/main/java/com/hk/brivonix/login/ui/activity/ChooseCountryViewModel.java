/*
 * Holds the country-code list for ChooseCountryActivity and loads it with a single GET request,
 * publishing every outcome through one LiveData that the activity observes.
 */
package com.hk.brivonix.login.ui.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.login.common.LoginUrlConstant;
import com.hk.brivonix.login.model.BaseModel;
import com.hk.brivonix.login.model.CountryCodeModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class ChooseCountryViewModel extends ViewModel {

    private MutableLiveData<CountryCodeModel> mLiveData = new MutableLiveData<>();

    public MutableLiveData<CountryCodeModel> getLiveData() {
        return mLiveData;
    }

    protected void loadCountryCodes() {
        HttpParams params = new HttpParams();
        Request.get(BaseApplication.getInstance(), LoginUrlConstant.getCountryCodeUrl(), params, CountryCodeModel.class, new ApiListener<CountryCodeModel>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Failures arrive as a fresh model with isApiSuccess false and the error text, so
                // the observer handles both outcomes from one stream.
                CountryCodeModel model = new CountryCodeModel();
                ((BaseModel) model).isApiSuccess = false;
                ((BaseModel) model).message = errorMsg;
                mLiveData.setValue(model);
            }

            @Override
            public void onSuccess(CountryCodeModel model, String requestTag, String source) {
                // setValue must run on the main thread, so this relies on the listener calling
                // back there.
                mLiveData.setValue(model);
            }
        });
    }

}
