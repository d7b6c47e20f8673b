/*
 * Bridges the room's ChatVM and the chat list. subscribe first reads and shows the current forbid
 * flags. It then listens to the message, delete, ban, quick-stats and forbid streams and relays
 * each event to the view on the main thread. The message pool lives in ChatVM and is shared with
 * the view through getMessageList and getMessagePool. Calls must run in the order setRouter,
 * subscribe, and later unSubscribe and destroy. Most methods dereference routerListener without a
 * check, so they need the router set.
 */
package com.baijiahulian.live.ui.chat;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPMessageBannedModel;
import com.zenberix.livecore.models.LPQuickStatsUpdateModel;
import com.zenberix.livecore.models.LPUploadDocModel;
import com.zenberix.livecore.models.imodels.IMessageModel;
import com.zenberix.livecore.models.imodels.IUserModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.viewmodels.ChatVM;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 聊天区：把房间ChatVM的消息、删除、点赞统计和禁言状态交给聊天列表，发送快捷语
 */
public class ChatPresenter implements ChatContract.Presenter {

    /**
     * Cleared by destroy. Stream callbacks check it for null because destroy may run while
     * subscriptions are still live.
     */
    private ChatContract.View view;
    private LiveRoomRouterListener routerListener;
    /**
     * Created anew in every subscribe and disposed in unSubscribe. reUploadImage also adds to it,
     * so that method needs subscribe to have run first.
     */
    private CompositeDisposable disposables;
    /**
     * Raw room-wide forbid flag. isAllForbidden exempts teachers and assistants when reading it.
     */
    private boolean allForbidden;
    /**
     * Forbid flag for this user alone, returned unchanged by isForbiddenByTeacher.
     */
    private boolean forbiddenByTeacher;

    public ChatPresenter(ChatContract.View view) {
        this.view = view;
    }

    @Override
    public void setRouter(BaseRouter router) {
        routerListener = (LiveRoomRouterListener) router;
    }

    private ChatVM chatVM() {
        return routerListener.getLiveRoom().getChatVM();
    }

