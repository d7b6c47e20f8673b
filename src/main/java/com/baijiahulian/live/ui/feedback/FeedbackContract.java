/*
 * Pairs the feedback presenter and view. The view asks the presenter to submit, fetch the stored
 * phone number, open keyboard input or report clicks, and the presenter reports loading and the
 * submit outcome back.
 */
package com.baijiahulian.live.ui.feedback;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.context.LPConstants;

public class FeedbackContract {
    interface Presenter extends BasePresenter {
        void submitFeedback(String phaseNo, String content);
        String getPhoneNumber();
        void showInput(LPConstants.InputType type, String content);

        void commonClickReport(String id);
    }

    public interface View extends BaseView<Presenter> {
        void onShowLoading();

        void onDismissLoading();

        void onSubmitSuccess();

        void onSubmitFailed(long code, String msg);
    }
}
