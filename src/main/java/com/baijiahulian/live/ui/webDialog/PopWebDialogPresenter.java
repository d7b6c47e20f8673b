/*
 * Thin bridge from the dialog view to the live room's router: each call checks that a router is
 * set and forwards to it. setRouter must run first, and after destroy every call does nothing,
 * with getPublicParams returning an empty string.
 */
package com.baijiahulian.live.ui.webDialog;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.google.gson.JsonObject;
import com.zenberix.livecore.models.LPChatExtension;

/**
 * 随堂测Presenter
 */

public class PopWebDialogPresenter implements PopWebDialogContract.Presenter {
    private LiveRoomRouterListener liveRoomRouterListener;
    private PopWebDialogContract.View view;

    public PopWebDialogPresenter(PopWebDialogContract.View view) {
        this.view = view;
    }

    @Override
    public void setRouter(BaseRouter router) {
        // The router must be a LiveRoomRouterListener, or this cast throws ClassCastException.
        this.liveRoomRouterListener = (LiveRoomRouterListener) router;
    }

    @Override
    public void destroy() {
        // Clears both references. The router is checked first everywhere, so the now-null view is
        // never reached.
        liveRoomRouterListener = null;
        view = null;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public String getPublicParams() {
        if (liveRoomRouterListener != null) {
            // Passes the view's current iframe width and height as strings.
            return liveRoomRouterListener.getIFramePublicParams(String.valueOf(view.getIFrameWidth()), String.valueOf(view.getIFrameHeight()));
        }
        return "";
    }

    @Override
    public void linkReport(String action) {
        if (liveRoomRouterListener != null) {
            liveRoomRouterListener.iframeLinkReport(action);
        }
    }

    @Override
    public void saveRoomNumber() {
        if (liveRoomRouterListener != null) {
            liveRoomRouterListener.saveRoomNumber();
        }
    }

    @Override
    public void showExit() {
        if (liveRoomRouterListener != null) {
            liveRoomRouterListener.showExit();
        }
    }

    @Override
    public void extensionChange(LPChatExtension lpMessage) {
        if (liveRoomRouterListener != null) {
            liveRoomRouterListener.changeExtension(lpMessage);
        }
    }

    @Override
    public void commonDataCallBack(JsonObject data) {
        if (liveRoomRouterListener != null) {
            liveRoomRouterListener.commonDataCallBack(data);
        }
    }
}
