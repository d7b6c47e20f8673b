/*
 * Fetches the section list for one class number and passes it to the picker view, turning both a
 * failed request and an empty or missing list into onFail. On success, the model's
 * setTransformData runs over the raw items before its itemList and cellClazzNumber are handed to
 * upDataView.
 */
package com.hk.brivonix.study.ui.course.mvp;

import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.model.SectionSelectModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

public class SectionSelectDialogFragmentPresenter implements SectionSelectDialogFragmentContract.Presenter {
    private final SectionSelectDialogFragmentContract.View mView;
    private final String mCellClazzNumber;

    public SectionSelectDialogFragmentPresenter(SectionSelectDialogFragmentContract.View view, String cellClazzNumber) {
        mView = view;
        mCellClazzNumber = cellClazzNumber;
    }

    @Override
    public void requestData() {
        mView.showLoading();
        CourseCenterApi.getSectionSelectList(mView.getContext(), mCellClazzNumber,
                new ApiListener<SectionSelectModel>() {
                    @Override
                    public void onFailed(int code, String message) {
                        mView.hideLoading();
                        mView.onFail(message);
                    }

                    @Override
                    public void onSuccess(SectionSelectModel data, String msg, String loggerId) {
                        BJRemoteLog.w("SectionLog SectionSelectDialogFragmentPresenter_clazzLessonIdxFilter_result = " + msg, 12);
                        mView.hideLoading();
                        // Null data or an empty item list is reported as a failure with a fixed
                        // message instead of showing an empty dialog.
                        if (data != null && !ListUtils.isEmpty(data.items)) {
                            // itemList is read only after this call, so the two steps must stay in
                            // this order.
                            data.setTransformData(data.items);
                            // The class number passed on comes from the response, not from
                            // mCellClazzNumber.
                            mView.upDataView(data.cellClazzNumber, data.itemList);
                        } else {
                            mView.onFail("数据为空");
                        }
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
