/*
 * Shows the credit shop as a refreshable two-column list, topped by two header views: a credit
 * summary header and a three-column grid of virtual items. CreditShoppingPresenter does the
 * loading. On every onResume it requests the goods, the user's credit and the header display text,
 * and it answers through this activity's View callbacks. setVirtualHeader attaches both headers
 * once, and showVirtualData fills the grid with a partial list while keeping the full list for the
 * "more" button. setupContent builds both header views and then calls showUpgrade, which may show
 * an upgrade dialog depending on CreditShoppingUpgradeManager.
 */
package com.hk.brivonix.study.ui.credit.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.manager.CreditShoppingUpgradeManager;
import com.hk.brivonix.study.model.CreditShoppingDisplayMessageResult;
import com.hk.brivonix.study.model.CreditShoppingModel;
import com.hk.brivonix.study.ui.credit.adapter.CreditShoppingAdapter;
import com.hk.brivonix.study.ui.credit.adapter.CreditVirtualAdapter;
import com.hk.brivonix.study.ui.credit.fragment.CreditShoppingUpgradeDialogFragment;
import com.hk.brivonix.study.ui.credit.mvp.CreditShoppingContract;
import com.hk.brivonix.study.ui.credit.mvp.CreditShoppingPresenter;
import com.hk.brivonix.study.ui.credit.view.CreditShopHeaderView;
import com.hk.brivonix.study.ui.credit.view.IconTextView;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskUserCredit;
import com.hk.brivonix.study.util.DoubleClickUtils;
import com.hk.brivonix.study.view.GridItemDecoration;
import com.hk.brivonix.study.view.GridItemDecorationWithHeader;
import com.hk.brivonix.study.view.ToolbarAlphaBehavior;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

@HubbleEvent(eventId = "7093752857389056")
@Route(path = "/student/credit/creditShopping")
public class CreditShoppingActivity extends StudentBaseActivity implements CreditShoppingContract.View {

    private CreditShoppingAdapter adapter;
    private ListManager mListManager;
    private CreditShoppingPresenter presenter;
    private CreditShopHeaderView mCreditShopHeaderView;

    private RecyclerView mRvPersonalityTag;
    private ViewGroup mVirtualContainer;
    private IconTextView mMorVirTagTv;

    private CreditVirtualAdapter mVirtualAdapter;

    private TextView mTvLabelGifts;
    /**
     * Holds the full virtual list from the last showVirtualData call, so the "more" button can
     * show every item.
     */
    List<CreditShoppingModel.CreditShoppingItem> virtualItems;
    private int mDp15;


