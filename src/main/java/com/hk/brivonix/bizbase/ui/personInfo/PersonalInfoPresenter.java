/*
 * Runs personal-info loads and saves for a PersonalInfoContract.View. Birthday, sex and city go
 * through update, and UpdateListener reports the outcome with the field's save type. Nickname and
 * real name are reported as saved without any request. Avatars are uploaded on a worker thread,
 * and the upload events handled in onEventMainThread then save the storage id. The constructor
 * registers with EventBus, so destroy must be called to unregister and to cancel the pending
 * fetch.
 */
package com.hk.brivonix.bizbase.ui.personInfo;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.ui.index.model.PersonalInfoResult;
import com.hk.brivonix.bizbase.util.NetworkMsgUtil;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ImageUtil;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UploadFileManager;

import de.greenrobot.event.EventBus;

public class PersonalInfoPresenter implements PersonalInfoContract.Presenter {
    /**
     * These keys are sent as saveType to savePersonalInfo and echoed back to the View, so it knows
     * which field changed.
     */
    public static final String SAVE_TYPE_BIRTHDAY = "birthday";
    public static final String SAVE_TYPE_SEX = "sex";
    public static final String SAVE_TYPE_NICKNAME = "nickname";
    public static final String SAVE_TYPE_CITY = "areaId";
    public static final String SAVE_TYPE_AVATAR = "avatarStorageId";
    public static final String SAVE_TYPE_REALNAME = "realname";

    private PersonalInfoContract.View mView;
    /**
     * Holds only the fetch started by requestData. Save requests are not tracked, so destroy does
     * not cancel them.
     */
    private IRequest mRequestCall;

    PersonalInfoPresenter(PersonalInfoContract.View view) {
        this.mView = view;
        EventBus.getDefault().register(this);
    }

    /**
     * UpdateListener never calls hideProgress, so hiding the progress shown here is left to the
     * View's updateSuccess and updateFailed.
     */
    private void update(String saveType, Object value, int isValied) {
        mView.showProgress();
        BizBaseApi.savePersonalInfo(mView.getContext(), saveType, value, isValied,
                new UpdateListener(saveType, value));
    }

    @Override
    public void destroy() {
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every CommonEvent on the default bus, and types other than the two handled fall
     * through. On upload success, the event's id is saved as the avatar and the View gets the url
     * instead. Both paths hide the progress that uploadAvatar showed.
     */
    public void onEventMainThread(CommonEvent event) {
        String imgId = event.readString("id");
        String url = event.readString("url");
        switch (event.eventType) {
            // avatar upload succeeded
            case Const.EventType.UPLOAD_FILE_SUCCESS:
                BizBaseApi.savePersonalInfo(mView.getContext(), SAVE_TYPE_AVATAR, imgId, new ApiListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject, String errMsg, String errUrl) {
                        mView.hideProgress();
                        mView.updateSuccess(SAVE_TYPE_AVATAR, url);
                    }

                    @Override
                    public void onFailed(int errNo, String error) {
                        mView.hideProgress();
                        if (errNo == BizBaseConst.ApiConst.INFO_VIOLATION_CODE) {
                            mView.showAvatarSensitiveDialog(NetworkMsgUtil.getRealMsg(error));
                        } else {
                            mView.updateFailed(errNo, SAVE_TYPE_AVATAR, error);
                        }
                    }
                });
                break;
            // avatar upload failed
            case Const.EventType.UPLOAD_FILE_FAILED:
                mView.hideProgress();
                // The failure event carries only an info text, so a fixed error number of 1 is
                // reported with it.
                mView.updateFailed(1, SAVE_TYPE_AVATAR,
                        event.readString("info"));
                break;
        }
    }


    @Override
    public void requestData() {
        ApiListener<PersonalInfoResult> listener = new ApiListener<PersonalInfoResult>() {
            @Override
            public void onSuccess(PersonalInfoResult personalInfoResult, String errMsg, String errUrl) {
                // Success does not call hideProgress; requestData never shows progress.
                mView.refresh(personalInfoResult.item);
            }

            @Override
            public void onFailed(int errNo, String error) {
                mView.hideProgress();

                ToastUtils.showShortToast(mView.getContext(), error);
            }
        };
        // The call handle is kept so destroy can cancel it. A second requestData replaces the
        // handle without cancelling the earlier call.
        mRequestCall = BizBaseApi.fetchPersonalInfo(mView.getContext(), listener).requestCall;
    }

    @Override
    public void updateBirthday(String birthday, int isValied) {
        update(SAVE_TYPE_BIRTHDAY, birthday, isValied);
    }

    @Override
    public void updateNickname(String nickName) {
        // No request is made; the value is reported as saved at once. EditTextActivity saves
        // nickname and realname itself before returning its value.
        mView.updateSuccess(SAVE_TYPE_NICKNAME, nickName);
    }

    /**
     * Keeps saveType and value for each request, because the callbacks report them back while the
     * response body is ignored.
     */
    private class UpdateListener implements ApiListener<JSONObject> {
        String saveType;
        Object value;

        UpdateListener(String saveType, Object value) {
            this.value = value;
            this.saveType = saveType;
        }

        @Override
        public void onSuccess(JSONObject jsonObject, String errMsg, String errUrl) {
            mView.updateSuccess(saveType, value);
        }

        @Override
        public void onFailed(int errNo, String error) {
            mView.updateFailed(errNo, saveType, error);
        }
    }

    @Override
    public void updateRealname(String realName) {
        mView.updateSuccess(SAVE_TYPE_REALNAME, realName);
    }

    @Override
    public void updateSex(String gender) {
        // Maps the display text to a server code: the bizbase_man string gives 1, and any other
        // text, including null, gives 0.
        int sex = mView.getContext().getString(R.string.bizbase_man).equals(gender) ? 1 : 0;
        update(SAVE_TYPE_SEX, sex, 0);
    }

    @Override
    public void updateCity(int cityId) {
        update(SAVE_TYPE_CITY, cityId, 0);
    }

    @Override
    public void uploadAvatar(String url) {
        mView.showProgress();
        // Converts the file with heicToJPG and uploads it off the main thread. The outcome reaches
        // this presenter only through the upload events in onEventMainThread.
        MyThreadPool.execute(() -> UploadFileManager.getInstance().uploadFile
                (mView.getContext(), ImageUtil.heicToJPG(300, url), 1));
    }
}
