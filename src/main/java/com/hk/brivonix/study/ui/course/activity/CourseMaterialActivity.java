/*
 * Shows a refreshable list of course materials for one class, identified by mClazzNumber.
 * setupContent injects that number first, then builds the adapter and wires the view model, since
 * both read it. The list itself is built and loaded only when the view model's interceptor
 * LiveData emits. A tracking event is sent when the screen opens and again each time the view
 * model reports whether any data arrived.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.ui.course.adapter.CourseMaterialAdapterV1;
import com.hk.brivonix.study.ui.course.viewModel.CourseMaterialViewModel;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;

/**
 * Description: 课程资料列表
 */

@Route(path = "/student/courseMaterial")
public class CourseMaterialActivity extends StudentBaseActivity {


    /**
     * Filled by ARouter from the "clazzNumber" extra during inject. It stays null if the extra is
     * absent.
     */
    @Autowired(name = CLAZZ_NUMBER)
    public String mClazzNumber;

    private RefreshRecyclerView mRecyclerView;


    public static final String CLAZZ_NUMBER = "clazzNumber";

    private CourseMaterialAdapterV1 mMaterialAdapter;

    @Override
    protected void setupContent(ViewQuery q) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.download_course_file);
        // Must come before the adapter and initViewModel below, which copy mClazzNumber; moved
        // later, they would receive null.
        ARouter.getInstance().inject(this);

        mRecyclerView = q.id(R.id.student_activity_material_recyclerView).view(RefreshRecyclerView.class);

        mMaterialAdapter = new CourseMaterialAdapterV1("40426993", mClazzNumber);

        initViewModel();


        HashMap<String, String> params = new HashMap<>();
        params.put("clazz_number", mClazzNumber);
        // Screen-open event carrying the class number under "clazz_number".
        HubbleStatisticsSDK.onEvent(getBaseContext(), "4", "4879947714226176", "default_tag", params);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.study_course_material_v1;
    }


    @Override
    protected void initData(Bundle bundle) {
    }

    public void initViewModel() {
        CourseMaterialViewModel viewModel = ViewModelProviders.of(this).get(CourseMaterialViewModel.class);
        // The interceptor is prepared for this class before the observer below is attached.
        viewModel.initInterceptor(mClazzNumber);
        viewModel.setMaterialDataStateCallBack(new CourseMaterialViewModel.CourseMaterialDataStateCallBack() {
            @Override
            public void dataState(boolean hasData) {
                HashMap<String, String> params = new HashMap<>();
                params.put("clazz_number", mClazzNumber);
                // "1" marks an empty page and "0" a page with data.
                params.put("null_page", hasData ? "0" : "1");
                HubbleUtil.onShowEvent(getApplicationContext(), "4557421483223040", params);
            }
        });
        // Each interceptor emission rebuilds the ListManager on the same RecyclerView and adapter,
        // then calls loadRefresh against the class material URL. "暂无资料" is shown when the result
        // is empty.
        viewModel.getInterceptor().observe(this, interceptor -> ListManager.with(mRecyclerView).adapter(mMaterialAdapter)
                .dataInterceptor(interceptor)
                .dataClass(CourseMaterialModelV1.class).url(StudyUrlConstant.getClazzMaterialList()).emptyTip("暂无资料").loadRefresh());
        // Error messages from the view model appear as toasts.
        viewModel.getErrorMsg().observe(this, message -> showToast(message));
    }
}
