/*
 * Turns an ICall into an RxJava Observable. subscribe prepares the call and runs it synchronously
 * on the subscribing thread. convert then checks, in this order, the transport error, the
 * converter, the envelope and the success code, and only then emits. Disposing the subscription
 * cancels the call through setCancellable.
 */
package com.valravia.android.zenberix_network.subscriber;

import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.call.ICall;
import com.valravia.android.zenberix_network.convert.IConvert;
import com.valravia.android.zenberix_network.exception.OkError;
import com.valravia.android.zenberix_network.exception.OkErrorException;
import com.valravia.android.zenberix_network.model.BaseResponse;
import com.valravia.android.zenberix_network.response.Response;
import com.valravia.android.zenberix_network.utils.Convert;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Runs the call and emits the converted data when the body's code is OkCore's success code;
 * anything else ends in an error for OkResSubscribe to report.
 */
public class OkObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {

    private final ICall<T> call;

    public OkObservableOnSubscribe(ICall<T> call) {
        this.call = call;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        call.prepareCall();
        // Registered before execute, so disposing while the request is in flight reaches
        // call.cancel.
        emitter.setCancellable(call::cancel);
        Response<T> response = call.execute();
        try {
            T data = convert(response);
            // rx emits no null: a success without data only completes.
            if (data != null) {
                emitter.onNext(data);
            }
            emitter.onComplete();
        } catch (Throwable t) {
            // tryOnError rather than onError, so an error that arrives after disposal is dropped
            // instead of going to the global Rx error handler.
            emitter.tryOnError(t);
        } finally {
            // The response is closed on every path, including when convert throws.
            response.close();
        }
    }

    @SuppressWarnings("unchecked")
    private T convert(Response<T> response) throws Throwable {
        // A transport failure recorded on the response is rethrown unchanged, before any converter
        // runs.
        if (response.getThrowable() != null) {
            throw response.getThrowable();
        }
        IConvert<T> convert = call.getRequest().getConvert();
        if (convert == null) {
            throw new OkErrorException(OkError.CODE_NULL_CONVERT_ERROR, OkError.MSG_NULL_CONVERT_ERROR);
        }
        BaseResponse<T> baseResponse = convert.convert(response);
        if (baseResponse == null) {
            throw new OkErrorException(OkError.CODE_NULL_RESPONSE_ERROR, OkError.MSG_NULL_RESPONSE_ERROR);
        }
        if (baseResponse.code != OkCore.getInstance().getSussCode()) {
            // Any server code other than the success code becomes an error carrying that code and
            // msg; for example, code 1 fails when getSussCode returns 0.
            throw new OkErrorException(true, baseResponse.code, baseResponse.msg);
        }
        Object data = baseResponse.data;
        // JsonConvert leaves data as a JSON tree: map it to the converter's class here. A null
        // data maps to an empty object of that class.
        if (data instanceof JsonElement && convert.getClazz() != null) {
            JsonElement json = (JsonElement) data;
            data = Convert.fromJson(json.isJsonNull() ? new JsonObject() : json, convert.getClazz());
        }
        // The cast is unchecked because of erasure. Data that is not a JsonElement, or any data
        // when getClazz is null, passes through exactly as the converter produced it.
        return (T) data;
    }
}
