/*
 * Pairs the settings dialog with a presenter that applies the video definition and a TCP or UDP
 * choice for each direction. The view gets one callback per resulting state and a separate error
 * callback when a link switch fails.
 */
package com.baijiahulian.live.ui.pruesetting;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.context.LPConstants;

/**
 * Contract between the room settings dialog and its presenter: the presenter switches the video
 * definition and the uplink and downlink transport, and the view reflects the result.
 */
public interface PrueSettingContract {
    interface View extends BaseView<Presenter> {
        /**
         * Receives the definition that was applied, so the dialog can mark it.
         */
        void onVideoDefinitionChanged(LPConstants.LPResolutionType resolutionType);

        void showUpLinkTCP();

        void showUpLinkUDP();

        void showDownLinkTCP();

        void showDownLinkUDP();

        void showSwitchLinkTypeError();
    }

    interface Presenter extends BasePresenter {
        void setUpLinkTCP();

        void setUpLinkUDP();

        void setDownLinkTCP();

        void setDownLinkUDP();

        void setVideoDefinitionChanged(LPConstants.LPResolutionType resolutionType);
    }
}
