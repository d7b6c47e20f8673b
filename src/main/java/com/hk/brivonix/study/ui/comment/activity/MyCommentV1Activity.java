/*
 * Shows two comment lists as tabbed pages in a ViewPager, each fragment titled from a string
 * resource. setupContent builds the fragments, links the tab bar to the pager and sets the
 * adapter. It also registers the activity with EventBus, and onDestroy unregisters it, so events
 * arrive only between those two calls.
 */
package com.hk.brivonix.study.ui.comment.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.comment.fragment.AlreadyCommentListFragment;
import com.hk.brivonix.study.ui.comment.fragment.WaitCommentListFragment;
import com.hk.zenvenix.common.ui.view.TabLayout;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/student/comment/my")
public class MyCommentV1Activity extends StudentBaseActivity {

    /**
     * List order is page order: index 0 is the waiting-for-comment list and index 1 the
     * already-commented list.
     */
    private List<StudentBaseFragment> createFragmentList() {
        StudentBaseFragment waitComment = WaitCommentListFragment.newInstance();
        waitComment.setTabName(getString(R.string.comment_wat_list));
        StudentBaseFragment alreadyComment = AlreadyCommentListFragment.newInstance();
        alreadyComment.setTabName(getString(R.string.comment_my_list));
        List<StudentBaseFragment> list = new ArrayList<>();
        list.add(waitComment);
        list.add(alreadyComment);
        return list;
    }

    /**
     * Static, so it holds no reference to the activity. Each page is the prebuilt fragment at that
     * index, so nothing is created when the pager asks for a page.
     */
    private static class CommentListFragmentAdapter extends FragmentPagerAdapter {
        private List<StudentBaseFragment> fragments;

        public CommentListFragmentAdapter(FragmentManager fm, List<StudentBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null list or a null entry gives an empty tab title instead of failing.
            if (fragments == null || fragments.get(position) == null) {
                return "";
            }
            return fragments.get(position).getTabName();
        }
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleResource(R.string.comment_my);
        hideTitleBottomLine();
        // Registration here is paired with unregister in onDestroy; without that pairing EventBus
        // would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this);

        ViewPager pager = query.id(R.id.student_activity_my_comment_v1_pager).view(ViewPager.class);
        query.id(R.id.student_activity_my_comment_v1_tab).view(TabLayout.class).setupWithViewPager(pager);
        pager.setAdapter(new CommentListFragmentAdapter(getSupportFragmentManager(), createFragmentList()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_my_comment_v1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by its name and CommonEvent parameter and calls it on the main
     * thread while the activity is registered.
     */
    public void onEventMainThread(CommonEvent event) {
        switch (event.getEventType()) {
            case 268435458:
            case 268435459:
                event.readString("number");
                break;
            default:
                break;
        }
    }
}
