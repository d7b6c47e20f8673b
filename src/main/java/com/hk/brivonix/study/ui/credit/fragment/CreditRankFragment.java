/*
 * Shows a credit ranking in one of two modes chosen by the isPersonal argument. The personal board
 * and the class board differ in backgrounds, podium images, labels, request URL and whether the
 * share button shows. bindViews reads the arguments and wires the list, initData creates a
 * CreditRankPresenter, and requestData, also called on load-more, asks it for a page. The
 * presenter answers through the view methods: refreshRankData replaces the list, addRankData
 * appends to it, onGetTopAndMine fills the podium and the user's own row, and showEmpty or
 * showInfo handle the no-data cases. The name, rank, credit and QR code URL saved in
 * onGetTopAndMine are later read by the share click.
 */
package com.hk.brivonix.study.ui.credit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.CreditRankModel;
import com.hk.brivonix.study.ui.credit.activity.CreditRankActivity;
import com.hk.brivonix.study.ui.credit.adapter.CreditRankAdapter;
import com.hk.brivonix.study.ui.credit.mvp.CreditRankContract;
import com.hk.brivonix.study.ui.credit.mvp.CreditRankPresenter;
import com.hk.brivonix.study.view.EmptyView;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/*详情：我的学分--页面
 */
public class CreditRankFragment extends StudentBaseFragment implements CreditRankContract.View, OnClickListener {
    /**
     * Mode flag read from the arguments in bindViews; it stays false when no arguments are set,
     * and requestData, onGetTopAndMine and showInfo branch on it.
     */
    private boolean isPersonal;
    private CreditRankPresenter presenter;
    private CreditRankAdapter adapter;
    private ListManager listManager;
    /**
     * Value applied as the content view's top margin in bindViews.
     */
    private int height;

    /**
     * Sent with every rank request in both modes; it is an empty string when the argument is
     * missing.
     */
    private String cellClazzNumber;
    private String shareQrCodeUrl;//二维码
    private int rank;   //排名
    private String name;//用户名
    private int credit;//用户学分
    private String className;

    /**
     * Packs the four values into the arguments bundle that bindViews reads back; the keys here
     * must match the ones used there.
     */
    public static CreditRankFragment newInstance(boolean isPersonal, int marginHeight, String className, String cellClazzNumber) {
        Bundle args = new Bundle();
        // 设置参数
        args.putBoolean("isPersonal", isPersonal);
        args.putInt("marginHeight", marginHeight);
        args.putString("className", className);
        args.putString("cellClazzNumber", cellClazzNumber);
        CreditRankFragment fragment = new CreditRankFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.study_fragment_credit_rank;
    }

    @Override
    protected void bindViews(ViewQuery query) {

        // Without arguments, none of the mode styling, margin or class values are applied.
        if(getArguments() != null){
            isPersonal = getArguments().getBoolean("isPersonal",false);

            if(isPersonal){
                //个人榜
                // 改变背景
                query.id(R.id.student_fragment_credit_rank_bg).background(R.drawable.study_credit_rank_bg_personal);
                //改变领奖台
                ImageLoader.with(getContext()).doTransform().load(R.drawable.study_credit_rank_personal_top3_new, (ImageView) query.id(R.id.student_fragment_credit_rank_stage).view());
                // 改变我的排名
                query.id(R.id.student_fragment_credit_rank_mine_name).text("我");
            }else{
                //班级榜
                // 改变背景
                query.id(R.id.student_fragment_credit_rank_bg).background(R.drawable.study_credit_rank_bg_clazz);
                //改变领奖台
                ImageLoader.with(getContext()).doTransform().load(R.drawable.study_credit_rank_clazz_top3_new, (ImageView) query.id(R.id.student_fragment_credit_rank_stage).view());
                // 改变我的排名
                query.id(R.id.student_fragment_credit_rank_mine_name).text("我的班级");
                // 去掉分享
                query.id(R.id.student_fragment_credit_rank_mine_share).gone();
            }
            // Falls back to 200 when marginHeight is absent. The content CoordinatorLayout's
            // params are cast to RelativeLayout.LayoutParams, so its parent must be a
            // RelativeLayout.
            height = getArguments().getInt("marginHeight",200);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)query.id(R.id.student_fragment_credit_rank_content).view(CoordinatorLayout.class).getLayoutParams();
            params.topMargin = height;
            query.id(R.id.student_fragment_credit_rank_content).view(CoordinatorLayout.class).setLayoutParams(params);

            cellClazzNumber = getArguments().getString("cellClazzNumber","");
            className = getArguments().getString("className","");
        }

