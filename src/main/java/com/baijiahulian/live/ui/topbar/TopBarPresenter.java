/*
 * Fills the top bar from the room and relays its taps. subscribe sets the title and summary,
 * starts listening for announcement changes, and then asks the room for the current announcement.
 * Every tap method forwards to the router without a null check, so each needs setRouter to have
 * run and destroy not yet to have run.
 */
package com.baijiahulian.live.ui.topbar;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.models.imodels.IAnnouncementModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 顶部栏的presenter：标题和简介取自教室参数（没有课程名时用教室名），公告变化时提醒，点击交给教室路由
 */
public class TopBarPresenter implements TopBarContract.Presenter {

    private TopBarContract.View view;
    private LiveRoomRouterListener routerListener;
    /**
     * Set in subscribe and disposed in unSubscribe.
     */
    private Disposable subscriptionOfAnnouncement;

    public TopBarPresenter(TopBarContract.View view) {
        this.view = view;
    }

    @Override
    public void setRouter(BaseRouter router) {
        routerListener = (LiveRoomRouterListener) router;
    }

    @Override
    public void subscribe() {
        LiveSDKWithUI.LPExtraInfo extraInfo = routerListener.getRoomParam().lPExtraInfo;
        // The course title from the extra info wins; with no extra info or no course title, the
        // room title is used.
        view.setTitle(extraInfo != null && extraInfo.courseTitle != null ? extraInfo.courseTitle : routerListener.getLiveRoom().getRoomTitle());
        // The summary is null when no extra info was given, and the view receives it as is.
        view.setSummary(extraInfo != null ? extraInfo.courseSummary : null);
        subscriptionOfAnnouncement = routerListener.getLiveRoom().getObservableOfAnnouncementChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<IAnnouncementModel>() {
                    @Override
                    public void call(IAnnouncementModel announcement) {
                        if (view != null) {
                            view.notifyNewAffice(announcement);
                        }
                    }
                });
        // Requested only after the listener is attached, so a reply through the change stream
        // reaches it.
        routerListener.getLiveRoom().requestAnnouncement();
    }

    @Override
    public void unSubscribe() {
        // Null if subscribe never ran.
        if (subscriptionOfAnnouncement != null) {
            subscriptionOfAnnouncement.dispose();
        }
    }

    @Override
    public void destroy() {
        routerListener = null;
        view = null;
    }

    @Override
    public void navigateToExit() {
        routerListener.showExit();
    }

    @Override
    public void navigateToShare() {
        routerListener.navigateToShare();
    }

    @Override
    public void navigateToMenu() {
        routerListener.navigateToMenu();
    }

    @Override
    public void navigateToAffiche() {
        routerListener.navigateToAnnouncement();
    }

    @Override
    public void navigateSettings() {
        routerListener.navigateToSetting();
    }

    @Override
    public void onEventReport(String eventId) {
        routerListener.onClickEvent(eventId);
    }

    @Override
    public String getCurrentRoomId() {
        // The room id is turned into text with String.valueOf.
        return String.valueOf(routerListener.getLiveRoom().getRoomId());
    }

    @Override
    public void getResolutionType() {
        // Reads the recorder's current definition and pushes it to the view synchronously.
        view.getResolutionType(routerListener.getLiveRoom().getRecorder().getVideoDefinition());
    }
}
