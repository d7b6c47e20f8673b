/*
 * Collects report messages, stores them through a message handler and uploads them in batches from
 * a dedicated background thread. Public calls post work to a HubbleHandler on that thread's
 * looper, which calls back into onSendMessage, onSendMessageByDatabase or uploadMessage(boolean).
 * The in-memory pool holds stored records until an upload succeeds; then the sent batch is deleted
 * from storage and removed from the pool. The isSending flag is checked and set under the client's
 * monitor in sendMessage2Server, which stops a new batch from starting while one is in flight.
 */
package com.valravia.hubble.sdk;

import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.baijiahulian.common.networkv2.BJResponse;
import com.valravia.hubble.sdk.utils.CrashHandler;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * 可以通用的上报 client
 * 使用 builder 创建
 * <p>
 * Note: 上报的第一条数据，并非立刻上报，而是根据不同的策略，等到一定数量，或者立刻上报（实时策略）
 * <p>
 * 上传策略说明：
 * 1，REAL_TIME：实时，每条数据，不管网络类型，都要上传
 * 2，WIFI_REAL_TIME:wifi：某条数据到达的时候，判断是否当前网络为 wifi，如果是wifi则上传，
 * 如果不是，则不上传，遵循延迟策略（一定数量上传）
 * 3，DELAY：延迟策略，当前网络有网络，则等待 delay 个数据，上传
 */
public class HubbleClient<T, O> implements HubbleHandler.IHandlerCallback<O> {
    private static final String TAG = "HubbleClient";
    private static final String  THREAD_TAG = "Hubble client thread";

    /**
     * True from the moment sendMessage2Server claims a send until the batch callback, a thrown
     * request or a decision not to send clears it.
     */
    private boolean         isSending;

    /**
     * Extra messages added to the strategy's delay count before a non-forced send; it may be
     * raised after retries run out and is reset to zero on success.
     */
    private int             mDelay;
    /**
     * Retries used in the current failure run; reset when retries run out or a batch succeeds.
     */
    private int             mRetryCount;

    private final Strategy  mStrategy;

    private final IAPIService<T> mApi;
    private final IMessageHandler<T, O>  mMessageHandler;
    /**
     * Copy-on-write, so the handler thread and upload callbacks can add, remove and iterate
     * without a shared lock; contains and removeAll match records by equality.
     */
    private final List<T>  mMessagePool;
    private final HandlerThread mHubbleThread;
    private final HubbleHandler<O>   mHandler;

    /**
     * Growth step for mDelay from updateDelayUpperLimit: one fifth of the delay count, at least 2.
     * A delay count of 20 gives 4, and a delay count of 5 gives max(2, 1) = 2.
     */
    private int mDelayUpperLimit ;
    private static final int MIN_DELAY_UPPER_LIMIT = 2;
    private static final int DELAY_UPPER_STEP = 5;

