/*
 * Pairs the pop-up web dialog's view, which reports the iframe window size, with its presenter,
 * which supplies URL parameters and passes reports, exit requests and page data on to the live
 * room.
 */
package com.baijiahulian.live.ui.webDialog;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.google.gson.JsonObject;
import com.zenberix.livecore.models.LPChatExtension;

/**
 * 契约接口
 */

public interface PopWebDialogContract {

    interface View extends BaseView<Presenter> {

        int getIFrameHeight();

        int getIFrameWidth();
    }

    /**
     * Each action is meant to reach the live room; the shown implementation drops it silently once
     * no router is set.
     */
    interface Presenter extends BasePresenter {

        String getPublicParams();

        void linkReport(String event);

        void saveRoomNumber();

        public void showExit();

        public void extensionChange(LPChatExtension lpChatExtension);

        void commonDataCallBack(JsonObject jsonObject);
    }
}
