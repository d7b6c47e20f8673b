/*
 * Declares the bottom menu's view and presenter pair. The fragment implements View and forwards
 * taps to Presenter, which answers room-state queries and passes actions to its router. View adds
 * nothing to BaseView, so the view reaches its presenter only through the inherited setPresenter.
 */
package com.baijiahulian.live.ui.bottomMenu;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;

import java.util.HashMap;

public class BottomMenuContract {
    public interface View extends BaseView<Presenter> {

    }

    public interface Presenter extends BasePresenter {

        void navigateToZiXun(String id);

        void navigateToGsxRank(String id);

        void navigateToHelper();

        void clearRoomScreen();

        boolean hasConsultListener();

        boolean isRankShow();

        void snapshot(String way);

        void showMessageInput();

        void refreshRoom();

        boolean getIsClassStart();

        boolean getCloudRecordStatus();

        void prepareMark();

        void repeatDotAction();

        /**
         * True once a router is attached; the fragment opens the message input only when this
         * holds.
         */
        boolean checkStatus();

        void chatOpenOrCloseOption(boolean open);

        boolean isAllForbidden();

        boolean isForbiddenByTeacher();

        void onClickEvent(String action);

        void commonClickReport(HashMap<String, String> params);

        LiveSDKWithUI.LPClientType getClientType();

        boolean isParentRoom();
    }
}
