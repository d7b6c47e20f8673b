/*
 * Declares the two sides of the feedback screen. The presenter takes click reports, keyboard
 * requests and submissions. The view receives loading and submit outcomes and supplies the player
 * status whose custom info fills request fields.
 */
package com.zenberix.playback.feedback;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.playback.ui.listener.PlayerStatusGetter;

public class FeedbackContract {
    interface Presenter extends BasePresenter {
        void commonClick(String infoType);
        void submitFeedback(String phone, String feedback, String version);
        void showKeyboardInput(LPConstants.InputType type, String content);
        String getPhoneNumber();
    }

    public interface View extends BaseView<Presenter> {
        void onShowLoading();
        void onDismissLoading();
        void onSubmitFailed(long code, String desc);
        void onSubmitSuccess();
        PlayerStatusGetter getStatusGetter();
    }
}
