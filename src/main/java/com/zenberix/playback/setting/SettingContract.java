/*
 * Pairs the settings dialog's view and presenter interfaces, and adds a dismiss callback to the
 * presenter.
 */
package com.zenberix.playback.setting;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;

public class SettingContract {

    interface Presenter extends BasePresenter {

        void onDismiss();
    }

    public interface View extends BaseView<Presenter> {

    }

}
