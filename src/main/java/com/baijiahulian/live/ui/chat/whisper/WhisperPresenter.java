/*
 * Drives private chat between the current user and teachers. subscribe loads the first page of
 * conversation partners, then listens for whisper messages from the room's ChatVM. Two
 * LPWhisperModel instances hold the state: one for the partner list and one for the open
 * conversation. setCurrentTeacher picks the conversation, releaseMessageList resets it, and
 * getHistoricalMessageList pages its older messages in. Outgoing text, emoji and images go to the
 * current teacher through ChatVM.
 */
package com.baijiahulian.live.ui.chat.whisper;

import android.text.TextUtils;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.models.LPMessageDataModel;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.models.LPUploadDocModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.LPWhisperMessageModel;
import com.zenberix.livecore.models.LPWhisperMessageModelList;
import com.zenberix.livecore.models.LPWhisperModel;
import com.zenberix.livecore.models.LPWhisperTeacherListModel;
import com.zenberix.livecore.models.LPWhisperTeacherModel;
import com.zenberix.livecore.models.imodels.IExpressionModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.viewmodels.ChatVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 私聊：对话老师列表（分页）、与当前老师的对话（分页），房间聊天服务推来的私聊消息，发给当前老师的文字和图片；
 * 输入框发出的是否私聊消息、是否私聊表情
 */
public class WhisperPresenter implements WhisperContract.Presenter {

    /**
     * Static, so one value is shared by every presenter instance.
     */
    public static boolean isSengWhisperMessage;

    public static boolean isSendWhisperEmoji;

    private WhisperContract.View view;
    private LiveRoomRouterListener routerListener;
    private CompositeDisposable disposables;
    /**
     * Paged list of conversation partners. Its teacher limit and start id drive
     * getHistoricalTeacherList.
     */
    private LPWhisperModel teacherModel = new LPWhisperModel();
    /**
     * Messages of the open conversation; releaseMessageList replaces it.
     */
    private LPWhisperModel messageModel = new LPWhisperModel();
    /**
     * The partner whose conversation is open. While it is null, sends, paging and unread updates
     * do nothing.
     */
    private LPWhisperTeacherModel currentTeacher;
    /**
     * Cleared once a page comes back shorter than the limit, which stops further requests.
     */
    private boolean hasMoreTeacher = true;
    private boolean hasMoreMessage = true;

    public WhisperPresenter(WhisperContract.View view) {
        this.view = view;
    }

    @Override
    public void setRouter(BaseRouter router) {
        routerListener = (LiveRoomRouterListener) router;
    }

    private ChatVM chatVM() {
        return routerListener.getLiveRoom().getChatVM();
    }

