/*
 * Connects the settings view to the live room's recorder (up link and capture resolution) and
 * player (down link). setRouter must be called first: it casts the router to
 * LiveRoomRouterListener and caches the recorder and player of its live room. subscribe then
 * pushes the current link types and resolution to the view. Each set* call asks the recorder or
 * player to switch and reports success or failure to the view, and destroy nulls all references.
 */
package com.baijiahulian.live.ui.pruesetting;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.util.Precondition;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPRecorder;

public class PrueSettingPresenter implements PrueSettingContract.Presenter {


    private PrueSettingContract.View mView;
    private LPRecorder mRecorder;
    private LPPlayer mPlayer;
    private LiveRoomRouterListener mRouterListener;

    public PrueSettingPresenter(PrueSettingContract.View view) {
        this.mView = view;
    }

    @Override
    public void destroy() {
        mRecorder = null;
        mRouterListener = null;
        mPlayer = null;
        mView = null;
    }

    /**
     * The view shows TCP only when setLinkType returns true; on false the old selection stays and
     * an error toast appears instead.
     */
    @Override
    public void setDownLinkTCP() {
        if (mPlayer.setLinkType(LPConstants.LPLinkType.TCP)) {
            mView.showDownLinkTCP();
        } else {
            mView.showSwitchLinkTypeError();
        }
    }

    @Override
    public void setDownLinkUDP() {
        if (mPlayer.setLinkType(LPConstants.LPLinkType.UDP)) {
            mView.showDownLinkUDP();
        } else {
            mView.showSwitchLinkTypeError();
        }
    }

    @Override
    public void setRouter(BaseRouter router) {
        // Throws ClassCastException if the router is of any other type.
        mRouterListener = (LiveRoomRouterListener) router;
        mRecorder = mRouterListener.getLiveRoom().getRecorder();
        mPlayer = mRouterListener.getLiveRoom().getPlayer();
    }

    @Override
    public void setUpLinkTCP() {
        if (mRecorder.setLinkType(LPConstants.LPLinkType.TCP)) {
            mView.showUpLinkTCP();
        } else {
            mView.showSwitchLinkTypeError();
        }
    }

    @Override
    public void setUpLinkUDP() {
        if (mRecorder.setLinkType(LPConstants.LPLinkType.UDP)) {
            mView.showUpLinkUDP();
        } else {
            mView.showSwitchLinkTypeError();
        }
    }

    @Override
    public void setVideoDefinitionChanged(LPConstants.LPResolutionType chooseDefinition) {
        mRecorder.setCaptureVideoDefinition(chooseDefinition);
        mView.onVideoDefinitionChanged(chooseDefinition);
    }

    @Override
    public void subscribe() {
        // Guards that setRouter has run before the recorder and player are read.
        Precondition.checkNotNull(mRouterListener);
        // Any link type other than TCP is shown as UDP, both here and for the player below.
        if (mRecorder.getLinkType() == LPConstants.LPLinkType.TCP) {
            mView.showUpLinkTCP();
        } else {
            mView.showUpLinkUDP();
        }

        if (mPlayer.getLinkType() == LPConstants.LPLinkType.TCP) {
            mView.showDownLinkTCP();
        } else {
            mView.showDownLinkUDP();
        }

        mView.onVideoDefinitionChanged(mRecorder.getVideoDefinition());
    }

    @Override
    public void unSubscribe() {

    }
}
