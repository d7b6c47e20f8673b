/*
 * Both streams are ReplaySubjects, so a late subscriber still receives every item added before it
 * subscribed. notifyHubbleDataAdded takes one hubble data string at a time.
 */
package com.zenberix.livecore.viewmodels;

import io.reactivex.subjects.ReplaySubject;

/**
 * The room's debug data: the statistics reported to hubble and every signal the room server saw.
 */
public interface DebugVM {

    void destory();

    ReplaySubject<String> getObservableOfHubbleData();

    ReplaySubject<String> getReplaySubjectOfAllNotify();

    void notifyHubbleDataAdded(String data);
}
