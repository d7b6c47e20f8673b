/*
 * Declares the chat-room view model contract: a message pool read by index, send methods for text,
 * image, emoji, whisper and unreliable broadcast messages, and RxJava streams for received,
 * deleted, banned and whisper messages and quick-stats updates. Whisper teacher lists, whisper
 * history and unread status are fetched per call, with the url and token passed in each time, and
 * return Observables. The expression list is set as LPExpressionModel but read back as
 * IExpressionModel.
 */
package com.zenberix.livecore.viewmodels;

import com.zenberix.livecore.models.LPExpressionModel;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPMessageBannedModel;
import com.zenberix.livecore.models.LPMessageDataModel;
import com.zenberix.livecore.models.LPQuickStatsUpdateModel;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.LPWhisperMessageModel;
import com.zenberix.livecore.models.LPWhisperMessageModelList;
import com.zenberix.livecore.models.LPWhisperTeacherListModel;
import com.zenberix.livecore.models.imodels.IExpressionModel;
import com.zenberix.livecore.models.imodels.IMessageModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室功能 ViewModel 接口
 */
public interface ChatVM {

    /**
     * The pool is typed as a concrete ArrayList rather than List, so callers receive a mutable
     * type.
     */
    ArrayList<IMessageModel> getMessagePool();

    /**
     * As a ReplaySubject, it also delivers already emitted notifications to late subscribers.
     */
    ReplaySubject<String> getReplaysubjectAllNotify();

    /**
     * 聊天室消息 oberverable
     *
     * @return
     */
    Observable<IMessageModel> getObservableOfReceiveMessage();

    Observable<LPJsonModel> getObservableOfUnreliableBroadcastOperation();

    Observable<LPWhisperMessageModel> getObservableOfWhisperMessage();

    /**
     * 点赞 Observable
     *
     * @return
     */
    Flowable<LPQuickStatsUpdateModel> getObservableOfQuickStatsUpdate();

    /**
     * Both delete streams carry only an Integer, not a message model.
     */
    Observable<Integer> getObservableOfDeleteMessage();

    Observable<Integer> getObservableOfDeleteMessageTrigger();

    /**
     * Emits a whole list snapshot on each change instead of single items.
     */
    Observable<List<IMessageModel>> getObservableOfNotifyDataChange();

    Observable<LPMessageBannedModel> getObservableOfMessageBanned();

    /**
     * userNumber is an int here but a String in updateWhisperUnreadStatus, and cursor sits at a
     * different position in each of these three calls, so check argument order.
     */
    Observable<LPWhisperTeacherListModel> getWhisperTeacherList(String url, String vToken, String userName, int userNumber, String cursor);

    Observable<LPWhisperMessageModelList> getWhisperMessage(String url, String vToken, String teacherId, String cursor, int userNumber);

    Observable<LPShortResult> updateWhisperUnreadStatus(String url, String token, String cursor, long timestamp, String teacherId, String userNumber);

    void setMessagePoolSize(int size);

    IMessageModel getMessage(int index);

    int getMessageCount();

    /**
     * 发送聊天消息
     *
     * @param message
     */
    void sendMessage(String message);

    void sendMessage(String message, String id);

    /**
     * Only the first parameter's type separates this overload from the String one below, so a bare
     * null first argument does not compile.
     */
    void sendMessage(final LPMessageDataModel message, LPUserModel toUser);

    void sendMessage(final String message, LPUserModel toUser);

    void sendImageMessage(String url, int width, int height);

    void sendUnreliableBroadcastMessage(String type, String message, LPUserModel toUser, String unreliableSubtype);

    /**
     * 发送表情消息
     *
     * @param message Gif表情使用该字串发送消息文本
     * @param gifId
     */
    void sendEmojiMessage(String message, String gifId, String gifWidthHeightRatio);

    /**
     * Unlike the overload above, this one takes a data model with a target id and an int delay.
     */
    void sendEmojiMessage(LPMessageDataModel message, String targetId, int gifDelayDisappearTime);

    void sendImageWhisper(String imageUrl, LPMessageDataModel message, LPUserModel teacher);

    /**
     * 是否自动滚动到聊天列表底部
     *
     * @param scrolling 是否在底部
     */
    void setScrolling(boolean scrolling);

    void filterStuMsg(boolean isAsk);

    /**
     * 获取可发送的表情列表
     *
     * @return
     */
    List<IExpressionModel> getExpressions();

    /**
     * 设置表情列表
     *
     * @param list 表情可以为 url 或者 文本
     */
    void setExpressions(List<LPExpressionModel> list);

    void destroy();
}