    /**
     * Returns at once unless the manager's flag allows the dialog. The rest is posted to the main
     * looper, so the dialog is added after setupContent finishes.
     */
    private void showUpgrade(){
        if(!CreditShoppingUpgradeManager.getInstance().isShowUpgradeDialog()){
            return;
        }
        new Handler(Looper.getMainLooper()).post(()->{
            try {
                // The display event is sent before the added check, so it is sent even when the
                // dialog is not added.
                HubbleStatisticsSDK.onEventV2(CreditShoppingActivity.this, "2", "7649905685784576", null);
                Fragment fragment = CreditShoppingUpgradeDialogFragment.newInstance(CreditShoppingUpgradeManager.getInstance().getUpgradeModel());
                // The tag includes the hash code of this new fragment, so the lookup below matches
                // only this same instance.
                String tag = fragment.getClass().getSimpleName() + fragment.hashCode();
                if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(tag) == null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(fragment, tag);
                    // commitAllowingStateLoss lets the add go through even after the activity's
                    // state has been saved, where a plain commit would throw.
                    ft.commitAllowingStateLoss();
                    CreditShoppingUpgradeManager.getInstance().showUpgradeDialog();
                }
            } catch (Exception exception) {
                // Any failure in building or adding the dialog is reported to CrashReport and does
                // not crash the screen.
                CrashReport.postCatchedException(exception);
            }
        });
    }

    @Override
    public ListManager createManager() {
        // The adapter used here is the one created in initData. The empty tip and the
        // CreditShoppingModel data class are set on the list manager.
        mListManager = ListManager.with(viewQuery.id(R.id.student_activity_credit_shopping_recycler).view(RefreshRecyclerView.class));
        mListManager
                .adapter(adapter)
                .setPredictiveAnimations(false)
                .emptyTip(R.string.text_credit_store_empty)
                .dataClass(CreditShoppingModel.class);

        return mListManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_credit_shpping;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new CreditShoppingAdapter();
        presenter = new CreditShoppingPresenter(this);
    }

    public void initVirtualHeader() {
        // The container is inflated with no parent. It therefore has no parent until
        // setVirtualHeader adds it, and virtualHasParent relies on that.
        mVirtualContainer = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.study_credit_layout_personality_tag, null);
        mRvPersonalityTag = mVirtualContainer.findViewById(R.id.student_credit_rv_personality_tag);
        mMorVirTagTv = mVirtualContainer.findViewById(R.id.student_credit_more_personality_tag_tv);
        mRvPersonalityTag.setLayoutManager(new GridLayoutManager(this, 3));
        mTvLabelGifts = mVirtualContainer.findViewById(R.id.student_credit_gift_label);
        mVirtualAdapter = new CreditVirtualAdapter();
        mRvPersonalityTag.setAdapter(mVirtualAdapter);
        // Spacing is 8dp in both directions on a three-column grid.
        mRvPersonalityTag.addItemDecoration(new GridItemDecoration(DpPx.dip2px(this, 8), DpPx.dip2px(this, 8), 3, false));
        mMorVirTagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "more" hides the button and replaces the partial list with the full
                // virtualItems list. For example, with 9 items in all and 6 shown, the grid grows
                // from two rows of three to three rows.
                mMorVirTagTv.setVisibility(View.GONE);
                mVirtualAdapter.setNewData(virtualItems);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is requested on every resume, not just once, so credit and goods are current again
        // when the user returns from another screen.
        if (presenter != null) {
            presenter.requestData();
            presenter.requestCredit();
            presenter.requestHeaderDisplayInfo();
        }
    }

    @Override
    public void refreshHeadCredit(StudyTaskUserCredit studyTaskUserCredit) {
        // The null check covers callbacks that arrive before setupContent has created the header
        // view.
        if (mCreditShopHeaderView != null) {
            mCreditShopHeaderView.setData(studyTaskUserCredit);
        }
    }

    @Override
    public void refreshHeadCreditDisplayInfo(CreditShoppingDisplayMessageResult creditShoppingDisplayMessageResult) {
        if (mCreditShopHeaderView != null) {
            mCreditShopHeaderView.refreshDisplayInfo(creditShoppingDisplayMessageResult);
        }
    }


    @Override
    public void setVirtualHeader(boolean showGiftLabel) {
        // Both headers are added together, so checking only the virtual container's parent also
        // guards against adding the credit header twice. Header 0 is the credit summary and header
        // 1 is the virtual grid.
        if (!virtualHasParent()) {
            mListManager.getAdapter().addHeaderView(mCreditShopHeaderView, 0);
            mListManager.getAdapter().addHeaderView(mVirtualContainer, 1);
            mListManager.getAdapter().notifyDataSetChanged();
        }
        showGiftLabel(showGiftLabel);
    }

    @Override
    public void showAllEmpty() {
        // Even when there is no data at all, the headers are attached, the gift label is hidden
        // and the virtual grid is cleared.
        setVirtualHeader(false);
        mVirtualAdapter.setNewData(null);
    }

    @Override
    public void showGiftLabel(boolean show) {
        if (mTvLabelGifts != null) {
            mTvLabelGifts.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showVirtualData(List<CreditShoppingModel.CreditShoppingItem> all, List<CreditShoppingModel.CreditShoppingItem> virtualShow, boolean showMoreVirtual) {
        // all is kept for the "more" button, while virtualShow is what the grid displays now.
        mMorVirTagTv.setVisibility(showMoreVirtual ? View.VISIBLE : View.GONE);
        virtualItems = all;
        mVirtualAdapter.setNewData(virtualShow);
    }

    @Override
    public void showVirtualEmpty() {
        mVirtualAdapter.setNewData(null);
    }

    public boolean virtualHasParent() {
        // Needs initVirtualHeader to have run first, otherwise mVirtualContainer is null.
        return mVirtualContainer.getParent() != null;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleResource(R.string.credit_shopping_store);
        setRightResource(R.string.credit_my_exchange);
        setTitleRightClickListener(v -> {
            // DoubleClickUtils.canClick decides whether this tap counts, so a repeated tap that it
            // rejects neither opens the exchange page nor sends the event.
            if (!DoubleClickUtils.canClick()) {
                return;
            }
            HubbleStatisticsSDK.onEventV2(this, "2", "7093751086999552", null);
            StudyJumper.creditExchange();
        });
        // Above KitKat, the title bar gets a ToolbarAlphaBehavior with a 180dp distance, attached
        // to the content view's CoordinatorLayout params.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ToolbarAlphaBehavior alphaBehavior = new ToolbarAlphaBehavior(titleBar,
                    DpPx.dip2px(this, 180),
                    Color.parseColor("#333333"),
                    Color.parseColor("#333333"),
                    Color.parseColor("#333333"),
                    Color.parseColor("#333333"),
                    true,
                    false,
                    true);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.setBehavior(alphaBehavior);
        }
        mDp15 = DpPx.dip2px(this, 15);
        // The list uses a two-column grid with 15dp spacing. The decoration class is the
        // header-aware one because two header views sit above the items.
        viewQuery.id(R.id.student_activity_credit_shopping_recycler).view(RefreshRecyclerView.class).addItemDecoration(new GridItemDecorationWithHeader(mDp15, mDp15, 2));
        viewQuery.id(R.id.student_activity_credit_shopping_recycler).view(RefreshRecyclerView.class).setHeaderHeight(DpPx.dip2px(this, 40));
        viewQuery.id(R.id.student_activity_credit_shopping_recycler).view(RefreshRecyclerView.class).setHeaderInsetStart(DpPx.dip2px(this, 22));
        // These values set how the pull-to-refresh header responds to dragging: a 40dp header, a
        // drag rate of 1, a maximum drag of 1.4 and a trigger point of 0.8.
        viewQuery.id(R.id.student_activity_credit_shopping_recycler).view(RefreshRecyclerView.class).setDragRate(1f);
        viewQuery.id(R.id.student_activity_credit_shopping_recycler).view(RefreshRecyclerView.class).setHeaderMaxDragRate(1.4f);
        viewQuery.id(R.id.student_activity_credit_shopping_recycler).view(RefreshRecyclerView.class).setHeaderTriggerRate(0.8f);
        // Both header views are created here, before the presenter's callbacks can attach them in
        // setVirtualHeader.
        mCreditShopHeaderView = new CreditShopHeaderView(this);
        initVirtualHeader();
        showUpgrade();
    }

    @Override
    public Context getContent() {
        return this;
    }
}
