/*
 * Keeps room-wide live-class state for the UI by subscribing to room and chat server streams as
 * the object is built, and folding each event into shared state. Class start and end flip the
 * login model's started flag. User join, leave and count events keep a local user count, the
 * database user table and the teacher reference in step. Incoming chat messages are written to the
 * database and then published. Broadcast events set the forbid-all and cloud-record flags both
 * here and on the router view model. Non-teacher users also get notifications, each posted on the
 * Android main thread, and onDestroy must be called to cancel the server subscriptions.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.database.LPMessageModel;
import com.baijiahulian.liveplayer.manager.LPNotification;
import com.baijiahulian.liveplayer.models.LPJsonModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomUserCountModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.utils.LPSubscribeObject;

import java.util.Date;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * All subscription fields are instance initializers, which Java runs right after the
 * super(sdkContext) call, so getLPSDKContext() is already usable when they subscribe.
 */
public class LPGlobalViewModel extends LPBaseViewModel {

    /**
     * Broadcast key whose value object carries an integer status: 1 means cloud recording is on,
     * and any other number means off.
     */
    public static final String CLOUD_RECORD_STATUS = "cloud_record";

    //禁言全体人员
    public static final String FORBID_ALL_CHAMGE = "forbid_all_change";

    //总人数
    private LPSubscribeObject<Integer> userCount = new LPSubscribeObject<>(0);
    //退出
    private LPSubscribeObject<String> userOut = new LPSubscribeObject<>("");
    //ppt显示类型
    private LPSubscribeObject<LPConstants.LPPPTShowWay> pptShowWay = new LPSubscribeObject<>(LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN);
    //页面信息
    private LPSubscribeObject<String> pageInfo = new LPSubscribeObject<>("");
    //聊天显示
    private LPSubscribeObject<String> messageContent = new LPSubscribeObject<>("");
    //新消息
    private LPSubscribeObject<LPMessageModel> mNewMessage = new LPSubscribeObject<>(null);
    //聊天开关
    private LPSubscribeObject<Boolean> chatOPen = new LPSubscribeObject<>(true);
    //是否正在云录制
    private boolean isRecording = false;

    //是否全体禁言
    private boolean isForbidAll = false;

