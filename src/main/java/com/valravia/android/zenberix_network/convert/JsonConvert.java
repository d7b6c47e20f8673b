/*
 * Parses a response body as a JSON envelope and copies its code, msg and data members into a
 * BaseResponse. clazz is used only to report the expected type through getClazz.
 */
package com.valravia.android.zenberix_network.convert;

import com.valravia.android.zenberix_network.model.BaseResponse;
import com.valravia.android.zenberix_network.response.Response;
import com.valravia.android.zenberix_network.utils.Convert;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class JsonConvert<T> implements IConvert<T> {

    private Class<T> clazz;
    private Type type;

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public BaseResponse<T>convert(Response<T> response) throws Throwable {
        JsonElement jsonElement = Convert.fromJson(response.getBodyString(), JsonElement.class);
        BaseResponse baseResponse = new BaseResponse<>();
        // A body that parses to something other than an object, such as an array, yields a
        // BaseResponse with none of its fields set.
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // If code, msg or data is missing, get returns null and these calls throw. data is
            // stored as a raw JsonElement and is not converted to T.
            baseResponse.code = jsonObject.get("code").getAsInt();
            baseResponse.msg = jsonObject.get("msg").getAsString();
            baseResponse.data = jsonObject.get("data");
        }
        return baseResponse;
    }

    @Override
    public Class<T> getClazz() {
        return clazz;
    }
}
