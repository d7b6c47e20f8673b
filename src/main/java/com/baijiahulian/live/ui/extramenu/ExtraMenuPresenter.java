/*
 * Presenter behind the extra menu dialog. setRouter takes the live room's recorder for upload and
 * its player for download. subscribe shows their current link types, and each set method asks one
 * of them to switch, then reports success or failure to the view. Click reporting goes through the
 * router listener. setRouter must run before subscribe or any switch, because those use the cached
 * recorder and player without checks.
 */
package com.baijiahulian.live.ui.extramenu;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.util.Precondition;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPRecorder;

import java.util.HashMap;

public class ExtraMenuPresenter implements ExtraMenuContract.Presenter {
    private ExtraMenuContract.View mView;
    private LiveRoomRouterListener mRouterListener;
    private LPRecorder mRecorder;
    private LPPlayer mPlayer;

    public ExtraMenuPresenter(ExtraMenuContract.View view){
        mView = view;
    }


    @Override
    public void commonClick(String click_type) {
        // Skipped when no router is set or the router has no live room. The click type goes under
        // info_type, with live_type fixed to 0.
        if(mRouterListener != null && mRouterListener.getLiveRoom() != null){
            HashMap<String, String> map = new HashMap<>();
            map.put("info_type", click_type);
            map.put("live_type", "0");
            mRouterListener.getLiveRoom().commonClickReport(map);

        }
    }

    @Override
    public void destroy() {
        mRecorder = null;
        mRouterListener = null;
        mPlayer = null;
        mView = null;
    }

    @Override
    public void onEventReport(String eventId) {
        if(mRouterListener != null){
            mRouterListener.onClickEvent(eventId);
        }
    }

    @Override
    public void setDownLinkTCP() {
        // The view is updated only when setLinkType reports success, so on failure the footer
        // keeps its old selection.
        if(mPlayer.setLinkType(LPConstants.LPLinkType.TCP)){
            mView.showDownLinkTCP();
        }else{
            mView.showSwitchLinkTypeError();
        }
    }

    @Override
    public void setDownLinkUDP() {
        if(mPlayer.setLinkType(LPConstants.LPLinkType.UDP)){
            mView.showDownLinkUDP();
        }else{
            mView.showSwitchLinkTypeError();
        }
    }

    @Override
    public void setRouter(BaseRouter router) {
        // The router must be a LiveRoomRouterListener that has a live room, or the cast or the
        // lookups fail.
        mRouterListener = (LiveRoomRouterListener) router;
        mRecorder = mRouterListener.getLiveRoom().getRecorder();
        mPlayer = mRouterListener.getLiveRoom().getPlayer();
    }

    @Override
    public void setUpLinkTCP() {
        if(mRecorder.setLinkType(LPConstants.LPLinkType.TCP)){
            mView.showUpLinkTCP();
        }else{
            mView.showSwitchLinkTypeError();
        }
    }

    @Override
    public void setUpLinkUDP() {
        if(mRecorder.setLinkType(LPConstants.LPLinkType.UDP)){
            mView.showUpLinkUDP();
        }else{
            mView.showSwitchLinkTypeError();
        }
    }

    @Override
    public void setVideoDefinitionChanged(LPConstants.LPResolutionType resolutionType) {
        // Only forwards the resolution to the recorder; the view is not updated.
        mRecorder.setCaptureVideoDefinition(resolutionType);
    }

    @Override
    public void subscribe() {
        Precondition.checkNotNull(mRouterListener);
        // Any link type other than TCP is shown as UDP.
        if(mRecorder.getLinkType() == LPConstants.LPLinkType.TCP){
            mView.showUpLinkTCP();
        }else{
            mView.showUpLinkUDP();
        }

        if(mPlayer.getLinkType() == LPConstants.LPLinkType.TCP){
            mView.showDownLinkTCP();
        }else{
            mView.showDownLinkUDP();
        }

    }

    @Override
    public void unSubscribe() {

    }
}
