/*
 * Declares the view and presenter pair for the follow-account screen; the presenter also observes
 * lifecycle events.
 */
package com.hk.brivonix.bizbase.ui.followAccount;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

interface FollowAccountContact {

    interface View {
        Context getC();

        void setScheme(QrCodeModel qrCodeModel);
    }

    interface Presenter extends LifecycleObserver {

        void destroy();

        void requestData();
    }
}