    // 批量发送上报信息至服务器
    private void batchSend() {
        List<T> messages = null;
        try {
            // The message handler picks the batch from the whole pool under the strategy; an
            // exception here is treated like an empty batch.
            messages = mMessageHandler.getEnableUploadMessages(mStrategy, mMessagePool);
        } catch (Exception e) {
            Logger.d(TAG, "Client获取上传数据异常");
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        // With nothing to upload, the claim is released so later triggers can try again.
        if (messages == null || messages.size() <= 0) {
            isSending = false;
            return;
        }

        Logger.d(TAG, "Client获取上报消息成功：" + messages.toString());
        Logger.d(TAG, "batchSend-> size=" + mMessagePool.size()
                + " / BATCH_TO_SERVER_MAX=" + mStrategy.getReportCount());

        try {
            // If mApi is null, isSending stays true because no callback arrives. Otherwise a
            // callback clears it, or the catch below when the call throws.
            if (null != mApi) mApi.request(messages, new BatchSendCallback(messages));
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.report("Hubble Client 调用上传接口异常", e);
            isSending = false;
        }
    }

    /**
     * 处理发送失败
     * isSending置为false，并触发重试，超过最大重试次数后，根据策略设置mDelay
     */
    private void onFailed() {
        // Released first, so the retry posted below can claim a new send when it runs.
        isSending = false;
        // 支持重试策略
        if (!mStrategy.isSupportRetry()) {
            return;
        }

        if (mRetryCount < mStrategy.getRetryTimes()) {
            // Posts a null message: onSendMessage adds nothing and makes a non-forced send, so the
            // retry still obeys the report mode and network checks.
            uploadMessage(null);
            mRetryCount++;
        } else {
            mRetryCount = 0;
            if (mMessagePool.size() >= mStrategy.getDelayCount()) {
                // After the last retry the threshold moves past the current pool. With delay count
                // 20, a pool of 25 and an upper limit of 4, mDelay becomes 9, so the next
                // non-forced send waits for 29 messages; real-time mode, and wifi-real-time on
                // Wi-Fi, ignore this threshold.
                mDelay = mMessagePool.size() - mStrategy.getDelayCount() + mDelayUpperLimit;
            }
        }

        Logger.d(TAG, "onFailed-> retryCount=" + mRetryCount + " / delay=" + mDelay);
    }

    /**
     * Synchronized on the client, the same monitor as the success callback, so the check-and-set
     * of isSending cannot interleave with that callback's updates.
     */
    private synchronized void sendMessage2Server(boolean isForce) {
        Logger.d(TAG, "sendMessage-> isSending=" + isSending + " / isForce=" + isForce);

        if (isSending) {
            return;
        }

        // Claims the send; each mode branch below that does not call batchSend clears it again.
        isSending = true;

        // Forced sends from the timer and the database reload skip the network and count checks.
        if (isForce) {
            Logger.i(TAG, "sendMessage-> Forced report!");
            batchSend();
            return;
        }

        int delayCount = mStrategy.getDelayCount() + mDelay;
        Logger.d(TAG, "sendMessage-> mDelayCount=" + delayCount
                + " / messageCount=" + mMessagePool.size() + " / mReportMode=" + mStrategy.getReportMode());
        switch (mStrategy.getReportMode()) {
            case delay:
                if (mMessagePool.size() >= delayCount && NetworkUtil.isConnected()) {
                    batchSend();
                } else {
                    isSending = false;
                }

                break;
            case realTime:
                if (NetworkUtil.isConnected()) {
                    batchSend();
                } else {
                    isSending = false;
                }
                break;
            case wifiRealTime:
                if (NetworkUtil.isWifi()) {
                    batchSend();
                } else {
                    // Off Wi-Fi, this mode falls back to the delay rule: a connection and enough
                    // pooled messages.
                    if (NetworkUtil.isConnected()) {
                        if (mMessagePool.size() >= delayCount) {
                            batchSend();
                        } else {
                            isSending = false;
                        }
                    } else {
                        isSending = false;
                    }
                }

                break;
            default:
                break;
        }
    }

    public void init(Context context){
        // Both steps post to the same looper, so the message handler is initialised before the
        // database reload queued by uploadDbMessage runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMessageHandler != null) {
                    mMessageHandler.init(context);
                }
            }
        });
        uploadDbMessage();
    }

    /**
     * 消息体
     *
     * @param message 消息
     *                消息如果不为 null ，则走添加消息流程，为null则直接上传
     */
    @Override
    public void onSendMessage(O message) {
        Logger.d(TAG, "Client收到上报消息");

        if (mMessageHandler == null) {
            return;
        }
        // 1，message to db
        if (message != null) {
            Logger.d(TAG, "Client开始添加消息");

            // Only non-null messages get here; a null one, as posted by retries and after a
            // successful batch, only re-evaluates sending below.
            T dbMessage = mMessageHandler.transformMessage(message);
            mMessageHandler.addMessage2DB(dbMessage);
            mMessagePool.add(dbMessage);
        }

        sendMessage2Server(false);
    }

    /**
     * 发送数据库数据
     */
    @Override
    public void onSendMessageByDatabase() {

        Logger.d(TAG, "上报 DB 保存的上报信息 sending status：" + isSending);

        // Skipped while a batch is in flight; the success callback queues this reload again once
        // the pool is empty.
        if (mMessageHandler == null || isSending) {
            return;
        }

        List<T> localMessageList = mMessageHandler.getMessages();

        if (localMessageList != null && localMessageList.size() > 0) {

            for (T t : localMessageList) {
                // Records already pooled are skipped, so a reload neither duplicates them nor adds
                // another trace to them.
                if (mMessagePool.contains(t)) {
                    continue;
                }

                String trace = "net:" + NetworkUtil.isConnected() + "_" +
                        NetworkUtil.getCurrentNetwork() + "_fromDB";

                mMessageHandler.addMessageTrace(t, trace);

                mMessagePool.add(t);
            }

            // Forced, because these records were already waiting; it runs only when storage
            // returned at least one record.
            sendMessage2Server(true);

            Logger.d(TAG, "sendMessageByDatabase-> size=" + mMessagePool.size());
        }

    }


    /**
     * Holds the exact batch it sent, so success removes only those records even if more were
     * pooled meanwhile.
     */
    private class BatchSendCallback implements IAPIService.IAPICallback {
        List<T> messages;
        public BatchSendCallback(List<T> messages){
            this.messages = messages;
        }
        @Override
        public void onFailure() {
            onFailed();
        }

        @Override
        public void onSuccess(Call call, BJResponse bjResponse) {
            synchronized (HubbleClient.this) {
                if (mMessageHandler == null) {
                    return;
                }

                mMessageHandler.delete(messages);

                mMessagePool.removeAll(messages);

                Logger.d(TAG, "onResponse-> message count=" + mMessagePool.size());

                // Released before the next upload is chained: a non-empty pool re-evaluates
                // sending through a null message, otherwise storage is reloaded. Those posts reach
                // sendMessage2Server only after this lock is released, so they see the retry and
                // delay resets below.
                isSending = false;

                //这里继续出发上传逻辑，连续上传
                if (mMessagePool.size() > 0) {
                    uploadMessage(null);
                } else {
                    uploadDbMessage();
                }

                mRetryCount = 0;
                mDelay = 0;

                Logger.d(TAG, "onResponse-> success!");
            }
        }
    }

    /**
     * 结束掉所有工作进程  并在使用完毕后将资源回收
     */
    public void recycle() {
        Logger.d(TAG, "recycle");
        // The callback is cleared first, so any message still dispatched returns early; the
        // message handler is released last.
        mHandler.unregisterHandlerCallback();
        mHandler.removeCallbacksAndMessages(null);

        // On API 18 and later, quitSafely lets messages already due finish before the looper
        // stops; quit drops them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHubbleThread.quitSafely();
        } else {
            mHubbleThread.quit();
        }

        mMessageHandler.recycle();
    }

    /**
     * Interval in milliseconds; restarting the timer also fires one forced upload at once.
     */
    public void setInterval(int interval) {
        mHandler.setInterval(interval);
    }

    public void startUploadMessageTimeTask() {
        mHandler.startUploadMessageTimeTask();
    }

    public void stopUploadMessageTimeTask() {
        mHandler.stopUploadMessageTimeTask();
    }

    public void uploadDbMessage() {
        Logger.d(TAG, "uploadDbMessage: ");

        mHandler.postSendDbMessage();
    }

    public void uploadMessage(O message) {
        Logger.d(TAG, "uploadMessage: ");

        mHandler.postAddMessage(message);
    }

    /**
     * Called by the handler's repeating upload with force set to true.
     */
    @Override
    public void uploadMessage(boolean isForce) {
        sendMessage2Server(isForce);
    }

    private HubbleClient(Builder<T,O> builder) {
        mApi = builder.mApi;
        mMessageHandler = builder.mMessageHandler;

        mStrategy = builder.mStrategy;

        updateDelayUpperLimit();
        
        mMessagePool = new CopyOnWriteArrayList<>();

        // Started before the handler is built, because getLooper waits until the thread's looper
        // exists.
        mHubbleThread = new HandlerThread(THREAD_TAG, Process.THREAD_PRIORITY_BACKGROUND);
        mHubbleThread.start();
        Looper looper = mHubbleThread.getLooper();

        mHandler = new HubbleHandler<>(looper);
        mHandler.registerHandlerCallback(this);
    }

    /**
     * Only the strategy gets a default. Without an api, no request is made; without a message
     * handler, the message callbacks return early.
     */
    public static class Builder<T, O> {
        private IAPIService<T> mApi;
        private IMessageHandler<T, O>  mMessageHandler;
        private Strategy       mStrategy;

        public Builder<T, O> api(IAPIService<T> api) {
            mApi = api;
            return this;
        }

        public Builder<T, O> setMessageHandler(IMessageHandler<T, O> messageHandler){
            mMessageHandler = messageHandler;
            return this;
        }

        public Builder<T, O> config(Strategy strategy) {
            mStrategy = strategy;
            return this;
        }


        public HubbleClient<T, O> build() {
            if (null == mStrategy) mStrategy = Strategy.getDfeConfig();

            return new HubbleClient<>(this);
        }
    }

    private void updateDelayUpperLimit(){
        int count = mStrategy.getDelayCount();
        mDelayUpperLimit = Math.max(MIN_DELAY_UPPER_LIMIT, count / DELAY_UPPER_STEP);
    }
    
    
}
