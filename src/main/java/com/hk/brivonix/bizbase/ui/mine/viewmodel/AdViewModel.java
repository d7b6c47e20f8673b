/*
 * Supplies a single banner to observers. It first publishes the new-user gift held by
 * HomeAdManager. Only when that gift is missing or has no profileImage does it fetch the account
 * ad list and replace the value with the list's first entry. Observers may therefore see two
 * values in turn, for example null and then the fetched banner.
 */
package com.hk.brivonix.bizbase.ui.mine.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.index.HomeAdManager;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.ui.index.model.StageBannerModel;
import com.hk.brivonix.bizbase.ui.mine.model.AdModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class AdViewModel extends AndroidViewModel {
    public MutableLiveData<BannerModel.Banner> mAdModel = new MutableLiveData<>();

    public AdViewModel(@NonNull Application application) {
        super(application);
    }

    public void getAdData() {
        StageBannerModel.NewUserGiftModel newUserGift = HomeAdManager.getInstance().getNewUserGift();
        // The gift is published even when it is null, so observers must handle a null banner.
        // LiveData's setValue requires the main thread, so getAdData must be called there.
        mAdModel.setValue(newUserGift);
        if (newUserGift == null || TextUtils.isEmpty(newUserGift.profileImage))
            Request.get(getApplication(), BizBaseUrlConstant.getAccountAdUrl(), new HttpParams(), AdModel.class, new ApiListener<AdModel>() {
                @Override
                public void onSuccess(AdModel adModel, String msg, String data) {
                    // A missing or empty list keeps the earlier value, either the gift or null. A
                    // failed request is ignored in the same way.
                    if (adModel != null && adModel.list != null && !adModel.list.isEmpty()) {
                        mAdModel.setValue(adModel.list.get(0));
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {

                }
            });
    }
}
