/*
 * Contract for checking a fetched result before it is used; implementations may throw the
 * package's SecurityException.
 */
package com.valravia.player.sdk.base.api.validator;

public interface Validator<T> {

    String TAG = "Validator";

    public boolean isValid(T result) throws com.valravia.player.sdk.base.api.exception.SecurityException;
}
