/*
 * Keeps the room's online-user roster and serves it as one list indexed by position. Four sources
 * feed mUserHandler, which is built with the same psOnlineUserList subject: paged user-more
 * replies, assistants found in the speak queue, join and leave events batched each second, and
 * clear-cache events. getObservableOfOnlineUser throttles the subject's signals and copies the
 * handler's student and assistant lists into arrays. getUser and getUserCount read only those
 * arrays, plus the teacher and current user from the context. So they reflect the last snapshot a
 * subscriber triggered, not the handler's live lists.
 */
package com.zenberix.livecore.viewmodels.impl;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.imodels.IUserModel;
import com.zenberix.livecore.models.roomresponse.LPMockClearCacheModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserInModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserMoreModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.viewmodels.OnlineUserVM;
import com.zenberix.livecore.viewmodels.SpeakQueueVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LPOnlineUsersViewModel extends LPBaseViewModel implements OnlineUserVM {

    /**
     * Page size passed to requestUserMore on each loadMoreUser call.
     */
    private static int SIZE_PER_PAGE = 30;

    private LPUserHandler mUserHandler;    // 用户队列处理

    /**
     * Snapshots written only in getObservableOfOnlineUser. Each starts empty so getUserCount and
     * getUser work before any emission. Each is replaced by a new array rather than edited, so a
     * reader never sees a half-filled one.
     */
    private LPUserModel[] studentArray = new LPUserModel[0];
    private LPUserModel[] assistantArray = new LPUserModel[0];

    /**
     * Shared change signal. The handler, empty user-more pages and loadMoreUser's timer all push
     * into it. getObservableOfOnlineUser is the only reader shown here.
     */
    private PublishSubject<List<IUserModel>> psOnlineUserList = PublishSubject.create();

    private Disposable userMoreSubscription;
    private Disposable userInAndOutSubscription;
    private Disposable mockClearCacheSubscription;
    private Disposable userHandlerSubscription;
    private Disposable userMoreFakeSubscription;

    /**
     * Wires every pipeline before calling loadMoreUser, so the first page reply already has a
     * subscriber. When speakQueueVM is null, speak-queue assistants are not fed back into the
     * roster.
     */
    public LPOnlineUsersViewModel(LPSDKContext LPSDKContext, LPGlobalViewModel globalViewModel, SpeakQueueVM speakQueueVM) {
        super(LPSDKContext);
        // 用户队列建立：维护学生列表，助教列表，老师队列
        mUserHandler = new LPUserHandler(LPSDKContext.getCurrentUser(), LPSDKContext.getTeacherUser(), psOnlineUserList);

        // 用户队列处理：近期在线用户列表
        userMoreSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfUserMore()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<LPResRoomUserMoreModel, io.reactivex.ObservableSource<LPResRoomUserMoreModel.LPResRoomUserMoreDetailModel>>() {
                    @Override
                    public ObservableSource<LPResRoomUserMoreModel.LPResRoomUserMoreDetailModel> apply(@NonNull LPResRoomUserMoreModel userMoreModel) throws Exception {
                        // An empty page emits an empty list on psOnlineUserList so subscribers still
                        // hear that the request finished. fromIterable over an empty list then emits
                        // nothing.
                        if (userMoreModel.userList.size() == 0) {
                            psOnlineUserList.onNext(new ArrayList<IUserModel>());
                        }
                        return Observable.fromIterable(userMoreModel.userList);
                    }
                })
                // 过滤自己
                .filter(new Predicate<LPResRoomUserMoreModel.LPResRoomUserMoreDetailModel>() {
                    @Override
                    public boolean test(@NonNull LPResRoomUserMoreModel.LPResRoomUserMoreDetailModel roomUserMoreModel) throws Exception {
                        // The current user is excluded because getUser and getUserCount give them
                        // a separate slot when online; passing them here would list them twice.
                        // Non-online entries are dropped as well.
                        boolean isMe = getLPSDKContext().getCurrentUser().getUserId().equals(roomUserMoreModel.getUserId());
                        return roomUserMoreModel.status == LPConstants.LPUserState.Online && !isMe;
                    }
                })
                .doOnNext(new Consumer<LPResRoomUserMoreModel.LPResRoomUserMoreDetailModel>() {
                    @Override
                    public void accept(LPResRoomUserMoreModel.LPResRoomUserMoreDetailModel data) throws Exception {
                        // Fills a missing type or end type with defaults, so the handler never
                        // gets a null for either from this source.
                        if (data.type == null) {
                            data.type = LPConstants.LPUserType.Visitor;
                        }
                        if (data.endType == null) {
                            data.endType = LPConstants.LPEndType.PC_HTML;
                        }
                    }
                })
                .subscribe(new Consumer<LPResRoomUserMoreModel.LPResRoomUserMoreDetailModel>() {
                    @Override
                    public void accept(LPResRoomUserMoreModel.LPResRoomUserMoreDetailModel roomUserMoreModel) throws Exception {
                        mUserHandler.sendMsgUserIn(roomUserMoreModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        // 用户队列处理：正在连麦用户列表
        if (speakQueueVM != null) {
            // The speak-queue subscription is not kept in a field, so destroy does not dispose it.
            // The cast at the consumer relies on every assistant user here being an LPUserModel.
            speakQueueVM.getObservableOfActiveUsers()
                    .flatMap(new Function<List<IMediaModel>, ObservableSource<IMediaModel>>() {
                        @Override
                        public ObservableSource<IMediaModel> apply(@NonNull List<IMediaModel> mediaModels) throws Exception {
                            return Observable.fromIterable(mediaModels);
                        }
                    })
                    .map(new Function<IMediaModel, IUserModel>() {
                        @Override
                        public IUserModel apply(IMediaModel mediaModel) {
                            return mediaModel.getUser();
                        }
                    })
                    .filter(new Predicate<IUserModel>() {
                        @Override
                        public boolean test(@NonNull IUserModel user) throws Exception {
                            return user.getType() == LPConstants.LPUserType.Assistant;  // 如果是助教进去连麦队列了，把 TA 重新放回用户队列
                        }
                    })
                    .subscribe(new Consumer<IUserModel>() {
                        @Override
                        public void accept(IUserModel user) {
                            mUserHandler.sendMsgUserIn((LPUserModel) user);
                        }
                    });
        }

        // 用户队列处理
        userInAndOutSubscription = Observable.merge(globalViewModel.getPublishSubjectUserIn(), globalViewModel.getPublishSubjectUserOut())
                .buffer(1000, TimeUnit.MILLISECONDS)
                .filter(new Predicate<List<LPResRoomModel>>() {
                    @Override
                    public boolean test(@NonNull List<LPResRoomModel> lpResRoomModels) throws Exception {
                        return lpResRoomModels != null && lpResRoomModels.size() > 0;
                    }
                })
                .subscribeWith(new LPErrorPrintSubscriber<List<LPResRoomModel>>() {
                    @Override
                    public void call(List<LPResRoomModel> livementModels) {
                        // Orders the batch by LPResRoomModel's own ordering before replaying it. A
                        // join and a leave of the same user in one window give a different final
                        // state depending on which is applied last.
                        Collections.sort(livementModels);
                        for (LPResRoomModel model : livementModels) {
                            if (model instanceof LPResRoomUserInModel) {                  // 进入房间
                                LPResRoomUserInModel in = (LPResRoomUserInModel) model;
                                // A joining teacher is also stored in the context. From then on
                                // getUser and getUserCount reserve the teacher slot, and the
                                // handler's teacher is updated too.
                                if (in.getUser().getType() == LPConstants.LPUserType.Teacher) {
                                    LPSDKContext.setTeacherUser((LPUserModel) in.getUser());
                                    LPSDKContext.getMediaVM().startCatonReport();
                                    mUserHandler.setTeacherUser((LPUserModel) in.getUser());
                                }
                                mUserHandler.sendMsgUserIn(in.user);
                            } else {                                                      // 退出房间
                                // Leave events are read only for their userId, so the handler gets
                                // a bare LPUserModel carrying just that id.
                                LPUserModel user = new LPUserModel();
                                user.userId = model.userId;
                                // When the teacher leaves, onNewBlockEvent runs and the context's
                                // teacher is cleared. getUserCount then drops the teacher slot.
                                if (getLPSDKContext().getTeacherUser() != null && user.userId.equals(getLPSDKContext().getTeacherUser().getUserId())) {
                                    getLPSDKContext().getMediaVM().onNewBlockEvent();
                                    getLPSDKContext().setTeacherUser(null);
                                }
                                mUserHandler.sendMsgUserOut(user);
                            }
                        }
                    }

                });

        // 模拟服务器下发清除缓存消息
        mockClearCacheSubscription = globalViewModel.getPublishSubjectMockClearCache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPMockClearCacheModel>() {
                    @Override
                    public void call(LPMockClearCacheModel livementModel) {
                        mUserHandler.sendMsgClearCache();
                    }
                });

        // 请求在线用户列表
        loadMoreUser();
    }

    @Override
    public void destroy() {
        // The handler is destroyed first and then the subject is completed, which also completes
        // any flowable from getObservableOfOnlineUser. After that, the stored subscriptions are
        // disposed.
        mUserHandler.destroy();
        psOnlineUserList.onComplete();
        LPRxUtils.unSubscribe(userMoreSubscription);
        LPRxUtils.unSubscribe(userInAndOutSubscription);
        LPRxUtils.unSubscribe(mockClearCacheSubscription);
        LPRxUtils.unSubscribe(userHandlerSubscription);
    }

    /**
     * 用户信息列表
     */
    @Override
    public Flowable<List<IUserModel>> getObservableOfOnlineUser() {
        // Emissions are throttled to at most one per 1.5 s, the last one winning. The snapshot
        // arrays are rebuilt on each emission; the list value itself is ignored.
        return psOnlineUserList.toFlowable(BackpressureStrategy.BUFFER)
                .throttleLast(1500, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<List<IUserModel>>() {
                    @Override
                    public void accept(List<IUserModel> userModels) {
                        // Copies through toArray into a typed array, taking the length from the
                        // list's current size. The student copy comes first, then the assistant
                        // copy.
                        LPUserModel[] studentTemp = new LPUserModel[mUserHandler.getStudentList().size()];
                        System.arraycopy(mUserHandler.getStudentList().toArray(), 0, studentTemp, 0, mUserHandler.getStudentList().size());
                        studentArray = studentTemp;
                        LPUserModel[] assistantTemp = new LPUserModel[mUserHandler.getAssistantList().size()];
                        System.arraycopy(mUserHandler.getAssistantList().toArray(), 0, assistantTemp, 0, mUserHandler.getAssistantList().size());
                        assistantArray = assistantTemp;
                    }
                });
    }

    @Override
    public int getStudyingCount() {
        // Teachers and assistants get the login model's userCount; every other role gets
        // accumulativeUserCount.
        return getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                || getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Assistant ?
                getLPSDKContext().getRoomLoginModel().userCount
                :
                getLPSDKContext().getRoomLoginModel().accumulativeUserCount;
    }

    /**
     * 根据 pos 获取用户信息
     */
    @Override
    public IUserModel getUser(int position) {
        // Layout for a non-teacher viewer with a teacher online: teacher, then assistants, then
        // self if online, then students. Example with 2 assistants, self online and 3 students:
        // count is 7. Position 0 is the teacher, 1–2 are assistants, 3 is self, and 4–6 map to
        // studentArray[0..2] through position-2-2. Without the teacher slot, the same case has 6
        // entries: 0–1 assistants, 2 self, and 3–5 map to studentArray[position-2-1]. Negative
        // positions are not checked.
        if (position >= getUserCount())
            return null;
        int assistantCount = assistantArray.length; // 助教个数
        boolean hasTeacher = getLPSDKContext().getTeacherUser() != null; // 老师是否在线，存在则占位第一个
        boolean stuMeOnline = getLPSDKContext().getCurrentUser().status == LPConstants.LPUserState.Online; // 自己是否在线。在线则占位一个名额
        if (hasTeacher && getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher) {
            // 老师在线且自己不是老师
            if (position == 0) {
                return getLPSDKContext().getTeacherUser(); // 返回老师信息
            } else if (position - 1 < assistantCount) { // 位置小于助教+老师人数（第一个主动加 1），返回真实助教列表
                return assistantArray[position - 1];
            } else if (position - 1 - assistantCount == 0 && stuMeOnline) { // 位置不小于助教+老师人数，判断列表是否需要自己占位
                return getLPSDKContext().getCurrentUser(); // 在线且在第1个可以占位
            } else if (position - 1 - assistantCount == 0 && stuMeOnline) { // 与上一条件相同，此分支不会执行
                return studentArray[0];
            } else if (stuMeOnline) { // 位置不小于助教+老师人数，判断列表是否需要自己占位
                return studentArray[position - assistantCount - 2]; // 在线占位则实际位置需要 -assistantCount 再 -2
            } else {  // 位置不小于助教+老师人数，判断列表是否需要自己占位
                return studentArray[position - assistantCount - 1]; // 否则位置 -assistantCount 再 -1
            }
        } else {
            // 老师不在线或者自己是老师
            if (position < assistantCount) { // 位置小于助教人数，返回真实助教列表
                return assistantArray[position];
            } else if (position - assistantCount == 0 && stuMeOnline) { // 位置不小于助教人数，判断列表是否需要自己占位
                return getLPSDKContext().getCurrentUser(); // 在线且在第1个可以占位
            } else if (position - assistantCount == 0 && !stuMeOnline) { // 位置不小于助教人数，判断列表是否需要自己占位
                return studentArray[0];  // 不在线且在第1个不占位
            } else if (stuMeOnline) { // 位置不小于助教人数，判断列表是否需要自己占位
                return studentArray[position - assistantCount - 1]; // 否则位置所 -assistantCount 且 在线占位则实际位置需要再 -1
            } else {
                return studentArray[position - assistantCount]; // 否则位置所 -assistantCount
            }
        }
    }

    @Override
    public IUserModel getUserById(String userId) {
        // The teacher is checked only when one is set; assistants and students are searched
        // either way.
        if (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(userId)) {
            return getLPSDKContext().getTeacherUser();
        }
        for (LPUserModel user : mUserHandler.getAssistantList()) {
            if (user.getUserId().equals(userId))
                return user;
        }
        for (LPUserModel user : mUserHandler.getStudentList()) {
            if (user.getUserId().equals(userId))
                return user;
        }
        return null;
    }

    /**
     * 获取用户数量
     */
    @Override
    public int getUserCount() {
        // Must stay in step with getUser's layout. There is one teacher slot only when a teacher
        // exists and the viewer is not the teacher, and one self slot when the viewer is online.
        // Example: teacher present, viewer a student online, 2 assistants, 3 students gives 1+1+5
        // = 7.
        int count = 0;

        // 老师
        count += getLPSDKContext().getTeacherUser() == null || getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher ? 0 : 1;
        count += getLPSDKContext().getCurrentUser().status == LPConstants.LPUserState.Online ? 1 : 0;
        // 学生、助教
        count += studentArray.length + assistantArray.length;
        return count;
    }

    /********************************************************
     *
     * 获取更多用户信息(翻页)
     *
     ********************************************************/
    @Override
    public void loadMoreUser() {
        // The reply comes back through getObservableOfUserMore in the constructor's pipeline. Two
        // seconds later the timer pushes an empty list whether or not a reply arrived, so
        // subscribers refresh at least once per request. Each call overwrites
        // userMoreFakeSubscription with the newest timer.
        getLPSDKContext().getRoomServer().requestUserMore(SIZE_PER_PAGE);
        // 模拟信令：结束翻页请求
        userMoreFakeSubscription = Observable.timer(2, TimeUnit.SECONDS).subscribeWith(new LPErrorPrintSubscriber<Long>() {
            @Override
            public void call(Long aLong) {
                psOnlineUserList.onNext(new ArrayList<>());
            }
        });
    }
}
