/*
 * Builds a two-tab order screen in which a SmartTabLayout is bound to a ViewPager whose pages are
 * AllOrderListFragment and UncommentOrderListFragment. createView looks up the tab strip, the
 * pager and a tips banner, and init then fills the pager, so both depend on the views that
 * createView stores. setUncommentOrderNumber fills the banner with a count of uncommented orders.
 * Tapping the banner jumps to the second tab and hides the banner. initTitle sets the title and a
 * menu listener on the navigation bar.
 */
package com.valravia.student.ui.activities.my;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.OrderModel;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.tab.MainMenuListener;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.navigation.NavBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class OrderListFragment extends BaseFragment {
    private ListDataManager<OrderModel> mListManager;

    private PagingListView pagingListView;
    private ListView listView;
    private OrderListAdapter adapter;

    private TextView txtTips;

    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {

        return R.layout.fragment_order_list;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        // Stores the three views that init, the banner click handler and setUncommentOrderNumber
        // use later.
        txtTips = (TextView) parentView.findViewById(R.id.fragment_order_list_txt_tips);
        smartTabLayout = (SmartTabLayout) parentView.findViewById(R.id.fragment_order_list_viewpagertab);
        viewPager = (ViewPager) parentView.findViewById(R.id.fragment_order_list_viewpager);

        txtTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page index 1 is the second entry added to the pager adapter in init, the
                // uncommented orders tab, and the banner is hidden once the user follows it.
                viewPager.setCurrentItem(1);
                txtTips.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Uses the child fragment manager, so the tab fragments are held by this fragment
        // rather than by the activity.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),
                FragmentPagerItems.with(getActivity())
                        .add("全部订单", AllOrderListFragment.class)
                        .add("待评价", UncommentOrderListFragment.class)
                        .create());
        viewPager.setAdapter(adapter);

        // The tab strip is bound after setAdapter, so it can read the two page titles from the
        // adapter.
        smartTabLayout.setViewPager(viewPager);
        // Every callback here is empty, so changing pages has no side effect in this fragment.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        super.initTitle(navBarLayout);
        navBarLayout.setTitle("我的订单");
        // The menu listener is built from the hosting activity, so this must run while the
        // fragment is attached.
        navBarLayout.setNavBarMenuListener(new MainMenuListener(getActivity()));
    }

    @Override
    public boolean needInitTitle() {
        return false;
    }

    public void setUncommentOrderNumber(int uncommentOrderNumber) {
        // A count of zero or below leaves the banner as it is, so a banner that is already showing
        // keeps its old text.
        if (uncommentOrderNumber > 0) {

            String strTips = "您还有" + String.valueOf(uncommentOrderNumber) + "个订单未评价哦，去评价";

            // For a count of 3 the message is 15 characters long, so the span below covers indices
            // 12 to 15, which are the last three characters.
            int lenght = strTips.length();

            String tempStr = strTips;
            SpannableStringBuilder style = new SpannableStringBuilder(tempStr);
            // highlight the trailing "去评价"
            style.setSpan(new ForegroundColorSpan(txtTips.getResources().getColor(R.color.text_color)), lenght - 3, lenght,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The banner is made visible here and stays visible until the user taps it.
            txtTips.setVisibility(View.VISIBLE);
            txtTips.setText(style);
        }
    }

}
