/*
 * Contract between the old chat view and its presenter: the view takes full or single-position
 * refreshes, and the presenter supplies the count and the messages.
 */
package com.zenberix.playback.ui.component.oldchat;

import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.pbvm.chat.ChatVM;
import com.zenberix.pbvm.models.IPBMsgModel;
import com.zenberix.playback.ui.activity.mvp.BasePresenter;

public class OldChatContract {

    interface View extends BaseView<Presenter> {

        void notifyDataChanged();

        void notifyDataChanged(int position);
    }

    interface Presenter extends BasePresenter {

        void load(ChatVM chatVM);

        void disConnect();

        int getCount();

        IPBMsgModel getMessage(int position);
    }
}
