/*
 * Starts a ranking request for a class and lesson through a list manager that the view builds. It
 * reads each successful response only to pull out the caller's own rank entry for the view.
 * Failures and a missing own entry reach the view as toast text.
 */
package com.hk.brivonix.live.creditrank.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.live.creditrank.model.LiveCreditRankModel;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.HttpParams;

public class LiveCreditRankPresenter implements LiveCreditRankContract.Presenter {
    private LiveCreditRankContract.View view;
    /**
     * Set once myRank has been delivered, after which later successes on this presenter skip the
     * parsing.
     */
    private boolean isObtainMine;
    private ListManager listManager;

    public LiveCreditRankPresenter(LiveCreditRankContract.View view) {
        this.view = view;
    }

    @Override
    public void getRank(String cellClazzNumber, String cellLessonNumber) {
        if (view != null) {
            // The manager is built once per presenter, so repeated getRank calls reuse the same
            // url, adapter and views.
            if (listManager == null) {
                listManager = view.createListManager();
            }

            HttpParams httpParams = new HttpParams();
            httpParams.addV1("cellLessonNumber", cellLessonNumber);
            httpParams.addV1("cellClazzNumber", cellClazzNumber);
            listManager.requestListener(new OnRequestListener() {
                @Override
                public void onLoadBefore(HttpParams params, int offset) {

                }

                @Override
                public void onSuccess(ListData listData, String json, String msg) {
                    try {
                        if (!isObtainMine) {
                            // The listData argument is not read here. myRank is taken by mapping
                            // the object under the response's "data" key onto the model.
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject jsonObject = JSON.parseObject(json);
                                LiveCreditRankModel liveCreditRankModel = JSON.parseObject(jsonObject.getString("data"),
                                        LiveCreditRankModel.class);
                                if (liveCreditRankModel.myRank != null) {
                                    view.onMyInfoObtained(liveCreditRankModel.myRank);
                                    isObtainMine = true;
                                } else {
                                    // Until an own entry arrives, every success without myRank
                                    // shows this toast again.
                                    view.showToastInfo("暂无当前用户排名信息");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure only prints the stack trace and leaves the own-rank
                        // row unchanged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (view != null) {
                        view.showToastInfo(msg);
                    }
                }
            }).params(httpParams).loadRefresh();
        }
    }

    @Override
    public void destroy() {

    }
}
