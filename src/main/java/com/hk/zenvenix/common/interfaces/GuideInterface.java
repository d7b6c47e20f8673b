/*
 * Contract for a guide element that can be shown and hidden.
 */
package com.hk.zenvenix.common.interfaces;

public interface GuideInterface {

    //显示
    void show();

    //隐藏
    void hide();
}
