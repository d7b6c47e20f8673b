/*
 * Handles a chosen mark type. Types 1 and 2 are saved at once as an LPDotInfo through the live
 * room reached via the router; type 0 asks the router to open the custom-mark screen. The chosen
 * type is then reported to the room. Saves retry on errors or a non-zero errNo, using one counter
 * shared by all saves, and tell the view only on success or once the count reaches 3. Without a
 * router nothing is saved, navigated or reported, so setRouter must be called first.
 */
package com.baijiahulian.live.ui.markpoint;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPDotInfo;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;

public class MarkOptionMenuPresenter implements MarkOptionContract.Presenter {
    private MarkOptionContract.View view;
    private LiveRoomRouterListener routerListener;
    /**
     * Retries made since the last success or give-up. It is shared by every save this presenter
     * starts, so overlapping saves add to the same count.
     */
    private int saveCount = 0;

    public MarkOptionMenuPresenter(MarkOptionContract.View liveView) {
        this.view = liveView;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }

    /**
     * After this, saves, navigation and event reports are skipped, and a pending save's result no
     * longer triggers markDotSuccess.
     */
    @Override
    public void destroy() {
        routerListener = null;
    }

    @Override
    public void dismissControl() {
        if (routerListener != null) {
            routerListener.clearScreen();
        }
    }

    /**
     * Values other than 0, 1 and 2 match no case but are still reported to the room.
     */
    @Override
    public void markPoint(@LPConstants.DotType int option, String customName) {
        switch (option) {
            case 1://重点知识
                setLiveDotInfo(customName, 1);
                break;
            case 2://没有听懂
                setLiveDotInfo(customName, 2);
                break;
            case 0://自定义
                if (routerListener != null) {
                    routerListener.navigateToCustomDot();
                }
                break;
        }

        if (routerListener != null) {
            // Reported for every option, after the save or navigation has been started.
            routerListener.getLiveRoom().markDotTypeEvent(option);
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
     * router's session and the given title. The dot type becomes the title type string; for
     * example 2 becomes "2".
     */
    private void setLiveDotInfo(final String title, @LPConstants.DotType int dotTyp) {
        if (routerListener != null) {
            LPDotInfo liveDotInfo = new LPDotInfo();
            liveDotInfo.partnerId = routerListener.getLiveRoom().getPartnerId();
            liveDotInfo.roomId = routerListener.getLiveRoom().getRoomId();
            liveDotInfo.title = title;
            liveDotInfo.userNumber = routerListener.getLiveRoom().getCurrentUser().getNumber();
            liveDotInfo.titleType = String.valueOf(dotTyp);
            liveDotInfo.sessionId = routerListener.getSession();
            routerListener.getLiveRoom().setLiveDotInfo(liveDotInfo).subscribe(new LPErrorPrintSubscriber<LPShortResult>() {
                @Override
                public void onError(Throwable e) {
                    // Trace of repeated errors: the first error sends again with the count at 1
                    // and the second with the count at 2. The third sends a fourth request and the
                    // count becomes 3, so the view gets the failure and the count returns to 0.
                    // The fourth request's result is then handled like any other.
                    if (saveCount < 3) {
                        saveCount++;
                        setLiveDotInfo(title, dotTyp);
                        if (saveCount == 3) {
                            if (view != null) {
                                view.saveCustomDotFail(0, e.toString());
                            }
                            saveCount = 0;
                        }
                    }

                }

                @Override
                public void call(LPShortResult lpShortResult) {
                    if (lpShortResult.errNo == 0) {
                        // Success resets the count, so the next save starts with a fresh retry
                        // budget.
                        saveCount = 0;
                        if (view != null) {
                            view.saveCustomDotSuss();
                        }
                        if (routerListener != null) {
                            routerListener.markDotSuccess();
                        }

                    } else {
                        // A non-zero errNo takes the same retry path as a thrown error. On give-up
                        // the view gets the server's errNo and message.
                        if (saveCount < 3) {
                            saveCount++;
                            setLiveDotInfo(title, dotTyp);
                            if (saveCount == 3) {
                                if (view != null) {
                                    view.saveCustomDotFail(lpShortResult.errNo, lpShortResult.message);
                                }
                                saveCount = 0;
                            }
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
