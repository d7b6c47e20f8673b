/*
 * Shows the news section as a tab strip of categories over a pager, one news page per category.
 * init shows a progress spinner and asks NewsManager for the category list. The list comes back as
 * a broadcast, which setBroadcastFilter subscribes to and onReceive handles. On success
 * initCategory builds the pager pages, and on failure a toast is shown. init and onReceive use
 * emptyView, which initViews assigns during createView, so createView has to run before either of
 * them.
 */
package com.valravia.student.ui.activities.tab;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.manager.NewsManager;
import com.valravia.student.ui.activities.news.PubMedNewsFragment;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class PubMedNewsTabFragment extends TabBaseFragment {
    private SmartTabLayout mSmartTabLayout;
    private FragmentPagerItemAdapter mAdapter;
    private ViewPager mViewPager;
    private EmptyView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pubmed_news;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        initViews(parentView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        emptyView.showProgress();
        // The result is not returned here. It arrives later as the
        // ACTION_FETCH_PUBMED_NEW_CATEGORY broadcast handled in onReceive.
        NewsManager.getInstance().fetchPubMedNewsCategory();
    }

    private void initViews(View parentView) {
        mViewPager = (ViewPager) parentView.findViewById(R.id.activity_pubmed_news_viewpager);
        mSmartTabLayout = (SmartTabLayout) parentView.findViewById(R.id.activity_pubmed_news_tab);
        emptyView = (EmptyView) parentView.findViewById(R.id.layout_empty_view);
        // The empty view starts hidden here, and init then switches it to the progress state while
        // the category request is in flight.
        emptyView.hide();
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        super.initTitle(navBarLayout);
        navBarLayout.setTitle("每日资讯");
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Without this action the fragment never receives the category reply, and the spinner
        // shown by init would stay up.
        filter.addAction(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_NEW_CATEGORY);
    }

    @Override
    public void onReceive(String action, int Code, Bundle bundle) {
        if(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_NEW_CATEGORY.equals(action)){
            // The spinner is hidden for every code, including codes other than TYPE_OPERATION_SUCCEED and
            // TYPE_OPERATION_FAILED, which are otherwise ignored.
            emptyView.hide();
            switch (Code){
                case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                    //初始化类别
                    ArrayList<String> categoryList = bundle.getStringArrayList("list");
                    initCategory(categoryList);
                    break;
                case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                    String message = bundle.getString("message");
                    // A null or empty message falls back to the fixed failure text, so a toast
                    // always appears.
                    if(TextUtils.isEmpty(message)){
                        ToastUtils.showShortToast(getActivity(),"获取类别失败");
                    }else{
                        ToastUtils.showShortToast(getActivity(),message);
                    }
                    break;
            }
        }

    }

    private void initCategory(List<String> list) {
        // A null or empty list leaves the pager without an adapter, so the screen stays blank,
        // with the spinner already hidden by onReceive.
        if(list != null && list.size() > 0){
            int size = list.size();
            // The custom tab layout must be set before setViewPager, because the tabs are created
            // at that call.
            mSmartTabLayout.setCustomTabView(R.layout.layout_tab_item, R.id.layout_tab_item_text_view);
            FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
            for (int i = 0; i < size; i++) {
                 String category = list.get(i);
                Bundle bundle = new Bundle();
                // The category string is both the tab title and the page's "flag" argument, so two
                // equal names produce two identical pages.
                bundle.putString("flag", category);
                creator.add(category, PubMedNewsFragment.class, bundle);
            }
            mAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
            mViewPager.setAdapter(mAdapter);
            // The limit equals the page count, so every page stays alive once created. For
            // example, with 4 categories, up to 4 pages on each side of the current one are kept.
            mViewPager.setOffscreenPageLimit(list.size());
            mSmartTabLayout.setViewPager(mViewPager);
        }
    }
}
