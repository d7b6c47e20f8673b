/*
 * Pairs the presenter and view interfaces for the interactive dialog. The presenter manages the
 * shared web page and its load state, while the view shows loading, hosts the web view and closes.
 */
package com.hk.brivonix.live.interact.presenter;

import android.content.Context;

import com.hk.brivonix.live.interact.view.IInteractWebView;

public class InteractContract {

    public interface Presenter {
        void doReset(Context context);

        void destroy(Context context);

        void initCountDownLatch();

        void loadUrl(Context context, String url);

        void onReload(Context context);

        void onViewShow(String url, InteractContract.View view);
    }


    public interface View {

        void setLoadingShow(boolean isLoading);

        void addWebView(IInteractWebView webView);

        void dismissDialog();

        void showCloseDialog();

        Context getViewContext();
    }

}
