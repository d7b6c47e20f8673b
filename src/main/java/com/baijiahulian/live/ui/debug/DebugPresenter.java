/*
 * Connects the debug view to the live room reached through the router. subscribe opens three
 * streams, data messages plus room server and chat notifications, observes them on the Android
 * main thread, and forwards each string to the view, with both notification streams landing in the
 * same control list. setRouter must run before subscribe or getTeacherMediaModel, since both read
 * the room through the router. unSubscribe disposes the streams, and destroy drops the view and
 * router so late events are ignored.
 */
package com.baijiahulian.live.ui.debug;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DebugPresenter implements  DebugContract.Presenter{
    private LiveRoomRouterListener liveRoomRouterListener;
    private DebugContract.View mView;
    private Disposable subscriptionOfHubbleData;
    private Disposable subscriptionOfRoomServerMessageControl;
    private Disposable subscriptionOfChatMessageControl;
    public DebugPresenter(DebugContract.View view) {
        mView=view;
    }

    @Override
    public void back() {
        // Leaving the debug screen is done by asking the router to hide the debug button.
        if(liveRoomRouterListener!=null){
            liveRoomRouterListener.hideDebugBtn();
        }
    }

    @Override
    public void destroy() {
        if(liveRoomRouterListener!=null){
            liveRoomRouterListener=null;
        }
        if(mView!=null){
            mView=null;
        }
    }

    @Override
    public IMediaModel getTeacherMediaModel() {
        // Searches the speak queue only when the teacher, the queue model, its list and the
        // teacher id all exist; otherwise null is returned.
        if( liveRoomRouterListener.getLiveRoom().getTeacherUser()!=null&&liveRoomRouterListener.getLiveRoom().getSpeakQueueVM()!=null&&liveRoomRouterListener.getLiveRoom().getSpeakQueueVM().getSpeakQueueList()!=null &&liveRoomRouterListener.getLiveRoom().getTeacherUser().getUserId()!=null){
            for( IMediaModel mediaModel: liveRoomRouterListener.getLiveRoom().getSpeakQueueVM().getSpeakQueueList()){
                // The first queued media whose user id equals the teacher's id is returned; with
                // no match the loop ends and the result is null.
                if(mediaModel.getUser().getUserId().equals(liveRoomRouterListener.getLiveRoom().getTeacherUser().getUserId())){
                    return mediaModel;
                }
            }

        }
        return null;
    }

    @Override
    public void setRouter(BaseRouter router) {
        // The router must be a LiveRoomRouterListener; any other type fails the cast.
        liveRoomRouterListener=(LiveRoomRouterListener) router;
    }
    @Override
    public void subscribe() {
        subscriptionOfHubbleData =liveRoomRouterListener.getLiveRoom().getDebugVM().getObservableOfHubbleData()
                  .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LPErrorPrintSubscriber<String>() {
                    @Override
                    public void call(String s) {
                        // After destroy the view is null, so events still in flight are dropped.
                        if(mView!=null){
                            mView.notifyHubbleDataAdded(s);
                        }
                    }
                });
        subscriptionOfRoomServerMessageControl =liveRoomRouterListener.getLiveRoom().getDebugVM().getReplaySubjectOfAllNotify().observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new LPErrorPrintSubscriber<String>() {
                    @Override
                    public void call(String s) {
                        if(mView!=null){
                            mView.notifyMessageControlAdded(s);
                        }
                    }
                });
        subscriptionOfChatMessageControl = liveRoomRouterListener.getLiveRoom().getChatVM().getReplaysubjectAllNotify().observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new LPErrorPrintSubscriber<String>() {
                    @Override
                    public void call(String s) {
                        if(mView!=null){
                            mView.notifyMessageControlAdded(s);
                        }
                    }
                });
    }
    @Override
    public void unSubscribe() {
        LPRxUtils.unSubscribe(subscriptionOfHubbleData);
        LPRxUtils.unSubscribe(subscriptionOfRoomServerMessageControl);
        LPRxUtils.unSubscribe(subscriptionOfChatMessageControl);
    }
}
