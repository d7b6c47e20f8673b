/*
 * Contract between the area picker dialog and its presenter. The view builds one list manager per
 * level and exposes the level and id of the last tap, which the presenter reads to decide what to
 * load next.
 */
package com.hk.brivonix.bizbase.dialogFragment.citySelect;

import android.content.Context;

import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class CitySelectContract {
    interface View {
        ListManager createProvinceList();

        ListManager createCityList();

        ListManager createCountyList();

        /**
         * 0 until something is tapped, otherwise the level of the last tapped item.
         */
        int getType();

        /**
         * Id of the last tapped item, or null when nothing has been tapped yet.
         */
        String getCityId();

        Context getC();

        void showProgress();

        void hideProgress();
    }

    interface Presenter extends StudentBasePresenter {
        void requestData();
    }
}
