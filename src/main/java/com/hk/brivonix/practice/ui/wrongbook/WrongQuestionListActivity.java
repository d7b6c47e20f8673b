/*
 * Shows one subject's wrong questions as two tabs in a ViewPager, plus an in-place search that
 * covers the pager with a result fragment. The subject id and title come from the launching
 * Intent's "id" and "name" extras. Each tab fragment reports data changes through
 * mOnDataChangeListener, and both that listener and the page-change listener refresh the count tip
 * from the tab currently shown. The title's right icon opens the search box. A keyboard search
 * action shows a WrongQuestionListFragment in the fragment container, and cancel removes it and
 * restores the tabs. Audio is stopped whenever the screen is stopped.
 */
package com.hk.brivonix.practice.ui.wrongbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.SoftInputUtils;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.TabLayout;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/practice/wrongQuestion/list")
public class WrongQuestionListActivity extends StudentBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private QuestionFragmentAdapter mAdapter;
    /**
     * Set inside createFragmentList, with 0 when the "id" extra is absent. It is then reused for
     * the show event and for search.
     */
    private int mSubjectId;
    /**
     * Non-null only while a search is shown. search builds it lazily, and cancel removes it and
     * sets it to null.
     */
    private WrongQuestionListFragment mSearchFragment;

    /**
     * Ignores which fragment reported the change and always reads the count of the page currently
     * selected, so a background tab finishing its load leaves the tip showing the visible tab's
     * count.
     */
    private WrongQuestionListFragment.OnDataChangeListener mOnDataChangeListener = new WrongQuestionListFragment.OnDataChangeListener() {
        @Override
        public void onChange(WrongQuestionListFragment fragment) {
            int currentItem = viewQuery.id(R.id.practice_activity_wrong_question_list_pager).view(ViewPager.class).getCurrentItem();
            WrongQuestionListFragment fragment1 = (WrongQuestionListFragment) mAdapter.getItem(currentItem);
            viewQuery.id(R.id.practice_activity_wrong_question_list_count_tip).text(getCountTip(fragment1.getQuestionCount()));
        }
    };

    /**
     * Reacts only to the keyboard's search action. Empty input shows a toast and returns false.
     * Otherwise it logs the event with page "2", hides the keyboard and searches.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                HubbleUtil.onClickEvent(WrongQuestionListActivity.this, "4959925854758912", HubbleStatisticsUtils.wrongSearchPage("2"));
                CharSequence text = v.getText();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast(WrongQuestionListActivity.this, "请输入搜索内容");
                    return false;
                }
                SoftInputUtils.collapseSoftInputMethod(WrongQuestionListActivity.this);
                search(text.toString());
            }
            return true;
        }
    };

    /**
     * Shows the clear button only while the field has text; clearing the field through the button
     * hides it again.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit_clear).visibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Besides building the two tabs, this is where mSubjectId is read from the Intent. Both
     * fragments get the same subject id, with types 1 and 2, their tab names and the shared
     * data-change listener; list order is page order.
     */
    private List<StudentBaseFragment> createFragmentList() {
        Intent intent = getIntent();
        mSubjectId = intent.getIntExtra("id", 0);
        WrongQuestionListFragment fragment1 = WrongQuestionListFragment.newInstance(mSubjectId, 1);
        fragment1.setTabName(getString(R.string.wrong_question_w));
        fragment1.setOnDataChangeListener(mOnDataChangeListener);
        WrongQuestionListFragment fragment2 = WrongQuestionListFragment.newInstance(mSubjectId, 2);
        fragment2.setTabName(getString(R.string.wrong_question_c));
        fragment2.setOnDataChangeListener(mOnDataChangeListener);
        List<StudentBaseFragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_wrong_question_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleLeftClickListener(v -> finishActivity());
        hideTitleBottomLine();
        setTitleString(getIntent().getStringExtra("name"));
        setRightIcon(R.drawable.practice_svg_999999_magnifier);
        // Search icon: hides the count tip and tabs and shows the search container. The clear
        // button appears only if old text remains, and the field is made touch-focusable before
        // the keyboard opens on it. The pager stays visible until a search actually runs.
        setTitleRightClickListener(v -> {
            this.viewQuery.id(R.id.practice_activity_wrong_question_list_count_tip).gone();
            this.viewQuery.id(R.id.practice_activity_wrong_question_list_tab_layout).gone();
            this.viewQuery.id(R.id.practice_activity_wrong_question_list_search_container).visible();
            String str = this.viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit).view(EditText.class).getText().toString();
            if (str.length() > 0) {
                this.viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit_clear).visible();
            } else {
                this.viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit_clear).gone();
            }
            this.viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit).visible();
            this.viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit).view().setFocusableInTouchMode(true);
            SoftInputUtils.openSoftInputMethod(this.viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit).view());
        });
        // createFragmentList runs here and sets mSubjectId, so it must stay ahead of the show
        // event below, which logs that id.
        mAdapter = new QuestionFragmentAdapter(getSupportFragmentManager(), createFragmentList());
        viewPager = viewQuery.id(R.id.practice_activity_wrong_question_list_pager).view(ViewPager.class);
        viewPager.setAdapter(mAdapter);

        //hubble
        HubbleUtil.onShowEvent(this, "4959655598450688", HubbleStatisticsUtils.wrongListShow(String.valueOf(mSubjectId), "1"));

        // On page change, the tip is updated to the newly selected tab's count; the mAdapter null
        // check guards the callback.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mAdapter != null) {
                    WrongQuestionListFragment fragment1 = (WrongQuestionListFragment) mAdapter.getItem(position);
                    WrongQuestionListActivity.this.viewQuery.id(R.id.practice_activity_wrong_question_list_count_tip).text(getCountTip(fragment1.getQuestionCount()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tabs follow the pager, using the page titles supplied by QuestionFragmentAdapter.
        viewQuery.id(R.id.practice_activity_wrong_question_list_tab_layout).view(TabLayout.class).setupWithViewPager(viewPager);
        viewQuery.id(R.id.practice_activity_wrong_question_list_search_cancel).clicked(this);
        viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit_clear).clicked(this);
        viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit).view(EditText.class).setOnEditorActionListener(mEditorActionListener);
        viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit).view(EditText.class).addTextChangedListener(mTextWatcher);
    }

    /**
     * Picks the capped message for counts above 9999. Otherwise it formats the count, so 42 yields
     * wrong_question_list_count filled with 42.
     */
    private String getCountTip(int count) {
        String countTip = "";
        if (count > 9999) {
            countTip = getString(R.string.wrong_question_list_count_max);
        } else {
            countTip = getString(R.string.wrong_question_list_count, count);
        }
        return countTip;
    }

    /**
     * The first search builds the result fragment with the subject id and query and adds it to the
     * container. Later searches pass the new query to the already-added fragment. In both cases
     * the count tip and pager are hidden and the search views and container are shown.
     */
    private void search(String content) {
        if (mSearchFragment == null) {
            mSearchFragment = WrongQuestionListFragment.newSearchInstance(mSubjectId, content);
        }
        viewQuery.id(R.id.practice_activity_wrong_question_list_count_tip).gone();
        viewQuery.id(R.id.practice_activity_wrong_question_list_pager).gone();
        viewQuery.id(R.id.practice_activity_wrong_question_list_search_container).visible();
        viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit).visible();
        viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit_clear).visibility(content.length() > 0 ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_activity_wrong_question_list_fragment_container).visible();
        if (mSearchFragment.isAdded()) {
            mSearchFragment.search(content);
        } else {
            addFragmentWithTag(mSearchFragment, R.id.practice_activity_wrong_question_list_fragment_container, mSearchFragment.getFragmentTag());
        }
    }

    /**
     * Back always closes the screen rather than leaving search mode, hiding the keyboard first.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        SoftInputUtils.collapseSoftInputMethod(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel restores the tabs, pager and count tip, hides every search view and the
        // container, and discards the result fragment so the next search creates a new one.
        if (id == R.id.practice_activity_wrong_question_list_search_cancel) {
            SoftInputUtils.collapseSoftInputMethod(this);
            viewQuery.id(R.id.practice_activity_wrong_question_list_tab_layout).visible();
            viewQuery.id(R.id.practice_activity_wrong_question_list_pager).visible();
            viewQuery.id(R.id.practice_activity_wrong_question_list_count_tip).visible();
            viewQuery.id(R.id.practice_activity_wrong_question_list_search_container).gone();
            viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit).gone();
            viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit_clear).gone();
            viewQuery.id(R.id.practice_activity_wrong_question_list_fragment_container).gone();
            removeFragment(mSearchFragment);
            mSearchFragment = null;
        } else if (id == R.id.practice_activity_wrong_question_list_search_edit_clear) {
            // Setting empty text also fires the watcher, which hides this button.
            viewQuery.id(R.id.practice_activity_wrong_question_list_search_edit).text("");
        }
    }

    /**
     * Any audio started through HomeworkAudioUtil is stopped when this screen is no longer
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        HomeworkAudioUtil.stopAudio();
    }

    /**
     * Serves the fixed fragment list built in createFragmentList. getItem returns the same
     * instances, which the listeners cast to WrongQuestionListFragment.
     */
    private static class QuestionFragmentAdapter extends FragmentPagerAdapter {
        private List<StudentBaseFragment> fragments;

        public QuestionFragmentAdapter(FragmentManager fm, List<StudentBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab title is the fragment's tab name, or an empty string when the list or the
            // entry is null.
            return fragments != null && fragments.get(position) != null ? fragments.get(position).getTabName() : "";
        }
    }
}
