/*
 * Links the chapter tab to its presenter. requestYear fetches year options, and refreshYear hands
 * them back to the view.
 */
package com.hk.brivonix.question.ui.wrong;

import android.content.Context;

import com.hk.brivonix.question.model.WrongOptionItemModel;

class WrongSetChapterContract {

    interface View {

        Context getCurrentContext();

        void showLoading();

        void hideLoading();

        void refreshYear(WrongOptionItemModel[] items);
    }

    interface Presenter {

        void requestYear();

        void destroy();
    }
}
