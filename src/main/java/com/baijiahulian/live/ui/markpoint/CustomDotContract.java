/*
 * Pairs a presenter that saves a free-text mark, reports click events and clears the screen with a
 * view that is told whether the save failed or succeeded.
 */
package com.baijiahulian.live.ui.markpoint;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;

/**
 * @desc 自定义打点
 */

public class CustomDotContract {
    interface Presenter extends BasePresenter {

        void saveCustomDot(String tag);

        void onEventReport(String code);

        void dismissControl();

    }

    public interface View extends BaseView<Presenter> {
        void saveCustomDotFail(int errNo, String message);
        void saveCustomDotSuss();
    }
}
