/*
 * Accepts a result only when it is an OpenAPIResponse whose status is 200 and whose data is
 * non-null. Null results and results of any other type are rejected.
 */
package com.valravia.player.sdk.base.api.validator;

import com.valravia.player.sdk.base.entity.openapi.OpenAPIResponse;
import com.valravia.player.sdk.base.logger.Logger;

public class OpenAPIValidator<T> implements Validator<T> {

    @Override
    public boolean isValid(T result) throws com.valravia.player.sdk.base.api.exception.SecurityException {
        boolean ret = false;
        if (result != null) {
            if (result instanceof OpenAPIResponse<?>) {
                OpenAPIResponse<?> response = (OpenAPIResponse<?>) result;
                if (result != null && response.getStatus() == 200
                        && response.getData() != null) {
                    ret = true;
                }
                // Only a rejected OpenAPIResponse logs its status; null and other types return
                // false without logging.
                if (!ret) {
                    Logger.d(Validator.TAG, "OpenAPI ret:" + response.getStatus());
                }
            }
        }

        return ret;
    }

}
