/*
 * Loads a section's detail model, either through SectionDetailHelper, which reports a result type
 * of API failure, API success or cache, or straight from CourseCenterApi. It hands the model to
 * the view and keeps it for later calls. getClazzNumber and toPlay read that stored model, so they
 * return null or do nothing until a load has succeeded. On a failed load, the view shows a
 * no-network state when the device is offline and an expired state otherwise. The helper path also
 * posts a SectionDetailUpDoneEvent for each of the three handled result types.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.text.TextUtils;

import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.common.SectionDetailUpDoneEvent;
import com.hk.brivonix.study.interfaces.DataGetListener;
import com.hk.brivonix.study.model.SectionDetailModel;
import com.hk.brivonix.study.ui.course.help.SectionDetailHelper;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import de.greenrobot.event.EventBus;

public class SectionDetailPresenter implements SectionDetailContract.Presenter {
    private SectionDetailContract.View mView;

    private String mSectionNumber;

    private String mLoggerId;

    private String mClazzNumber;
    private int mCourseType;

    /**
     * Last loaded detail; null until a load succeeds, and replaced by each later one.
     */
    private SectionDetailModel mDetail;

    public SectionDetailPresenter(SectionDetailContract.View view, String c, String s, int courseType) {
        mView = view;
        mCourseType = courseType;
        mSectionNumber = s;
        mClazzNumber = c;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void OneRequest() {
        mView.showLoading();
        BJRemoteLog.w("SectionLog SectionDetailPresenter_OneRequest c = " + mClazzNumber + " s = " + mSectionNumber, 2);
        SectionDetailHelper.getInstance().startGetData(new DataGetListener<SectionDetailModel>() {
            @Override
            public void onLoad(String dataType, SectionDetailModel data, String message, String LoggerId) throws Exception {
                // Result type strings other than the three below are ignored.
                switch (dataType) {
                    case "data_api_failed":
                        mView.hideLoading();
                        if (!NetworkStatusUtil.isConnected(mView.getContext())) {
                            mView.showNoNetwork();
                        } else {
                            mView.showExpireView();
                        }
                        ToastUtils.showLongToast(mView.getContext(), message);
                        // The done event is posted on failure too, so listeners learn that loading
                        // ended whatever the outcome.
                        EventBus.getDefault().post(new SectionDetailUpDoneEvent());
                        return;
                    case "data_api_success":
                        // only fresh api data carries a logger id; cached data falls through without it
                        mLoggerId = LoggerId;
                    case "data_cache":
                        // Cache and API results take the same path; if both arrive, the later one
                        // replaces mDetail and the view is refreshed again.
                        mDetail = data;
                        mView.refreshUi(mDetail);
                        mView.hideLoading();
                        mView.hideNoNetwork();
                        EventBus.getDefault().post(new SectionDetailUpDoneEvent());
                        break;
                }
            }
        }, mClazzNumber, mSectionNumber);
    }

    @Override
    public String getClazzNumber() {
        // Returns the class number from the loaded model, not the constructor argument; it is null
        // before loading or when base info is missing.
        if (mDetail != null) {
            if (mDetail.lessonBaseInfo != null) {
                return mDetail.lessonBaseInfo.cellClazzNumber;
            }
        }
        return null;
    }

    @Override
    public String getLoggerId() {
        return mLoggerId;
    }

    @Override
    public void request() {
        // Goes straight to the API and, unlike OneRequest, posts no SectionDetailUpDoneEvent.
        mView.showLoading();
        BJRemoteLog.w("SectionLog SectionDetailPresenter_request c = " + mClazzNumber + " s = " + mSectionNumber, 2);
        CourseCenterApi.fetchSectionDetail(mView.getContext(), mClazzNumber, mSectionNumber,
                new ApiListener<SectionDetailModel>() {
                    @Override
                    public void onFailed(int code, String message) {
                        mView.hideLoading();
                        if (!NetworkStatusUtil.isConnected(mView.getContext())) {
                            mView.showNoNetwork();
                        } else {
                            mView.showExpireView();
                        }
                        ToastUtils.showLongToast(mView.getContext(), message);
                    }

                    @Override
                    public void onSuccess(SectionDetailModel data, String msg, String loggerId) {
                        mLoggerId = loggerId;
                        mDetail = data;
                        mView.refreshUi(mDetail);
                        mView.hideLoading();
                        mView.hideNoNetwork();
                    }
                });
    }

    @Override
    public void toPlay() {
        // Nothing happens unless the detail is loaded, the foot bar exists and it is clickable.
        if (mDetail != null) {
            if (mDetail.lessonFootBar != null) {
                if (mDetail.lessonFootBar.canClick) {
                    // A playType of 5 with an assistant teacher number opens the assistant dialog
                    // and does not enter the room. Without lessonBaseInfo the room is entered.
                    if (mDetail.lessonFootBar.playType == 5 && mDetail.lessonBaseInfo != null && !TextUtils.isEmpty(mDetail.lessonBaseInfo.assistantTeacherNumber)) {
                        StudyButtonUtil.showAssistantDialogFragment(mView.getContext(), mDetail.lessonBaseInfo.assistantTeacherNumber);
                    } else {
                        BJRemoteLog.w("SectionDetailPresenter enterRoom type = " + mDetail.lessonFootBar.playType + " courseType = " + mCourseType + " cellClazzLessonNumber = " + mSectionNumber, 2);
                        // The section number given at construction is passed to enterRoom as the
                        // lesson number.
                        StudyButtonUtil.enterRoom(mView.getContext(), mDetail.lessonFootBar.playType, mCourseType, mSectionNumber);
                    }
                }
            }
        }
    }
}
