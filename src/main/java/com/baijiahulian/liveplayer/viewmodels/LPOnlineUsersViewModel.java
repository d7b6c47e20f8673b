/*
 * Pages online users for a list fragment from the local database and asks the room server for more
 * when the database runs short. getMoreUsers reads up to 30 users older than a join-time cursor.
 * If fewer come back while the server still reports more, it records the cursor and requests
 * another page; the server's reply is stored in the database, re-read from that cursor and
 * appended through addUsers. setMainViewModel must be called before getInitialUser, which reads
 * the user count from it, and onDestroy ends both subscriptions.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomUserMoreModel;
import com.baijiahulian.liveplayer.utils.LPRxUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LPOnlineUsersViewModel extends LPBaseViewModel {

    private final int SIZE_PER_PAGE = 30;
    private Subscription userInOrOutSubscription;
    private LPGlobalViewModel mainViewModel;
    private LPOnlineUsersFragmentInterface lpOnlineUsersFragmentInterface;
    private Subscription userMoreSubscription;
    private Date mLastJoinTimeMore;

    /**
     * Holds the server's last hasMore flag and is true until the first reply. It is atomic because
     * the map step, which can run off the main thread, writes it while getMoreUsers reads it.
     */
    private AtomicBoolean mHasMore = new AtomicBoolean(true);

    public LPOnlineUsersViewModel(LPSDKContext context, LPOnlineUsersFragmentInterface listener) {
        super(context);
        this.lpOnlineUsersFragmentInterface = listener;

        userMoreSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfUserMore()
                .map(new Func1<LPResRoomUserMoreModel, List<LPUserModel>>() {
                    @Override
                    public List<LPUserModel> call(LPResRoomUserMoreModel lpResRoomUserMoreModel) {
                        // Every user in the reply gets the current time as joinTime, and a missing
                        // type or end type defaults to Visitor or PC_HTML before the batch is
                        // written.
                        mHasMore.set(lpResRoomUserMoreModel.hasMore);

                        List<LPUserModel> tempList = new ArrayList<>();
                        int size = lpResRoomUserMoreModel.userList.size();
                        for (int i = 0; i < size; ++i) {
                            LPUserModel lpUserModel = lpResRoomUserMoreModel.userList.get(i);
                            lpUserModel.joinTime = new Date();
                            if (lpUserModel.type == null) {
                                lpUserModel.type = LPConstants.LPUserType.Visitor;
                            }

                            if (lpUserModel.endType == null) {
                                lpUserModel.endType = LPConstants.LPEndType.PC_HTML;
                            }
                            tempList.add(lpUserModel);
                        }

                        getLPSDKContext().getDBHelper().insertOrUpdateUserBatch(tempList);

                        // Re-reads from mLastJoinTimeMore, the cursor that getMoreUsers stored
                        // before requesting this page.
                        return getLPSDKContext().getDBHelper().getOnlineUsers(SIZE_PER_PAGE, mLastJoinTimeMore);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LPUserModel>>() {
                    @Override
                    public void call(List<LPUserModel> userList) {
                        if (lpOnlineUsersFragmentInterface != null) {
                            lpOnlineUsersFragmentInterface.addUsers(userList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void setMainViewModel(LPGlobalViewModel mainViewModel) {
        this.mainViewModel = mainViewModel;

        // distinctUntilChanged skips repeated counts. When the count is under one page, for
        // example 12, the fragment's list is replaced with up to 30 users whose join time is
        // before now.
        userInOrOutSubscription = mainViewModel.getObservableOfUserCount()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer userCount) {
                        if (lpOnlineUsersFragmentInterface != null) {
                            lpOnlineUsersFragmentInterface.updateUserCount(userCount);
                            if (userCount < SIZE_PER_PAGE) {
                                List<LPUserModel> list = getLPSDKContext().getDBHelper()
                                        .getOnlineUsers(SIZE_PER_PAGE, new Date());
                                lpOnlineUsersFragmentInterface.initUsers(list);
                            }
                        }
                    }
                });
    }

    public void onDestroy() {
        LPRxUtils.unSubscribe(userMoreSubscription);
        LPRxUtils.unSubscribe(userInOrOutSubscription);
    }

    /**
     * Shows the count from the main view model, which must already be set, then loads the first
     * page using the current time as the cursor.
     */
    public void getInitialUser() {
        if (lpOnlineUsersFragmentInterface != null) {
            lpOnlineUsersFragmentInterface.updateUserCount(mainViewModel.getUserCount());
            getMoreUsers(new Date());
        }
    }

    public boolean hasMore() {
        return mHasMore.get();
    }

    /**
     * For example, if 12 rows come back and hasMore is true, the cursor becomes the 12th row's
     * joinTime and 30 more are requested; with 0 rows, the given time stays the cursor. The rows
     * found locally are shown at once either way, and the server's page arrives later through the
     * subscription.
     */
    public void getMoreUsers(Date lastJoinTime) {
        List<LPUserModel> list = getLPSDKContext().getDBHelper().getOnlineUsers(SIZE_PER_PAGE, lastJoinTime);
        if (list.size() < SIZE_PER_PAGE && mHasMore.get()) {
            if (list.size() > 0) {
                mLastJoinTimeMore = list.get(list.size() - 1).joinTime;
            } else {
                mLastJoinTimeMore = lastJoinTime;
            }
            getLPSDKContext().getRoomServer().requestUserMore(SIZE_PER_PAGE);
        }

        if (lpOnlineUsersFragmentInterface != null) {
            lpOnlineUsersFragmentInterface.addUsers(list);
        }
    }

    public interface LPOnlineUsersFragmentInterface {
        void updateUserCount(int count);

        void initUsers(List<LPUserModel> userList);

        void addUsers(List<LPUserModel> userList);
    }
}
