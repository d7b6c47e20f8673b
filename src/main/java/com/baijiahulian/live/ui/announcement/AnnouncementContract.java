/*
 * Pairs the announcement view with its presenter: the presenter chooses the teacher or student
 * view and then feeds it the content, the link and the save status.
 */
package com.baijiahulian.live.ui.announcement;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;

/**
 * 教室公告：学生查看公告内容和链接，老师和助教编辑并保存公告
 */
public interface AnnouncementContract {

    interface View extends BaseView<Presenter> {
        void showAnnouncementContentAndUrl(String content, String url);

        void showAnnouncementText(String content);

        void showAnnouncementUrl(String url);

        /**
         * 0 已保存（输入和当前公告相同），1 不能保存（没有内容），2 可以保存
         */
        void showCheckStatus(int status);

        void showStudentView();

        void showTeacherView();
    }

    interface Presenter extends BasePresenter {
        /**
         * Answers only through View.showCheckStatus, comparing the input with the last
         * announcement received from the room.
         */
        void checkInput(String content, String url);

        void saveAnnouncement(String content, String url);

        String getCurrentRoomId();

        void onEventReport(String eventId);

        void onLinkClick(String link);

        void dismissAnnouncementNotice();
    }
}
