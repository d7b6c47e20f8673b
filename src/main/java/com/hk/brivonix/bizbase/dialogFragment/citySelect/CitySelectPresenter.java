/*
 * Loads the area list for the level the view asks for next. requestData maps the view's last
 * tapped level (0 none, 1 province, 2 city) to the list manager for the following level and starts
 * it with one shared interceptor. The interceptor sends the HTTP GET itself, adding the last
 * tapped id as the "id" parameter when one exists. It passes the results back through setListData
 * and hides the progress bar after success or failure. The latest list manager and request are
 * kept so destroy can release and cancel them.
 */
package com.hk.brivonix.bizbase.dialogFragment.citySelect;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.index.model.AreaModel;
import com.hk.zenvenix.common.list.BaseListDataInterceptor;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class CitySelectPresenter implements CitySelectContract.Presenter {

    private CitySelectContract.View view;
    /**
     * Manager of the most recently requested level; each requestData call replaces it.
     */
    private ListManager listManager;
    /**
     * Handle of the latest GET, kept so destroy can cancel it.
     */
    private IRequest requestCall;

    public CitySelectPresenter(CitySelectContract.View view) {
        this.view = view;
    }

    private BaseListDataInterceptor listDataInterceptor = new BaseListDataInterceptor() {
        @Override
        protected boolean isPageLoaded(IPager pager) {
            // With no context the view is gone, so this returns true and sends no request.
            if (view.getC() == null) {
                return true;
            }
            HttpParams httpParams = new HttpParams();

            // The id is null for the province level, so that request carries no "id" parameter.
            if (view.getCityId() != null) {
                httpParams.put("id", view.getCityId());
            }
            view.showProgress();
            requestCall = Request.get(view.getC(),
                    BizBaseUrlConstant.getAreaListUrl(),
                    httpParams,
                    AreaModel.class,
                    new ApiListener<AreaModel>() {
                        @Override
                        public void onSuccess(AreaModel areaModel, String message, String requestTag) {
                            // A null model or null list is passed on as setListData(null), the
                            // same as a failure.
                            if (areaModel != null && areaModel.getList() != null) {
                                setListData(areaModel.getList(), requestTag);
                            } else {
                                setListData(null);
                            }
                            view.hideProgress();
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            setListData(null);
                            view.hideProgress();
                        }
                    });
            // Returns false once the request has started; the data comes back later through
            // setListData.
            return false;
        }

        @Override
        public IPager getPager() {
            // 当前的接口没有分页，总是返回null
            return null;
        }
    };

    @Override
    public void requestData() {
        // Any other type leaves listManager unchanged, so the manager created last, if any, is
        // loaded again.
        switch (view.getType()) {
            case 0:
                listManager = view.createProvinceList();
                break;
            case 1:
                listManager = view.createCityList();
                break;
            case 2:
                listManager = view.createCountyList();
                break;
        }
        if (listManager != null) {
            // The interceptor is attached before load so it supplies the data for this load.
            listManager.dataInterceptor(listDataInterceptor).load();
        }
    }

    @Override
    public void destroy() {
        if (listManager != null) {
            listManager.release();
        }
        if (requestCall != null) {
            requestCall.cancel();
        }
    }
}