        // The share listener is attached in both modes, but the class board has already hidden the
        // button, so it only takes effect on the personal board.
        query.id(R.id.student_fragment_credit_rank_mine_share).clicked(new BaseClickListener("",this));



        adapter = new CreditRankAdapter();

        // Shown by the recycler when showEmpty is called, with its button hidden.
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.hideButton();
        emptyView.setTipText("emmm~再等等吧");
        emptyView.setWidgetLocation();

        query.id(R.id.student_fragment_credit_rank_recycler_view).view(RefreshRecyclerView.class).setAdapter(adapter);
        query.id(R.id.student_fragment_credit_rank_recycler_view).view(RefreshRecyclerView.class).setEmptyView(emptyView);
        // Each load-more gesture sends another request, and addRankData later ends the loading
        // state.
        query.id(R.id.student_fragment_credit_rank_recycler_view).view(RefreshRecyclerView.class).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });

    }

    @Override
    protected void initData() {

        // The presenter is created only once, so a repeated initData reuses it and just requests
        // again.
        if (presenter == null) {
            presenter = new CreditRankPresenter(this);
        }
        requestData();
    }

    /**
     * Only the URL differs between the modes; the class number is passed in both.
     */
    private void requestData() {
        if(isPersonal){
            presenter.requestRank(getContext(), StudyUrlConstant.getCreditRankDataUrl(),cellClazzNumber);
        }else{
            presenter.requestRank(getContext(), StudyUrlConstant.getClazzCreditRankDataUrl(),cellClazzNumber);
        }
    }

    @Override
    public void addRankData(List<CreditRankModel.CreditRankItem> data, boolean hasMore) {
        // An empty page is not appended, but the loading state below is still finished.
        if(!ListUtils.isEmpty(data)){
            adapter.addData(data);
        }

        // With hasMore false the footer is put in its no-more-data state, which stops further
        // load-more calls.
        if(hasMore){
            viewQuery.id(R.id.student_fragment_credit_rank_recycler_view).view(RefreshRecyclerView.class).finishLoadMore();
        }else{
            viewQuery.id(R.id.student_fragment_credit_rank_recycler_view).view(RefreshRecyclerView.class).finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void forbidAppbarRoll() {
        // Guards against callbacks that arrive after the fragment has left its activity, when the
        // context and views may no longer be usable.
        if(getContext() == null || !isAdded()){
            return;
        }
        // 禁止头部工具栏滚动
        AppBarLayout.LayoutParams abLayoutParams = (AppBarLayout.LayoutParams) viewQuery.id(R.id.student_fragment_credit_rank_appbar).view(AppBarLayout.class).getChildAt(0).getLayoutParams();
        // Clearing the scroll flags on the app bar's first child keeps it fixed instead of letting
        // it scroll away with the list.
        abLayoutParams.setScrollFlags(0);
    }

    @Override
    public boolean getIsPersonal() {
        return isPersonal;
    }

    @Override
    public void onGetTopAndMine(List<CreditRankModel.CreditRankItem> top, CreditRankModel.CreditRankItem mine, CreditRankModel.Ext ext) {
        // With no top entries, the podium and its heading are hidden and a placeholder image for
        // the current mode is shown instead.
        if(ListUtils.isEmpty(top)){
            //没有排名
            viewQuery.id(R.id.student_fragment_credit_rank_top_head).gone();
            viewQuery.id(R.id.student_fragment_credit_rank_stage).gone();

            if(isPersonal){
                viewQuery.id(R.id.student_fragment_credit_rank_stage_null).view(ImageView.class).setImageDrawable(getResources().getDrawable(R.drawable.study_credit_rank_null_personal_new));
                viewQuery.id(R.id.student_fragment_credit_rank_stage_null).visible();
            }else{
                viewQuery.id(R.id.student_fragment_credit_rank_stage_null).view(ImageView.class).setImageDrawable(getResources().getDrawable(R.drawable.study_credit_rank_null_class_new));
                viewQuery.id(R.id.student_fragment_credit_rank_stage_null).visible();
            }

        }else{
            // A null first entry leaves the first podium slot unchanged.
            if(top.get(0)!= null){
                topInfo(getActivity(),top.get(0),viewQuery.id(R.id.student_fragment_credit_rank_first_avatar).view(ImageView.class),viewQuery.id(R.id.student_fragment_credit_rank_first_name).view(TextView.class),viewQuery.id(R.id.student_fragment_credit_rank_first_score).view(TextView.class));
            }

            // Slots two and three are filled only when the list is long enough. For example, with
            // two entries the first and second are filled and the third container is made
            // invisible, which keeps its space in the layout.
            if(top.size() > 1 && top.get(1) != null){
                topInfo(getActivity(),top.get(1),viewQuery.id(R.id.student_fragment_credit_rank_second_avatar).view(ImageView.class),viewQuery.id(R.id.student_fragment_credit_rank_second_name).view(TextView.class),viewQuery.id(R.id.student_fragment_credit_rank_second_score).view(TextView.class));
            }else{
                // With fewer than two entries this hides the second-place container.
                viewQuery.id(R.id.student_fragment_credit_rank_second_container).invisible();
            }

            if(top.size() > 2 && top.get(2) != null){
                topInfo(getActivity(),top.get(2),viewQuery.id(R.id.student_fragment_credit_rank_third_avatar).view(ImageView.class),viewQuery.id(R.id.student_fragment_credit_rank_third_name).view(TextView.class),viewQuery.id(R.id.student_fragment_credit_rank_third_score).view(TextView.class));
            }else{
                viewQuery.id(R.id.student_fragment_credit_rank_third_container).invisible();
            }
        }
        // The class board never shows the share button, even after data arrives.
        if(!isPersonal){
            viewQuery.id(R.id.student_fragment_credit_rank_mine_share).gone();
        }

        // The values saved here are what the share dialog receives later.
        if(mine != null){
            this.name = mine.name;
            this.credit = mine.credit;
            this.rank = mine.rank;
            // Rank 0 is shown as no rank and hides sharing. Ranks above 999 are capped in the
            // label, so 1500 shows "999+" while 42 shows "42".
            if(mine.rank == 0){
                viewQuery.id(R.id.student_fragment_credit_rank_mine_share).gone();
                viewQuery.id(R.id.student_fragment_credit_rank_mine_index).text("无");
            }else{
                if(mine.rank > 999){
                    viewQuery.id(R.id.student_fragment_credit_rank_mine_index).text("999+");
                }else{
                    viewQuery.id(R.id.student_fragment_credit_rank_mine_index).text(""+mine.rank);
                }
            }
            ImageLoader.with(getActivity()).circleCrop().placeholder(R.drawable.study_mine_ic_avatar_default).load(mine.avatarUrl, viewQuery.id(R.id.student_fragment_credit_rank_mine_avatar).view(ImageView.class));
            viewQuery.id(R.id.student_fragment_credit_rank_mine_score).text(""+mine.credit);
        }

        // The rule URL is written into the host activity, so the fragment must be hosted by
        // CreditRankActivity or the cast fails.
        if(ext != null){
            shareQrCodeUrl = ext.shareQrCodeUrl;
            ((CreditRankActivity)getActivity()).creditRuleUrl = ext.creditRuleUrl;
        }

    }

    /**
     * The content and own-rank row are revealed by refreshRankData, showEmpty and showInfo;
     * addRankData does not call this.
     */
    private void showContentView(){
        viewQuery.id(R.id.student_fragment_credit_rank_content).visible();
        viewQuery.id(R.id.student_fragment_credit_rank_mine).visible();
    }

    /**
    * 描述：头三
    */
    private void topInfo(Context context, CreditRankModel.CreditRankItem item, ImageView imageView, TextView name, TextView sroce) {
        // Loads the avatar as a circle with a 1dp white ring. A missing name shows as empty text,
        // and the score is printed as a plain integer.
        ImageLoader.with(context).placeholder(R.drawable.study_mine_ic_avatar_default).circleCrop(DpPx.dip2px(context, 1),getActivity().getResources().getColor(R.color.resource_library_white)).load(item.avatarUrl, imageView);
        name.setText(!TextUtils.isEmpty(item.name) ? item.name : "");
        sroce.setText(""+item.credit);
    }

    @Override
    public void refreshRankData(List<CreditRankModel.CreditRankItem> data, boolean isLast) {

        showContentView();

        // An empty list disables load-more and leaves the current items in place; a non-empty one
        // replaces them all.
        if(ListUtils.isEmpty(data)){
            viewQuery.id(R.id.student_fragment_credit_rank_recycler_view).view(RefreshRecyclerView.class).setEnableLoadMore(false);
        }else{
            adapter.replaceData(data);
        }
    }

    @Override
    public void showEmpty() {
        // Same detachment guard as in forbidAppbarRoll.
        if (getContext() == null || !isAdded()) {
            return;
        }
        showContentView();
        viewQuery.id(R.id.student_fragment_credit_rank_recycler_view).view(RefreshRecyclerView.class).showEmpty();
        viewQuery.id(R.id.student_fragment_credit_rank_recycler_view).view(RefreshRecyclerView.class).setEnableLoadMore(false);
    }

    @Override
    public void showInfo(String info) {
        if (getContext() == null || !isAdded()){
            return;
        }
        showContentView();
        // Resets the own row to no rank and zero credit, hides sharing and swaps the podium for
        // the mode's placeholder, then toasts info.
        viewQuery.id(R.id.student_fragment_credit_rank_mine_index).text("无");
        viewQuery.id(R.id.student_fragment_credit_rank_mine_score).text("0");
        viewQuery.id(R.id.student_fragment_credit_rank_mine_share).gone();
        viewQuery.id(R.id.student_fragment_credit_rank_top_head).gone();
        viewQuery.id(R.id.student_fragment_credit_rank_stage).gone();

        if(isPersonal){
            viewQuery.id(R.id.student_fragment_credit_rank_stage_null).view(ImageView.class).setImageDrawable(getResources().getDrawable(R.drawable.study_credit_rank_null_personal_new));
            viewQuery.id(R.id.student_fragment_credit_rank_stage_null).visible();
        }else{
            viewQuery.id(R.id.student_fragment_credit_rank_stage_null).view(ImageView.class).setImageDrawable(getResources().getDrawable(R.drawable.study_credit_rank_null_class_new));
            viewQuery.id(R.id.student_fragment_credit_rank_stage_null).visible();
        }
        showToast(info);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is null if initData never ran.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Only the share button is handled. It opens the share dialog with the values saved by
     * onGetTopAndMine, so before that callback the dialog gets a null name and URL, rank 0 and
     * credit "0". The return value is always null.
     */
    @Override
    public String onClick(View v) {
        if(v.getId() == R.id.student_fragment_credit_rank_mine_share){
            CreditRankShareDialogFragment shareDialogFragment = CreditRankShareDialogFragment.newInstance(name,className,rank,String.valueOf(credit),shareQrCodeUrl);
            shareDialogFragment.show(getFragmentManager(),"shareDialogFragment");
        }
        return null;
    }
}
