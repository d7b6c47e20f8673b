/*
 * Keeps the room announcement in sync with the screen. subscribe chooses a teacher or student
 * view, listens for announcement changes on the main thread, and then asks the room to send the
 * current announcement. Each change is cached in content and link, and checkInput compares the
 * teacher's edits against that cache. Saving goes straight to the room, and the cache changes only
 * when the room emits again. setRouter must be called before subscribe, and after destroy clears
 * the view, an incoming change only updates the cache.
 */
package com.baijiahulian.live.ui.announcement;

import android.text.TextUtils;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.models.imodels.IAnnouncementModel;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 公告的presenter：订阅教室的公告，学生看到内容和链接，老师和助教可以修改并提交给教室
 */
public class AnnouncementPresenter implements AnnouncementContract.Presenter {

    private AnnouncementContract.View view;
    private LiveRoomRouterListener routerListener;
    /**
     * Held so unSubscribe can stop the announcement stream.
     */
    private Disposable subscriptionOfAnnouncement;
    /**
     * Holds the last announcement text from the room, with null stored as an empty string so
     * checkInput can call equals against it.
     */
    private String content = "";
    private String link = "";

    public AnnouncementPresenter(AnnouncementContract.View view) {
        this.view = view;
    }

    @Override
    public void setRouter(BaseRouter router) {
        routerListener = (LiveRoomRouterListener) router;
    }

    @Override
    public void subscribe() {
        final boolean isTeacher = routerListener.isTeacherOrAssistant();
        if (isTeacher) {
            view.showTeacherView();
        } else {
            view.showStudentView();
        }
        // Because the subscription is set up first, whatever the room emits after
        // requestAnnouncement reaches this callback.
        subscriptionOfAnnouncement = routerListener.getLiveRoom().getObservableOfAnnouncementChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<IAnnouncementModel>() {
                    @Override
                    public void call(IAnnouncementModel announcement) {
                        content = announcement.getContent() == null ? "" : announcement.getContent();
                        link = announcement.getLink() == null ? "" : announcement.getLink();
                        if (view == null) {
                            return;
                        }
                        if (isTeacher) {
                            view.showAnnouncementText(content);
                            view.showAnnouncementUrl(link);
                            // A fresh announcement equals the fields just filled in, so the save
                            // state starts at 0.
                            view.showCheckStatus(0);
                        } else {
                            view.showAnnouncementContentAndUrl(content, link);
                        }
                    }
                });
        routerListener.getLiveRoom().requestAnnouncement();
    }

    @Override
    public void unSubscribe() {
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
    public void checkInput(String content, String url) {
        // Equality is checked before emptiness. With cached content "Hi" and link "", the input
        // ("Hi", "") gives 0, ("", "") gives 1 and ("Hi", "x") gives 2. If the cached announcement
        // is itself empty, ("", "") gives 0.
        if (content.equals(this.content) && url.equals(this.link)) {
            view.showCheckStatus(0);
        } else if (TextUtils.isEmpty(content) && TextUtils.isEmpty(url)) {
            view.showCheckStatus(1);
        } else {
            view.showCheckStatus(2);
        }
    }

    @Override
    public void saveAnnouncement(String content, String url) {
        routerListener.getLiveRoom().changeRoomAnnouncement(content, url);
    }

    @Override
    public String getCurrentRoomId() {
        return String.valueOf(routerListener.getLiveRoom().getRoomId());
    }

    @Override
    public void onEventReport(String eventId) {
        routerListener.onClickEvent(eventId);
    }

    @Override
    public void onLinkClick(String link) {
        if (LiveSDKWithUI.linkClickListener != null) {
            LiveSDKWithUI.linkClickListener.onLinkClick(link);
        }
    }

    @Override
    public void dismissAnnouncementNotice() {
        routerListener.dismissAnnouncementNotice();
    }
}
