/*
 * Pay-success screen at route "/pay/success" that shows a header and a two-column grid of
 * recommended courses. PaySuccessPresenter fills it through the PaySuccessContract.View callbacks.
 * setupContent builds the header, adapter and list. initData then reads the extras, may start the
 * sign guide request, and asks the presenter for data under a progress dialog that refresh or
 * requestError dismisses.
 */
package com.hk.brivonix.pay.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.pay.R;
import com.hk.brivonix.pay.model.PaySuccessRecommendCourseResult;
import com.hk.brivonix.pay.ui.adapter.PaySuccessCommendCourseAdapter;
import com.hk.brivonix.pay.ui.mvp.PaySuccessContract;
import com.hk.brivonix.pay.ui.mvp.PaySuccessPresenter;
import com.hk.brivonix.pay.ui.mvp.SignSuccessGuidePresenter;
import com.hk.brivonix.pay.ui.view.PaySuccessHeaderView;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;

/**
 * 支付成功页面
 *
 */

@Route(path = "/pay/success")
public class PaySuccessActivity extends StudentBaseActivity implements PaySuccessContract.View {
    private static final int GRID_COLUMN_COUNT = 2;
    // adapter
    private PaySuccessCommendCourseAdapter mAdapter;
    // extra
    private String mOrderNumber;
    private String clazzNumber;
    private String realCourseType;
    // view
    private PaySuccessHeaderView mHeaderView;

    private PaySuccessPresenter mPresenter;
    private SignSuccessGuidePresenter guidePresenter;

    /**
     * The dialog is shown first; refresh and requestError are the paths that dismiss it.
     */
    private void requestData() {
        showProgressDialog();
        mPresenter.requestData(mOrderNumber);
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(Color.WHITE);
        setTitleResource(R.string.pay_success);
        setDefaultLeftIcon();

        mHeaderView = new PaySuccessHeaderView(this);
        mAdapter = new PaySuccessCommendCourseAdapter(this, new ArrayList<>());

        // The header view is added to the adapter, so it sits above the recommendation grid.
        mAdapter.addHeaderView(mHeaderView);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, GRID_COLUMN_COUNT);

        RecyclerView recyclerView = (RecyclerView) query.id(R.id.student_activity_pay_success_recycler).view();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_pay_success;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // "type" defaults to 15 and only sets the header's course type, while "code" decides
        // whether the sign guide loads.
        int type = getIntent().getIntExtra("type", 15);
        mOrderNumber = getIntent().getStringExtra("number");
        clazzNumber = getIntent().getStringExtra("clazzNumber");
        int realCourseType = getIntent().getIntExtra("code", 0);
        mPresenter = new PaySuccessPresenter(this);
        // For example, code 17 with class "c1" loads the guide, while code 15 without a class
        // number does not; guidePresenter then stays null, which onDestroy checks.
        if (!TextUtils.isEmpty(clazzNumber) && (realCourseType == 15
                || realCourseType == 17)) {
            guidePresenter = new SignSuccessGuidePresenter(this);
            guidePresenter.getData(clazzNumber, String.valueOf(realCourseType));
        }
        // mHeaderView is created in setupContent, so that must have run before this line.
        mHeaderView.setCourseType(type);
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guidePresenter != null) {
            guidePresenter.destory();
        }
    }


    @Override
    public void refresh(PaySuccessRecommendCourseResult result, String courseTypeName) {
        dismissProgressDialog();
        mHeaderView.setData(result, courseTypeName);
        // result.recommend replaces the adapter's items; result itself is used without a null
        // check, so the presenter must pass a non-null one.
        mAdapter.replaceData(result.recommend);
    }

    @Override
    public void requestError(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

}
