package com.zenberix.livecore.viewmodels.impl;

import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.viewmodels.DebugVM;

import io.reactivex.subjects.ReplaySubject;

/**
 * Debug view model that buffers pushed debug strings in a bounded replay subject and passes the
 * room server's notify stream through.
 */
public class LPDebugViewModel extends LPBaseViewModel implements DebugVM {

    private ReplaySubject<String> publishHubbleData;

    public LPDebugViewModel(final LPSDKContext context) {
        super(context);
        // The subject must exist before notifyHubbleDataAdded or the getter is used.
        initObservables();
    }

    @Override
    public void destory() {
        unSubscribeObservers();
    }

    @Override
    public ReplaySubject<String> getObservableOfHubbleData() {
        return publishHubbleData;
    }

    @Override
    public ReplaySubject<String> getReplaySubjectOfAllNotify() {
        // Delegates to the room server, so this class does not own that subject.
        return getLPSDKContext().getRoomServer().getObservableOfAllNotify();
    }

    public void initObservables() {
        // Keeps only the last 100 values for replay to new subscribers.
        publishHubbleData = ReplaySubject.createWithSize(100);
    }

    @Override
    public synchronized void notifyHubbleDataAdded(String data) {
        publishHubbleData.onNext(data);
    }

    public void unSubscribeObservers() {
        publishHubbleData.onComplete();
    }
}
