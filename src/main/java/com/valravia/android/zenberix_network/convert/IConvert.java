/*
 * Declares the converter that maps a response onto its typed result.
 */
package com.valravia.android.zenberix_network.convert;

import com.valravia.android.zenberix_network.model.BaseResponse;
import com.valravia.android.zenberix_network.response.Response;

/**
 * Turns a raw response into code, msg and data; getClazz is the class the data is mapped to.
 */
public interface IConvert<T> {

    /**
     * Converters may throw any Throwable, so callers must handle checked and unchecked failures
     * alike.
     */
    BaseResponse<T> convert(Response<T> response) throws Throwable;

    Class<T> getClazz();
}
