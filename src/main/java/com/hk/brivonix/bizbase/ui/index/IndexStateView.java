/*
 * Declares the four page states (retry, loading, empty and content) that index views switch
 * between.
 */
package com.hk.brivonix.bizbase.ui.index;

public interface IndexStateView {

    void showRetry();

    void showLoading();

    void showEmpty();

    void showContent();
}
