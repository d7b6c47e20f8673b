/*
 * Pairs the keyboard input dialog's view with a presenter that saves typed text for an input type,
 * sends a picked expression and asks the room to clear its screen.
 */
package com.baijiahulian.live.ui.keyboardinput;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.imodels.IExpressionModel;

public class KeyboardInputContract {

    public interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
        void saveInput(String content, LPConstants.InputType inputType);
        void sendEmoji(IExpressionModel emoji);
        void dismissControl();
    }
}