    private Consumer<Throwable> printError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }

    @Override
    public void subscribe() {
        disposables = new CompositeDisposable();
        // The first teacher page is requested before the whisper stream is attached.
        getHistoricalTeacherList();
        disposables.add(chatVM().getObservableOfWhisperMessage().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPWhisperMessageModel>() {
                    @Override
                    public void call(LPWhisperMessageModel message) {
                        onWhisperMessage(message);
                    }
                }));
    }

    /**
     * 私聊消息：找到（或新建）对话老师，更新其最新消息和未读数；是当前对话则加入对话列表
     */
    private void onWhisperMessage(LPWhisperMessageModel message) {
        // Drops messages missing either party, and drops everything once destroy has cleared the
        // view.
        if (view == null || message.getFrom() == null || message.getTo() == null) {
            return;
        }
        // Compares user numbers to find the partner: the recipient for this user's own echoed
        // messages, otherwise the sender.
        boolean isMine = getUserNumber().equals(message.getFrom().getNumber());
        LPUserModel other = isMine ? message.to : message.from;
        LPWhisperTeacherModel teacher = null;
        // Linear scan by user number. The loop does not stop at a match, so with duplicates the
        // last match wins.
        for (LPWhisperTeacherModel item : teacherModel.getWhisperTeacherList()) {
            if (item.getFrom() != null && TextUtils.equals(item.getFrom().getNumber(), other.getNumber())) {
                teacher = item;
            }
        }
        // The first message with an unknown partner adds that partner to the list.
        if (teacher == null) {
            teacher = new LPWhisperTeacherModel(other);
            teacherModel.addNewTeacher(teacher);
        }
        // Compared by reference, so currentTeacher must be the same object held in the partner
        // list, not an equal copy.
        if (teacher == currentTeacher) {
            messageModel.addNewMessage(message);
            teacher.resetLastedMessage(message);
            // The second argument becomes true once no older pages remain.
            view.notifyWhisperMessageListChange(messageModel.getWhisperMessageList(), !hasMoreMessage);
            if (isMine) {
                view.notifyCurrentStudentSendMessage();
                // An own message flagged as not online tells the view the teacher is absent.
                if (!message.getOnline()) {
                    view.notifyTeacherIsNotOnline();
                }
            } else {
                view.notifyCurrentTeacherSendMessage();
            }
        } else if (isMine) {
            // Own messages in another conversation update only the preview; incoming ones also
            // raise the unread count.
            teacher.resetLastedMessage(message);
        } else {
            teacher.resetUnreadAndLastedMessage(message);
        }
        // The partner list is refreshed after every message, whichever branch ran.
        view.notifyWhisperTeacherListChange(teacherModel.getWhisperTeacherList());
    }

    @Override
    public void unSubscribe() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void destroy() {
        routerListener = null;
        view = null;
    }

    @Override
    public String getUserNumber() {
        return routerListener.getLiveRoom().getCurrentUser().getNumber();
    }

    @Override
    public void getHistoricalTeacherList() {
        // Does nothing after destroy, or once a short page has shown the list is complete.
        if (routerListener == null || !hasMoreTeacher) {
            return;
        }
        // Pages by the model's limit and start id, using the room parameters' course and subclass
        // numbers. No observeOn is applied, so the callback runs on the thread the request
        // delivers on.
        disposables.add(chatVM().getWhisperTeacherList(getUserNumber(), routerListener.getRoomParam().courseNumber,
                routerListener.getRoomParam().cellSubclazzNumber, teacherModel.getTeacherLimit(), teacherModel.getTeacherStartWspid())
                .subscribe(new Consumer<LPWhisperTeacherListModel>() {
                    @Override
                    public void accept(LPWhisperTeacherListModel list) {
                        if (list == null || list.getTeacherList() == null) {
                            return;
                        }
                        // A full page means more may follow. With a limit of 20, a page of 20
                        // allows another request, while a page of 7 ends paging.
                        hasMoreTeacher = list.getTeacherList().size() >= teacherModel.getTeacherLimit();
                        teacherModel.addHistoricalTeacher(list);
                        if (view != null) {
                            view.notifyWhisperTeacherListChange(teacherModel.getWhisperTeacherList());
                        }
                    }
                }, printError()));
    }

    @Override
    public void getHistoricalMessageList() {
        // Needs an open teacher. After a switch, releaseMessageList is required for paging to
        // start over.
        if (routerListener == null || currentTeacher == null || !hasMoreMessage) {
            return;
        }
        // A null start id is sent as an empty string.
        String start = messageModel.getMessageStartWspid();
        disposables.add(chatVM().getWhisperMessage(getUserNumber(), currentTeacher.getFrom().getNumber(),
                routerListener.getRoomParam().courseNumber, start == null ? "" : start, messageModel.getMessageLimit())
                .subscribe(new Consumer<LPWhisperMessageModelList>() {
                    @Override
                    public void accept(LPWhisperMessageModelList list) {
                        if (list == null || list.getLpWhisperMessageLists() == null) {
                            return;
                        }
                        // Uses the same short-page rule as the teacher list, here with the message
                        // limit.
                        hasMoreMessage = list.getLpWhisperMessageLists().size() >= messageModel.getMessageLimit();
                        messageModel.addHistoricalMessage(list);
                        if (view != null) {
                            view.notifyWhisperMessageListChange(messageModel.getWhisperMessageList(), !hasMoreMessage);
                        }
                    }
                }, printError()));
    }

    @Override
    public void setCurrentTeacher(LPWhisperTeacherModel teacher) {
        currentTeacher = teacher;
    }

    @Override
    public void releaseMessageList() {
        // A fresh model drops the loaded messages and start id, and re-enabling paging lets the
        // next request run again.
        messageModel = new LPWhisperModel();
        hasMoreMessage = true;
    }

    @Override
    public void refCurrentTeacherUnread(int unreadNumber) {
        if (currentTeacher != null) {
            // Sets the unread count only on the local model; updateWhisperUnreadStatus is the call
            // that goes through ChatVM.
            currentTeacher.resetUnread(unreadNumber);
        }
    }

    @Override
    public void updateWhisperUnreadStatus(String messageId, long timestamp) {
        if (routerListener == null || currentTeacher == null) {
            return;
        }
        // The result is ignored; only errors are printed.
        disposables.add(chatVM().updateWhisperUnreadStatus(getUserNumber(), currentTeacher.getFrom().getNumber(), messageId, timestamp,
                String.valueOf(routerListener.getLiveRoom().getRoomId()), routerListener.getRoomParam().courseNumber)
                .subscribe(new Consumer<LPShortResult>() {
                    @Override
                    public void accept(LPShortResult result) {
                    }
                }, printError()));
    }

    @Override
    public void controlChatTabLayout(boolean show) {
        if (routerListener != null) {
            routerListener.controlChatTabLayout(show);
        }
    }

    @Override
    public void showMessageInput() {
        if (routerListener != null) {
            routerListener.navigateToMessageInput();
        }
    }

    /**
     * 输入框发来的私聊文字发给当前对话老师
     */
    public void sendMessage(String content) {
        // Dropped when no conversation is open or after destroy.
        if (routerListener != null && currentTeacher != null) {
            chatVM().sendMessage(content, currentTeacher.getFrom());
        }
    }

    /**
     * 输入框选中的表情作为私聊表情发给当前对话老师
     */
    public void sendEmoji(IExpressionModel emoji) {
        if (routerListener != null && currentTeacher != null) {
            LPMessageDataModel data = new LPMessageDataModel();
            // Emoji are sent as a data model of type "emoji" carrying the expression's key and
            // URL.
            data.type = "emoji";
            data.key = emoji.getKey();
            data.url = emoji.getUrl();
            chatVM().sendMessage(data, currentTeacher.getFrom());
        }
    }

    /**
     * 图片先上传，成功后作为私聊图片发给当前对话老师
     */
    @Override
    public void sendPicture(String path) {
        if (routerListener == null || currentTeacher == null) {
            return;
        }
        // Captures the recipient now, so the image still goes to this teacher if the open
        // conversation changes during the upload.
        final LPUserModel teacher = currentTeacher.getFrom();
        disposables.add(routerListener.getLiveRoom().getDocListVM().uploadImage(path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPUploadDocModel>() {
                    @Override
                    public void accept(LPUploadDocModel doc) {
                        LPMessageDataModel image = new LPMessageDataModel();
                        image.type = "image";
                        image.url = doc.url;
                        image.width = doc.width;
                        image.height = doc.height;
                        // Sends the uploaded image's URL and size as a whisper to the captured
                        // teacher.
                        chatVM().sendImageWhisper("[图片]", image, teacher);
                    }
                }, printError()));
    }

    /**
     * 教室里没有大图查看页，点击图片不做处理
     */
    @Override
    public void showBigPic(String url) {
    }

    @Override
    public void commonReport(String eventId) {
        if (routerListener != null) {
            routerListener.onClickEvent(eventId);
        }
    }
}
