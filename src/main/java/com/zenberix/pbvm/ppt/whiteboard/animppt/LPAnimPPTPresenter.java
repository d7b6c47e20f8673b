/*
 * Presenter side of the animated slide contract, holding the view, the room and a concurrent
 * string cache. start runs the subscription step. destroy passes the room-server subscription to
 * LPRxUtils.dispose, empties the cache and drops the view, room and cache references.
 */
package com.zenberix.pbvm.ppt.whiteboard.animppt;

import com.zenberix.pbvm.PBRoom;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;

public class LPAnimPPTPresenter implements LPAnimPPTContract.Presenter {

    private PBRoom liveRoom;
    private Disposable subscriptionOfRoomServer;
    private LPAnimPPTContract.View view;
    private ConcurrentHashMap<String, String> cache;

    public LPAnimPPTPresenter(LPAnimPPTContract.View view, PBRoom liveRoom){
        this.view = view;
        this.liveRoom = liveRoom;
        this.cache = new ConcurrentHashMap<>();
    }

    private void subscribeObservables() {
    }

    private void unSubscribeObservables() {
        LPRxUtils.dispose(subscriptionOfRoomServer);
    }

    @Override
    public void destroy() {

        unSubscribeObservables();

        cache.clear();
        // destroy must run at most once, since a second call would call clear on a null cache.
        cache = null;
        liveRoom = null;
        view = null;
    }

    @Override
    public void start(){
        subscribeObservables();
    }

    @Override
    public void onJSCallBack(String eventJson){

    }

}
