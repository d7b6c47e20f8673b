/*
 * Relays room-server chat streams to the UI. The constructor creates three PublishSubjects and a
 * parser, then subscribes to the room server's single-message, list-message and quick-stats
 * streams, parsing each message in place before re-emitting it through the matching subject.
 * Within this class the message pool is only read, cleared or trimmed, and getMessagePool hands
 * out the live list itself. destroy completes the subjects, disposes the upstream subscriptions
 * and empties the pool, after which the subjects emit nothing more.
 */
package com.zenberix.pbvm.chat;

import com.zenberix.pbvm.PBSDKContext;
import com.zenberix.pbvm.models.IPBMsgModel;
import com.zenberix.pbvm.models.PBBaseViewModel;
import com.zenberix.pbvm.models.PBMessageListModel;
import com.zenberix.pbvm.models.PBMessageModel;
import com.zenberix.pbvm.models.PBQuickStatsUpdateModel;
import com.zenberix.pbvm.utils.PBChatMsgParser;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class LPChatViewModel extends PBBaseViewModel implements ChatVM {

    /**
     * Initial cap; setMessagePoolSize replaces it with a value clamped to 100..100000.
     */
    private static final int DEFAULT_MESSAGE_POOL_SIZE = 50000;

    private PublishSubject<IPBMsgModel> publishMessageChanged;

    private PublishSubject<PBMessageListModel> publishMessageListChanged;

    private PublishSubject<PBQuickStatsUpdateModel> publishQuickStatsUpdate;

    private int mMessagePoolSize = DEFAULT_MESSAGE_POOL_SIZE;

    /**
     * Unsynchronized ArrayList; getMessagePool returns this same instance, so edits by callers
     * change the pool directly.
     */
    private List<IPBMsgModel> mMessagePool = new ArrayList<>();

    private Disposable subscriptionOfMessage;

    private Disposable subscriptionOfListMessage;

    private Disposable subscriptQuickStatsUpdate;

    /**
     * One parser is shared by both message streams, and each PBMessageModel.parse reads its
     * results right after parsing.
     */
    private PBChatMsgParser messageParser;

    /**
     * While true, incoming message lists are dropped, not queued.
     */
    private boolean scrolling = false;

    public LPChatViewModel(PBSDKContext sdkContext) {
        super(sdkContext);

        // The subjects must exist before subscribeObservers runs, because its callbacks push into
        // them.
        initObservables();

        subscribeObservers();
    }

    private void initObservables() {
        publishMessageChanged = PublishSubject.create();
        publishMessageListChanged = PublishSubject.create();
        publishQuickStatsUpdate = PublishSubject.create();

        // 初始化消息解析器
        messageParser = new PBChatMsgParser();
    }

    /**
     * 注册事件
     */
    private void subscribeObservers() {
        // There is no observeOn, so single messages are parsed and re-emitted on whatever thread
        // the room server emits on.
        subscriptionOfMessage = getPBSDKContext().getRoomServer().getObservableOfReceiveMessage().map((model) -> {
            model.parse(messageParser);
            return model;
        }).subscribe((model) -> publishMessageChanged.onNext(model));

        // Switches to the Android main thread, drops lists whose pbMessageModels is null, and
        // parses every message before the scrolling check.
        subscriptionOfListMessage = getPBSDKContext().getRoomServer().getObservableOfReceiveListMessage()
                .observeOn(AndroidSchedulers.mainThread()).filter((model) -> model.pbMessageModels != null)
                .doOnNext((model) -> {
                    for (PBMessageModel model1 : model.pbMessageModels) {
                        model1.parse(messageParser);
                    }
                }).subscribe((model) -> {
                    // A list that arrives while scrolling is discarded and is not resent when
                    // scrolling stops.
                    if (scrolling) {
                        return;
                    }
                    publishMessageListChanged.onNext(model);
                });

        subscriptQuickStatsUpdate = getPBSDKContext().getRoomServer().getObservableQuickStatsUpdate()
                .observeOn(AndroidSchedulers.mainThread()).subscribe((model) -> publishQuickStatsUpdate.onNext(model));
    }

    /**
     * 解注册
     */
    private void unSubscribeObservers() {
        // Completing the subjects delivers onComplete to UI subscribers, and a terminated subject
        // ignores any later onNext.
        publishMessageChanged.onComplete();

        publishMessageListChanged.onComplete();

        publishQuickStatsUpdate.onComplete();

        LPRxUtils.dispose(subscriptionOfMessage);

        LPRxUtils.dispose(subscriptionOfListMessage);

        LPRxUtils.dispose(subscriptQuickStatsUpdate);
    }

    @Override
    public void clearChat() {
        // Only empties the pool; the subjects and subscriptions stay active, unlike destroy.
        mMessagePool.clear();
    }

    @Override
    public void destroy() {
        unSubscribeObservers();

        mMessagePool.clear();
    }

    @Override
    public Observable<IPBMsgModel> getObservableOfNotifyDataChange() {
        // Returns the subject itself, so every caller shares one hot stream and sees only messages
        // emitted after subscribing.
        return publishMessageChanged;
    }

    @Override
    public Observable<PBMessageListModel> getObservableOfNotifyListDataChange() {
        return publishMessageListChanged;
    }

    @Override
    public Flowable<PBQuickStatsUpdateModel> getObservableOfQuickStatsUpdate() {
        // Keeps only the latest update under backpressure and suppresses updates equal to the
        // one just before it, as judged by the model's equals.
        return publishQuickStatsUpdate.toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged();
    }

    @Override
    public void setMessagePoolSize(int size) {
        // Examples: 20 becomes 100, 200000 becomes 100000, and 5000 stays 5000. Nothing is trimmed
        // here; trimMessagePool applies the new cap.
        mMessagePoolSize = Math.max(100, Math.min(size, 100000));
    }

    @Override
    public int getMessageCount() {
        return mMessagePool.size();
    }

    @Override
    public IPBMsgModel getMessage(int position) {
        // Out-of-range positions, including every position on an empty pool, return null instead
        // of throwing.
        if (position < 0 || position >= mMessagePool.size()) {
            return null;
        }

        return mMessagePool.get(position);
    }

    @Override
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public List<IPBMsgModel> getMessagePool() {
        return mMessagePool;
    }

    @Override
    public void trimMessagePool() {
        if (mMessagePool.size() <= mMessagePoolSize) {
            return;
        }

        // Example: 50120 messages with a cap of 50000 give deleteCount 120, so index 0 is removed
        // 120 times, dropping the first 120 entries and keeping the rest in order.
        int deleteCount = mMessagePool.size() - mMessagePoolSize;
        for (int i = deleteCount; i > 0; i--) {
            mMessagePool.remove(0);
        }
    }

}
