/*
 * Pairs a presenter that receives a clarity integer with a view that only gets its presenter.
 */
package com.zenberix.playback.ui.component.clarity;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;

public class ClarityContract {
    public interface Presenter extends BasePresenter {
        void changeClarity(int clarity);
    }

    public interface View extends BaseView<Presenter> {
    }
}
