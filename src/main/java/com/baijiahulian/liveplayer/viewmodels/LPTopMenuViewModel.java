/*
 * Keeps a top menu listener updated with the online user count, and on start it may ask the
 * activity's share listener for share data. start subscribes to the global view model's user-count
 * stream, drops repeated values and delivers each change on the Android main thread. stop must
 * follow start, because it unsubscribes the subscription that start stores.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPTopMenuViewModel extends LPBaseViewModel {
    private LPGlobalViewModel mMainViewModel;
    private Subscription subscription;
    private LPTopMenuInterface lpTopMenuInterface;

    public LPTopMenuViewModel(LPSDKContext lpSDKContext, LPTopMenuInterface lpTopMenuInterface, LPGlobalViewModel mMainViewModel) {
        super(lpSDKContext);
        this.lpTopMenuInterface = lpTopMenuInterface;
        this.mMainViewModel = mMainViewModel;
    }

    public void start() {
        // distinctUntilChanged means a run such as 5, 5, 6 reaches the listener as 5 and then 6.
        subscription = mMainViewModel.getObservableOfUserCount()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // The listener may be null, in which case counts are received and ignored.
                        if (lpTopMenuInterface != null) {
                            lpTopMenuInterface.changeOnlineUserCount(integer);
                        }
                    }
                });

        // Share data is requested only when a share listener is registered and the room id, read
        // as a string, differs from the current user's number.
        if (LPLivePlayerActivity.getShareListener() != null && !String.valueOf(getLPSDKContext().getRoomInfo().roomId).equals(getLPSDKContext().getCurrentUser().number))
            LPLivePlayerActivity.getShareListener().getShareData(getLPSDKContext().getContext(), getLPSDKContext().getRoomInfo().roomId);
    }

    public void stop() {
        subscription.unsubscribe();
    }

    public boolean isVisitor() {
        return getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Visitor;
    }

    public void visitorHint(LPConstants.LPFeatureType featureType) {
        getRouterViewModel().visitorHint(featureType);
    }


    public interface LPTopMenuInterface {
        void changeOnlineUserCount(int count);
    }
}
