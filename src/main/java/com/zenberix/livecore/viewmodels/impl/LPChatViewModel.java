/*
 * Keeps the room's chat history in one in-memory list and turns chat server events into subjects
 * that views subscribe to. The constructor fills the list from the chat login model, starts the
 * chat task queue, and then subscribes to the chat server and global view-model streams. Incoming
 * messages are parsed, merged into the list on the main thread, trimmed to the pool size, and
 * announced through the message, change and delete subjects. The room send methods check the
 * self-forbid flag, the room-wide forbid status and a send-interval timer before passing content
 * to the chat server. destroy completes the subjects and disposes the held subscriptions, so a
 * destroyed instance emits nothing more.
 */
package com.zenberix.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPError;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPDeleteMessageModel;
import com.zenberix.livecore.models.LPExpressionModel;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPMessageBannedModel;
import com.zenberix.livecore.models.LPMessageDataModel;
import com.zenberix.livecore.models.LPMessageModel;
import com.zenberix.livecore.models.LPMessageUserModel;
import com.zenberix.livecore.models.LPQuickStatsUpdateModel;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.LPWhisperMessageModel;
import com.zenberix.livecore.models.LPWhisperMessageModelList;
import com.zenberix.livecore.models.LPWhisperTeacherListModel;
import com.zenberix.livecore.models.imodels.IExpressionModel;
import com.zenberix.livecore.models.imodels.IMessageModel;
import com.zenberix.livecore.models.roomresponse.LPMockClearCacheModel;
import com.zenberix.livecore.utils.LPBackPressureBufferedSubscriber;
import com.zenberix.livecore.utils.LPChatMessageParser;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPSDKTaskQueue;
import com.zenberix.livecore.viewmodels.ChatVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 聊天管理类
 */
public class LPChatViewModel extends LPBaseViewModel implements ChatVM {

    // 是否在滑动，滑动时不清空消息池
    private boolean scrolling = false;
    /**
     * Default cap on the pool. setMessagePoolSize clamps any requested size to between 100 and
     * twice this value, which is 100000.
     */
    private static final int DEFAULT_MESSAGE_POOL_SIZE = 50000;
    /**
     * The cap that trimMessagePool enforces. It changes only through setMessagePoolSize.
     */
    private int mMessagePoolSize = DEFAULT_MESSAGE_POOL_SIZE;

    // 消息池
    private ArrayList<IMessageModel> mMessagePool;
    /**
     * Set from the global view model's forbid-chat-self stream. While it is true, the room send
     * methods report an error and return. The whisper send methods do not read it.
     */
    private boolean isForbidChat;
    /**
     * When true, received messages from users of Student type are neither pooled nor emitted. The
     * sender's own text echoes and notice messages are not affected.
     */
    private boolean isFilterStuMsg;
    /** 本地发送消息的序号 */
    public int indexNumber;

    /**
     * Emits each single message as it is appended to the pool, both local sends and received ones.
     */
    private PublishSubject<IMessageModel> publishSubjectMessage;
    /**
     * Emits the pool list object itself, not a copy, after a batch change or a reload.
     */
    private PublishSubject<List<IMessageModel>> publishMessageChanged;

    /**
     * Carries the pool position of a message removed by a server delete. It emits only when the
     * message was found.
     */
    private PublishSubject<Integer> publishDeleteMessage;
    /**
     * Carries positions from the delete trigger, which can be -1 when nothing matched. The
     * banned-message handler also emits the position it removes.
     */
    private PublishSubject<Integer> publishDeleteMessageTrigger;
    private PublishSubject<LPWhisperMessageModel> publishWhisperMessage;
    private PublishSubject<LPMessageBannedModel> publishMessageBanned;
    private PublishSubject<LPQuickStatsUpdateModel> publishQuickStatsUpdate;
    private PublishSubject<LPJsonModel> publishUnreliableBroadcastOperation;


    /** 任务队列出错后延时重试 */
    private Disposable subscriptionOfConnectionRetry;
    /** 接收消息的订阅 */
    private Disposable subscriptionOfMessage;
    private Disposable subscriptionOfWhisperMessage;
    private Disposable subscriptionOfNoticeMessage;

    private Disposable subscriptDeleteMessage;
    private Disposable subscriptDeleteMessageTrigger;
    private Disposable subscriptBarbarismMessage;
    private Disposable subscriptMessageBanned;

    // 收到清理缓存通知时清空消息池（滑动中除外）
    private Disposable subscriptMockClearCache;

