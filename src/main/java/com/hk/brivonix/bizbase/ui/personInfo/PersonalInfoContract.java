/*
 * Pairs a View and a Presenter for the personal-info screen. The Presenter's load and per-field
 * update methods report back through the View's progress, success, failure, sensitive-content and
 * refresh callbacks.
 */
package com.hk.brivonix.bizbase.ui.personInfo;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.index.model.PersonalInfoResult;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class PersonalInfoContract {
    interface View {
        Context getContext();

        void showProgress();

        void hideProgress();

        void showAvatarSensitiveDialog(String msg);

        /**
         * value is what the presenter passes through. For an avatar it is the image URL from the
         * upload event, not the saved storage id.
         */
        void updateSuccess(String saveType, Object value);

        /**
         * errNo is the server's code, or 1 when the avatar file upload itself fails.
         */
        void updateFailed(int errNo, String saveType, String error);

        void refresh(PersonalInfoResult.PersonalInfo personalInfo);
    }

    interface Presenter extends StudentBasePresenter {

        void requestData();


        /**
         * isValied is passed unchanged to savePersonalInfo; the other updates send 0.
         */
        void updateBirthday(String birthday, int isValied);

        void updateNickname(String nickName);

        void updateRealname(String realName);

        /**
         * 更新性别
         * param gender 性别文案
         */
        void updateSex(String gender);

        void updateCity(int cityId);

        void uploadAvatar(String avaId);
    }
}
