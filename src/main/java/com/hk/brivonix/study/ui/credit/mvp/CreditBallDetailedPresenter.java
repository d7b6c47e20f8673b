/*
 * Loads credit detail items for a student through CreditApi and collects them in the public list,
 * which the view reads when refreshUi is called. The loadDataMode set beforehand and the isRefresh
 * flag decide whether the list is cleared before new items are added. The pager field keeps the
 * paging data from the last non-empty response. Failures go straight to the view's failedHandler
 * with the same mode and flag, and the list is left untouched.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.api.CreditApi;
import com.hk.brivonix.study.model.CreditDetailResult;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CreditBallDetailedPresenter implements CreditBallDetailedContract.Presenter{
    /**
     * Shared with the view, which reads it after refreshUi; it only grows unless mode 0 or a
     * refresh clears it.
     */
    public List<MultiItemEntity> list = new ArrayList<>();
    public CreditDetailResult.Pager pager;
    private CreditBallDetailedContract.View mView;
    private int loadDataMode;

    public void setLoadDataMode(int loadDataMode) {
        this.loadDataMode = loadDataMode;
    }

    public CreditBallDetailedPresenter(CreditBallDetailedContract.View view){
        this.mView = view;
    }

    public void getCreditList(int status,String studentId,boolean isRefresh){
        CreditApi.getCreditDetailed(new ApiListener<CreditDetailResult>() {
            @Override
            @RequiresApi(api = 24)
            public void onSuccess(CreditDetailResult result, String traceId, String timestamp) {
                // A null result returns without calling the view, so no redraw, empty state or
                // failure is shown.
                if (result == null)
                    return;
                // Mode 0 or a refresh replaces the collected items, while any other mode appends:
                // mode 1 without refresh adds a second page below the first.
                if (loadDataMode == 0 || isRefresh) {
                    list.clear();
                }

                if (result.items != null && result.items.size() > 0) {
                    list.addAll(result.items);
                    // The pager only changes when items arrived, so an empty page keeps the
                    // previous paging data.
                    pager = result.pager;
                    mView.refreshUi(loadDataMode);
                } else {
                    // An empty response shows the empty state only when nothing is left in the
                    // list, which includes a cleared refresh; with earlier items kept, a toast
                    // appears and the list stays as it was.
                    if (list.size() == 0) {
                        mView.showEmpty();
                    } else {
                        ToastUtils.showShortToast(BaseApplication.getInstance(), "暂无记录");
                    }
                }
            }


            @Override
            public void onFailed(int code, String error) {
                mView.failedHandler(code,error,loadDataMode,isRefresh);
            }
        },status,studentId);
    }


    @Override
    public void requestData(String studentId,boolean isRefresh) {
        // requestData fixes status at 0; other statuses are only reachable by calling
        // getCreditList directly.
        getCreditList(0,studentId,isRefresh);
    }
}
