/*
 * Connects a dot list view to the player controller. Seek and delete requests, dot list lookups
 * and click statistics are forwarded to the router that setRouter stores, cast to
 * ControllerComponent. Each method first checks that a router has been set. Without one, actions
 * do nothing and the list getters return a new empty LinkedList. Delete results come back through
 * a PBDotDeleteListener and reach the view only while destroy has not cleared it. Dismissing the
 * list asks the router to show the controller again.
 */
package com.zenberix.playback.dotlist;

import android.content.Context;
import android.os.Bundle;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.playback.model.PBDotModel;
import com.zenberix.playback.ui.component.controller.ControllerComponent;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.playback.ui.listener.PBDotDeleteListener;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

import java.util.LinkedList;
import java.util.List;

public class PBDotListPresenter implements PBDotListContract.Presenter{

    private PBDotListContract.View view;
    private Context context;
    /**
     * Null until setRouter is called, and every forwarding method checks it before use.
     */
    private IComponent routerListener;

    public PBDotListPresenter(PBDotListContract.View view,Context context){
        this.view = view;
        this.context = context;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void setRouter(BaseRouter router) {
        // The router must implement IComponent, and most methods later cast it further to
        // ControllerComponent.
        this.routerListener = (IComponent) router;
    }

    @Override
    public void seekTo(int second, int position) {
        if(routerListener != null){
            ((ControllerComponent)routerListener).seekTo(second);
            // The current position is read after seekTo has been called, and is recorded with the
            // tapped list position.
            PBActionStatistics.getInstance().clickDotListToSeek(context,position, ((ControllerComponent) routerListener).getCurrentPosition());
        }
    }

    @Override
    public void seekTo(int second) {
        // Same seek as the two-argument form, without the statistics call.
        if(routerListener != null){
            ((ControllerComponent)routerListener).seekTo(second);
        }
    }

    @Override
    public void deleteDot(PBDotModel dotModel) {
        if(routerListener != null){
            ((ControllerComponent)routerListener).deletePoint(dotModel, new PBDotDeleteListener() {
                @Override
                public void deleteSuccess() {
                    if(view != null){
                        view.deleteDotSuccess();
                    }
                }

                @Override
                public void deleteFailed() {
                    if(view != null){
                        view.deleteDotFailed();
                    }
                }
            });
        }
    }

    @Override
    public List<PBDotModel> getStuDotList() {
        if(routerListener != null){
            return ((ControllerComponent)routerListener).getStuDotList();
        }
        // Without a router the caller gets an empty, mutable list instead of null.
        return new LinkedList<PBDotModel>();
    }

    @Override
    public List<PBDotModel> getTutorsDotList() {
        if(routerListener != null){
            return ((ControllerComponent)routerListener).getTutorsDotList();
        }
        return new LinkedList<PBDotModel>();
    }

    @Override
    public void deleteAction(int position) {
        if(routerListener != null){
            // Records only a statistics event; the delete itself goes through deleteDot.
            PBActionStatistics.getInstance().clickToDeleteDotList(context, position, ((ControllerComponent)routerListener).getCurrentPosition());
        }
    }

    @Override
    public void deleteListOk(int position) {
        if(routerListener != null){
            PBActionStatistics.getInstance().clickToDeleteDotListOK(context,position, ((ControllerComponent) routerListener).getCurrentPosition());
        }
    }

    @Override
    public void onEventReport(String event) {
        if(routerListener != null){
            ((ControllerComponent) routerListener).onClickEvent(event);
        }
    }

    @Override
    public void onDismiss(){
        if(routerListener != null) {
            Bundle mBundle = BundlePool.obtain();
            // An empty bundle from BundlePool goes with the show-controller request.
            routerListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER, mBundle);
        }
    }

    @Override
    public void destroy() {
        // Only the view is released; the router reference stays set.
        this.view = null;
    }

}
