/*
 * Declares the feedback text-entry contract: a view bound to its presenter, and a presenter that
 * saves content with its input type and has a dismissal hook.
 */
package com.zenberix.playback.feedback.keyboardinput;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.pbvm.LPConstants;

public class PBKeyboardInputContract {

    public interface View extends BaseView<Presenter> {


    }

    interface Presenter extends BasePresenter {

        void saveInput(String content, LPConstants.InputType type);

        void dismissControl();
    }
}
