/*
 * Reports the result of a free call-service request to a listener given at construction. start
 * subscribes to call-service responses on the main thread, requestFreeCall sends the request with
 * the current user and room ids, and stop releases the subscription. A response code of 0 counts
 * as success; any other code is a failure.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiahulian.liveplayer.utils.LPRxUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPFreeCallViewModel extends LPBaseViewModel {
    public interface LPFreeCallListener{
        void callSuccess();
        void callFail();
    }

    private Subscription subscriptionFreeCall;
    private LPFreeCallListener listener;

    public LPFreeCallViewModel(LPSDKContext LPSDKContext, LPFreeCallListener listener) {
        super(LPSDKContext);
        this.listener = listener;
    }

    public void start() {
        // start must run before requestFreeCall so the reply is received; calling start twice
        // replaces the stored subscription without releasing the first.
        subscriptionFreeCall = getLPSDKContext().getRoomServer().getObservableOfCallService().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPResRoomCodeOnlyModel>() {
            @Override
            public void call(LPResRoomCodeOnlyModel lpResRoomCodeOnlyModel) {
                if (lpResRoomCodeOnlyModel.code == 0) {
                    listener.callSuccess();
                } else {
                    listener.callFail();
                }
            }
        });
    }

    /**
     * After stop, later responses no longer reach the listener.
     */
    public void stop() {
        LPRxUtils.unSubscribe(subscriptionFreeCall);
    }

    /**
     * Sends the current user's number and id and the room id as a string.
     */
    public void requestFreeCall() {
        getLPSDKContext().getRoomServer().requestServiceCall(
                getLPSDKContext().getCurrentUser().number, getLPSDKContext().getCurrentUser().userId,
                String.valueOf(getLPSDKContext().getRoomInfo().roomId));
    }
}
