/*
 * Queues notifications and shows them one at a time through an LPNotificationToast on a
 * three-second timer. addNotification filters new entries by type. start runs the timer that
 * drains the queue on the Android main thread. stop hides the toast, cancels the timer and empties
 * the queue. The queue is the only state shared between callers of addNotification and the timer
 * callback, and it is a LinkedBlockingQueue, a thread-safe queue.
 */
package com.baijiahulian.liveplayer.manager;

import android.content.Context;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.zenberix.livecore.manager.LPNotificationToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPNotificationManager {
    private BlockingQueue<LPNotification> queue = new LinkedBlockingQueue<>();
    private Context mContext;
    LPNotificationToast mLPNotificationToast;
    Subscription mSubscription;

    public LPNotificationManager(Context context) {
        this.mContext = context;
        this.mLPNotificationToast = new LPNotificationToast(mContext);
    }

    /**
     * Keeps at most one pending notification per type: if one of the same type is already queued,
     * the new one is dropped. The exception is a Finish that arrives while a Start is queued,
     * which removes that Start so neither is shown. For example, with queue [Start A], adding
     * Finish A leaves the queue empty.
     */
    public void addNotification(LPNotification noti) {
        if (!queue.contains(noti)) {
            boolean isHave = false;
            for (LPNotification notification : queue) {
                if (notification.type == noti.type) {
                    if (notification.status == LPConstants.LPNotificationStatusType.Start && noti.status == LPConstants.LPNotificationStatusType.Finish) {
                        queue.remove(notification);
                    }
                    isHave = true;
                    break;
                }
            }

            if (!isHave) {
                queue.add(noti);
            }
        }
    }

    public void start() {
        // Fires at once and then every 3 seconds, taking at most one notification per tick, so
        // each shown notification stays up until the next tick replaces it or hides the toast
        // because the queue is empty.
        mSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        try {
                            // Waits at most 10 ms rather than blocking, since this callback runs
                            // on the main thread.
                            LPNotification noti = queue.poll(10, TimeUnit.MILLISECONDS);
                            if (noti != null) {
                                mLPNotificationToast.show(noti.content, -1);
                            } else {
                                mLPNotificationToast.hide();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Pending notifications are discarded, so after a later start nothing queued before stop is
     * shown.
     */
    public void stop() {
        mLPNotificationToast.hide();
        LPRxUtils.unSubscribe(mSubscription);
        if (queue != null) {
            queue.clear();
        }
    }
}
