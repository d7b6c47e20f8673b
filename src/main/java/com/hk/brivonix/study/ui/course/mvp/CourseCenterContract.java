/*
 * Declares the MVP contract for the course center screen. The Presenter starts network requests
 * for exam card, share data, comment permission, course data and a class group QR code, and
 * answers local questions about guides and open counts. The View receives each result through a
 * matching callback.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.brivonix.study.model.QrCodeModel;
import com.hk.brivonix.study.model.ShareData;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class CourseCenterContract {
    interface Presenter extends StudentBasePresenter {

        void getCourseCenterExamCard(Context context, String entityId);

        /**
         * In the implementation shown, this returns the request's logger id at once; the data
         * arrives later through onGetShareInfoSuccess or onGetShareInfoFail.
         */
        String getShareInfo(Context context, String classCode);

        String getCanBeComment(Context context, String orderId);

        void getCellCourse(Context context, String classCode, boolean isRefresh);

        void getCommentClickEnable(Context context, String orderId);

        boolean guideTeacherShowEnable();

        boolean guideListShowEnable();

        void autoSaveOpenCount();

        int getOpenCount();

        boolean checkTeacherGuideEnable();

        void setCheckTeacherGuideEnable(boolean isCheck);

        String getQrCode(Context context, String classCode);
    }

    public interface View {
        Context getContext();

        void onGetShareInfoSuccess(ShareData data);

        void onGetShareInfoFail();

        void onGetCanBeCommentSuccess(boolean canBeComment);

        /**
         * isCache is true when the helper delivered cached data, and false for API results.
         */
        void onDataPrepare(CourseCenterModelV1 cellObj, boolean isCache);

        void onCommentClickEnable(boolean enable);

        void showErrorToast(String msg);

        /**
         * CourseCenterPresenter always passes true here, even though the QR code came straight
         * from the API.
         */
        void onGetClassGroupQrCodeSuccess(QrCodeModel qrCodeModel, boolean isCache);
        void onGetCourseCenterExamCardSuccess(CourseCenterModelV1.ClazzExam examCard);
    }
}
