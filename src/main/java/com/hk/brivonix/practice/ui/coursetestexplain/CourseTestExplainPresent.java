/*
 * Presenter for the test directions screen: requestCourseTestExplainData fetches the directions,
 * and handleData pushes them to the view and keeps the button's scheme in a field. startTest later
 * hands that scheme to BJActionUtil, so it has a target only after a response with a button has
 * been handled. destroy cancels the stored request.
 */
package com.hk.brivonix.practice.ui.coursetestexplain;

import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.model.CourseTestDescModel;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ToastUtils;

public class CourseTestExplainPresent implements CourseTestExplainContract.Present {
    private CourseTestExplainContract.View mView;
    /**
     * Set only from a response's button; null before that or when the response has no button.
     */
    private String scheme;
    private IRequest mRequest;
    public CourseTestExplainPresent(CourseTestExplainContract.View view){
        mView=view;
    }
    @Override
    public void requestCourseTestExplainData(String examNumber) {
        mView.showLoading();
        mRequest= HomeworkApi.getClazzExamDirection(mView.getContext(), examNumber, new ApiListener<CourseTestDescModel>() {
            @Override
            public void onFailed(int errId, String message) {
                HomeworkLog.log("CourseTestExplainPresent", "requestCourseTestExplainData->onFailed",message);
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getContext(), message);
            }

            @Override
            public void onSuccess(CourseTestDescModel data, String message, String error) {
                HomeworkLog.log("CourseTestExplainPresent", "requestCourseTestExplainData->onSuccess",error,message);
                mView.hideLoading();
                handleData(data);
            }
        }).requestCall;
    }

    @Override
    public void destroy() {
        if(mRequest!=null){
            mRequest.cancel();
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both become 无限制; any other text is returned
     * unchanged, so "30" stays "30".
     */
    @Override
    public String getDuration(String duration) {
        if(TextUtils.isEmpty(duration)){
            return "无限制";
        }
        return duration;
    }

    @Override
    public void startTest() {
        BJActionUtil.sendToTarget(mView.getContext(),scheme);
    }

    /**
     * A null response does nothing beyond the loading that was already hidden. The header is bound
     * before initAdapter so the view has it ready to attach. The button text is replaced only when
     * non-empty; otherwise the layout's own text stays.
     */
    private void handleData(CourseTestDescModel data){
        if(data!=null){
            mView.bindHeaderView(getDuration(data.getDuration()),data.getScore());
            mView.initAdapter(data.getDirections());
            mView.setTitle(data.title);
            CourseTestDescModel.ButtonBean buttonBean = data.getButton();
            if(buttonBean!=null){
                scheme=buttonBean.getSchema();
                if(!TextUtils.isEmpty(buttonBean.getText())){
                    mView.setButtonText(buttonBean.getText());
                }
            }
        }
    }
}
