/*
 * Sends the feedback form to a server and relays the outcome back to the view. The router set
 * through setRouter acts as a gate: without it, clicks are not reported, keyboard requests are
 * dropped and submit does nothing, so setRouter must run first. submitFeedback builds a parameter
 * map from its arguments, the player's custom info and the device, posts it as JSON, and calls
 * onSubmitSuccess or onSubmitFailed on the view. destroy clears the view and router, and both
 * callbacks check the view, so a reply arriving afterwards is ignored.
 */
package com.zenberix.playback.feedback;

import android.content.Context;
import android.os.Bundle;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.convert.JsonConvert;
import com.valravia.android.zenberix_network.request.PostRequest;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.pbvm.utils.LPJsonUtils;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.playback.util.DeviceUtil;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.playback.util.PBConstants;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

import java.util.HashMap;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    private FeedbackContract.View mView;
    private IComponent mRouterListener;
    private Context mContext;

    public FeedbackPresenter(FeedbackContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void commonClick(String infoType) {
        if (mRouterListener != null) {
            // Reports a click event tagged with the given type code and a fixed live_type of "1".
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("info_type", infoType);
            hashMap.put("live_type", "1");
            /*埋点*/
            PBActionStatistics.getInstance().commonClickReport(mContext, hashMap);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void destroy() {
        mView = null;
        mRouterListener = null;
    }

    @Override
    public void setRouter(BaseRouter router) {
        // The router must also implement IComponent, otherwise this cast throws
        // ClassCastException.
        this.mRouterListener = (IComponent) router;
    }

    @Override
    public void showKeyboardInput(LPConstants.InputType type, String content) {
        if(mRouterListener != null){
            // Packs the input kind and the current text so the component handling the event can
            // open a keyboard prefilled with that text.
            Bundle bundle  = BundlePool.obtain();
            bundle.putSerializable("int_arg1", type);
            bundle.putString("int_arg2", content);
            mRouterListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_FEED_BACK_INPUT, bundle);
        }
    }

    @Override
    public void submitFeedback(String phone, String desc, String version) {
        if(mRouterListener == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // partnerId, roomId and title all come from the view's status getter, so its custom info
        // must be available when submitting.
        params.put("partnerId", String.valueOf(mView.getStatusGetter().getCustomInfo().partnerId));
        params.put("content", desc);
        params.put("telephone", phone);
        params.put("roomId", mView.getStatusGetter().getCustomInfo().curRoomNumber);
        params.put("classInfo", mView.getStatusGetter() == null ? "" : mView.getStatusGetter().getCustomInfo().title);
        // Joins brand, model and OS version; for example, brand "X", model "Y" and version "10"
        // give "X Y android10".
        params.put("deviceVersion", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel() + " android" + DeviceUtil.getSystemVersion());
        params.put("clientType", "4");
        params.put("type", "2");
        params.put("appVersion", version);

        // The player environment's type indexes the host table, so it must be a valid index into
        // HOST_FEED.
        int env = PlayerConstants.PLAYER_ENV.getType();
        OkCore
                .<String>post(PBConstants.HOST_FEED[env] + PBConstants.FEEDBACK_URL)
                .upJson(LPJsonUtils.toString(params))
                .converter(new JsonConvert<>(String.class))
                .execute(new OkResSubscribe<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if(mView != null) {
                            mView.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onFailed(long code, String msg) {
                        if(mView != null) {
                            mView.onSubmitFailed(code, msg);
                        }
                    }
                });
    }

    @Override
    public String getPhoneNumber() {
        // Returns an empty string, so the dialog's phone field starts empty.
        return "";
    }
}