    @Override
    public void subscribe() {
        // A fresh container is needed each time, because an RxJava CompositeDisposable that has
        // been disposed immediately disposes anything added to it later.
        disposables = new CompositeDisposable();
        // Seeds both flags from the room's current state, so the view is correct before any change
        // event arrives.
        allForbidden = routerListener.getLiveRoom().getForbidStatus();
        forbiddenByTeacher = routerListener.getLiveRoom().getSelfForbidStatus();
        view.showChatForbid(allForbidden, forbiddenByTeacher);
        disposables.add(chatVM().getObservableOfReceiveMessage().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<IMessageModel>() {
                    @Override
                    public void call(IMessageModel message) {
                        if (view != null) {
                            // Reports the pool's last index as the inserted row; for example, a
                            // pool of 12 messages gives position 11.
                            view.notifyItemInserted(chatVM().getMessagePool().size() - 1);
                        }
                    }
                }));
        disposables.add(chatVM().getObservableOfNotifyDataChange().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<List<IMessageModel>>() {
                    @Override
                    public void call(List<IMessageModel> messages) {
                        if (view != null) {
                            // The emitted list is ignored; only a full refresh is requested.
                            view.notifyDataChanged();
                        }
                    }
                }));
        disposables.add(chatVM().getObservableOfDeleteMessage().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<Integer>() {
                    @Override
                    public void call(Integer position) {
                        if (view != null) {
                            // The deleted position is passed on unchanged.
                            view.notifyDeleteMessage(position);
                        }
                    }
                }));
        disposables.add(chatVM().getObservableOfDeleteMessageTrigger().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<Integer>() {
                    @Override
                    public void call(Integer position) {
                        if (view != null) {
                            view.notifyDeleteMessageTrigger(position);
                        }
                    }
                }));
        disposables.add(chatVM().getObservableOfMessageBanned().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPMessageBannedModel>() {
                    @Override
                    public void call(LPMessageBannedModel banned) {
                        if (view != null) {
                            // The banned model's contents are ignored; the view only learns that a
                            // message was blocked.
                            view.notifyBlockingMessage();
                        }
                    }
                }));
        // Subscribes with a pair of consumers instead of LPErrorPrintSubscriber; an error is
        // printed and ends this stream.
        disposables.add(chatVM().getObservableOfQuickStatsUpdate().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPQuickStatsUpdateModel>() {
                    @Override
                    public void accept(LPQuickStatsUpdateModel model) {
                        if (view != null) {
                            view.quickStatsUpdate(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
        disposables.add(routerListener.getLiveRoom().getObservableOfForbidAllChatStatus().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<Boolean>() {
                    @Override
                    public void call(Boolean forbid) {
                        // Each forbid change updates only its own flag but re-sends both, so the
                        // view always gets the pair as last known.
                        allForbidden = forbid;
                        if (view != null) {
                            view.showChatForbid(allForbidden, forbiddenByTeacher);
                        }
                    }
                }));
        disposables.add(routerListener.getLiveRoom().getObservableOfIsSelfChatForbid().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<Boolean>() {
                    @Override
                    public void call(Boolean forbid) {
                        forbiddenByTeacher = forbid;
                        if (view != null) {
                            view.showChatForbid(allForbidden, forbiddenByTeacher);
                        }
                    }
                }));
    }

    @Override
    public void unSubscribe() {
        // disposables is null if subscribe never ran.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void destroy() {
        // After this point, only the null-checked stream callbacks are valid; every other method
        // here needs the router.
        routerListener = null;
        view = null;
    }

    @Override
    public boolean checkStatus() {
        // Lets the view check readiness before it calls methods that use the router and the live
        // room without checks.
        return routerListener != null && routerListener.getLiveRoom() != null;
    }

    @Override
    public LiveSDKWithUI.LPClientType getClientType() {
        return routerListener.getClientType();
    }

    @Override
    public IUserModel getCurrentUser() {
        return routerListener.getLiveRoom().getCurrentUser();
    }

    @Override
    public String getCurrentUserId() {
        // Gives an empty string instead of null when the room has no current user.
        return getCurrentUser() == null ? "" : getCurrentUser().getNumber();
    }

    @Override
    public List<IMessageModel> getMessageList() {
        return chatVM().getMessagePool();
    }

    /**
     * 只看老师：老师和助教的发言
     */
    @Override
    public List<IMessageModel> getFilterMessageList() {
        // Builds a new list on each call, so changes to it never reach the pool.
        List<IMessageModel> list = new ArrayList<>();
        for (IMessageModel message : chatVM().getMessagePool()) {
            LPConstants.LPUserType type = message.getFrom().getType();
            // Keeps teacher and assistant messages in pool order; for example, a pool of [student,
            // teacher, assistant] gives [teacher, assistant].
            if (type == LPConstants.LPUserType.Teacher || type == LPConstants.LPUserType.Assistant) {
                list.add(message);
            }
        }
        return list;
    }

    @Override
    public List<IMessageModel> getMessagePool() {
        return chatVM().getMessagePool();
    }

    @Override
    public void getQuickSendMsgs() {
        String[] replies = routerListener.getShortcutReply();
        List<String> msgs = new ArrayList<>();
        // A null array or null entries are skipped; for example, ["hi", null] yields ["hi"].
        for (int i = 0; replies != null && i < replies.length; i++) {
            if (replies[i] != null) {
                msgs.add(replies[i]);
            }
        }
        // An empty result reports failure instead of passing an empty list.
        if (msgs.isEmpty()) {
            view.onQuickSendFailed();
        } else {
            view.onQuickSendSuss(msgs);
        }
    }

    @Override
    public boolean isAllForbidden() {
        // Teachers and assistants are never reported as all-forbidden, even while the room-wide
        // flag is on.
        return allForbidden && !routerListener.isTeacherOrAssistant();
    }

    @Override
    public boolean isForbiddenByTeacher() {
        return forbiddenByTeacher;
    }

    @Override
    public boolean isParentRoom() {
        return routerListener.isParentRoom();
    }

    @Override
    public void onEventReport(String eventId) {
        routerListener.onClickEvent(eventId);
    }

    @Override
    public void onLinkClick(String url) {
        // Static hook on LiveSDKWithUI; while it is unset, link clicks do nothing.
        if (LiveSDKWithUI.linkClickListener != null) {
            LiveSDKWithUI.linkClickListener.onLinkClick(url);
        }
    }

    /**
     * 重新上传发送失败的图片，成功后作为图片消息发出
     */
    @Override
    public void reUploadImage(int position) {
        // position indexes the live pool and must be in range. Only UploadingImageModel entries
        // can be retried; any other message returns without change.
        final IMessageModel message = chatVM().getMessagePool().get(position);
        if (!(message instanceof UploadingImageModel)) {
            return;
        }
        final UploadingImageModel uploading = (UploadingImageModel) message;
        // Sets the status to 0 and redraws the row before the upload starts.
        uploading.setStatus(0);
        view.notifyItemChange(position);
        disposables.add(routerListener.getLiveRoom().getDocListVM().uploadImage(uploading.getUrl())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPUploadDocModel>() {
                    @Override
                    public void accept(LPUploadDocModel doc) {
                        // Looks the entry up again by identity, because the pool may have changed
                        // during the upload. The index is read before removal so the view can
                        // delete that row.
                        int index = chatVM().getMessagePool().indexOf(uploading);
                        chatVM().getMessagePool().remove(uploading);
                        // Replaces the placeholder with an image message built from the uploaded
                        // file's URL, width and height.
                        chatVM().sendImageMessage(doc.url, doc.width, doc.height);
                        // indexOf gives -1 when the entry is already gone, and then no row is
                        // removed from the view.
                        if (view != null && index >= 0) {
                            view.notifyDeleteMessage(index);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure, sets the status to 1 and redraws the row at its current
                        // index, if the entry is still present.
                        uploading.setStatus(1);
                        int index = chatVM().getMessagePool().indexOf(uploading);
                        if (view != null && index >= 0) {
                            view.notifyItemChange(index);
                        }
                    }
                }));
    }

    @Override
    public void sendMsg(String msg) {
        chatVM().sendMessage(msg);
        // Signals success as soon as the text is handed to ChatVM, without waiting for a result.
        view.quickSendSuccess();
    }

    /**
     * 教室里没有大图查看页，点击图片不做处理
     */
    @Override
    public void showBigPic(int position, boolean isChatFilter) {
    }

    @Override
    public void showMessageInput() {
        routerListener.navigateToMessageInput();
    }
}
