/*
 * Shows a credit leaderboard with two pages, personal and class, in a ViewPager under a row of two
 * tab labels. Tapping a tab only moves the pager; the pager's page-selected callback then restyles
 * both tabs and reports the tab event, so tap and swipe end in the same code. setupContent styles
 * the title bar and then calls initLayout, which places the tab row below the bar. initData reads
 * the class number and name from the intent and builds the pager adapter, so both extras reach the
 * pages.
 */
package com.hk.brivonix.study.ui.credit.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.ui.credit.adapter.CreditRankPagerAdapter;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;

@Route(path = "/student/credit/creditRank")
@HubbleEvent(eventId = "4987454254245888")
public class CreditRankActivity extends StudentBaseActivity implements OnClickListener {
    private CreditRankPagerAdapter adapter;
    private String cellClazzNumber;
    private String className;
    protected ImmersionBar immersionBar;
    public String creditRuleUrl;

    private void initLayout() {
        RelativeLayout.LayoutParams tabParam = (RelativeLayout.LayoutParams) viewQuery.id(R.id.student_activity_credit_rank_tab).view(RelativeLayout.class).getLayoutParams();
        // Above KitKat, setupContent makes the bar transparent, so content starts at the top of
        // the screen and the tab row must clear the toolbar and the status bar plus 8dp. On older
        // versions the toolbar height is left out.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            tabParam.topMargin = getToolBarHeight() + ScreenUtil.getStatusBarHeight(this) + DpPx.dip2px(this, 8);
        } else {
            tabParam.topMargin = ScreenUtil.getStatusBarHeight(this) + DpPx.dip2px(this, 8);
        }
        viewQuery.id(R.id.student_activity_credit_rank_tab).view(RelativeLayout.class).setLayoutParams(tabParam);
        // Page 0 is the personal page, so the personal tab starts selected to match the pager's
        // first item.
        viewQuery.id(R.id.student_activity_credit_rank_tab_personal).view(TextView.class).setSelected(true);
        viewQuery.id(R.id.student_activity_credit_rank_tab_clazz).view(TextView.class).setSelected(false);
        // Both tabs and the rule link share this activity as their listener, and onClick tells
        // them apart by view id.
        viewQuery.id(R.id.student_activity_credit_rank_tab_personal).clicked(new BaseClickListener("", this));
        viewQuery.id(R.id.student_activity_credit_rank_tab_clazz).clicked(new BaseClickListener("", this));
        viewQuery.id(R.id.student_activity_credit_rank_explain).clicked(new BaseClickListener("", this));
        // ViewPager fires onPageSelected only when the current item actually changes, so tapping
        // the tab that is already active restyles nothing and reports nothing.
        viewQuery.id(R.id.student_activity_credit_rank_view_pager).view(ViewPager.class).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // The adapter's pages map to the tabs as 0 personal and 1 class, and any other
                // index is ignored.
                switch (i) {
                    case 0:
                        onTabPersonalClick();
                        break;
                    case 1:
                        onTabClazzClick();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The class tab is drawn as selected and the personal tab as not. Both tab handlers report the
     * same event id and differ only in the element_text value.
     */
    private void onTabClazzClick() {
        onTabSelected(viewQuery.id(R.id.student_activity_credit_rank_tab_clazz).view(TextView.class), true);
        onTabSelected(viewQuery.id(R.id.student_activity_credit_rank_tab_personal).view(TextView.class), false);
        HashMap<String, String> map = new HashMap<>();
        map.put("element_text", "班级榜");
        HubbleUtil.onClickEvent(this, "5027086035347456", map);
    }

    private void onTabPersonalClick() {
        onTabSelected(viewQuery.id(R.id.student_activity_credit_rank_tab_personal).view(TextView.class), true);
        onTabSelected(viewQuery.id(R.id.student_activity_credit_rank_tab_clazz).view(TextView.class), false);
        HashMap<String, String> map = new HashMap<>();
        map.put("element_text", "个人榜");
        HubbleUtil.onClickEvent(this, "5027086035347456", map);
    }

    /**
     * Sets the selected state and the colour together: the selected tab gets the given hex colour
     * and the other tab gets white.
     */
    private void onTabSelected(TextView tab, boolean selected) {
        tab.setSelected(selected);
        if (selected) {
            tab.setTextColor(Color.parseColor("#ff6c00"));
        } else {
            tab.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_credit_rank;
    }

    @Override
    protected boolean isScrollBehaviorDisabled() {
        // This matches the transparent-bar branch in setupContent, so scroll behaviour is turned
        // off on exactly the versions where the bar overlays the content.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getStringExtra returns null when the caller left out an extra, and that null is passed
        // on to the adapter.
        cellClazzNumber = getIntent().getStringExtra("cellClazzNumber");
        className = getIntent().getStringExtra("className");
        // The adapter is built only once per activity instance. Its offset is the toolbar height
        // plus the status bar height plus 60dp, which gives the pages the height of the area
        // covered by the bar and tab row.
        if (adapter == null) {
            adapter = new CreditRankPagerAdapter(getSupportFragmentManager(),
                    (getToolBarHeight() + ScreenUtil.getStatusBarHeight(this) + DpPx.dip2px(this, 60)), cellClazzNumber, className);
        }
        viewQuery.id(R.id.student_activity_credit_rank_view_pager).view(ViewPager.class).setAdapter(adapter);
    }

    @Override
    public String onClick(View v) {
        int id = v.getId();
        if (id == R.id.student_activity_credit_rank_tab_personal) {
            viewQuery.id(R.id.student_activity_credit_rank_view_pager).view(ViewPager.class).setCurrentItem(0);
        } else if (id == R.id.student_activity_credit_rank_tab_clazz) {
            viewQuery.id(R.id.student_activity_credit_rank_view_pager).view(ViewPager.class).setCurrentItem(1);
        } else if (id == R.id.student_activity_credit_rank_explain) {
            // The rule link opens the URL from StudyUrlConstant through BJActionUtil and reports a
            // separate click event.
            BJActionUtil.sendToTarget(CreditRankActivity.this, StudyUrlConstant.getCreditRankRule());
            HubbleUtil.onClickEvent(this, "4987482430203904", null);
        }
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // immersionBar is created only on the above-KitKat path of setupContent, so it can be null
        // here.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        // Above KitKat the title bar is transparent over the page, with white back icon, title and
        // right text. Older versions keep the default top offset and black text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.titleBar(titleBar, false).transparentBar().init();
            titleBar.setLeftIcon(R.drawable.study_ic_nav_back_white_n_new);
            setTitleColor(getResources().getColor(R.color.resource_library_white));
            setRightColor(getResources().getColor(R.color.resource_library_white));
        } else {
            adjustTopOffsetDefault(-1);
            setTitleColor(getResources().getColor(R.color.resource_library_000000));
            setRightColor(getResources().getColor(R.color.resource_library_000000));
        }

        setTitleString("排行榜");
        setRightText("学分商城");
        // The right-hand title text opens the credit shop and reports a click event.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyJumper.creditShopping();
                HubbleUtil.onClickEvent(CreditRankActivity.this,"4987487580153856",null);
            }
        });
        hideTitleBottomLine();
        // Runs last because initLayout reads getToolBarHeight and depends on the bar set up above.
        initLayout();
    }
}
