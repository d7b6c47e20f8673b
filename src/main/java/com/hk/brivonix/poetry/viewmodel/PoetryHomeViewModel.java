/*
 * Exposes the home screen model as LiveData created on first request. loadModel only starts the
 * request through PoetryRequest with the application context, and setHomeModel publishes a model
 * once one is available.
 */
package com.hk.brivonix.poetry.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.poetry.api.PoetryRequest;
import com.hk.brivonix.poetry.model.PoetryHomeModel;
import com.hk.zenvenix.common.applaction.BaseApplication;

public class PoetryHomeViewModel extends ViewModel {

    private MutableLiveData<PoetryHomeModel> homeModel;

    public LiveData<PoetryHomeModel> getModel() {
        if (homeModel == null) {
            homeModel = new MutableLiveData<>();
        }
        return homeModel;
    }

    public void loadModel() {
        PoetryRequest.home(BaseApplication.getInstance());
    }

    /**
     * getModel must have run first, since homeModel is created only there and stays null until
     * then; posting works from any thread.
     */
    public void setHomeModel(PoetryHomeModel model) {
        this.homeModel.postValue(model);
    }

}
