/*
 * Presenter contract whose only member is destroy().
 */
package com.hk.zenvenix.common.interfaces;

public interface StudentBasePresenter {
    void destroy();
}
