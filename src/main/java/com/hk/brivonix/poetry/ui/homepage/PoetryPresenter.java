/*
 * Sends the home screen's requests over HTTP. Each method appends a path to the configured domain,
 * sends the request through its own HttpClientImpl, and passes the parsed model or error message
 * to the View given at construction. The notice and reward-status calls are GETs that stay silent
 * when the parsed body is null, while the receive call is a POST that turns a null body into a
 * failure. getDuFuModel supplies a fixed opponent user for the invite flow.
 */
package com.hk.brivonix.poetry.ui.homepage;

import android.content.Context;

import com.hk.brivonix.poetry.api.API;
import com.hk.brivonix.poetry.http.IHttpClient;
import com.hk.brivonix.poetry.http.impl.BaseRequest;
import com.hk.brivonix.poetry.http.impl.HttpClientImpl;
import com.hk.brivonix.poetry.http.listener.HttpListener;
import com.hk.brivonix.poetry.model.LoginRewardModel;
import com.hk.brivonix.poetry.model.NoticeModel;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.model.ReceiveLoginRewardModel;

public class PoetryPresenter implements PoetryContract.Presenter {
    /**
     * The View that every callback goes to; the activity creates this presenter and passes itself.
     */
    private PoetryContract.View view;
    private IHttpClient iHttpClient;

    public PoetryPresenter(PoetryContract.View view) {
        this.view = view;
        this.iHttpClient = new HttpClientImpl();
    }

    public PoetryUser getDuFuModel() {
        // Built fresh on each call from fixed values rather than fetched from the server.
        PoetryUser model = new PoetryUser();
        model.displayName = "杜甫";
        model.gradeTitle = "学童";
        model.province = "唐朝";
        model.clickLevel = "XUE_TONG";
        model.clickFee = 0;
        return model;
    }

    @Override
    public void getHomePageNotice(Context context) {
        String url = API.HttpConfig.getDomain() + "/home/notice";
        BaseRequest request = new BaseRequest(context, url);
        iHttpClient.get(request, NoticeModel.class, new HttpListener<NoticeModel>() {
            @Override
            public void onSuccess(NoticeModel model, String check, String headStr) {
                // A null model produces no callback, so the View hears neither success nor
                // failure.
                if (model != null) {
                    view.onGetHomePageNoticeSuccess(model);
                }
            }

            @Override
            public void onFailed(int status, String msg) {
                view.onGetHomePageNoticeFail(msg);
            }
        });
    }

    @Override
    public void getLoginReward(Context context) {
        String url = API.HttpConfig.getDomain() + "/sign/loginAward";
        BaseRequest request = new BaseRequest(context, url);
        iHttpClient.get(request, LoginRewardModel.class, new HttpListener<LoginRewardModel>() {
            @Override
            public void onSuccess(LoginRewardModel model, String check, String headStr) {
                // As with the notice, a null model produces no callback, so the activity shows
                // neither a dialog nor a toast.
                if (model != null) {
                    view.onGetLoginRewardSuccess(model);
                }
            }

            @Override
            public void onFailed(int status, String msg) {
                view.onGetLoginRewardFail(msg);
            }
        });
    }

    @Override
    public void receiveLoginReward(Context context) {
        String url = API.HttpConfig.getDomain() + "/sign/receive";
        BaseRequest request = new BaseRequest(context, url);
        // Sent as a POST, unlike the two GET requests; a transport failure also goes through
        // onGetLoginRewardFail.
        iHttpClient.post(request, ReceiveLoginRewardModel.class, new HttpListener<ReceiveLoginRewardModel>() {
            @Override
            public void onSuccess(ReceiveLoginRewardModel model, String check, String headStr) {
                // A null body is reported as a failure, so the progress dialog shown before this
                // request is dismissed.
                if (model != null) {
                    view.onReceiveLoginReward(model);
                } else {
                    view.onGetLoginRewardFail("未知错误，请稍后再试！");
                }
            }

            @Override
            public void onFailed(int status, String msg) {
                view.onGetLoginRewardFail(msg);
            }
        });
    }
}
