/*
 * Contract for a chat view model: three streams push single-message changes, message-list batches
 * and quick-answer stats, and the remaining methods manage an in-memory message pool. setScrolling
 * gates list pushes, setMessagePoolSize sets the cap that trimMessagePool enforces, and destroy
 * ends the streams.
 */
package com.zenberix.pbvm.chat;

import com.zenberix.pbvm.models.IPBMsgModel;
import com.zenberix.pbvm.models.PBMessageListModel;
import com.zenberix.pbvm.models.PBQuickStatsUpdateModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

public interface ChatVM {

    /**
     * [观察者] 消息数据改变
     */
    Observable<IPBMsgModel> getObservableOfNotifyDataChange();

    /**
     * [观察者] 消息列表数据改变
     */
    Observable<PBMessageListModel> getObservableOfNotifyListDataChange();

    /**
     * [观察者] 获取快答更新状态
     */
    Flowable<PBQuickStatsUpdateModel> getObservableOfQuickStatsUpdate();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 设置消息池的最大值大小
     */
    void setMessagePoolSize(int size);

    /**
     * 当前消息池的消息数量
     */
    int getMessageCount();

    /**
     * 当前消息池
     */
    List<IPBMsgModel> getMessagePool();

    /**
     * 某个消息
     */
    IPBMsgModel getMessage(int position);

    /**
     * 清屏
     */
    void clearChat();

    /**
     * 设消息池的容量大小至最大值
     */
    void trimMessagePool();

    /**
     * 设置列表是否正在滚动，滚动时不推送消息列表
     */
    void setScrolling(boolean scrolling);
}
