/*
 * Pairs the extra menu view with its presenter. The dialog calls the presenter to switch upload or
 * download transport or to report clicks. The presenter answers through the show methods with the
 * new state or an error.
 */
package com.baijiahulian.live.ui.extramenu;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.context.LPConstants;

public interface ExtraMenuContract {
    interface View extends BaseView<Presenter>{
        void onVideoDefinitionChanged(LPConstants.LPResolutionType resolutionType);

        void showUpLinkTCP();

        void showUpLinkUDP();

        void showDownLinkTCP();

        void showDownLinkUDP();

        /**
         * Called when the recorder or player refuses a link type change.
         */
        void showSwitchLinkTypeError();
    }

    interface Presenter extends BasePresenter{
        void commonClick(String type);

        void setUpLinkTCP();

        void setUpLinkUDP();

        void setDownLinkTCP();

        void setDownLinkUDP();

        void setVideoDefinitionChanged(LPConstants.LPResolutionType resolutionType);

        void onEventReport(String eventId);
    }
}
