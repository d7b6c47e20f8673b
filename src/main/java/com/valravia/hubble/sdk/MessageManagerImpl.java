/*
 * Forwards each call asynchronously to the Hubble process service and retries calls that hit a
 * dead binder. Every public method except isBinderAlive wraps one IMessageManager call in a Task
 * and submits it to a static single-thread executor, so calls run one at a time on that thread in
 * submission order and the caller never sees the result or the error. When a Task fails with
 * DeadObjectException, it reports the error, asks HubbleStatisticsSDK to restart the Hubble
 * process and saves itself in the static pendingTasks list. sendPendingMessages, called on an
 * instance holding a live manager, points the saved tasks at that manager and submits them again.
 */
package com.valravia.hubble.sdk;

import android.os.DeadObjectException;
import android.os.IInterface;

import com.valravia.hubble.sdk.listener.IAppStateChangeListener;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息管理器的具体实现，作用是在Hubble进程中Service的binder对象错误情况下，
 * 自动重启Hubble进程
 */
public class MessageManagerImpl implements IAppStateChangeListener {

    /**
     * Binder proxy to the Hubble process service; every Task calls it on the executor thread. It is
     * set in the constructor and again when saved tasks are resubmitted through another instance.
     */
    private IMessageManager MSG_MANAGER;

    /**
     * Shared by all instances and guarded by locking on the list itself. Only Task.run adds to it,
     * for calls that failed with DeadObjectException, and only sendPendingMessages empties it.
     */
    private static final ArrayList<Task> pendingTasks = new ArrayList<>();

    /**
     * One thread for all instances, so tasks from every instance queue together; a resubmitted
     * task runs after any tasks already queued.
     */
    private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * The manager passed here is used by every later task, until sendPendingMessages rebinds a
     * saved task to another instance's manager.
     */
    public MessageManagerImpl(IMessageManager manager) {

        MSG_MANAGER = manager;
    }

    /**
     * Returns at once; the message reaches the service later on the executor thread.
     */
    public void addMessage(final Message message) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.addMessage(message);
            }
        });
    }
    
    /**
     * Sends every setting in one call; because the executor is first-in first-out, setters
     * submitted after init run after it.
     */
    public void init(final boolean isDebugMode,final int delayCount,final String reportMode,final int reportCount,final int reportNetwork,final String uid,final boolean enableCollectUserData,final SystemInfo systemInfo,final AppInfo appInfo) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.init(isDebugMode,delayCount,reportMode,reportCount,reportNetwork,uid,enableCollectUserData,systemInfo,appInfo);
            }
        });
    }

    /**
     * Runs on the caller's thread, not the executor. Gives false when the proxy or its binder is
     * null, and otherwise asks the binder whether its remote process is still alive.
     */
    public boolean isBinderAlive() {
        IInterface binderInterface = MSG_MANAGER;
        if (binderInterface != null && binderInterface.asBinder() != null) {
            return MSG_MANAGER.asBinder().isBinderAlive();
        }
        return false;
    }

    @Override
    public void onStateChanged(final int state) {
        // Listener callback, forwarded to the service as onAppStateChanged in queue order with the
        // other calls.
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.onAppStateChanged(state);
            }
        });
    }

    public void sendAppStartEvent() {

        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.sendAppStartEvent();
            }
        });
    }

    public void sendDBMessage() {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.sendDBMessage();
            }
        });
    }

    public void sendInstantMessage(final Message message) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.sendInstantMessage(message);
            }
        });
    }

    /**
     * Call on an instance whose manager is live. A saved task runs again with the arguments it
     * captured the first time.
     */
    public void sendPendingMessages() {
        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty()) {
                for (Task task : pendingTasks) {
                    // execute reads MSG_MANAGER from the instance that created the task, so this
                    // also changes that older instance's manager for its later calls.
                    task.rebind(MSG_MANAGER);
                    mExecutor.submit(task);
                }
                // The list is cleared while the lock is still held. A resubmitted task that fails
                // again waits for this lock before adding itself, so it is added after the clear
                // and is kept.
                pendingTasks.clear();
            }
        }
    }

    public void sendPerformanceMessage(final Message message) {

        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.sendPerformanceMessage(message);
            }
        });
    }

    public void setDebug(final String debugLog) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setDebug(debugLog);
            }
        });
    }

    public void setDefaultAppInfo(final AppInfo appInfo) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setDefaultAppInfo(appInfo);
            }
        });
    }

    public void setDelayCount(final int delayCount) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setDelayCount(delayCount);
            }
        });
    }

    public void setEnableCollectUserData(final boolean enable) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setEnableCollectUserData(enable);
            }
        });
    }

    public void setReportCount(final int reportCount) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setReportCount(reportCount);
            }
        });
    }

    public void setReportMode(final String reportMode) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setReportMode(reportMode);
            }
        });
    }

    public void setReportNetwork(final int code) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setReportNetwork(code);
            }
        });
    }

    public void setRestrictNetwork(final boolean isRestrict) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setRestrictNetwork(isRestrict);
            }
        });
    }

    public void setSystemInfo(final SystemInfo systemInfo) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setSystemInfo(systemInfo);
            }
        });
    }

    public void setTimeTaskInterval(final int timeTaskInterval) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.setTimeTaskInterval(timeTaskInterval);
            }
        });
    }

    public void singleSend(final Map data) {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.singleSend(data);
            }
        });
    }

    public void startTimerTask() {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.startTimerTask();
            }
        });
    }

    public void stopTimerTask() {
        mExecutor.submit(new Task() {
            @Override void execute() throws Throwable {
                MSG_MANAGER.stopTimerTask();
            }
        });
    }

    /**
     * Inner class, so each task calls the manager held by the instance that created it.
     */
    abstract class Task implements Runnable {
        @Override public void run() {

            try {
                execute();
            } catch (DeadObjectException e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                HubbleStatisticsSDK.restartHubbleProcess();
                synchronized (pendingTasks) {
                    pendingTasks.add(this);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                HubbleStatisticsSDK.restartHubbleProcess();
            }
        }

        abstract void execute() throws Throwable;

        /**
         * Sets the field of the enclosing instance, not of the task, so every task of that
         * instance shares the new manager.
         */
        private void rebind(IMessageManager manager) {
            MSG_MANAGER = manager;
        }
    }
}
