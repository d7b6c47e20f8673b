/*
 * MVP contract for the speed dialog: the view holds its presenter, which changes the speed and
 * reacts to dismissal.
 */
package com.zenberix.playback.speed;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;

public class SpeedContract {

    public interface View extends BaseView<Presenter> {

    }

    public interface Presenter extends BasePresenter {

        void changeSpeed(float speed);

        void onDismiss();
    }
}
