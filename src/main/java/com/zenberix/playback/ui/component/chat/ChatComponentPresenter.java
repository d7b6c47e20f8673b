/*
 * Connects three streams from a ChatVM to the chat view: single new messages, whole replacement
 * lists and quick-stats updates, each observed on the Android main thread. New and replacement
 * messages are written into the ChatVM's message pool here and trimmed, then the view is told to
 * insert a row or refresh. While scrolling, both message streams drop their events. disConnect and
 * destroy dispose all three subscriptions and drop the ChatVM, so getCount falls to 0. destroy
 * also clears and detaches the view.
 */
package com.zenberix.playback.ui.component.chat;

import com.zenberix.pbvm.chat.ChatVM;
import com.zenberix.pbvm.models.IPBMsgModel;
import com.zenberix.pbvm.models.PBMessageListModel;
import com.zenberix.pbvm.models.PBQuickStatsUpdateModel;
import com.zenberix.pbvm.utils.LPBackPressureBufferedSubscriber;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ChatComponentPresenter implements ChatComponentContract.Presenter {

    private ChatComponentContract.View view;

    private ChatVM chatVM;

    private Disposable subscriptionOfMessageChange;
    private Disposable subscriptionOfSeekMessageChange;
    private Disposable subscriptionOfQuickStats;

    private boolean isSeeTeacher = false;
    private boolean scrolling = false;

    ChatComponentPresenter(ChatComponentContract.View view) {
        this.view = view;
        // The presenter registers itself with the view, so creating it is enough to wire both
        // sides.
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void destroy() {
        // The view is cleared while still attached, then released.
        if (null != view) {
            view.clearChat();
        }
        view = null;
        LPRxUtils.dispose(subscriptionOfMessageChange);
        LPRxUtils.dispose(subscriptionOfQuickStats);
        LPRxUtils.dispose(subscriptionOfSeekMessageChange);
        chatVM = null;
    }

    @Override
    public void disConnect() {
        LPRxUtils.dispose(subscriptionOfMessageChange);
        LPRxUtils.dispose(subscriptionOfQuickStats);
        LPRxUtils.dispose(subscriptionOfSeekMessageChange);
        chatVM = null;
    }

    @Override
    public int getCount() {
        // Returns 0 with no ChatVM loaded, which is what empties the list after disConnect.
        if (chatVM == null) {
            return 0;
        }
        return chatVM.getMessageCount();
    }

    @Override
    public boolean getIsSeeTeacher() {
        return isSeeTeacher;
    }

    @Override
    public IPBMsgModel getMessage(int position) {
        if (chatVM == null) {
            return null;
        }
        return chatVM.getMessage(position);
    }

    @Override
    public void load(ChatVM chatVM) {
        this.chatVM = chatVM;
        if (chatVM != null) {
            subscriptionOfMessageChange = chatVM.getObservableOfNotifyDataChange()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LPErrorPrintSubscriber<IPBMsgModel>() {
                        @Override
                        public void call(IPBMsgModel msgModel) {

                            // While scrolling, the message is not added to the pool at all.
                            if (scrolling) {
                                return;
                            }
                            // Compares the count before and after add and trim. Going from 5 to 6,
                            // the new row is inserted at index 5. If trimming leaves the count no
                            // higher than before, a single insert cannot describe the change, so
                            // the view does a full refresh instead.
                            int countBefore = getCount();
                            chatVM.getMessagePool().add(msgModel);
                            chatVM.trimMessagePool();

                            if (view != null) {
                                if (getCount() > countBefore) {
                                    view.notifyItemInserted(Math.max(getCount() - 1, 0));
                                } else {
                                    view.notifyDataChanged();
                                }
                            }
                        }
                    });

            subscriptionOfSeekMessageChange = chatVM.getObservableOfNotifyListDataChange()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LPErrorPrintSubscriber<PBMessageListModel>() {
                        @Override
                        public void call(PBMessageListModel pbMessageListModel) {

                            if (scrolling) {
                                return;
                            }
                            // A replacement list overwrites the whole pool, and quick stats are
                            // then reset to null.
                            chatVM.getMessagePool().clear();
                            chatVM.getMessagePool().addAll(pbMessageListModel.pbMessageModels);
                            chatVM.trimMessagePool();
                            if (view != null) {
                                view.notifyDataChanged();
                                view.setQuickStats(null);
                            }
                        }
                    });

            subscriptionOfQuickStats = chatVM.getObservableOfQuickStatsUpdate()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LPBackPressureBufferedSubscriber<PBQuickStatsUpdateModel>() {
                        @Override
                        public void call(PBQuickStatsUpdateModel quickStatsUpdateModel) {
                            if (view != null) {
                                view.setQuickStats(quickStatsUpdateModel);
                            }
                        }
                    });

        }
    }

    @Override
    public void setScrolling(boolean scrolling) {
        // Also forwarded to the ChatVM when one is loaded.
        this.scrolling = scrolling;
        if (chatVM != null) {
            chatVM.setScrolling(scrolling);
        }

    }


    @Override
    public void showOnlyTeacherMsg(boolean isSeeTeacher) {
        // Only stored here; nothing in this class filters messages by it.
        this.isSeeTeacher = isSeeTeacher;
    }
}
