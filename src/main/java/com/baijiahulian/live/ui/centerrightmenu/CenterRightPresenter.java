/*
 * Implements the right-menu presenter by forwarding each query and action to the
 * LiveRoomRouterListener given to setRouter and to its live room. Before a router is set, the
 * boolean queries return false, the client type falls back to Gaotu, and the actions do nothing.
 * subscribe, unSubscribe and destroy are empty.
 */
package com.baijiahulian.live.ui.centerrightmenu;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;

/**
 * desc:#右侧边栏菜单#支持点击、更新视图。
 */
public class CenterRightPresenter implements CenterRightContract.Presenter  {

    private CenterRightContract.View view;
    private LiveRoomRouterListener routerListener;

    public CenterRightPresenter(CenterRightContract.View view){
        this.view = view;
    }

    /**
     * The router has to be a LiveRoomRouterListener; any other BaseRouter makes this cast throw
     * ClassCastException.
     */
    @Override
    public void setRouter(BaseRouter router) {
        this.routerListener = (LiveRoomRouterListener) router;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean getIsClassStart() {
        return (routerListener != null && routerListener.getLiveRoom().isClassStarted());
    }

    @Override
    public void prepareMark() {
        // Shows the mark option through the router first, then records the mark event on the live
        // room.
        if(routerListener != null){
            routerListener.showMarkOption();
            routerListener.getLiveRoom().markDotEvent();
        }
    }

    @Override
    public boolean getCloudRecordStatus() {
        return routerListener != null && routerListener.getLiveRoom().getCloudRecordStatus();
    }

    @Override
    public boolean isParentRoom() {
        return routerListener != null && routerListener.getLiveRoom().isParentRoom();
    }

    @Override
    public void clearScreen() {
        if(routerListener != null){
            routerListener.clearScreen();
        }
    }

    @Override
    public LiveSDKWithUI.LPClientType getClientType() {
        // Without a router the result is Gaotu, so the fragment's refreshState, which needs Gsx,
        // leaves the mark container untouched.
        return (routerListener != null) ? routerListener.getClientType() : LiveSDKWithUI.LPClientType.Gaotu;
    }

    @Override
    public void onEventReport(String event) {
        if(routerListener != null ){
            routerListener.onClickEvent(event);
        }
    }

    @Override
    public void repeatDotAction() {

        // Records a repeated mark on the live room; the fragment calls this when a mark tap falls
        // inside its cooldown.
        if(routerListener != null){
            routerListener.getLiveRoom().markDotTypeRepeatEvent();
        }
    }

    @Override
    public void snapshot() {
        if(routerListener != null){
            // Passes a fixed tag string to the router's snapshot.
            routerListener.snapshot("gaotu");
        }
    }
}
