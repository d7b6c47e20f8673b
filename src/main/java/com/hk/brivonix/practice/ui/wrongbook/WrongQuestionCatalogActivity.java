/*
 * Shows the wrong-question subject catalog, with a search box that can replace it with search
 * results. setupContent wires the search views and places a WrongQuestionCatalogFragment in the
 * fragment container. Tapping the search tip reveals the edit box and opens the keyboard. A search
 * action from the keyboard calls search, which hides the catalog and shows a
 * WrongQuestionListFragment in the same container. Cancel reverses this: it restores the tip,
 * removes the result fragment and shows the catalog again. The two fragment fields are the only
 * shared state.
 */
package com.hk.brivonix.practice.ui.wrongbook;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.SoftInputUtils;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/practice/wrongQuestion/catalog")
public class WrongQuestionCatalogActivity extends StudentBaseActivity implements View.OnClickListener {
    /**
     * Created once in setupContent and never replaced; during a search it is only hidden, so its
     * loaded list is kept for when the user cancels.
     */
    private WrongQuestionCatalogFragment mCatalogFragment;
    /**
     * Exists only while search results are shown. search creates it on first use and the cancel
     * branch of onClick sets it back to null, so each new search session starts with a fresh
     * instance.
     */
    private WrongQuestionListFragment mListFragment;

    /**
     * Handles only the keyboard's search action. With empty text it shows a toast and returns
     * false without searching. Otherwise it logs the event, hides the keyboard and then runs
     * search with the typed text.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                HubbleUtil.onClickEvent(WrongQuestionCatalogActivity.this, "4959925854758912", HubbleStatisticsUtils.wrongSearchPage("1"));
                CharSequence text = v.getText();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast(WrongQuestionCatalogActivity.this, "请输入搜索内容");
                    return false;
                }
                SoftInputUtils.collapseSoftInputMethod(WrongQuestionCatalogActivity.this);
                search(text.toString());
            }
            return true;
        }
    };

    /**
     * Keeps the clear button in step with the field: it is visible only while the text is
     * non-empty, including after the clear button itself empties the field.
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
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit_clear).visibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_wrong_question_catalog;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setTitleLeftClickListener(v -> finishActivity());
        setTitleResource(R.string.wrong_question);
        hideTitleBottomLine();
        viewQuery.id(R.id.practice_activity_error_note_catalog_search_tip_container).clicked(this);
        viewQuery.id(R.id.practice_activity_error_note_catalog_search_cancel).clicked(this);
        viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit_clear).clicked(this);
        // Both listeners go on the same search EditText that onClick later shows, focuses and
        // clears.
        viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit).view(EditText.class).setOnEditorActionListener(mEditorActionListener);
        viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit).view(EditText.class).addTextChangedListener(mTextWatcher);
        // The fragment is added under its own tag into the container that search later shares with
        // the result list.
        mCatalogFragment = WrongQuestionCatalogFragment.newInstance();
        addFragmentWithTag(mCatalogFragment, R.id.practice_activity_error_note_catalog_fragment_container, mCatalogFragment.getFragmentTag());
    }

    /**
     * On the first search the result fragment is built with the query and simply added. On later
     * searches in the same session it is already added, so the new query is passed to its search
     * method instead. The catalog is hidden in both cases.
     */
    private void search(String content) {
        if (mListFragment == null) {
            mListFragment = WrongQuestionListFragment.newSearchInstance(0, content);
        }
        hideFragment((Fragment) mCatalogFragment);
        if (mListFragment.isAdded()) {
            mListFragment.search(content);
        } else {
            addFragmentWithTag(mListFragment, R.id.practice_activity_error_note_catalog_fragment_container, mListFragment.getFragmentTag());
        }
    }

    /**
     * Back always closes the screen, even while search results are shown, hiding the keyboard
     * first through finishActivity.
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
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not just on first display.
        HubbleUtil.onClickEvent(this, "4959653693843456", null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tip tapped: swap the tip for the search container and show the clear button only if the
        // field still holds text from an earlier search. The field is made focusable in touch mode
        // before the keyboard is opened on it.
        if (id == R.id.practice_activity_error_note_catalog_search_tip_container) {
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_tip_container).gone();
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_container).visible();
            String searchContent = viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit).view(TextView.class).getText().toString();
            if (searchContent.length() > 0) {
                viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit_clear).visible();
            } else {
                viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit_clear).gone();
            }
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit).visible();
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit).view().setFocusableInTouchMode(true);
            SoftInputUtils.openSoftInputMethod(viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit).view());
        } else if (id == R.id.practice_activity_error_note_catalog_search_cancel) {
            SoftInputUtils.collapseSoftInputMethod(this);
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_tip_container).visible();
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_container).gone();
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit).gone();
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit_clear).gone();
            removeFragment(mListFragment);
            showFragment2((Fragment) mCatalogFragment);
            mListFragment = null;
        } else if (id == R.id.practice_activity_error_note_catalog_search_edit_clear) {
            // Emptying the text also fires afterTextChanged, which hides this clear button.
            viewQuery.id(R.id.practice_activity_error_note_catalog_search_edit).text("");
        }
    }
}
