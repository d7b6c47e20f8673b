/*
 * Follows the same pattern for the qualifier screen: getQualifier creates the LiveData on first
 * call, loadModel starts the request with the application context, and setQualifierModel posts a
 * result to observers.
 */
package com.hk.brivonix.poetry.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.poetry.api.PoetryRequest;
import com.hk.brivonix.poetry.model.QualifierModel;
import com.hk.zenvenix.common.applaction.BaseApplication;

public class QualifierViewModel extends ViewModel {
    
    /**
     * Public, and null until getQualifier runs, so reading it directly before that gives null.
     */
    public MutableLiveData<QualifierModel> qualifierModel;

    public LiveData<QualifierModel> getQualifier() {
        if (qualifierModel == null) {
            qualifierModel = new MutableLiveData<>();
        }
        return qualifierModel;
    }

    public void loadModel(){
        PoetryRequest.qualifier(BaseApplication.getInstance());
    }

    /**
     * Requires getQualifier to have run, or the field is null; postValue lets the caller be on any
     * thread and delivers on the main thread.
     */
    public void setQualifierModel(QualifierModel qualifierModel) {
        this.qualifierModel.postValue(qualifierModel);
    }
}
