/*
 * Pairs the dot menu view, which declares nothing of its own, with a presenter that marks a dot of
 * a given type and handles dismissal.
 */
package com.zenberix.playback.dotmenu;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.playback.util.PBConstants;

public class DotMenuContract {


    public interface View extends BaseView<Presenter> {

    }
    interface Presenter extends BasePresenter {

        void markPoint(@PBConstants.DotType int dotType,String textTag);

        void onDismiss();
    }
}
