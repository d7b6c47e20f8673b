/*
 * Separates the top bar view, which shows the title, summary, announcement notices, share
 * visibility and video definition, from a presenter. The presenter supplies those values and turns
 * taps into router navigation.
 */
package com.baijiahulian.live.ui.topbar;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.imodels.IAnnouncementModel;

/**
 * 教室顶部栏：标题、简介、公告提醒，以及返回、分享、菜单、公告、设置的入口
 */
public interface TopBarContract {

    interface View extends BaseView<Presenter> {
        void setTitle(String title);

        void setSummary(String summary);

        void notifyNewAffice(IAnnouncementModel jsAffice);

        /**
         * Delivers the current definition to the view; TopBarPresenter calls it from
         * Presenter.getResolutionType.
         */
        void getResolutionType(LPConstants.LPResolutionType resolutionType);

        void showHideShare(boolean share);

        void release();
    }

    interface Presenter extends BasePresenter {
        void navigateToExit();

        void navigateToShare();

        void navigateToMenu();

        void navigateToAffiche();

        void navigateSettings();

        void onEventReport(String eventId);

        String getCurrentRoomId();

        void getResolutionType();
    }
}
