/*
 * Sends the ranking GET request and returns the result to its view. getRankData calls the /rank
 * address on the configured domain with the type and cursor as string parameters, and stores the
 * pager's hasMore and cursor when the reply has a pager. It also holds the award rule and invite
 * URL that the activity passes in from its intent.
 */
package com.hk.brivonix.poetry.ui.rank;

import android.content.Context;

import com.hk.brivonix.poetry.api.API;
import com.hk.brivonix.poetry.http.IHttpClient;
import com.hk.brivonix.poetry.http.IRequest;
import com.hk.brivonix.poetry.http.impl.BaseRequest;
import com.hk.brivonix.poetry.http.impl.HttpClientImpl;
import com.hk.brivonix.poetry.http.listener.HttpListener;
import com.hk.brivonix.poetry.model.PoetryAwardRule;
import com.hk.brivonix.poetry.model.RankModel;

public class RankPresenter implements RankContract.Presenter {
    private IHttpClient iHttpClient;
    private RankContract.view view;

    /**
     * Public paging state; only hasMore and rankCursor are written here, each from the latest
     * pager received.
     */
    public int rankType;
    public int rankCursor;
    public boolean hasMore;
    private PoetryAwardRule awardRule;
    private String inviteUrl;

    public PoetryAwardRule getAwardRule() {
        return awardRule;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setAwardRule(PoetryAwardRule awardRule) {
        this.awardRule = awardRule;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public RankPresenter(RankContract.view view) {
        this.view = view;
        // Each presenter builds its own HTTP client, so the activity and each fragment make
        // separate requests.
        iHttpClient = new HttpClientImpl();
    }

    @Override
    public void getRankData(Context activity, int type, int cursor) {
        String url = API.HttpConfig.getDomain() + "/rank";
        IRequest getRequest = new BaseRequest(activity, url);
        getRequest.addParams("type", String.valueOf(type));
        getRequest.addParams("cursor", String.valueOf(cursor));
        iHttpClient.get(getRequest, RankModel.class, new HttpListener<RankModel>() {
            @Override
            public void onSuccess(RankModel rankModel, String msg, String code) {
                // A null model is reported as a failure, so the view can clear its progress
                // dialog or loading flag.
                if (rankModel != null) {
                    if (rankModel.pager != null) {
                        hasMore = rankModel.pager.hasMore;
                        rankCursor = rankModel.pager.cursor;
                    }
                    view.onGetRankDataSuccess(rankModel);
                } else {
                    view.onGetRankDataFail("未知错误，请稍后再试！");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // The server's error text is passed to the view unchanged.
                view.onGetRankDataFail(errorMsg);
            }
        });
    }
}
