/*
 * Fires the two home-screen GET requests and passes their results to the UI through EventBus
 * instead of return values. Each method builds a BaseRequest for its URL and lets HttpClientImpl
 * parse the response into a model class. It then posts a PoetryEvent that carries that model under
 * the key "data". Failures are posted under the same success event type, using a new model whose
 * message holds the error text, so subscribers must tell the two apart from the model's contents.
 */
package com.hk.brivonix.poetry.api;

import android.content.Context;

import com.hk.brivonix.poetry.http.impl.BaseRequest;
import com.hk.brivonix.poetry.http.impl.HttpClientImpl;
import com.hk.brivonix.poetry.http.listener.HttpListener;
import com.hk.brivonix.poetry.model.PoetryHomeModel;
import com.hk.brivonix.poetry.model.QualifierModel;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;

import de.greenrobot.event.EventBus;

/**
 * @FileName:com.hk.brivonix.poetry.api.PoetryRequest
 */
public class PoetryRequest {
    /**
     * 首页数据
     *
     * @param mContext
     */
    public static void home(Context mContext) {
        HttpClientImpl httpClient = new HttpClientImpl();
        BaseRequest baseRequest = new BaseRequest(mContext, API.getHome());
        httpClient.get(baseRequest, PoetryHomeModel.class, new HttpListener<PoetryHomeModel>() {

            @Override
            public void onFailed(int code, String msg) {
                // The failure model carries only msg; code is dropped and all other fields stay at
                // their defaults.
                PoetryHomeModel homeModel = new PoetryHomeModel();
                homeModel.message = msg;
                PoetryEvent event = new PoetryEvent(PoetryConstants.EventBusType.GET_POETRY_FRAGMENT_DATA_SUCCESS);
                event.writeSerializable("data", homeModel);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onSuccess(PoetryHomeModel homeModel, String status, String info) {
                // Uses the same event type and key as the failure path, so one subscriber handles
                // both outcomes.
                PoetryEvent event = new PoetryEvent(PoetryConstants.EventBusType.GET_POETRY_FRAGMENT_DATA_SUCCESS);
                event.writeSerializable("data", homeModel);
                EventBus.getDefault().post(event);
            }
        });
    }

    public static void qualifier(Context mContext) {
        HttpClientImpl httpClient = new HttpClientImpl();
        BaseRequest baseRequest = new BaseRequest(mContext, API.getQualifier());
        httpClient.get(baseRequest, QualifierModel.class, new HttpListener<QualifierModel>() {
            @Override
            public void onFailed(int code, String msg) {
                // Mirrors home(): an otherwise empty QualifierModel carrying msg is posted as
                // GET_POETRY_QUALIFIER_DATA_SUCCESS.
                QualifierModel qualifierModel = new QualifierModel();
                qualifierModel.message = msg;
                PoetryEvent event = new PoetryEvent(PoetryConstants.EventBusType.GET_POETRY_QUALIFIER_DATA_SUCCESS);
                event.writeSerializable("data", qualifierModel);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onSuccess(QualifierModel qualifierModel, String result, String message) {
                // The result and message arguments are not forwarded; only the parsed model
                // reaches subscribers.
                PoetryEvent event = new PoetryEvent(PoetryConstants.EventBusType.GET_POETRY_QUALIFIER_DATA_SUCCESS);
                event.writeSerializable("data", qualifierModel);
                EventBus.getDefault().post(event);
            }
        });
    }
}
