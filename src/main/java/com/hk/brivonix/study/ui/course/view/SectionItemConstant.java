/*
 * Declares the view and presenter contracts: the presenter takes page requests, and the view hides
 * loading and shows returned materials.
 */
package com.hk.brivonix.study.ui.course.view;

import android.content.Context;

import com.hk.brivonix.study.model.CourseMaterialModel;

public class SectionItemConstant {

    interface View {
        Context getContext();

        void hideLoading();

        void showMaterial(CourseMaterialModel model);
    }


    interface Presenter {

        void courseMaterialRequest( int pageSize, long page);
    }
}
