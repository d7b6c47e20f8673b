/*
 * Runs the SDK's initial task queue before entering the room and reports progress and errors to an
 * init-screen callback interface. The SDK context builds the queue with this object as its
 * listener, so start, restart and resume drive it while the listener methods count finished tasks,
 * decide whether to pause on an error and, on completion, navigate to the main screen. A 10-second
 * timer on the main thread shows a timeout unless it is cancelled by a handled network, server or
 * full-room error, by completion, or by onDestroy.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.utils.LPError;
import com.baijiahulian.liveplayer.utils.LPLogger;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.utils.LPSDKTaskQueue;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPLaunchViewModel extends LPBaseViewModel implements LPSDKTaskQueue.LPTaskQueueListener {

    /**
     * Successful tasks since the queue last started; it is reset in onTaskQueueShouldStart, so a
     * restart counts from 1 again.
     */
    private int initSteps;
    private int totalSteps;

    private LPSDKTaskQueue lpTaskQueue;
    private LPInitFragmentInterface lpInitFragmentInterface;
    private Subscription timeExceedSubscription;

    public LPLaunchViewModel(final LPSDKContext sdkContext, final LPInitFragmentInterface lpInitFragmentInterface) {
        super(sdkContext);
        this.lpInitFragmentInterface = lpInitFragmentInterface;
        lpTaskQueue = getLPSDKContext().createInitialTaskQueue(this);
        // Read once here, so it stays the task count of the queue as created.
        totalSteps = lpTaskQueue.getTaskCount();
    }

    //开始执行初始化任务队列
    public void start() {
        if (lpTaskQueue != null) {
            lpTaskQueue.start();
        }
    }

    //断开连接后重新执行任务队列
    public void restart() {
        // Both servers are disconnected before the queue reruns its tasks.
        getLPSDKContext().getRoomServer().disconnect();
        getLPSDKContext().getChatServer().disconnect();

        if (lpTaskQueue != null) {
            lpTaskQueue.restart();
        }
    }

    //继续操作
    public void resume() {
        if (lpTaskQueue != null) {
            lpTaskQueue.resume();
        }

        // A new timer is armed only when none is pending, so repeated resume calls don't stack
        // timeout callbacks.
        if (timeExceedSubscription == null || timeExceedSubscription.isUnsubscribed()) {
            timeExceedSubscription = Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (lpInitFragmentInterface != null) {
                        lpInitFragmentInterface.showTimeExceeded();
                    }
                }
            });
        }
    }

    //任务队列开始时重置进度并开始超时计时
    @Override
    public void onTaskQueueShouldStart(LPSDKTaskQueue queue) {
        initSteps = 0;
        timeExceedSubscription = Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (lpInitFragmentInterface != null) {
                    lpInitFragmentInterface.showTimeExceeded();
                }
            }
        });
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    //返回是否需要暂停任务队列
    @Override
    public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue queue, LPSDKTaskQueue.TaskItem item) {
        boolean needPause = false;
        //没有错误信息的时候
        if (item.getError() == null) {
            if (lpInitFragmentInterface != null) {
                // The pre-increment reports the count including this task: the third successful
                // task shows 3.
                lpInitFragmentInterface.showLoadingPercent(++initSteps);
            }
        } else {
            LPError error = item.getError();
            LPLogger.e(error.getMessage());

            // Every error pauses the queue, with or without a callback interface.
            if (lpInitFragmentInterface == null) {
                needPause = true;
            } else {
                // Only these four codes cancel the timer; any other error code pauses the queue
                // but leaves the timer running, so the timeout view can still appear.
                if (error.getCode() == LPError.CODE_ERROR_NETWORK_FAILURE) {//无网络
                    LPRxUtils.unSubscribe(timeExceedSubscription);
                    lpInitFragmentInterface.showNoNetwork();
                } else if (error.getCode() == LPError.CODE_ERROR_NETWORK_MOBILE) {//移动网络
                    LPRxUtils.unSubscribe(timeExceedSubscription);
                    lpInitFragmentInterface.showMobileNetwork();
                } else if (error.getCode() == LPError.CODE_ERROR_ROOMSERVER_FAILED) {//教室服务器异常
                    LPRxUtils.unSubscribe(timeExceedSubscription);
                    lpInitFragmentInterface.showRoomserverFailed();
                } else if (error.getCode() == LPError.CODE_ERROR_MAX_STUDENT) {
                    LPRxUtils.unSubscribe(timeExceedSubscription);
                    lpInitFragmentInterface.showStudentFull();
                }
                needPause = true;
            }
        }
        return needPause;
    }

    @Override
    public void onTaskQueueFinished(LPSDKTaskQueue queue) {
        LPRxUtils.unSubscribe(timeExceedSubscription);
        //上报打点
        getLPSDKContext().getHubbleManager().enterRoom("0");

        //跳转到main界面
        if (lpInitFragmentInterface != null) {
            // Navigation is skipped when no callback interface was given, but the queue is stopped
            // either way.
            getRouterViewModel().navigateToMain();
        }
        lpTaskQueue.stop();
    }

    //退出
    public void onDestroy() {
        // Stops the queue if one exists and cancels any pending timeout.
        if (lpTaskQueue != null) {
            lpTaskQueue.stop();
        }
        LPRxUtils.unSubscribe(timeExceedSubscription);
    }

    public interface LPInitFragmentInterface {
        /**
         * Receives the number of tasks finished so far, which can be compared with getTotalSteps.
         */
        void showLoadingPercent(int steps);

        void showNoNetwork();

        void showMobileNetwork();

        void showTimeExceeded();

        void showRoomserverFailed();

        void showStudentFull();
    }
}
