/*
 * Shows news sorted into categories, with one tab for each category. initData shows a progress
 * layout and asks NewsManager for the category names, and it logs an analytics event. The result
 * arrives later as a broadcast carrying the fetch-category action, which this activity registers
 * in setBroadcastFilter. onReceive hides the progress layout. On success it builds one
 * PubMedNewsFragment per name and links the pager to the tab strip; on failure it shows the
 * message that was sent, or a default text.
 */
package com.valravia.student.ui.activities.news;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.manager.NewsManager;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PubMedNewsActivity extends BaseActivity {

    /**
     * Built only after categories arrive, and stays null while the list is null or empty.
     */
    private FragmentPagerItemAdapter mAdapter;
    private ViewPager mViewPager;
    private SmartTabLayout mSmartTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pubmed_news;
    }

    @Override
    protected void initBundleExtra() {

    }

    @Override
    protected void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.activity_pubmed_news_viewpager);
        mSmartTabLayout = (SmartTabLayout) findViewById(R.id.activity_pubmed_news_tab);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.pubmed_news);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showProgressLayout();
        // Returns nothing here; the outcome comes back through onReceive.
        NewsManager.getInstance().fetchPubMedNewsCategory();
        //统计
        MobclickAgent.onEvent(this,  "InformationDetailPagesClick");
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // Without this action, onReceive never sees the category result and the progress layout
        // stays on screen.
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_NEW_CATEGORY);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        if (Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_NEW_CATEGORY.equals(action)) {
            // Hidden before the switch, so it goes away whatever the outcome.
            hideProgressLayout();
            switch (type) {
                // Type TYPE_OPERATION_SUCCEED is handled as success with a "list" of category names; TYPE_OPERATION_FAILED is
                // handled as failure; any other type only hides the progress layout.
                case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                    // Can be null if the sender left it out; initCategory checks for that.
                    ArrayList<String> categoryList = bundle.getStringArrayList("list");
                    initCategory(categoryList);
                    break;
                case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                    String message = bundle.getString("message");
                    // A null or empty message falls back to a fixed text saying that fetching the
                    // categories failed.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showShortToast(this, "获取类别失败");
                    } else {
                        ToastUtils.showShortToast(this, message);
                    }
                    break;
            }
        }
    }

    private void initCategory(List<String> categoryList) {
        // A null or empty list builds nothing, so the pager gets no adapter and no tabs appear.
        if (categoryList != null && categoryList.size() > 0) {
            int size = categoryList.size();
            // The custom tab layout has to be set before setViewPager, which creates the tabs from
            // the pager's page titles.
            mSmartTabLayout.setCustomTabView(R.layout.layout_tab_item,
                    R.id.layout_tab_item_text_view);
            FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
            for (int i = 0; i < size; i++) {
                String category = categoryList.get(i);
                // Each page gets its own Bundle. The category is both the tab title and the "flag"
                // argument that PubMedNewsFragment reads in init.
                Bundle bundle = new Bundle();
                bundle.putString("flag", category);
                creator.add(category, PubMedNewsFragment.class, bundle);
            }
            // For example, the list ["A", "B"] gives two pages titled A and B, and each fragment
            // loads its own category.
            mAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());

            mViewPager.setAdapter(mAdapter);
            mSmartTabLayout.setViewPager(mViewPager);
        }
    }

}
