/*
 * Queues lecture notifications and shows them one at a time in a toast. addNotification filters
 * what enters the queue, start polls it every three seconds on the main thread, and stop hides the
 * toast, cancels the timer and empties the queue.
 */
package com.zenberix.livecore.manager;

import android.content.Context;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 上讲信息提醒处理Manager
 */

public class LPNotificationManager {
    private BlockingQueue<LPNotification> queue = new LinkedBlockingQueue<>();
    private Context mContext;
    LPNotificationToast mLPNotificationToast;
    Disposable mDispose;



    public LPNotificationManager(Context context) {
        this.mContext = context;
        mLPNotificationToast = new LPNotificationToast(mContext);
    }

    /**
     * An exact duplicate is ignored, and so is any notification whose type is already queued. If
     * the queued entry is Start and the new one is Finish, the Start is removed, so a finish
     * cancels its pending start and neither is shown.
     */
    public void addNotification(LPNotification notification){
        if(queue.contains(notification)) return;
        boolean isNew = true;
        for(LPNotification n : queue){
            if(n.type == notification.type){
                if(n.status == LPConstants.LPNotificationStatusType.Start && notification.status == LPConstants.LPNotificationStatusType.Finish){
                    queue.remove(n);
                }
                isNew = false;
                break;
            }
        }
        if(isNew){
            queue.add(notification);
        }
    }

    public void start(){
        // The timer ticks at once and then every 3 seconds, taking at most one notification per
        // tick. Each message therefore stays up for one interval, and an empty queue hides the
        // toast.
        mDispose = Observable.interval(0,3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                try {
                    // The timed poll waits at most 10 ms on the main thread instead of blocking
                    // it.
                    LPNotification n = queue.poll(10, TimeUnit.MILLISECONDS);
                    if(n!=null){
                        mLPNotificationToast.show(n.content, -1);
                    }else{
                        mLPNotificationToast.hide();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void stop(){
        mLPNotificationToast.hide();
        LPRxUtils.unSubscribe(mDispose);
        if(queue!=null) queue.clear();
    }
}
