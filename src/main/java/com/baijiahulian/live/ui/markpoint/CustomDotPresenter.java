/*
 * Turns a custom mark title into an LPDotInfo and submits it through the live room reached via the
 * router, then tells the view how it went. saveCustomDot, onEventReport and dismissControl are
 * each skipped while the router is null, so setRouter must run first. A thrown error or a rejected
 * save goes to saveCustomDotFail. An accepted save goes to saveCustomDotSuss and then triggers the
 * room's custom-save event and the router's markDotSuccess.
 */
package com.baijiahulian.live.ui.markpoint;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.models.LPDotInfo;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;

public class CustomDotPresenter implements CustomDotContract.Presenter {
    private CustomDotContract.View view;
    private LiveRoomRouterListener routerListener;

    public CustomDotPresenter(CustomDotContract.View liveView) {
        this.view = liveView;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void destroy() {
        // Nulling both makes the callbacks of a save that is still in flight do nothing.
        routerListener = null;
        view = null;
    }

    @Override
    public void dismissControl() {
        if (routerListener != null) {
            routerListener.clearScreen();
        }
    }

    @Override
    public void onEventReport(String code) {
        if (routerListener != null) {
            routerListener.onClickEvent(code);
        }
    }

    /**
     * Builds the record from the room's partner and room ids, the current user's number, the
     * router's session and the given title, with title type 0.
     */
    @Override
    public void saveCustomDot(String title) {
        if (routerListener != null) {
            LPDotInfo liveDotInfo = new LPDotInfo();
            liveDotInfo.partnerId = routerListener.getLiveRoom().getPartnerId();
            liveDotInfo.roomId = routerListener.getLiveRoom().getRoomId();
            liveDotInfo.title = title;
            liveDotInfo.userNumber = routerListener.getLiveRoom().getCurrentUser().getNumber();
            liveDotInfo.titleType = String.valueOf(0);//目前固定传0
            liveDotInfo.sessionId = routerListener.getSession();
            routerListener.getLiveRoom().setLiveDotInfo(liveDotInfo).subscribe(new LPErrorPrintSubscriber<LPShortResult>() {
                @Override
                public void onError(Throwable e) {
                    // A thrown error reaches the view as errNo 0 and message "0", not as the
                    // exception text.
                    if (view != null) {
                        view.saveCustomDotFail(0, "0");
                    }
                }

                @Override
                public void call(LPShortResult lpShortResult) {
                    // errNo 0 means success. Any other value passes the server's errNo and message
                    // to the view.
                    if (lpShortResult.errNo == 0) {
                        if (view != null) {
                            view.saveCustomDotSuss();
                        }

                        // Checked again because destroy nulls the router and may have run while
                        // the request was pending.
                        if (routerListener != null) {
                            routerListener.getLiveRoom().customSaveEvent();
                            routerListener.markDotSuccess();
                        }

                    } else {
                        if (view != null) {
                            view.saveCustomDotFail(lpShortResult.errNo, lpShortResult.message);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setRouter(BaseRouter router) {
        // Throws ClassCastException if the router is not a LiveRoomRouterListener.
        routerListener = (LiveRoomRouterListener) router;
    }
}
