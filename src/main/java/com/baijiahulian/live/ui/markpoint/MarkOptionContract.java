/*
 * Pairs a presenter that marks a point by dot type and title, reports click events and clears the
 * screen with a view that is told whether the save failed or succeeded.
 */
package com.baijiahulian.live.ui.markpoint;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.context.LPConstants;

/**
 * @desc 标记点菜单选项
 */

public class MarkOptionContract {
    interface Presenter extends BasePresenter {


        void markPoint(@LPConstants.DotType int dotType, String title);
        void onEventReport(String code);
        void dismissControl();
    }

    public interface View extends BaseView<Presenter> {
        void saveCustomDotFail(int errNo,String error);
        void saveCustomDotSuss();
    }
}
