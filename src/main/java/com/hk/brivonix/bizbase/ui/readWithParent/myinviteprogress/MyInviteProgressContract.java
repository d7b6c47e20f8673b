/*
 * Pairs the invite-progress screen with its presenter. The view receives the fetched model or an
 * error text and supplies a Context. The presenter fetches the data, shares the image and reports
 * a completed share.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myinviteprogress;

import android.content.Context;

import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public interface MyInviteProgressContract {
    interface View {
        void onGetInvitationInfoSuccess(BookInvitationModel invitationInfo);

        void showErrorInfo(String msg);

        Context getContext();
    }

    interface Presenter extends StudentBasePresenter {

        /**
         *  获取邀请进度
         */
        void getInvitationInfo();

        /**
         *  分享书籍
         */
        void shareBook(String platformName);

        void shareBookSuccess();
    }
}
