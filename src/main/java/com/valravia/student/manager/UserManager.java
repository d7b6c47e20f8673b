/*
 * Keeps the signed-in user's profile and settings in step with the server and reports each outcome
 * through sendBroadcast with an action and a success or failure type. Each public request method
 * hands a UserApi or UploadApi call an anonymous HttpListener; success handlers that receive a
 * user object parse it into a UserAccount and pass it through onUserAccountUpdate. That method
 * updates the shared AppContext state, broadcasts the account change and stamps the profile time
 * in userSetting. isCanRequestProfileByTime reads the same stamp to limit profile refreshes to one
 * per 30 minutes, and a failed profile request resets the stamp so the next check allows a retry.
 */
package com.valravia.student.manager;

import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baijiahulian.common.networkv2.BJNetCall;
import com.valravia.jinyou.R;
import com.valravia.student.api.UploadApi;
import com.valravia.student.api.UserApi;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.model.SubjectOption;
import com.valravia.student.model.UserAccount;
import com.common.lib.appcompat.AbstractManager;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 用户相关管理
public class UserManager extends AbstractManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UserManager instance;
    private static final Object mLock = new Object();

    //重新请求profile的间隔时间,30分钟更新一次
    public static final long PROFILE_REFRESH_INTERVAL_TIME = 1000 * 60 * 30;
    //配置更新时间间隔,每60分钟更新一次
    public static final long APP_CONFIG_REFRESH_INTERVAL_TIME = 1000 * 60 * 60;

    /**
     * Every call takes mLock, so two threads calling this together still get the same single
     * instance.
     */
    public static UserManager getInstance() {
        synchronized (mLock) {
            if (instance == null) {
                instance = new UserManager();
            }
            return instance;
        }
    }

    private UserManager() {

    }

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    @Override
    protected boolean registerReceiver() {
        return false;
    }

    @Override
    protected void setBroadcastFilter(IntentFilter filter) {
    }

    /**
     * Both shorter overloads pass null for what they leave out and end in the three-argument
     * version.
     */
    public BJNetCall requestProfile() {
        return requestProfile(null);
    }

    public BJNetCall requestProfile(HttpListener listener) {
        return requestProfile(null, listener);
    }

    /**
     * The caller's listener is wrapped, so the shared account update and broadcast run before that
     * listener is called back.
     */
    public BJNetCall requestProfile(String userId, HttpListener listener) {
        InformationUserCommonListener commonListener = new InformationUserCommonListener(listener);
        return UserApi.requestProfile(userId, commonListener);
    }

    /**
     * Shared by every success path that returns a user object, so all of them update AppContext
     * and the refresh stamp the same way.
     */
    public void onUserAccountUpdate(UserAccount userAccount) {
        AppContext.getInstance().userAccount = userAccount;
        if (AppContext.getInstance().commonSetting != null) {
            AppContext.getInstance().commonSetting.setUserAccount(userAccount);
        }
        // The broadcast goes out only after AppContext and commonSetting hold the new account, so
        // receivers reading them get the updated value. TYPE_OPERATION_SUCCEED is the success code passed to
        // sendBroadcast in this class; TYPE_OPERATION_FAILED is the failure code.
        sendBroadcast(Const.NOTIFY_ACTION.ACTION_USER_ACCOUNT, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, null);

        // Stamping the time here means any account update, not only a profile request, pushes back
        // the next allowed refresh by PROFILE_REFRESH_INTERVAL_TIME.
        saveRequestProfileTime();
    }

    public void updateUserInfo(String key, String value) {
        UserApi.updateUserInfo(key, value, new HttpListener() {
            @Override
            public void onSucceed(HttpResponse response, RequestParams params) {
                // The result must hold a "user" object; it is turned back into a JSON string so
                // fastjson can bind it to UserAccount.
                UserAccount  userAccount = JSON.parseObject(response.getResultJSONObject().getJSONObject("user").toJSONString(), UserAccount.class);
                onUserAccountUpdate(userAccount);
                // Receivers get ACTION_USER_ACCOUNT first, from onUserAccountUpdate, and then this
                // more specific action.
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_USER_UPDATE_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, null);
            }

            @Override
            public void onFailure(int errCode, String errMessage, RequestParams params) {
                // Failure bundles carry the server's error text under "message"; this key is used
                // for every failure bundle in this class.
                Bundle bundle = new Bundle();
                bundle.putString("message", errMessage);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_USER_UPDATE_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }

    /**
     * 更新考试信息
     */
    public void updateExamInfo(String key, String value) {
        UserApi.updateExamInfo(key, value, new HttpListener() {
            @Override
            public void onSucceed(HttpResponse response, RequestParams params) {
                UserAccount userAccount = JSON.parseObject(response.getResultJSONObject().getJSONObject("user").toJSONString(), UserAccount.class);
                onUserAccountUpdate(userAccount);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_EXAM_UPDATE_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, null);
            }

            @Override
            public void onFailure(int errCode, String errMessage, RequestParams params) {
                Bundle bundle = new Bundle();
                bundle.putString("message", errMessage);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_EXAM_UPDATE_INFO, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }


    /**
     * Results go out only by broadcast: a success carries the parsed list, a failure carries no
     * bundle.
     */
    public void fetchSubjectList() {
        UserApi.fetchSubjectList(new HttpListener() {
            @Override
            public void onSucceed(HttpResponse response, RequestParams params) {
                List<SubjectOption> subjectOptionList = JSONArray.parseArray(response.result, SubjectOption.class);
                Bundle bundle = new Bundle();
                // The cast is needed because Bundle.putSerializable takes a Serializable, which
                // ArrayList is and the List interface is not.
                bundle.putSerializable("list", (ArrayList<SubjectOption>) subjectOptionList);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_SUBJECT_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
            }

            @Override
            public void onFailure(int errCode, String errMessage, RequestParams params) {
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_SUBJECT_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, null);
            }
        });
    }

    /**
     * Only no_disturb is read from the result; fastjson's getIntValue gives 0 if that key is
     * absent.
     */
    public void fetchSetting() {
        UserApi.fetchSetting(new HttpListener() {
            @Override
            public void onSucceed(HttpResponse response, RequestParams params) {
                int noDisturb = response.getResultJSONObject().getIntValue("no_disturb");
                AppContext.getInstance().userSetting.setNoDisturb(noDisturb);
            }

            // A failure is ignored, so userSetting keeps its old no-disturb value and no broadcast
            // is sent.
            @Override
            public void onFailure(int errCode, String errMessage, RequestParams params) {

            }
        });
    }


    /**
     * An inner (non-static) class, so it can call onUserAccountUpdate and sendBroadcast on the
     * enclosing UserManager.
     */
    public class InformationUserCommonListener implements HttpListener {
        private HttpListener mListener;

        public InformationUserCommonListener(HttpListener listener) {
            mListener = listener;
        }

        @Override
        public void onSucceed(HttpResponse response, RequestParams params) {
            JSONObject resultObject = response.getResultJSONObject();
            try {
                UserAccount userAccount = JSON.parseObject(resultObject.getJSONObject("user").toJSONString(), UserAccount.class);
                onUserAccountUpdate(userAccount);
                if (mListener != null) {
                    mListener.onSucceed(response, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure(int errCode, String errMessage, RequestParams params) {
            // Setting the stamp to -1 makes the next refresh check pass at once:
            // currentTimeMillis() minus -1 is far larger than 1,800,000 ms.
            saveRequestProfileTime(-1);
            Bundle bundle = new Bundle();
            bundle.putString("message", errMessage);
            // Uses the same action as a successful account update, so receivers tell the two apart
            // by the type code.
            sendBroadcast(Const.NOTIFY_ACTION.ACTION_USER_ACCOUNT, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            if (mListener != null) {
                mListener.onFailure(errCode, errMessage, params);
            }
        }
    }

    /**
     * Broadcasts ACTION_USER_UPLOAD_PORTRAIT either way; a success carries the server's file id,
     * and a failure carries a message.
     */
    public void uploadPortrait(String path) {
        final File file = new File(path);
        // A missing file fails at once with the localized file_not_exist text and sends no upload
        // request.
        if (file == null || !file.exists()) {
            Bundle bundle = new Bundle();
            bundle.putString("message", AppContext.getInstance().getString(R.string.file_not_exist));
            sendBroadcast(Const.NOTIFY_ACTION.ACTION_USER_UPLOAD_PORTRAIT, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            return;
        }
        UploadApi.uploadFile(file, 0, new HttpListener() {
            @Override
            public void onSucceed(HttpResponse response, RequestParams params) {
                // The "id" value is cast straight to int and sent in the bundle under "id".
                int fileId = (int) response.getResultJSONObject().get("id");
                Bundle bundle = new Bundle();
                bundle.putInt("id", fileId);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_USER_UPLOAD_PORTRAIT, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
            }

            @Override
            public void onFailure(int errCode, String errMessage, RequestParams params) {
                Bundle bundle = new Bundle();
                bundle.putString("message", errMessage);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_USER_UPLOAD_PORTRAIT, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }

    /**
     * 更新免打扰设置
     *
     * @param isOpen 1--开启 0--关闭
     */
    public void updateNoDisturb(int isOpen) {
        // Only reports the outcome; userSetting is not changed here.
        UserApi.updateNoDisturb(isOpen, new HttpListener() {
            @Override
            public void onSucceed(HttpResponse response, RequestParams params) {
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_NO_DISTURB, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, null);
            }

            @Override
            public void onFailure(int errCode, String errMessage, RequestParams params) {
                Bundle bundle = new Bundle();
                bundle.putString("message", errMessage);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_NO_DISTURB, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
            }
        });
    }

    /**
     * 判断距离上一次请求用户资料时间是否超过30分钟
     */
    public boolean isCanRequestProfileByTime() {
        // Returns false when userSetting is null. Example: a stamp 1,800,001 ms old gives true,
        // and one exactly 1,800,000 ms old gives false, because the test is strictly greater.
        if (AppContext.getInstance().userSetting != null && System.currentTimeMillis() - AppContext.getInstance().userSetting.getProfileTime() > PROFILE_REFRESH_INTERVAL_TIME) {
            return true;
        }
        return false;
    }

    /**
     * Called after each account update to record now as the last profile fetch.
     */
    public void saveRequestProfileTime() {
        saveRequestProfileTime(System.currentTimeMillis());
    }

    /**
     * Does nothing when userSetting is null, so the stamp stays as it was.
     */
    public void saveRequestProfileTime(long millisecond) {
        if (AppContext.getInstance().userSetting != null) {
            AppContext.getInstance().userSetting.setProfileTime(millisecond);
        }
    }

}
