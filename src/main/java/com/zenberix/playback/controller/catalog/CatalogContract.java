/*
 * Pairs the catalog view with its presenter: the view hands over a chosen video to play and
 * reports when it is closed.
 */
package com.zenberix.playback.controller.catalog;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

public class CatalogContract {

   interface Presenter extends BasePresenter {

        void doPlaySelect(final VideoInfoParams params);

        void onDismiss();

    }

    public interface View extends BaseView<Presenter> {

    }

}
