/*
 * Pairs the discovery screen's view, which receives a loaded DiscoveryModel through setDate, with
 * a presenter that loads or reloads that model.
 */
package com.hk.brivonix.bizbase.ui.discovery;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class DiscoveryContract {


    interface View {

        void setDate(DiscoveryModel mDiscoveryModel);
    }

    interface Presenter extends StudentBasePresenter {
        void getData(Context context);
        void refreshPoetry(Context context);
    }

}
