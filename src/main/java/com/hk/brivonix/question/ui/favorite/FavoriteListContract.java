/*
 * Pairs the view calls the presenter needs, a context and a loading indicator, with the
 * presenter's detail request and teardown.
 */
package com.hk.brivonix.question.ui.favorite;

import android.content.Context;

class FavoriteListContract {

    interface View {

        Context getCurrentContext();

        void showLoading();

        void hideLoading();
    }

    interface Presenter {

        void requestDetail(int sourceType, String minorId, String sourceId);

        void destroy();
    }
}
