/*
 * Presenter that keeps the old chat list in step with a ChatVM's message pool. load subscribes to
 * two streams on the Android main thread: one delivers single messages, which are appended to the
 * pool and trimmed, and the other delivers a whole list, which replaces the pool. After each
 * change the view is told either the position of a newly grown last row or to refresh everything.
 * disConnect drops both subscriptions and the ChatVM but keeps the view; destroy also drops the
 * view, so callbacks arriving later notify nothing.
 */
package com.zenberix.playback.ui.component.oldchat;

import com.zenberix.pbvm.chat.ChatVM;
import com.zenberix.pbvm.models.IPBMsgModel;
import com.zenberix.pbvm.models.PBMessageListModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class OldChatComponentPresenter implements OldChatContract.Presenter {

    private OldChatContract.View view;
    private ChatVM chatVM;
    private Disposable subscriptionOfMessageChange;
    private Disposable subscriptionOfSeekMessageChange;

    /**
     * Registers itself with the view so the view can call back into it; a null view is accepted
     * and simply never notified.
     */
    OldChatComponentPresenter(OldChatContract.View view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void destroy() {
        // Both callbacks check view for null before notifying, so clearing it here silences any
        // callback that still arrives.
        view = null;
        LPRxUtils.dispose(subscriptionOfMessageChange);
        LPRxUtils.dispose(subscriptionOfSeekMessageChange);
        chatVM = null;
    }

    @Override
    public void disConnect() {
        // Disposes the subscriptions and drops the ChatVM but keeps the view, so a later load can
        // subscribe to another ChatVM and keep refreshing the same view.
        LPRxUtils.dispose(subscriptionOfMessageChange);
        LPRxUtils.dispose(subscriptionOfSeekMessageChange);
        chatVM = null;
    }

    @Override
    public int getCount() {
        // Returns 0 before load and after disConnect or destroy, so a list built on this count
        // shows no rows instead of reaching into a missing ChatVM.
        return chatVM == null ? 0 : chatVM.getMessageCount();
    }

    @Override
    public IPBMsgModel getMessage(int position) {
        // Unlike getCount there is no null check here, so this may only be called while a ChatVM
        // is loaded, that is for positions below getCount().
        return chatVM.getMessage(position);
    }

    @Override
    public void load(ChatVM chatVM) {
        this.chatVM = chatVM;
        if (chatVM != null) {
            // Observed on the main thread because the callback changes the message pool and calls
            // into the view.
            subscriptionOfMessageChange = chatVM.getObservableOfNotifyDataChange().
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LPErrorPrintSubscriber<IPBMsgModel>() {
                        @Override
                        public void call(IPBMsgModel model) {
                            // The count is read before the add so that the count after trimming
                            // shows whether the list really grew. For example, 10 becoming 11
                            // notifies position 10; if trimming leaves the count at 10 or less,
                            // rows have shifted and the whole list is refreshed.
                            int countBefore = getCount();
                            chatVM.getMessagePool().add(model);
                            chatVM.trimMessagePool();
                            if (view != null) {
                                if (getCount() > countBefore) {
                                    view.notifyDataChanged(getCount() - 1);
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
                        public void call(PBMessageListModel list) {
                            // A list event replaces the pool completely (clear, then addAll, then
                            // trim), so every position may change and only a full refresh is sent.
                            chatVM.getMessagePool().clear();
                            chatVM.getMessagePool().addAll(list.pbMessageModels);
                            chatVM.trimMessagePool();

                            if (view != null) {
                                view.notifyDataChanged();
                            }
                        }
                    });
        }
    }
}
