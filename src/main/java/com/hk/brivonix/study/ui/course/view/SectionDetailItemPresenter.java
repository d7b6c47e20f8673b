/*
 * Loads one page of course materials for a lesson section and passes it to its view. The section
 * number is fixed at construction. Each courseMaterialRequest sends it with the page size and
 * cursor as a GET to the material URL. Every returned material is stamped with the request id
 * before showMaterial is called, and hideLoading runs on both success and failure.
 */
package com.hk.brivonix.study.ui.course.view;

import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.CourseMaterialModel;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class SectionDetailItemPresenter implements SectionItemConstant.Presenter{

    private SectionItemConstant.View mView;
    private String mSectionNumber;

    protected SectionDetailItemPresenter(SectionItemConstant.View view,String sectionNumber){
        mView = view;
        mSectionNumber = sectionNumber;
    }

    @Override
    public void courseMaterialRequest(int pageSize,long cursor) {
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("cellClazzLessonNumber", mSectionNumber);
        httpParams.addV1("pageSize", pageSize);
        // The cursor is sent exactly as given, because paging position is tracked by the caller.
        httpParams.addV1("cursor", cursor);
        Request.get(mView.getContext(), StudyUrlConstant.getClazzLessonMaterialUrlV2(), httpParams, CourseMaterialModel.class, new ApiListener<CourseMaterialModel>() {
            @Override
            public void onSuccess(final CourseMaterialModel course, String msg, String requestId) {
                if (course != null ) {
                    if(course.materialList != null){
                        // setLoggerId gets the requestId of this response, so every material in
                        // one page shares the same id.
                        for(CourseMaterialModelV1.CourseMaterialV1 material : course.materialList){
                            material.setLoggerId(requestId);
                        }
                    }
                    mView.showMaterial(course);
                }
                // This runs even for a null body, so the loading state always ends once a response
                // arrives.
                mView.hideLoading();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.hideLoading();
            }
        });
    }
}
