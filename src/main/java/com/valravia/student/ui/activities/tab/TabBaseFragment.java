package com.valravia.student.ui.activities.tab;

import com.valravia.student.ui.activities.BaseFragment;

/**
 * A page of MainActivity's tab pager; MainActivity applies its initTitle to the shared nav bar
 * when the page is shown.
 */
public abstract class TabBaseFragment extends BaseFragment {
}