    //上课
    private Subscription classStartSubscription = getLPSDKContext().getRoomServer().getObservableOfClassStart().subscribe(new Action1<LPResRoomClassStartModel>() {
        @Override
        public void call(LPResRoomClassStartModel lpResRoomClassStartModel) {
            // Marks the room as started on the shared login model for every user type, the teacher
            // included, before any notification is built.
            getLPSDKContext().getRoomLoginModel().started = true;
            // Only non-teacher users are told the class began; the teacher gets no notification.
            if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher) {
                final LPNotification notification = new LPNotification();
                notification.type = LPConstants.LPNotificationType.CLASS_INOROUR;
                notification.content = "上课啦";
                notification.status = LPConstants.LPNotificationStatusType.Start;
                // The notification is re-emitted on the main thread so the notification manager is
                // only touched there, not on the thread the server event arrived on.
                Observable.just(notification).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPNotification>() {
                    @Override
                    public void call(LPNotification lpNotification) {
                        getLPSDKContext().getNotificationManager().addNotification(lpNotification);
                    }
                });
            }
        }
    });

    //下课
    private Subscription classEndSubscription = getLPSDKContext().getRoomServer().getObservableOfClassEnd().subscribe(new Action1<LPResRoomClassEndModel>() {
        @Override
        public void call(LPResRoomClassEndModel lpResRoomClassEndModel) {
            // Clears the started flag for every user type; the router is told of the class end
            // after the optional notification below.
            getLPSDKContext().getRoomLoginModel().started = false;
            if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher) {
                final LPNotification notification = new LPNotification();
                notification.type = LPConstants.LPNotificationType.CLASS_INOROUR;
                notification.content = "下课啦";
                notification.status = LPConstants.LPNotificationStatusType.Finish;
                Observable.just(notification).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPNotification>() {
                    @Override
                    public void call(LPNotification lpNotification) {
                        getLPSDKContext().getNotificationManager().addNotification(lpNotification);
                    }
                });
            }
            // Runs for teachers too, unlike the notification above.
            getRouterViewModel().onClassEnd();
        }
    });

    //当前用户数量
    private Subscription userCountSubscription = getLPSDKContext().getRoomServer().getObservableOfUserCountChange().subscribe(new Action1<LPResRoomUserCountModel>() {
        @Override
        public void call(LPResRoomUserCountModel lpResRoomUserCountModel) {
            // Overwrites the count with the server's total, so any drift from the increments and
            // decrements made by join and leave events is replaced here.
            userCount.setParameter(lpResRoomUserCountModel.userCount);
        }
    });

    //用户进入
    private Subscription userInSubscription = getLPSDKContext().getRoomServer().getObservableOfUserIn().observeOn(Schedulers.io()).subscribe(new Action1<LPResRoomUserInModel>() {
        @Override
        public void call(LPResRoomUserInModel userInModel) {
            // A user already stored under this number is deleted first, so the write below starts
            // from no stored row and carries the new join time and online state.
            if (getLPSDKContext().getDBHelper().isExistUser(userInModel.user.number)) {
                getLPSDKContext().getDBHelper().deleteByUserNumber(userInModel.user.number);
            }

            userInModel.user.joinTime = new Date();
            userInModel.user.status = LPConstants.LPUserState.Online;
            // Missing type and end type default to Visitor and PC_HTML before the row is stored,
            // so the database and the teacher check below see non-null values.
            if (userInModel.user.type == null) {
                userInModel.user.type = LPConstants.LPUserType.Visitor;
            }
            if (userInModel.user.endType == null) {
                userInModel.user.endType = LPConstants.LPEndType.PC_HTML;
            }
            getLPSDKContext().getDBHelper().insertOrUpdateUser(userInModel.user);//先加入数据库

            // A join flagged as override does not add to the count; otherwise a count of 5 becomes
            // 6. This runs on an io thread, and the read and the write of the count are two
            // separate steps.
            if (!userInModel.override) {
                userCount.setParameter(userCount.getParameter() + 1);
            }
            if (userInModel.user.type == LPConstants.LPUserType.Teacher) {
                // Any joining user of type Teacher replaces the stored teacher reference, which
                // the leave handler later compares leaving ids against.
                getLPSDKContext().setTeacherUser(userInModel.user);
                if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher) {
                    final LPNotification notification = new LPNotification();
                    notification.type = LPConstants.LPNotificationType.TEACHER_INOROUR;
                    notification.content = "老师进入教室啦";
                    notification.status = LPConstants.LPNotificationStatusType.Start;
                    Observable.just(notification).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPNotification>() {
                        @Override
                        public void call(LPNotification lpNotification) {
                            getLPSDKContext().getNotificationManager().addNotification(lpNotification);
                        }
                    });
                }
            }
        }
    });
    //用户出去
    private Subscription userOutSubscription = getLPSDKContext().getRoomServer().getObservableOfUserOut().observeOn(Schedulers.io()).subscribe(new Action1<LPResRoomUserOutModel>() {
        @Override
        public void call(LPResRoomUserOutModel userOutModel) {
            // The leaving user is updated in the database by id rather than deleted.
            getLPSDKContext().getDBHelper().updateInvisibleUser(userOutModel.userId);
            // The count only drops while the result stays above zero: 5 becomes 4, but 1 stays 1
            // and 0 stays 0.
            if (userCount.getParameter() - 1 > 0) {
                userCount.setParameter(userCount.getParameter() - 1);
            }
            // Published after the count change, so a watcher of the leaving id reads the
            // already-lowered count.
            userOut.setParameter(userOutModel.userId);
            // A non-teacher is notified only when a teacher has been seen joining and the leaving
            // id matches that teacher's userId; the null check covers rooms where no teacher has
            // joined yet.
            if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher &&
                    getLPSDKContext().getTeacherUser() != null && userOutModel.userId.equals(getLPSDKContext().getTeacherUser().userId)) {
                final LPNotification notification = new LPNotification();
                notification.type = LPConstants.LPNotificationType.TEACHER_INOROUR;
                notification.content = "老师离开了";
                notification.status = LPConstants.LPNotificationStatusType.Finish;
                Observable.just(notification).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPNotification>() {
                    @Override
                    public void call(LPNotification lpNotification) {
                        getLPSDKContext().getNotificationManager().addNotification(lpNotification);
                    }
                });
            }
        }
    });

    //新消息
    private Subscription newMessageReceivedSubscription = getLPSDKContext().getChatServer().getObservableOfReceiveMessage()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())//数据库消息入库在后台执行
            .subscribe(new Action1<LPMessageModel>() {
                @Override
                public void call(LPMessageModel model) {
                    // Copies the sender's id into the message's own field before the message is
                    // stored.
                    model.fromUserId = model.from.userId;
                    if (model.from.type == null) {
                        model.from.type = LPConstants.LPUserType.Visitor;
                    }
                    if (model.from.endType == null) {
                        model.from.endType = LPConstants.LPEndType.PC_HTML;
                    }
                    // The sender is stored before the message that refers to it, and the message
                    // is published only after both writes finish on the computation thread.
                    getLPSDKContext().getDBHelper().insertOrUpdateMessageUser(model.from);
                    getLPSDKContext().getDBHelper().insertOrUpdateMessage(model);
                    mNewMessage.setParameter(model);
                }
            });

    //广播历史消息
    private Subscription cacheBroadcastSubscription = getLPSDKContext().getRoomServer().getObservableOfBroadcastCache()
            .subscribe(new Action1<LPJsonModel>() {
                @Override
                public void call(LPJsonModel model) {
                    // Each broadcast carries a key string and a value object; keys other than the
                    // two known ones are ignored.
                    String key = model.data.get("key").getAsString();
                    if (FORBID_ALL_CHAMGE.equals(key)) {
                        // Replayed state sets the router and local flags without notifying anyone;
                        // forbidAll 1 gives true, and 0 or any other number gives false.
                        int value = model.data.get("value").getAsJsonObject().get("forbidAll").getAsInt();
                        getRouterViewModel().setForbidAllStatus(value == 1);
                        isForbidAll = value == 1;
                    } else if (CLOUD_RECORD_STATUS.equals(key)) {
                        int value = model.data.get("value").getAsJsonObject().get("status").getAsInt();
                        getRouterViewModel().setCloudRecordStatus(value == 1);
                        isRecording = value == 1;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Errors in the replay stream are only printed; in RxJava, once onError is
                    // called the subscription receives no more events.
                    throwable.printStackTrace();
                }
            });

    //广播当前消息
    private Subscription broadcastSubscription = getLPSDKContext().getRoomServer().getObservableOfBroadcastReceive().subscribe(new Action1<LPJsonModel>() {
        @Override
        public void call(final LPJsonModel lpJsonModel) {
            String key = lpJsonModel.data.get("key").getAsString();
            if (FORBID_ALL_CHAMGE.equals(key)) {
                // Same decoding as the replay handler, but a live change also notifies non-teacher
                // users below.
                int value = lpJsonModel.data.get("value").getAsJsonObject().get("forbidAll").getAsInt();
                getRouterViewModel().setForbidAllStatus(value == 1);
                isForbidAll = value == 1;
                if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher) {
                    final LPNotification notification = new LPNotification();
                    notification.type = LPConstants.LPNotificationType.FORBID_ALL;
                    // Uses the flag just assigned: value 1 gives the start wording and status, and
                    // any other value gives the finish ones.
                    if (isForbidAll) {
                        notification.content = "老师开启了全体禁言";
                        notification.status = LPConstants.LPNotificationStatusType.Start;
                    } else {
                        notification.content = "老师关闭了全体禁言";
                        notification.status = LPConstants.LPNotificationStatusType.Finish;
                    }
                    Observable.just(notification).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPNotification>() {
                        @Override
                        public void call(LPNotification lpNotification) {
                            getLPSDKContext().getNotificationManager().addNotification(lpNotification);
                        }
                    });
                }
            } else if (CLOUD_RECORD_STATUS.equals(key)) {
                int value = lpJsonModel.data.get("value").getAsJsonObject().get("status").getAsInt();
                getRouterViewModel().setCloudRecordStatus(value == 1);
                isRecording = value == 1;
            }
        }
    }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // A failure here is only printed, and the live broadcast stream delivers nothing
            // further to this subscription.
            throwable.printStackTrace();
        }
    });

    /**
     * The subscription fields above are initialized as part of this constructor, right after
     * super(sdkContext) returns.
     */
    public LPGlobalViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    /**
     * Releases only the subscriptions listed here.
     */
    public void onDestroy() {
        // Cancels all eight server subscriptions; after this, join, leave, message and broadcast
        // events no longer reach the database or the state held here.
        LPRxUtils.unSubscribe(classStartSubscription);
        LPRxUtils.unSubscribe(classEndSubscription);
        LPRxUtils.unSubscribe(userCountSubscription);
        LPRxUtils.unSubscribe(userInSubscription);
        LPRxUtils.unSubscribe(userOutSubscription);
        LPRxUtils.unSubscribe(newMessageReceivedSubscription);
        LPRxUtils.unSubscribe(cacheBroadcastSubscription);
        LPRxUtils.unSubscribe(broadcastSubscription);
    }

    /**
     * 获取当前录制状态
     *
     * @return isRecording
     */
    public boolean isRecording() {
        // Reflects whichever came last: a record-status broadcast or a setRecording call.
        return isRecording;
    }

    /**
     * 是否全体禁言
     *
     * @return isForbidAll
     */
    public boolean isForbidAll() {
        return isForbidAll;
    }

    /**
     * 设置录制状态
     *
     * @param isRecording 是否正在录制
     */
    public void setRecording(boolean isRecording) {
        // Changes only the local flag; the router's cloud record status is left as it was.
        this.isRecording = isRecording;
    }

    /**
     * 设置用户数量
     *
     * @param userCount 数量
     */
    public void setUserCount(int userCount) {
        // The value set here is overwritten by the next server count event and adjusted by each
        // join and leave event.
        this.userCount.setParameter(userCount);
    }

    /**
     * 获取用户数量
     *
     * @return 数量
     */
    public int getUserCount() {

        return userCount.getParameter();
    }

    /**
     * 获取退出用户ID
     *
     * @return userId
     */
    public String getUserunt() {
        // Returns the id of the most recently departed user, or the empty string before anyone has
        // left.
        return this.userOut.getParameter();
    }

    /**
     * 获取PPT显示方式
     *
     * @return 枚举数值
     */
    public LPConstants.LPPPTShowWay getPPTShowWay() {
        // Starts as SHOW_FULL_SCREEN until setPPTShowWay is called.
        return pptShowWay.getParameter();
    }

    /**
     * 设置PPT显示方式
     *
     * @param iWay iWay
     */
    public void setPPTShowWay(LPConstants.LPPPTShowWay iWay) {
        this.pptShowWay.setParameter(iWay);
    }

    /**
     * 设置页面信息
     *
     * @param pageInfo 页面信息
     */
    public void setpageInfo(String pageInfo) {
        this.pageInfo.setParameter(pageInfo);
    }

    /**
     * 获取页面信息
     *
     * @return pageInfo
     */
    public String getpageInfo() {
        return this.pageInfo.getParameter();
    }

    /**
     * 设置当前评论消息内容
     *
     * @param message 信息
     */
    public void setMessageContent(String message) {
        messageContent.setParameter(message);
    }

    /**
     * 获取当前评论消息内容
     *
     * @return text
     */
    public String getMessageContent() {
        return messageContent.getParameter();
    }

    /**
     * 设置开关
     *
     * @param flag boolean
     */
    public void setChatOPen(boolean flag) {
        // Only this setter changes the chat switch, which starts as true.
        chatOPen.setParameter(flag);
    }

    /**
     * 获取开关
     *
     * @return flag
     */
    public boolean getChatOPen() {
        return chatOPen.getParameter();
    }

    /**
     * 获取当前人数变化Observable
     *
     * @return 人数
     */
    public Observable<Integer> getObservableOfUserCount() {
        // The holder is fed by server count events, the join and leave handlers and setUserCount.
        return userCount.newObservableOfParameterChanged();
    }

    /**
     * 获取登出Observable
     *
     * @return 退出用户ID
     */
    public Observable<String> getObservableOfUserOut() {
        return userOut.newObservableOfParameterChanged();
    }

    /**
     * 获取PPTShowWay
     *
     * @return LPPPTShowWay
     */
    public Observable<LPConstants.LPPPTShowWay> getObservableOfPPTShowWay() {
        return pptShowWay.newObservableOfParameterChanged();
    }

    public Observable<String> getObservableOfPageInfo() {
        return pageInfo.newObservableOfParameterChanged();
    }

    /**
     * 获取评论消息内容
     *
     * @return 消息内容
     */
    public Observable<String> getObservableOfMessageContent() {
        return messageContent.newObservableOfParameterChanged();
    }

    /**
     * 获取MessageModel
     *
     * @return LPMessageModel
     */
    public Observable<LPMessageModel> getObservableOfNewMessage() {
        // The holder starts with null, and each value is set only after the message and its sender
        // have been stored.
        return mNewMessage.newObservableOfParameterChanged();
    }

    public Observable<Boolean> getObservableOfChatOpen() {
        return chatOPen.newObservableOfParameterChanged();
    }
}
