/*
 * Validator that accepts every result, including null, without inspecting it.
 */
package com.valravia.player.sdk.base.api.validator;

public class DefaultValidator<T> implements Validator<T> {

    @Override
    public boolean isValid(T result) {

        return true;
    }

}
