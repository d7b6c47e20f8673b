/*
 * Deserializes the whole body string as a BaseResponse<String> through Convert.fromJson. The
 * anonymous TypeToken subclass keeps the generic argument that type erasure would otherwise drop.
 */
package com.valravia.android.zenberix_network.convert;

import com.valravia.android.zenberix_network.model.BaseResponse;
import com.valravia.android.zenberix_network.response.Response;
import com.valravia.android.zenberix_network.utils.Convert;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StringConvert implements IConvert<String> {

    @Override
    public BaseResponse<String> convert(Response<String> response)throws Throwable {
        Type type = new TypeToken<BaseResponse<String>>(){}.getType();
        return Convert.fromJson(response.getBodyString(),type);
    }

    @Override
    public Class<String> getClazz() {
        return String.class;
    }

}
