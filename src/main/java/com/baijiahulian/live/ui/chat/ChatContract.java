/*
 * Defines both sides of the chat list. The presenter hands out the room's message pool, a filtered
 * teacher-only list, the current user and the forbid flags. It also takes sends, image re-uploads,
 * link clicks and input requests. The view receives change notices by list position, quick-reply
 * results and the forbid state. Positions given to the view by ChatPresenter are indexes into the
 * presenter's message pool, not into the filtered list.
 */
package com.baijiahulian.live.ui.chat;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.models.LPQuickStatsUpdateModel;
import com.zenberix.livecore.models.imodels.IMessageModel;
import com.zenberix.livecore.models.imodels.IUserModel;

import java.util.List;

/**
 * desc: 聊天区-contract
 */
public interface ChatContract {

    /**
     * Notifications that ChatPresenter relays from room streams arrive on the main thread, and
     * only while the presenter still holds this view.
     */
    interface View extends BaseView<Presenter> {
        void notifyBlockingMessage();

        void notifyDataChanged();

        void notifyDeleteMessage(int position);

        void notifyDeleteMessageTrigger(int position);

        void notifyItemChange(int position);

        void notifyItemInserted(int position);

        void onQuickSendFailed();

        void onQuickSendSuss(List<String> msgs);

        void quickSendSuccess();

        void quickStatsUpdate(LPQuickStatsUpdateModel model);

        /**
         * allForbid is the room-wide flag as last pushed, without the teacher and assistant
         * exemption that Presenter.isAllForbidden applies; isTeacherForbid is the ban on this user
         * alone.
         */
        void showChatForbid(Boolean allForbid, boolean isTeacherForbid);

        void showEmptyNotice();

        void dismissEmptyNotice();

        void silenceCountDown();

        void clearScreen();

        void unClearScreen();
    }

    interface Presenter extends BasePresenter {
        boolean checkStatus();

        LiveSDKWithUI.LPClientType getClientType();

        IUserModel getCurrentUser();

        String getCurrentUserId();

        List<IMessageModel> getMessageList();

        /**
         * Returns a separate list, so its positions do not line up with the positions the view is
         * notified about.
         */
        List<IMessageModel> getFilterMessageList();

        List<IMessageModel> getMessagePool();

        void getQuickSendMsgs();

        boolean isAllForbidden();

        boolean isForbiddenByTeacher();

        boolean isParentRoom();

        void onEventReport(String eventId);

        void onLinkClick(String url);

        void reUploadImage(int position);

        void sendMsg(String msg);

        void showBigPic(int position, boolean isChatFilter);

        void showMessageInput();
    }
}
