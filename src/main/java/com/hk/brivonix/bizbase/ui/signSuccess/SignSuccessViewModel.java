/*
 * Loads three pieces of remote data for the signup-success screen and publishes each into its own
 * LiveData, which the screen observes. Each request method issues one GET through Request, using
 * the application instance as context, and parses the reply into a model class. The three fields
 * are independent, so the methods can be called in any order. On failure, getMsgConfig publishes
 * an empty model and requestWeChatInfo publishes a model flagged unsuccessful with the error
 * message. requestLessonInfo publishes nothing on failure.
 */
package com.hk.brivonix.bizbase.ui.signSuccess;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.index.model.SignGuideModel;
import com.hk.brivonix.bizbase.ui.signSuccess.model.WXSubscribeMsgConfigModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class SignSuccessViewModel extends ViewModel {
    /**
     * These fields are package-private and are written only from the request callbacks below.
     */
    MutableLiveData<SignGuideModel> lessonInfo = new MutableLiveData<>();
    MutableLiveData<SignGuideModel> weChatInfo = new MutableLiveData<>();
    MutableLiveData<WXSubscribeMsgConfigModel> msgConfig = new MutableLiveData<>();


    public void getMsgConfig() {
        HttpParams params = new HttpParams();
        params.put("app", "app");
        Request.get(BaseApplication.getInstance(), BizBaseUrlConstant.getWXSubscribeMsgConfigUrl(), params, WXSubscribeMsgConfigModel.class, new ApiListener<WXSubscribeMsgConfigModel>() {
            @Override
            public void onFailed(int errorCode, String errMsg) {
                // An empty model is published so observers still receive a value; on this path its
                // fields are left unset.
                WXSubscribeMsgConfigModel model = new WXSubscribeMsgConfigModel();
                msgConfig.setValue(model);
            }

            @Override
            public void onSuccess(WXSubscribeMsgConfigModel data, String errMsg, String extra) {
                msgConfig.setValue(data);
            }
        });
    }

    public void requestLessonInfo(String lessonNumber, String courseType) {
        HttpParams params = new HttpParams();
        params.addV1("number", lessonNumber);
        params.addV1("type", courseType);
        Request.get(BaseApplication.getInstance(), BizBaseUrlConstant.getLessonInfos(), params, SignGuideModel.class, new ApiListener<SignGuideModel>() {
            @Override
            public void onSuccess(SignGuideModel data, String errMsg, String extra) {
                lessonInfo.setValue(data);
            }

            // No value is posted on failure, so lessonInfo keeps its previous value and observers
            // see no change.
            @Override
            public void onFailed(int errorCode, String errMsg) {

            }
        });
    }

    public void requestWeChatInfo(String subClazzNumber, String courseType) {
        HttpParams params = new HttpParams();
        params.addV1("subClazzNumber", subClazzNumber);
        params.addV1("courseType", courseType);
        params.addV1("app", "app");
        params.addV1("appType", "2");
        Request.get(BaseApplication.getInstance(), BizBaseUrlConstant.getCourseQrcode(), params, SignGuideModel.class, new ApiListener<SignGuideModel>() {
            @Override
            public void onFailed(int errorCode, String errMsg) {
                // The failure becomes a normal model with isSuccess false and the server message,
                // so observers handle both outcomes through one LiveData.
                SignGuideModel model = new SignGuideModel();
                model.isSuccess = false;
                model.msg = errMsg;
                weChatInfo.setValue(model);
            }

            @Override
            public void onSuccess(SignGuideModel data, String errMsg, String extra) {
                weChatInfo.setValue(data);
            }
        });
    }


}
