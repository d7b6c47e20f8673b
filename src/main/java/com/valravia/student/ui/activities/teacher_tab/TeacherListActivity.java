/*
 * Shows one teacher list for a subject. The intent's "title" becomes the nav bar title. Its "flag"
 * subject id is passed on, under the same "flag" key, as the argument of a single
 * TeacherListFragment placed in the fragment container. initTitle and initData both read fields
 * set in initBundleExtra, so that method has to run before them.
 */
package com.valravia.student.ui.activities.teacher_tab;

import android.os.Bundle;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;

public class TeacherListActivity extends BaseActivity {

    public String title;
    public String subjectId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_list;
    }

    @Override
    protected void initBundleExtra() {
        title = getIntent().getStringExtra("title");
        subjectId = getIntent().getStringExtra("flag");
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initTitle(NavBarLayout titleLayout) {
        titleLayout.setTitle(title);
        titleLayout.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TeacherListFragment fragment = new TeacherListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", subjectId);
        fragment.setArguments(bundle);
        // The fragment reads "flag" from its arguments, so the key here must match the key it
        // reads.
        addFragment(R.id.fragment_container, fragment);
    }

}
