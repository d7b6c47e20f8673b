/*
 * Splits private chat into two roles. The view redraws the partner and message lists and shows
 * send and offline notices. The presenter pages history, tracks the open teacher, reports unread
 * state, and forwards navigation and sends.
 */
package com.baijiahulian.live.ui.chat.whisper;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.models.LPWhisperMessageModel;
import com.zenberix.livecore.models.LPWhisperTeacherModel;

import java.util.List;

/**
 * desc: 私聊-contract：对话老师列表、与当前老师的对话
 */
public interface WhisperContract {

    interface View extends BaseView<Presenter> {
        void notifyWhisperTeacherListChange(List<LPWhisperTeacherModel> list);

        /**
         * WhisperPresenter passes true for isAddHeadTip once the conversation has no further
         * history pages.
         */
        void notifyWhisperMessageListChange(List<LPWhisperMessageModel> list, boolean isAddHeadTip);

        void notifyCurrentStudentSendMessage();

        void notifyCurrentTeacherSendMessage();

        void notifyTeacherIsNotOnline();
    }

    interface Presenter extends BasePresenter {
        String getUserNumber();

        void getHistoricalTeacherList();

        void getHistoricalMessageList();

        void setCurrentTeacher(LPWhisperTeacherModel teacher);

        /**
         * Clears the open conversation and restarts its paging; WhisperPresenter needs this before
         * a different teacher's history is loaded.
         */
        void releaseMessageList();

        /**
         * WhisperPresenter applies this count locally to the open teacher only.
         */
        void refCurrentTeacherUnread(int unreadNumber);

        void updateWhisperUnreadStatus(String messageId, long timestamp);

        void controlChatTabLayout(boolean show);

        void showMessageInput();

        void sendPicture(String path);

        void showBigPic(String url);

        void commonReport(String eventId);
    }
}
