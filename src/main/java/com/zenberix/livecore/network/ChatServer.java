/*
 * Declares a chat connection's contract. Some sendMessage overloads take recipient and sender
 * users. Others take a message index, extension and channel. It also covers an unreliable
 * broadcast send and typed streams of incoming chat events. Ordinary and notice messages arrive as
 * Flowables; deletions, bans, whispers, stats updates and broadcasts arrive as Observables.
 */
package com.zenberix.livecore.network;

import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPDeleteMessageModel;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPMessageBannedModel;
import com.zenberix.livecore.models.LPMessageDataModel;
import com.zenberix.livecore.models.LPMessageModel;
import com.zenberix.livecore.models.LPQuickStatsUpdateModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.LPWhisperMessageModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public interface ChatServer {

    void sendMessage(String message, LPUserModel to, LPUserModel from);

    void sendMessage(String message, LPMessageDataModel data, LPUserModel to, LPUserModel from);

    void sendMessage(LPMessageDataModel data, LPUserModel to, LPUserModel from);

    /**
     * The recipient is not a parameter here, so the implementation chooses it.
     */
    void sendMessage(String message, int messageIndex, LPUserModel from, LPChatExtension extension, String channel);

    void sendMessage(String message, int messageIndex, LPMessageDataModel data, LPUserModel from, LPChatExtension extension, String channel);

    void sendUnreliableBroadcastMessage(String classId, String jsonValue, LPUserModel from, String key);

    Observable<LPDeleteMessageModel> getObservableOfDeleteMessage();

    Observable<LPMessageBannedModel> getObservableOfMessageBanned();

    Observable<LPDeleteMessageModel> getObservableOfDeleteMessageTrigger();

    Observable<LPWhisperMessageModel> getObservableOfReceiveWhisperMessage();

    /**
     * A Flowable lets subscribers apply backpressure when many messages arrive at once.
     */
    Flowable<LPMessageModel> getObservableOfReceiveMessage();

    Observable<LPQuickStatsUpdateModel> getObservableQuickStatsUpdate();

    Flowable<LPMessageModel> getObservableOfNoticeReceiveMessage();

    Observable<LPJsonModel> getObservableOfUnreliableBroadcastReceive();

    /**
     * Because this is a ReplaySubject, a late subscriber also receives earlier items it still
     * retains.
     */
    ReplaySubject<String> getReplaysubjectAllNotify();

    String getCurrentIpAddress();
}
