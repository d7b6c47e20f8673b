/*
 * Backs the chat view: it pages stored messages from the local database, sends text through the
 * chat server, and shows incoming messages flagged by whether the current user sent them.
 * setGlobalViewModel must be called to start receiving, and the router view model must be set
 * before messages arrive or pages load. onDestroy ends both subscriptions.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.database.LPMessageModel;
import com.baijiahulian.liveplayer.utils.LPRxUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPChatViewModel extends LPBaseViewModel {

    /**
     * Page size for getMoreMessages; a page shorter than this means the database has no more
     * messages.
     */
    private final int SIZE_PER_PAGE = 30;

    private Subscription newMessageReceivedSubscription;
    private Subscription receiveMyNewMessageSubscription;
    private AtomicBoolean mHasMore = new AtomicBoolean(true);

    private LPChatFragmentInterface lpChatFragmentInterface;
    private LPGlobalViewModel globalViewModel;
    /**
     * Set when the first load finds no messages and calls navigateToChat; the next sent or
     * received message calls it again and clears the flag.
     */
    private boolean isInitClosed = false;

    public LPChatViewModel(LPSDKContext sdkContext, LPChatFragmentInterface lpChatFragmentInterface) {
        super(sdkContext);
        this.lpChatFragmentInterface = lpChatFragmentInterface;
    }

    public void setGlobalViewModel(final LPGlobalViewModel globalViewModel) {
        this.globalViewModel = globalViewModel;

        // Text posted by the bottom menu through the global view model is sent from here.
        receiveMyNewMessageSubscription = globalViewModel.getObservableOfMessageContent().subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                sendMessage(s);
                if (isInitClosed) {
                    isInitClosed = false;
                    getRouterViewModel().navigateToChat();
                }
            }
        });
        newMessageReceivedSubscription = globalViewModel.getObservableOfNewMessage().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPMessageModel>() {
            @Override
            public void call(LPMessageModel model) {
                if (lpChatFragmentInterface != null) {
                    // Marks a message as the user's own when its sender id equals the current
                    // user's id.
                    if (getLPSDKContext().getCurrentUser().userId.equals(model.from.userId))
                        lpChatFragmentInterface.addMessage(model, true);
                    else
                        lpChatFragmentInterface.addMessage(model, false);
                    if (isInitClosed) {
                        isInitClosed = false;
                        getRouterViewModel().navigateToChat();
                    }
                }
            }
        });
    }

    public void onDestroy() {
        LPRxUtils.unSubscribe(newMessageReceivedSubscription);
        LPRxUtils.unSubscribe(receiveMyNewMessageSubscription);
    }

    /**
     * Asks the database for SIZE_PER_PAGE messages keyed by lastTime. For example, 12 rows is
     * under 30, so mHasMore is cleared and every later call returns at once, since nothing here
     * sets it back.
     */
    public void getMoreMessages(Date lastTime, boolean isFirstLoad) {
        if (mHasMore.get()) {
            List<LPMessageModel> list = getLPSDKContext().getDBHelper().getMessages(SIZE_PER_PAGE, lastTime);
            if (list.size() < SIZE_PER_PAGE)
                mHasMore.set(false);
            if (list.size() > 0 && lpChatFragmentInterface != null)
                lpChatFragmentInterface.addFrontMessages(list);
            if (list.size() == 0 && isFirstLoad) {
                getRouterViewModel().navigateToChat();
                isInitClosed = true;
            }
        }
    }

    public void sendMessage(String message) {
        // Sends to the chat server with the current user as sender and the fixed argument "-1".
        getLPSDKContext().getChatServer().sendMessage(message, "-1", getLPSDKContext().getCurrentUser());
    }

    /**
     * Uses the same router call as opening the chat.
     */
    public void closeChatWindow() {
        getRouterViewModel().navigateToChat();
    }

    public interface LPChatFragmentInterface {
        void addMessage(LPMessageModel messages, boolean fromMe);

        void addFrontMessages(List<LPMessageModel> messages);
    }
}
