/*
 * Loads the discovery model over HTTP and hands it to the view; getData and refreshPoetry send the
 * same GET request with empty params. On success, the model's red-point entry is checked and
 * recorded first, and then setDate receives the result; on failure, setDate receives null. When a
 * red-point id is seen for the first time, its key is cached and a DISCOVERY_RED_POINT_GONE event
 * is posted on EventBus. destroy holds no state to release.
 */
package com.hk.brivonix.bizbase.ui.discovery;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.AppCacheHolder;

import de.greenrobot.event.EventBus;

public class DiscoveryPresenter implements DiscoveryContract.Presenter{

    private DiscoveryContract.View view;

    public DiscoveryPresenter(DiscoveryContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void getData(Context context) {
        Request.get(context,
                BizBaseUrlConstant.getDiscovery(),
                new HttpParams(),
                DiscoveryModel.class,
                new ApiListener<DiscoveryModel>() {
                    @Override
                    public void onFailed(int state, String msg) {
                        // null tells the view to dismiss its progress dialog and leave its rows
                        // unchanged.
                        view.setDate(null);
                    }

                    @Override
                    public void onSuccess(DiscoveryModel result, String msg, String code) {
                        // The red-point check runs before setDate, so any event is posted before
                        // the list is refilled.
                        bottomRedPointVisible(result);
                        view.setDate(result);
                    }
                });
    }

    @Override
    public void refreshPoetry(Context context) {
        Request.get(context,
                BizBaseUrlConstant.getDiscovery(),
                new HttpParams(),
                DiscoveryModel.class,
                new ApiListener<DiscoveryModel>() {
                    @Override
                    public void onFailed(int state, String msg) {
                        // Same failure handling as in getData.
                        view.setDate(null);
                    }

                    @Override
                    public void onSuccess(DiscoveryModel result, String msg, String code) {
                        bottomRedPointVisible(result);
                        view.setDate(result);
                    }
                });
    }

    /**
     * Acts only when the id and key are both non-empty and no key is cached yet for that id. For
     * example, a first response with id "a" and key "k" saves "k" and posts the event; a later
     * response with id "a" finds the cached key and does nothing, even if its key differs.
     */
    private void bottomRedPointVisible(DiscoveryModel mDiscoveryModel) {
        if (mDiscoveryModel != null && (mDiscoveryModel.enter != null && mDiscoveryModel.enter.red != null)) {
            if (!TextUtils.isEmpty(mDiscoveryModel.enter.red.id)) {
                if (!TextUtils.isEmpty(mDiscoveryModel.enter.red.key)) {
                    String key = AppCacheHolder.getAppCacheHolder().getDiscoveryRedPointById(mDiscoveryModel.enter.red.id);
                    if (TextUtils.isEmpty(key)) {
                        AppCacheHolder.getAppCacheHolder().saveDiscoveryRedPoint(mDiscoveryModel.enter.red.id, mDiscoveryModel.enter.red.key);
                        EventBus.getDefault().post(new CommonEvent(Const.EventType.DISCOVERY_RED_POINT_GONE));
                    }
                }
            }
        }
    }
}
