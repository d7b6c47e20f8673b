/*
 * Pairs the chat view with its presenter. ChatComponent implements View and ChatComponentPresenter
 * implements Presenter, and the presenter hands itself to the view through setPresenter in its
 * constructor.
 */
package com.zenberix.playback.ui.component.chat;

import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.pbvm.chat.ChatVM;
import com.zenberix.pbvm.models.IPBMsgModel;
import com.zenberix.pbvm.models.PBQuickStatsUpdateModel;
import com.zenberix.playback.ui.activity.mvp.BasePresenter;

public class ChatComponentContract {

    interface View extends BaseView<Presenter> {

        void notifyDataChanged();

        void notifyItemInserted(int position);

        void clearChat();

        void setQuickStats(PBQuickStatsUpdateModel pbQuickStatsUpdateModel);
    }

    public interface Presenter extends BasePresenter {

        int getCount();

        /**
         * Returns the flag last stored by showOnlyTeacherMsg.
         */
        boolean getIsSeeTeacher();

        IPBMsgModel getMessage(int position);

        void load(ChatVM chatVM);

        void setScrolling(boolean scrolling);

        void showOnlyTeacherMsg(boolean isOlnyTeacher);

        void disConnect();
    }
}