    // 发言频率限制计时
    private Disposable ableSendMsgDisposed;
    /**
     * Holds the last result of isAbleSendMsg. Send paths read the method's return value, not this
     * field.
     */
    private boolean isAbleSendMsg;
    // 消息解析器
    private LPChatMessageParser messageParser;
    private Disposable subscriptForbidChat;
    private Disposable subscriptQuickStatsUpdate;
    private Disposable unreliableBroadcastSubscription;
    /**
     * 构造函数
     */
    public LPChatViewModel(LPSDKContext lpSDKContext) {
        // The pool must exist before initObservables runs, because that method appends the login
        // history into it.
        super(lpSDKContext);

        mMessagePool = new ArrayList<>();
        isForbidChat = false;
        // Subjects and the parser are created here, before the task queue and subscriptions start,
        // since their callbacks emit on these subjects and parse with the parser.
        initObservables();
        connectChatServer();
        subscribeObservers();
    }


    private void connectChatServer() {
        // Without a context no task queue is created, and the pool keeps only what initObservables
        // loaded.
        if (getLPSDKContext() == null) {
            return;
        }
        getLPSDKContext().createChatTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {

            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(final LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem endedTaskItem) {
                // Returning true pauses the queue. Any task item that ended with an error pauses
                // it and schedules a retry.
                final boolean isStop = endedTaskItem.getError() != null;
                if (isStop) {
                    // Retries one second later on the main thread. The field is overwritten on
                    // each failure, so destroy disposes only the most recently scheduled retry.
                    subscriptionOfConnectionRetry = Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    taskQueue.retry();
                                }
                            });
                }
                return isStop;
            }

            @Override
            public void onItemStart(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem item) {

            }

            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
                // Reloads the history once the queue finishes. The login message list is copied in
                // reverse, so list [m3, m2, m1] becomes pool [m1, m2, m3].
                List<LPMessageModel> list = getLPSDKContext().getChatLoginModel().messageList;
                // Clearing first keeps the history loaded by initObservables from being appended a
                // second time.
                mMessagePool.clear();
                for (int i = list.size() - 1; i >= 0; i--) {
                    LPMessageModel item = list.get(i);
                    item.parse(messageParser);
                    mMessagePool.add(item);
                }
                // Emits the pool so observers redraw the whole reloaded list.
                publishMessageChanged.onNext(mMessagePool);
            }
        }).start();
    }

    /**
     * 从消息池中删除指定id的消息
     *
     * @return 被删除消息的位置，未找到时返回-1
     */
    private int deleteMessage(String msgId) {
        // Scans from the end and removes only the last entry with a matching id. With pool ids [a,
        // b, a] and msgId a, index 2 is removed and 2 is returned. msgId must be non-null, because
        // equals is called on it.
        String checkId = msgId;
        int pos = -1;
        int sz = mMessagePool.size();
        for (int i = sz - 1; i >= 0; i--) {
            if (checkId.equals(mMessagePool.get(i).getId())) {
                mMessagePool.remove(i);
                pos = i;
                break;
            }
        }

        return pos;
    }

    private LPChatExtension getExtension() {
        return getLPSDKContext().getChatExtension();
    }

    /**
     * 初始化 rx observable
     */
    private void initObservables() {
        publishSubjectMessage = PublishSubject.create();
        publishMessageChanged = PublishSubject.create();
        publishDeleteMessage = PublishSubject.create();
        publishWhisperMessage = PublishSubject.create();
        publishDeleteMessageTrigger = PublishSubject.create();
        publishQuickStatsUpdate = PublishSubject.create();
        publishUnreliableBroadcastOperation = PublishSubject.create();
        publishMessageBanned  =PublishSubject.create();

        // The parser gets the context's expressions, or null when there is no context.
        // setExpressions can replace them later.
        messageParser = new LPChatMessageParser(getLPSDKContext() == null ? null : getLPSDKContext().getExpressions());
        // Each link is checked because the login model or its list may be absent at construction.
        // If any is missing, the pool starts empty.
        if(getLPSDKContext()!=null&&getLPSDKContext().getChatLoginModel() != null&&getLPSDKContext().getChatLoginModel().messageList != null) {
            List<LPMessageModel> list = getLPSDKContext().getChatLoginModel().messageList;
            int sz = list.size();
            // Reverse copy, the same as in onTaskQueueFinished. Each item is parsed before it
            // enters the pool.
            for (int i = sz - 1; i >= 0; i--) {
                LPMessageModel item = list.get(i);
                item.parse(messageParser);
                mMessagePool.add(item);
            }
        }

    }

    private boolean isAbleSendMsg() {
        // Send throttle. When no timer is running, the call passes and starts a timer of
        // getSendForbidTime seconds. While that timer runs, every call fails without restarting
        // it. With a forbid time of 3, sends at t=0 and t=3.1 pass and a send at t=1 fails.
        if (ableSendMsgDisposed == null || ableSendMsgDisposed.isDisposed()) {
            isAbleSendMsg = true;
            ableSendMsgDisposed = Observable.timer(getLPSDKContext().getRoomListener().getSendForbidTime(), TimeUnit.SECONDS)
                    .subscribeWith(new LPErrorPrintSubscriber<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Disposing itself when the timer fires makes isDisposed true, so the
                            // check above lets the next send through.
                            dispose();
                        }
                    });
        } else {
            isAbleSendMsg = false;
        }

        return isAbleSendMsg;
    }

    /**
     * Stamps the banned notice as coming from the current user with type Student, whatever the
     * user's real type. Name and number become empty strings when there is no current user.
     */
    private void makeMessageUserModel(LPMessageBannedModel messageBannedModel){
        LPMessageUserModel lpMessageUserModel = new LPMessageUserModel();
        lpMessageUserModel.name = getLPSDKContext().getCurrentUser()!=null?getLPSDKContext().getCurrentUser().getName():"";
        lpMessageUserModel.type = LPConstants.LPUserType.Student;
        lpMessageUserModel.number = getLPSDKContext().getCurrentUser()!=null?getLPSDKContext().getCurrentUser().getNumber():"";
        messageBannedModel.from = lpMessageUserModel;
    }
    /**
     * 订阅事件
     */
    private void subscribeObservers() {

        // Without a context nothing is subscribed, but the subjects still exist and can be
        // observed.
        if (getLPSDKContext() == null) {
            return;
        }

        // 处理接收到的消息，自己发送的文字消息替换本地同序号的消息
        subscriptionOfMessage = getLPSDKContext().getChatServer().getObservableOfReceiveMessage()
                .map(new Function<LPMessageModel, IMessageModel>() {
                    @Override
                    public IMessageModel apply(@NonNull LPMessageModel item) throws Exception {
                        // Parsing happens on the source thread, before buffering, so the
                        // main-thread handler receives parsed models.
                        item.parse(messageParser);
                        return item;
                    }
                })
                .buffer(300, TimeUnit.MILLISECONDS)
                .filter(new Predicate<List<IMessageModel>>() {
                    @Override
                    public boolean test(@NonNull List<IMessageModel> messageItems) throws Exception {
                        return messageItems != null && messageItems.size() > 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPBackPressureBufferedSubscriber<List<IMessageModel>>() {


                    @Override
                    public void call(List<IMessageModel> messageItems) {
                        for (IMessageModel o : messageItems) {

                            // An own text message is the server echo of a local send. It replaces
                            // the pool entry that has the same index and sender id, searching from
                            // the end. It is not emitted again, and it is dropped if no entry
                            // matches. For example, a send with index 5 is overwritten by the echo
                            // that carries index 5.
                            if ((o.getMessageType() == LPConstants.MessageType.Text)
                                    && (o.getFrom().getUserId().equals(getLPSDKContext().getCurrentUser().userId))) {
                                for (int i = mMessagePool.size() - 1; i >= 0; --i) {
                                    if (o.getIndex() == mMessagePool.get(i).getIndex()
                                            && mMessagePool.get(i).getFrom() != null
                                            && o.getFrom().getUserId().equals(mMessagePool.get(i).getFrom().getUserId())) {
                                        mMessagePool.set(i, o);
                                        break;
                                    }

                                }
                            } else {
                                // With filtering off every other message is pooled and emitted.
                                // With filtering on, only non-Student senders are.
                                if (!isFilterStuMsg) {
                                    mMessagePool.add(o);
                                    publishSubjectMessage.onNext(o);
                                } else if(o.getFrom().getType()!=LPConstants.LPUserType.Student){
                                    mMessagePool.add(o);
                                    publishSubjectMessage.onNext(o);
                                }
                            }
                        }
                        // Trimming and the change event happen once per batch, after all of its
                        // messages are merged.
                        trimMessagePool();
                        publishMessageChanged.onNext(mMessagePool);
                    }
                });

        // 通知消息
        subscriptionOfNoticeMessage = getLPSDKContext().getChatServer().getObservableOfNoticeReceiveMessage()
                .map(item -> {
                    item.parse(messageParser);
                    return item;
                }).filter(item -> item != null).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPBackPressureBufferedSubscriber<IMessageModel>() {
                    @Override
                    public void call(IMessageModel message) {
                        mMessagePool.add(message);
                        publishSubjectMessage.onNext(message);
                        trimMessagePool();
                    }
                });

        // Whisper messages are only forwarded. They never enter the pool.
        subscriptionOfWhisperMessage = getLPSDKContext().getChatServer().getObservableOfReceiveWhisperMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPWhisperMessageModel>() {
                    @Override
                    public void call(LPWhisperMessageModel whisperMessage) {
                        publishWhisperMessage.onNext(whisperMessage);
                    }
                });

        subscriptDeleteMessage = getLPSDKContext().getChatServer()
                .getObservableOfDeleteMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPDeleteMessageModel>() {
                    @Override
                    public void call(LPDeleteMessageModel lpDeleteMessageModel) {
                        // A server delete emits the removed position only when the id was found,
                        // so observers never receive -1 here.
                        if (lpDeleteMessageModel != null) {
                            String messageId = lpDeleteMessageModel.id;
                            int pos = deleteMessage(messageId);
                            if (pos >= 0) {
                                publishDeleteMessage.onNext(pos);
                            }
                        }
                    }
                });
        // Unlike the plain delete, the trigger emits the result of deleteMessage even when it is
        // -1.
        subscriptDeleteMessageTrigger = getLPSDKContext().getChatServer()
                .getObservableOfDeleteMessageTrigger()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPDeleteMessageModel>() {
                    @Override
                    public void call(LPDeleteMessageModel lpDeleteMessageModel) {
                        if (lpDeleteMessageModel != null) {
                            String messageId = lpDeleteMessageModel.id;
                            int pos = deleteMessage(messageId);
                            publishDeleteMessageTrigger.onNext(pos);
                        }
                    }
                });
        // There is no observeOn here, so the flag is written on whatever thread the global view
        // model emits on.
        subscriptForbidChat = getLPSDKContext().getGlobalVM().getPublishSubjectForbidChatSelf()
                .subscribeWith(new LPErrorPrintSubscriber<Boolean>() {
                    @Override
                    public void call(Boolean forbid) {
                        isForbidChat = forbid;
                    }
                });

        subscriptMockClearCache = getLPSDKContext().getGlobalVM().getPublishSubjectMockClearCache().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LPMockClearCacheModel>() {
            @Override
            public void accept(LPMockClearCacheModel lpMockClearCacheModel) throws Exception {
                // A clear-cache event that arrives while scrolling is dropped, not deferred. The
                // pool is kept intact.
                if (scrolling) {
                    return;
                }
                mMessagePool.clear();
                publishMessageChanged.onNext(mMessagePool);
            }
        });


        // Quick-stats updates are forwarded unchanged. Filtering for backpressure and duplicates
        // happens in getObservableOfQuickStatsUpdate.
        subscriptQuickStatsUpdate = getLPSDKContext().getChatServer().getObservableQuickStatsUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPQuickStatsUpdateModel>() {
                    @Override
                    public void accept(LPQuickStatsUpdateModel lpQuickStatsUpdateModel) throws Exception {
                        publishQuickStatsUpdate.onNext(lpQuickStatsUpdateModel);
                    }
                });
        unreliableBroadcastSubscription = getLPSDKContext().getChatServer().getObservableOfUnreliableBroadcastReceive()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPJsonModel>() {
                    @Override
                    public void accept(LPJsonModel lpSDKResponseModel) {
                        // Broadcasts without a "key", or whose key does not contain
                        // "iframe_operation", are dropped.
                        if (!lpSDKResponseModel.data.has("key")) {
                            return;
                        }
                        // The key must be a JSON primitive readable as a string. Only keys
                        // containing iframe_operation are forwarded.
                        String key = lpSDKResponseModel.data.get("key").getAsString();
                       if (key.contains("iframe_operation")) {
                            try {
                                publishUnreliableBroadcastOperation.onNext(lpSDKResponseModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // 消息被屏蔽：移除原消息并加入屏蔽提示
        subscriptMessageBanned = getLPSDKContext().getChatServer().getObservableOfMessageBanned().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPMessageBannedModel>() {
                    @Override
                    public void accept(LPMessageBannedModel messageBannedModel) throws Exception {
                        // Searches from the end and matches by index only, not by sender. It
                        // removes one entry at most and emits its old position on the trigger
                        // subject.
                        for (int i = mMessagePool.size() - 1; i >= 0; i--) {
                            if(mMessagePool.get(i).getIndex() == messageBannedModel.index){
                                mMessagePool.remove(i);
                                publishDeleteMessageTrigger.onNext(i);
                                break;
                            }
                        }
                        // The banned notice is appended as a new message after the original is
                        // removed, and then it is emitted on the message and banned subjects.
                        makeMessageUserModel(messageBannedModel);
                        mMessagePool.add(messageBannedModel);
                        publishSubjectMessage.onNext(messageBannedModel);
                        publishMessageBanned.onNext(messageBannedModel);
                        // Trim runs before the change event so observers see the capped list.
                        trimMessagePool();
                        publishMessageChanged.onNext(mMessagePool);
                    }
                });
    }

    private boolean trimMessagePool() {
        // Drops the oldest entries from the front. A pool of 50003 with a cap of 50000 loses its
        // first 3 entries. The return value tells whether anything was removed.
        final int overflowMessageCount = mMessagePool.size() - mMessagePoolSize;
        if (overflowMessageCount > 0) {
            for (int i = overflowMessageCount; i > 0; --i) {
                mMessagePool.remove(0);
            }
            return true;
        }
        return false;
    }

    private void unSubscribeObservers() {
        // Subjects are completed first, so current subscribers receive onComplete. After that,
        // onNext on them has no effect, so the instance cannot resume publishing.
        publishSubjectMessage.onComplete();
        publishMessageChanged.onComplete();
        publishDeleteMessage.onComplete();
        publishWhisperMessage.onComplete();
        publishMessageBanned.onComplete();
        publishDeleteMessageTrigger.onComplete();
        publishQuickStatsUpdate.onComplete();
        publishUnreliableBroadcastOperation.onComplete();


        // The upstream and timer subscriptions are disposed after the subjects complete, which
        // stops any further handler from running.
        LPRxUtils.unSubscribe(subscriptDeleteMessage);
        LPRxUtils.unSubscribe(subscriptDeleteMessageTrigger);
        LPRxUtils.unSubscribe(subscriptionOfMessage);
        LPRxUtils.unSubscribe(subscriptMessageBanned);
        LPRxUtils.unSubscribe(subscriptBarbarismMessage);
        LPRxUtils.unSubscribe(subscriptionOfNoticeMessage);
        LPRxUtils.unSubscribe(subscriptMockClearCache);
        LPRxUtils.unSubscribe(subscriptForbidChat);
        LPRxUtils.unSubscribe(subscriptionOfConnectionRetry);
        LPRxUtils.unSubscribe(subscriptQuickStatsUpdate);
        LPRxUtils.unSubscribe(ableSendMsgDisposed);
        LPRxUtils.unSubscribe(unreliableBroadcastSubscription);
        LPRxUtils.unSubscribe(subscriptionOfWhisperMessage);

    }

    /**
     * 销毁，取消所有订阅并清空消息池
     */
    @Override
    public void destroy() {
        // The pool is cleared after unsubscribing, so no handler can append to it afterwards.
        unSubscribeObservers();
        mMessagePool.clear();
    }

    @Override
    public void filterStuMsg(boolean filter) {
        isFilterStuMsg = filter;
    }

    /**
     * 获取表情列表
     *
     * @return 表情列表，未获取到数据时返回空的列表
     */
    @Override
    public List<IExpressionModel> getExpressions() {
        // Returns a new list on every call. A null expression list from the context becomes an
        // empty list, and callers cannot change the context's list through the result.
        List<LPExpressionModel> ret = getLPSDKContext().getExpressions();
        if (ret == null) {
            ret = new ArrayList<>();
        }
        return new ArrayList<IExpressionModel>(ret);
    }

    private LPChatExtension getExtension(int userRole) {
        // Builds a fresh extension from the context's extension, which must be non-null here, and
        // overrides only userRole. The shared extension object itself is not changed.
        LPChatExtension chatExtension = getExtension();
        LPChatExtension chatExtension1 = new LPChatExtension();
        chatExtension1.isContinueStudent = chatExtension.isContinueStudent;
        chatExtension1.user = new LPChatExtension.User();
        // When the source has no user, the copy keeps an empty User object whose only set field is
        // userRole.
        if(chatExtension.user != null) {
            chatExtension1.user.successiveHitTimes = chatExtension.user.successiveHitTimes;
            chatExtension1.user.labelUrl = chatExtension.user.labelUrl;
            chatExtension1.user.titleUrl = chatExtension.user.titleUrl;
            chatExtension1.user.title = chatExtension.user.title;
        }
        chatExtension1.user.userRole = userRole;
        return chatExtension1;
    }

    // 仅保留标签地址的扩展信息
    public LPChatExtension getLaberUrl() {
        // Returns null when there is no extension or no user. Otherwise the copy also carries
        // isContinueStudent.
        LPChatExtension lpChatExtension = null;
        if(getExtension()!=null&&getExtension().user!=null){
            lpChatExtension = new LPChatExtension();
            lpChatExtension.isContinueStudent = getExtension().isContinueStudent;
            lpChatExtension.user = new LPChatExtension.User();
            lpChatExtension.user.labelUrl = getExtension().user.labelUrl;
        }
        return lpChatExtension;
    }
    /**
     * 获取指定位置消息
     *
     * @param position pos
     * @return like above
     */
    @Override
    public IMessageModel getMessage(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= 0 && position < mMessagePool.size()) {
            return mMessagePool.get(position);
        } else {
            return null;
        }
    }

    /**
     * 获取消息数量
     *
     * @return like above
     */
    @Override
    public int getMessageCount() {
        return mMessagePool.size();
    }

    /**
     * 获取消息列表
     *
     * @return like above
     */
    @Override
    public ArrayList<IMessageModel> getMessagePool() {
        // Returns the live pool, not a copy. Changes made by the caller affect trimming, lookups
        // and later change events.
        return mMessagePool;
    }

    /**
     * 删除消息的observable
     *
     * @return like above
     */
    @Override
    public Observable<Integer> getObservableOfDeleteMessage() {
        return publishDeleteMessage;
    }

    @Override
    public Observable<Integer> getObservableOfDeleteMessageTrigger() {
        return publishDeleteMessageTrigger;
    }

    @Override
    public Observable<LPMessageBannedModel> getObservableOfMessageBanned(){
        return publishMessageBanned;
    }

    @Override
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return publishMessageChanged;
    }

    @Override
    public Flowable<LPQuickStatsUpdateModel> getObservableOfQuickStatsUpdate() {
        // Only the latest update is kept under backpressure, and distinctUntilChanged drops an
        // update equal to the one just before it, as judged by the model's equals.
        return publishQuickStatsUpdate.toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged();
    }

    /**
     * 获取消息的observable
     *
     * @return response
     */
    @Override
    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return publishSubjectMessage;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfUnreliableBroadcastOperation() {
        return publishUnreliableBroadcastOperation;
    }

    @Override
    public Observable<LPWhisperMessageModel> getObservableOfWhisperMessage() {
        return publishWhisperMessage;
    }

    @Override
    public ReplaySubject<String> getReplaysubjectAllNotify() {
        // Passed straight through from the chat server.
        return getLPSDKContext().getChatServer().getReplaysubjectAllNotify();
    }

    @Override
    public Observable<LPWhisperMessageModelList> getWhisperMessage(String conversation,String action,String sessionId,String token,int page){
        // Whisper history request passed to the web server. No forbid or interval check applies to
        // it.
        return getLPSDKContext().getWebServer().requestWhisperMessageList(conversation, action,sessionId,token,page);
    }

    @Override
    public Observable<LPWhisperTeacherListModel> getWhisperTeacherList(String action,String token,String token2,int originWay,String lastMsgId){
        // Passed to the web server without any chat-state check.
        return getLPSDKContext().getWebServer().requestWhisperTeacherList(action,token,token2,originWay,lastMsgId);
    }

    @Override
    public Observable<LPShortResult> updateWhisperUnreadStatus(String action, String token, String fromId,long seq,String toIdStr,String cancel ){
        // Unread-status update passed to the web server without any chat-state check.
        return getLPSDKContext().getWebServer().updateWhisperUnreadState(action,token,fromId,seq,toIdStr,cancel);
    }

    /**
     * 发送表情Model
     *
     * @param emoji     表情ID
     * @param emojiName 表情名称
     * @param hashcode  hashcode
     */
    @Override
    public void sendEmojiMessage(String emoji, String emojiName, String hashcode) {

        // An empty or null emoji is ignored without any error callback.
        if (TextUtils.isEmpty(emoji)) {
            return;

        }

        // The checks run in this order: self-forbid, then room-wide forbid, then the send
        // interval. A send rejected by a forbid check never starts the interval timer.
        if (isForbidChat) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "您已经被禁言了"));
            return;
        }
        // The room-wide forbid applies only to Student and Visitor users. Other user types may
        // still send.
        if (getLPSDKContext().getGlobalVM().getForbidAllStatus() &&
                (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student
                        || getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Visitor)) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "全体禁言已打开"));
            return;
        }

        if (!isAbleSendMsg()) {
            // The report call is made before the error callback on each throttled send.
            getLPSDKContext().getHubbleManager().onClickReport("4280142227335168");
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_ONE_SECOND_RESEND, "3秒后才能继续发言"));
            return;
        }

        // Builds the emoji data from its name and hashcode, with zero width and height.
        LPMessageDataModel dataModel = messageParser.getDataFromContent(emojiName, 0, 0, hashcode);
        // Parent rooms send the full shared extension. Other rooms send the label-only copy from
        // getLaberUrl.
        if(getLPSDKContext().isParentRoom()) {
            // indexNumber is not incremented and nothing is added to the pool locally, so this
            // send reuses the current index value.
            getLPSDKContext().getChatServer().sendMessage(emoji, indexNumber, dataModel, getLPSDKContext().getCurrentUser(), getExtension(), null);
        }else {
            getLPSDKContext().getChatServer().sendMessage(emoji, indexNumber, dataModel, getLPSDKContext().getCurrentUser(),getLaberUrl(),null);
        }
    }

    /**
     * 发送图片Model
     * @param imageURL image url
     * @param width image width.
     * @param height image height.
     */
    @Override
    public void sendImageMessage(String imageURL, int width, int height) {

        // A zero width or height sends the URL as a plain text message. For example, width 0 and
        // height 200 go through sendMessage(String), which runs its own checks.
        if ((width == 0) || (height == 0)) {
            sendMessage(imageURL);
            return;
        }

        if (isForbidChat) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "您已经被禁言了"));

            return;
        }
        if (getLPSDKContext().getGlobalVM().getForbidAllStatus() &&
                ((getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student)
                        || getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Visitor)) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "全体禁言已打开"));

            return;
        }
        if (!isAbleSendMsg()) {
            getLPSDKContext().getHubbleManager().onClickReport("4280142227335168");
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_ONE_SECOND_RESEND, "3秒后才能继续发言"));
            return;
        }

        // Image data carries the given size and an empty hashcode. As with emoji, nothing is
        // pooled locally.
        LPMessageDataModel dataModel = messageParser.getDataFromContent(imageURL, width, height, "");
        if(getLPSDKContext().isParentRoom()) {
            getLPSDKContext().getChatServer().sendMessage(imageURL, indexNumber, dataModel, getLPSDKContext().getCurrentUser(), getExtension(), null);
        }else {
            getLPSDKContext().getChatServer().sendMessage(imageURL,indexNumber,dataModel,getLPSDKContext().getCurrentUser(),getLaberUrl(),null);
        }
    }
    @Override
    public void sendImageWhisper(String extraInfo,LPMessageDataModel image,LPUserModel to){
        // Image whisper is sent directly, with no forbid or interval check.
        getLPSDKContext().getChatServer().sendMessage(extraInfo, image, to,getLPSDKContext().getCurrentUser() );
    }
    /**
     * 发送普通文字消息
     *
     * @param content 内容
     */
    @Override
    public void sendMessage(String content) {
        // Empty or null content is ignored without any error callback.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isForbidChat) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "您已经被禁言了"));
            return;
        }
        if (getLPSDKContext().getGlobalVM().getForbidAllStatus() && (
                (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student)
                        || (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Visitor))) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "全体禁言已打开"));
            return;
        }
        if (!isAbleSendMsg()) {
            getLPSDKContext().getHubbleManager().onClickReport("4280142227335168");
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_ONE_SECOND_RESEND, "3秒后才能继续发言"));
            return;
        }
        // The local copy gets the pre-incremented index. If indexNumber is 4, the model and the
        // server message both carry 5, which lets the receive handler replace this entry when the
        // echo arrives.
        LPMessageModel model = new LPMessageModel();
        model.content = content;
        model.index = ++indexNumber;
        model.setFrom(getLPSDKContext().getCurrentUser());
        // Uses the same extension choice as the server send below, so the local copy matches what
        // is sent.
        model.extension = getLPSDKContext().isParentRoom() ? getExtension():getLaberUrl();
        model.channel = "";
        model.parse(messageParser);

        // The local copy is pooled and emitted before the server call. No trim or change event
        // happens here.
        mMessagePool.add(model);
        publishSubjectMessage.onNext(model);
        if(getLPSDKContext().isParentRoom()) {
            // indexNumber now equals model.index, so the server message carries the same index as
            // the local copy.
            getLPSDKContext().getChatServer().sendMessage(content, indexNumber, getLPSDKContext().getCurrentUser(), getExtension(), null);
        }else {
            getLPSDKContext().getChatServer().sendMessage(content,indexNumber,getLPSDKContext().getCurrentUser(),getLaberUrl(),null);
        }
    }



    @Override
    public void sendUnreliableBroadcastMessage(String id,String data,LPUserModel to,String action) {
        // Without a context the broadcast is silently skipped.
        if(getLPSDKContext()!=null) {
            getLPSDKContext().getChatServer().sendUnreliableBroadcastMessage(id, data, to, action);
        }
    }

    @Override
    public void setExpressions(List<LPExpressionModel> expressions) {
        // Only messages parsed after this call use the new expressions. Entries already in the
        // pool are not re-parsed.
        if (messageParser != null) {
            messageParser.setExpressions(expressions);
        }
    }

    /**
     * 设置缓存大小
     * @param number 数量
     */
    @Override
    public void setMessagePoolSize(int number) {
        // Clamps to between 100 and 100000. For example, 20 becomes 100, 200000 becomes 100000,
        // and 5000 stays 5000. The new cap applies at the next trim.
        number = Math.max(100, Math.min(number, DEFAULT_MESSAGE_POOL_SIZE * 2));
        mMessagePoolSize = number;
    }

    @Override
    public void setScrolling(boolean scrolling) {
        // Read only by the clear-cache handler, which keeps the pool while this is true.
        this.scrolling = scrolling;
    }


    /**
     * 发送表情Model
     *
     * @param dataModel 表情数据
     * @param hashcode  消息内容
     * @param userRole  用户角色
     */
    @Override
    public void sendEmojiMessage(LPMessageDataModel dataModel, String hashcode,int userRole) {

        // Has no empty check. The hashcode is sent as the content, and in parent rooms the
        // extension carries the given userRole.
        if (isForbidChat) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "您已经被禁言了"));
            return;
        }
        if (getLPSDKContext().getGlobalVM().getForbidAllStatus() &&
                (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student
                        || getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Visitor)) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "全体禁言已打开"));
            return;
        }

        if (!isAbleSendMsg()) {
            getLPSDKContext().getHubbleManager().onClickReport("4280142227335168");
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_ONE_SECOND_RESEND, "3秒后才能继续发言"));
            return;
        }

        // As in the other emoji send, indexNumber is not incremented and nothing is pooled
        // locally.
        if(getLPSDKContext().isParentRoom()) {
            getLPSDKContext().getChatServer().sendMessage(hashcode, indexNumber, dataModel, getLPSDKContext().getCurrentUser(), getExtension(userRole), null);
        }else {
            getLPSDKContext().getChatServer().sendMessage(hashcode, indexNumber, dataModel, getLPSDKContext().getCurrentUser(),getLaberUrl(),null);
        }
    }
    @Override
    public void sendMessage(String content,LPUserModel to){
        // Text whisper is sent directly, with no forbid or interval check.
        getLPSDKContext().getChatServer().sendMessage(content, to,getLPSDKContext().getCurrentUser() );
    }
    @Override
    public void sendMessage(LPMessageDataModel image,LPUserModel to){
        // Image whisper is sent directly, with no forbid or interval check.
        getLPSDKContext().getChatServer().sendMessage(image, to,getLPSDKContext().getCurrentUser() );
    }

    /**
     * 发送带emoji的规范化文字消息
     *
     * @param content message content
     * @param emoji   emoji
     */
    @Override
    public void sendMessage(String content, String emoji) {
        // This overload differs from the plain text send in several ways. It does not check the
        // send interval. Self-forbid reports CODE_ERROR_STATUS_ERROR. The room-wide forbid blocks
        // every user type, and nothing is added to the pool locally.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isForbidChat) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_STATUS_ERROR, "您已经被禁言了"));
            return;
        }
        if (getLPSDKContext().getGlobalVM().getForbidAllStatus()) {
            getLPSDKContext().getRoomListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "全体禁言已打开"));
            return;
        }
        if(getLPSDKContext().isParentRoom()) {
            // The current pool size is sent as the index, not indexNumber. With 12 pooled messages
            // the index sent is 12.
            getLPSDKContext().getChatServer().sendMessage(content, getMessagePool().size(), getLPSDKContext().getCurrentUser(), getExtension(), emoji);
        }else {
            getLPSDKContext().getChatServer().sendMessage(content,getMessagePool().size(),getLPSDKContext().getCurrentUser(),getLaberUrl(),emoji);
        }
    }
}
