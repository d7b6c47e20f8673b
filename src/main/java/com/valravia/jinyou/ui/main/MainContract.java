/*
 * Defines the contract between the main screen and its presenter. The presenter triggers checks
 * and downloads, and each outcome comes back as a View callback.
 */
package com.valravia.jinyou.ui.main;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.update.UpdateVersionModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.model.StartPageModel;

import java.io.File;

public class MainContract {
    /**
     * Implemented by MainActivity; getContext supplies the activity to the presenter.
     */
    interface View {
        void onInitSyncConfigSuccess(StartPageModel[] displayStartPageModelList);

        void showErrorToast(String errorMessage);

        void onCheckUpdateSuccess(UpdateVersionModel versionModel);

        void onCheckCommentAppSuccess();

        void onCheckUpdateFailed();

        void onCheckDiscovery(boolean canChecked, String text);

        void onCheckCommentOver();

        void onGetRemindMessage(boolean hasMessage);

        Context getContext();
    }

    /**
     * The presenter methods are mostly fire-and-forget and report through View callbacks.
     * onCheckUpdateFailed leads to checkCommentApp.
     */
    interface Presenter extends StudentBasePresenter {
        void checkUpdate();

        void checkCommentApp();

        void checkDiscovery();

        void setSdMountAndInitCrash();

        void checkRemindMessage();

        void downLoadSplash(String url, String name);

        void clearVideoCache();

        /**
         * Takes the text after the last "/" of a short-link URL, as extracted by the activity.
         */
        void getShortUrl(String short_code);

        File initSplashFile();

    }
}
