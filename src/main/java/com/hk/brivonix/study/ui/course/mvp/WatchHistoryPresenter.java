/*
 * Loads and clears the watch history for the watch-history view. getData gets the view's
 * ListManager once and refreshes it from cursor 0. It shows the right-hand text only when the
 * returned page has items, and it toasts failures. clearWatchHistory calls WatchHistoryApi, and on
 * a non-null result it hides the right-hand text and reloads through getData.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.study.api.WatchHistoryApi;
import com.hk.brivonix.study.model.ClearWatchHistoryModel;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.util.ListUtils;

public class WatchHistoryPresenter  implements WatchHistoryContract.Presenter{
    /**
     * This fixed -1 is the only value getClearId returns.
     */
    private final int CLEAR_ID = - 1;
    private WatchHistoryContract.View view;
    private ListManager mListManager;

    public WatchHistoryPresenter(WatchHistoryContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String clearWatchHistory(Context context, int id) {
        // Returns whatever string the API call returns at once, while the outcome arrives later
        // through this listener.
        return WatchHistoryApi.clearWatchHistory(context, id, new ApiListener<ClearWatchHistoryModel>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                // Empty messages are not toasted here, unlike getData's failure path, which passes
                // every message to the view.
                if (!TextUtils.isEmpty(errMsg)){
                    view.showErrorToast(errMsg);
                }
            }

            @Override
            public void onSuccess(ClearWatchHistoryModel clearWatchHistoryModel, String s, String s1) {
                // A null model counts as no change: the text stays and no reload happens.
                if (clearWatchHistoryModel != null) {
                    view.isShowRightText(false);
                    getData();
                }
            }
        });
    }

    @Override
    public void getData() {
        if (mListManager == null){
            mListManager = view.createListManager();
        }
        HttpParams params = new HttpParams();
        // Every call sets cursor 0 and uses loadRefresh, so getData always reloads from the start
        // instead of paging on.
        params.addV1("cursor",String.valueOf(0));
        mListManager.requestListener(new OnRequestListener() {
            @Override
            public void onLoadBefore(HttpParams params, int page) {

            }

            @Override
            public void onSuccess(ListData listData, String cursor, String errMsg) {
                // The right-hand text is only switched on here. In this class it is switched off
                // only after a successful clear.
                if (listData != null && !ListUtils.isEmpty(listData.getList())){
                    view.isShowRightText(true);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                view.showErrorToast(errMsg);
            }
        }).params(params)
          .loadRefresh();
    }

    @Override
    public int getClearId() {
        return CLEAR_ID;
    }
}
