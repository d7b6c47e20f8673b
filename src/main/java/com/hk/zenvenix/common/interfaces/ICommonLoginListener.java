/*
 * Login result callback in which only onSuccess must be implemented; the other three methods
 * default to doing nothing.
 */
package com.hk.zenvenix.common.interfaces;

public interface ICommonLoginListener {
    void onSuccess();

    default void onFailure() {
    }

    default void onLoginCancel() {
    }

    default void onThirdLoginClick() {
    }
}
