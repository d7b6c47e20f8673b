/*
 * Declares callbacks for a refresh flag and for showing or hiding loading.
 */
package com.hk.brivonix.study.ui.course.view;

public interface ItemViewCallBack {
    void isRefresh(boolean isRefresh);

    void showLoading();

    void hideLoading();
}
