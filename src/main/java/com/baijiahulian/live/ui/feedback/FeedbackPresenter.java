/*
 * Connects the feedback view to the live room through the router. The router is set after
 * construction via setRouter and must be a LiveRoomRouterListener. Without it, the phone lookup
 * returns "", keyboard and click-report requests are skipped and submit does nothing. Submit
 * builds an LPFeedbackInfo and forwards the network subscriber's loading, failure and success
 * callbacks to the view, each guarded because destroy clears the view.
 */
package com.baijiahulian.live.ui.feedback;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPFeedbackInfo;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.utils.LPNetWorkSubscribe;

import java.util.HashMap;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    private FeedbackContract.View mView;
    private LiveRoomRouterListener mRouterListener;

    public FeedbackPresenter(FeedbackContract.View view) {
        this.mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    /**
     * Clears both references, so network callbacks that arrive later reach no view.
     */
    @Override
    public void destroy() {
        mView = null;
        mRouterListener = null;
    }

    @Override
    public void setRouter(BaseRouter router) {
        mRouterListener = (LiveRoomRouterListener) router;
    }

    /**
     * Returns the course title from the room's extra info, or "" when the router, the room
     * parameter or the extra info is null.
     */
    private String getClazzInfo() {
        if (null != mRouterListener && mRouterListener.getRoomParam() != null && mRouterListener.getRoomParam().lPExtraInfo != null) {
            return mRouterListener.getRoomParam().lPExtraInfo.courseTitle;
        }
        return "";

    }

    @Override
    public String getPhoneNumber() {
        return mRouterListener != null ? mRouterListener.getPhoneNumber() : "";
    }

    @Override
    public void showInput(LPConstants.InputType type, String text) {
        if (mRouterListener != null) {
            mRouterListener.showKeyBoardInput(type, text);
        }
    }

    /**
     * Sends the given id as info_type, with live_type fixed to "0"; skipped when there is no
     * router or room.
     */
    @Override
    public void commonClickReport(String id) {
        if (mRouterListener != null && mRouterListener.getLiveRoom() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("info_type", id);
            params.put("live_type", "0");
            mRouterListener.getLiveRoom().commonClickReport(params);
        }
    }

    @Override
    public void submitFeedback(String phaseNo, String content) {
        if (mRouterListener == null) {
            return;
        }

        LPFeedbackInfo info = new LPFeedbackInfo();
        info.content = content;
        info.clazzInfo = getClazzInfo();
        info.telephone = phaseNo;
        info.partnerId = mRouterListener.getLiveRoom().getPartnerId();
        info.roomId = String.valueOf(mRouterListener.getLiveRoom().getRoomId());

        // The returned subscription is not stored; callbacks that fire after destroy find mView
        // null and are dropped.
        mRouterListener.getLiveRoom().submitFeedback(info).subscribe(new LPNetWorkSubscribe<LPShortResult>() {

            @Override
            public void onDismissLoading() {
                if (mView != null) {
                    mView.onDismissLoading();
                }
            }

            @Override
            public void onFailed(long code, String msg) {
                if (mView != null) {
                    mView.onSubmitFailed(code, msg);
                }
            }

            @Override
            public void onShowLoading() {
                if (mView != null) {
                    mView.onShowLoading();
                }
            }

            @Override
            public void onSuccess(LPShortResult result) {
                if (mView != null) {
                    mView.onSubmitSuccess();
                }
            }
        });
    }

}
