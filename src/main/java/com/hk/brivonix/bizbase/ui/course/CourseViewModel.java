/*
 * Fetches one class's card data and places free sign-up orders, delivering every result through
 * LiveData rather than return values. getCourseInfo fills mCourseInfoLiveData only on success; a
 * failure leaves it untouched. sign posts to mSignCourseInfoData on both success and failure, so
 * an observer can always end a waiting state. On success it also broadcasts a CommonEvent on the
 * default EventBus and, when asked, posts the class number to mEnterLiveRoomData.
 */
package com.hk.brivonix.bizbase.ui.course;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.course.model.CreateFreeOrderModel;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 课程信息与0元报名
 */
public class CourseViewModel extends ViewModel {

    /**
     * Gets a new model on every sign attempt: clazzNumber tells which class it belongs to, and
     * isApiSuccess tells whether the order went through.
     */
    public MutableLiveData<CreateFreeOrderModel> mSignCourseInfoData = new MutableLiveData<>();
    public MutableLiveData<CourseV1Model.CourseV1> mCourseInfoLiveData = new MutableLiveData<>();
    /**
     * The class number whose live room is to be entered after its sign-up went through.
     */
    public MutableLiveData<String> mEnterLiveRoomData = new MutableLiveData<>();

    public void getCourseInfo(Context context, String clazzNumber) {
        HttpParams params = new HttpParams();
        params.addV1("cellClazzNumber", clazzNumber);
        params.addV1("dsp", "app");
        Request.get(context, BizBaseUrlConstant.getCardClazz(), params, CourseV1Model.CourseV1.class, new ApiListener<CourseV1Model.CourseV1>() {
            @Override
            public void onSuccess(CourseV1Model.CourseV1 data, String msg, String loggerId) {
                // postValue can be called from any thread, so this works whichever thread Request
                // calls back on. A null body is posted as it is.
                mCourseInfoLiveData.postValue(data);
            }

            // Failures are silent: observers see no new value and no toast is shown.
            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * Free order for the class seen in video fid. Success is announced as event 268435464 like the
     * course cards do; enterLive then asks for the live room of that class.
     */
    public void sign(Context context, String fid, String clazzNumber, boolean enterLive) {
        HttpParams params = new HttpParams();
        params.addV1("clazzNumber", clazzNumber);
        params.addV1("fid", fid);
        Request.post(context, BizBaseUrlConstant.creatOrderV2(), params, CreateFreeOrderModel.class, new ApiListener<CreateFreeOrderModel>() {
            @Override
            public void onSuccess(CreateFreeOrderModel data, String msg, String loggerId) {
                // A null answer body still counts as success, so an empty model is made to carry
                // the clazzNumber.
                CreateFreeOrderModel model = data != null ? data : new CreateFreeOrderModel();
                model.clazzNumber = clazzNumber;
                CommonEvent event = new CommonEvent(268435464);
                // Listeners on the default EventBus read the signed class under the key "course".
                event.writeString("course", clazzNumber);
                EventBus.getDefault().post(event);
                mSignCourseInfoData.postValue(model);
                // The live room is asked for only after a successful order, so a failed sign never
                // posts to mEnterLiveRoomData.
                if (enterLive) {
                    mEnterLiveRoomData.postValue(clazzNumber);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                CreateFreeOrderModel model = new CreateFreeOrderModel();
                model.clazzNumber = clazzNumber;
                // Has to be set explicitly because the field starts as true.
                model.isApiSuccess = false;
                mSignCourseInfoData.postValue(model);
                // Shows the server's message to the user; observers get the failed model as well.
                ToastUtils.showShortToast(msg);
            }
        });
    }
}
