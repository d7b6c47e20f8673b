/*
 * Lists the student's gift exchange records. MyExchangePresenter is built in initData and asked
 * for data. createListManager binds the record list to the gift-record URL, CreditRecordAdapter,
 * the CreditRecordModel item type and an empty-state view. The adapter field is set in initData
 * before getData, and createListManager passes that same field on.
 */
package com.hk.brivonix.study.ui.credit.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.CreditRecordModel;
import com.hk.brivonix.study.ui.credit.adapter.CreditRecordAdapter;
import com.hk.brivonix.study.ui.credit.mvp.MyExchangeContract;
import com.hk.brivonix.study.ui.credit.mvp.MyExchangePresenter;
import com.hk.brivonix.study.view.VerticalItemDecoration;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.EmptyViewWall;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/student/credit/exchange")
public class MyExchangeActivity extends StudentBaseActivity implements MyExchangeContract.View {
    private MyExchangePresenter mPresenter;
    private CreditRecordAdapter mRecordAdapter;
    /**
     * Kept so the list manager built in createListManager stays reachable from the activity.
     */
    private ListManager        mListManager;
    
    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_my_exchange;
    }
    
    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        hideTitleBottomLine();
        setDefaultLeftIcon();
        setTitleResource(R.string.credit_my_exchange);
        setTitleColor(getResources().getColor(R.color.resource_library_333333));
        // Fills any ARouter-annotated fields from the route's extras.
        ARouter.getInstance().inject(this);
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created before the presenter asks for data, since createListManager hands this field to
        // the list manager.
        mRecordAdapter = new CreditRecordAdapter(this);
        mPresenter = new MyExchangePresenter(this);
        mPresenter.getData();
        
    }
    
    
    @Override
    public void showErrorToast(String msg) {
        showToast(msg);
    }
    
    @Override
    public ListManager createListManager() {
        mListManager = ListManager.with(viewQuery.id(R.id.study_recycle_my_exchange).view(RefreshRecyclerView.class));
        // Items get vertical spacing built from 16 dp and 10 dp values.
        viewQuery.id(R.id.study_recycle_my_exchange).view(RefreshRecyclerView.class).addItemDecoration(
                new VerticalItemDecoration(DpPx.dip2px(this, 16),
                        DpPx.dip2px(this, 10), 0)
        );
        EmptyViewWall emptyViewWall = new EmptyViewWall(this);
        // A negative top padding of 36 dp pulls the empty-state content upward.
        emptyViewWall.setPadding(0, DpPx.dip2px(this, -36), 0, 0);
        emptyViewWall.emptyText("您还未兑换过礼品～");
        mListManager.url(StudyUrlConstant.getGiftRecord())
                .adapter(mRecordAdapter)
                .dataClass(CreditRecordModel.class)
                .emptyView(emptyViewWall);
        return mListManager;
    }
    
    
}
