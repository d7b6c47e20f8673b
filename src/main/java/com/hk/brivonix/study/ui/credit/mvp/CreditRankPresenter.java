/*
 * Fetches a class's credit ranking page by page from a URL the caller supplies and spreads the
 * result over the view. The first successful response supplies the top entries, the user's own
 * rank and extra data, and items past the third become the scrolling list; later responses are
 * appended. The pager kept from each response feeds cursor and status into the next request, so
 * pages must be requested in order on one presenter.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.model.CreditRankModel;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.Pager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class CreditRankPresenter implements CreditRankContract.Presenter {
    private CreditRankContract.View view;
    /**
     * Paging data from the latest response that carried it; while null, no cursor or status is
     * sent and the request starts without paging.
     */
    private Pager pager;
    private ListManager listManager;
    private IRequest request;
    /**
     * Cleared by the first successful response with a list and never set back, so a later full
     * reload on the same presenter is handled as a next page.
     */
    private boolean isFirstPager = true;

    public CreditRankPresenter(CreditRankContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (listManager != null) {
            listManager.release();
        }
        // Only the most recent request is kept, so only that one is cancelled.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void requestRank(Context context, String url, String cellClazzNumber) {
        if (view != null) {
            HttpParams params = new HttpParams();
            params.addV1("cellClazzNumber", cellClazzNumber);
            params.createLoggerId();
            if (pager != null) {
                params.addV1("cursor", pager.fetchCursor());
                params.addV1("status", pager.fetchStatus());
            }
            request = Request.get(context, url, params, CreditRankModel.class, new ApiListener<CreditRankModel>() {
                @Override
                public void onFailed(int code, String error) {
                    // Any failure, including one on a later page, shows the empty state and locks
                    // the app bar before showing the error text.
                    view.showEmpty();
                    view.forbidAppbarRoll();
                    view.showInfo(error);
                }

                @Override
                public void onSuccess(CreditRankModel result, String traceId, String timestamp) {
                    if (result != null && result.getList() != null) {
                        if (result.getPager() != null)
                            pager = result.pager;
                        if (isFirstPager) {
                            isFirstPager = false;
                            // The full list goes to onGetTopAndMine, which gets the leading
                            // entries from it.
                            view.onGetTopAndMine(result.items, result.myRank, result.ext);
                            // With 10 items, all 10 go to onGetTopAndMine and indexes 3 to 9
                            // (seven rows) go to refreshRankData; with 1 to 3 items the list is
                            // refreshed with null and no further pages.
                            if (result.items.size() > 3) {
                                view.refreshRankData(result.items.subList(3, result.items.size()), result.pager != null && result.pager.hasMore);
                            } else if (result.items.size() == 0) {
                                view.showEmpty();
                                view.forbidAppbarRoll();
                            } else {
                                view.refreshRankData(null, false);
                            }
                        } else {
                            // Later pages are appended whole, without the three-item split.
                            view.addRankData(result.items, result.pager != null && result.pager.hasMore);
                        }
                    } else {
                        view.showEmpty();
                        view.forbidAppbarRoll();
                    }
                }
            });
        }
    }
}
